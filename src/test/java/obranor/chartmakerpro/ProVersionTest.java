/*
 * Robolectric tests of how pro status is granted and shown. An internal "proversion" file is the
 * persistent marker behind Meta.PROVERSION and the start screen's "Pro" label. The billing
 * dialog's text follows the static Dialog_Billing.openingReason. Its purchase callback unlocks pro
 * only for a completed purchase. ExportImportManager's need-pro flag reacts only to charts above
 * the free sizes. The setup resets openingReason because it and the need-pro flag are static and
 * would otherwise carry over from one test to the next.
 */
package obranor.chartmakerpro;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.Collections;

import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Dataset_Line;
import obranor.chartmakerpro.Dataobjects.Value_Pie;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.TutorialManager;

import static org.junit.Assert.*;

/** J03 pro status, J49 billing dialog and the free limits. */
public class ProVersionTest extends AppTest {

    @Before
    public void noHints() {
        // Before every test, creates the internal file keyed by
        // TutorialManager.TUTORIAL_DRAG_N_DROP, so each activity starts with that tutorial marker
        // already present.
        DataManager.dateiSpeichernIntern(RuntimeEnvironment.getApplication(), "x", TutorialManager.TUTORIAL_DRAG_N_DROP);
        // openingReason is static, and the loop in the drawer test leaves it at an import reason;
        // resetting it makes a dialog opened from the drawer show the plain pro_version_open text.
        Dialog_Billing.openingReason = Dialog_Billing.MODE_JUST_OPEN;
    }

    @Test
    public void startScreenShowsProOnlyWithTheProMarker() {
        Activity_Start free = Robolectric.buildActivity(Activity_Start.class).setup().get();
        // Runs the start screen's delayed main-looper work before its label is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotEquals("Pro", ((TextView) free.findViewById(R.id.activity_start_txt_pro)).getText().toString());
        assertFalse(Meta.PROVERSION);
        assertFalse(DataManager.existFile(RuntimeEnvironment.getApplication(), "proversion"));

        // Writing the marker file alone is enough: a freshly built activity reads it during setup
        // and shows "Pro", and Meta.PROVERSION is then true.
        DataManager.dateiSpeichernIntern(RuntimeEnvironment.getApplication(), "proversion", "proversion");
        Activity_Start pro = Robolectric.buildActivity(Activity_Start.class).setup().get();
        assertEquals("Pro", ((TextView) pro.findViewById(R.id.activity_start_txt_pro)).getText().toString());
        assertTrue(Meta.PROVERSION);
    }

    @Test
    public void getProRowOpensBillingDialogAndBuyingWithoutBillingKeepsTheAppFree() {
        Activity_Chartlist list = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        ListView drawer = list.findViewById(R.id.navList);
        // Position 4 in the navigation drawer is the row that opens the billing dialog under the
        // tag "choosename".
        drawer.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("choosename");
        assertTrue(dialog instanceof Dialog_Billing);
        assertEquals(list.getString(R.string.pro_version_open),
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_proversion_content)).getText().toString());
        // The buy button has no real billing service here; after five seconds the dialog is gone
        // and neither the flag nor the marker file exists.
        dialog.getDialog().findViewById(R.id.dialog_proversionbutton).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(dialog.isAdded());
        assertFalse(Meta.PROVERSION);
        assertFalse(DataManager.existFile(RuntimeEnvironment.getApplication(), "proversion"));

        // The two arrays pair up by index: reasons[i] must produce the text texts[i].
        int[] reasons = {Dialog_Billing.MODE_TO_MUCH_VALUES, Dialog_Billing.MODE_TO_MUCH_IMPORT};
        int[] texts = {R.string.pro_version_values, R.string.pro_version_import};
        for (int i = 0; i < reasons.length; i++) {
            Dialog_Billing.openingReason = reasons[i];
            Dialog_Billing shown = new Dialog_Billing();
            // A distinct tag per round keeps the two dialogs from being confused in the fragment
            // manager.
            shown.show(list.getSupportFragmentManager(), "reason" + i);
            ShadowLooper.idleMainLooper();
            assertEquals(list.getString(texts[i]),
                    ((TextView) shown.getDialog().findViewById(R.id.dialog_proversion_content)).getText().toString());
        }
    }

    @Test
    public void onlyACompletedPurchaseUnlocksPro() throws Exception {
        Activity_Chartlist list = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        Dialog_Billing dialog = new Dialog_Billing();
        dialog.show(list.getSupportFragmentManager(), "choosename");
        ShadowLooper.idleMainLooper();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        BillingResult cancelled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        Purchase pending = purchase(4);
        Purchase paid = purchase(0);

        // Each of these three calls misses one condition: the purchase is pending, the response
        // code is USER_CANCELED, or the purchase list is null.
        dialog.onPurchasesUpdated(ok, Collections.singletonList(pending));
        dialog.onPurchasesUpdated(cancelled, Collections.singletonList(paid));
        dialog.onPurchasesUpdated(ok, null);
        assertFalse(Meta.PROVERSION);
        assertFalse(DataManager.existFile(RuntimeEnvironment.getApplication(), "proversion"));

        // With both a pending and a paid purchase in the list, the paid one is enough to unlock
        // pro.
        dialog.onPurchasesUpdated(ok, Arrays.asList(pending, paid));
        assertTrue(Meta.PROVERSION);
        // Clearing the in-memory flag shows that checkProVersion restores it from persisted state.
        Meta.PROVERSION = false;
        assertTrue("kept across restarts", Meta.checkProVersion());
    }

    /**
     * Builds a Purchase from JSON for the pro SKU with the given purchaseState; the token varies
     * with the state, and the JSON parsing is why the method declares Exception.
     */
    static Purchase purchase(int state) throws Exception {
        return new Purchase("{\"orderId\":\"o\",\"productId\":\"" + Meta.ITEM_SKU_PROVERSION
                + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t" + state + "\",\"acknowledged\":false}", "sig");
    }

    @Test
    public void importLimitFlagsOnlyChartsAboveTheFreeRule() {
        Chart_Pie pie = new Chart_Pie("p", "", false);
        // A pie chart with PRO_VALUE_PIE + 1 values and a line chart with PRO_DATASET_LINE + 1
        // datasets must not raise the flag; one more value or dataset must.
        for (int i = 0; i < Meta.PRO_VALUE_PIE + 1; i++) {
            pie.getValuelist().add(new Value_Pie("v", 1f, 0, pie));
        }
        Chart_Line line = new Chart_Line("l", "", false);
        while (line.datasetlist.size() < Meta.PRO_DATASET_LINE + 1) {
            line.datasetlist.add(new Dataset_Line("d", 0, false));
        }
        // The need-pro flag is static and only ever set by checkProNeeded, so it is cleared before
        // each check and again at the end.
        ExportImportManager.setNeedProForImport(false);
        ExportImportManager.checkProNeeded(pie);
        ExportImportManager.checkProNeeded(line);
        assertFalse(ExportImportManager.isNeedProForImport());

        pie.getValuelist().add(new Value_Pie("v", 1f, 0, pie));
        ExportImportManager.checkProNeeded(pie);
        assertTrue(ExportImportManager.isNeedProForImport());
        ExportImportManager.setNeedProForImport(false);
        line.datasetlist.add(new Dataset_Line("d", 0, false));
        ExportImportManager.checkProNeeded(line);
        assertTrue(ExportImportManager.isNeedProForImport());
        ExportImportManager.setNeedProForImport(false);
    }
}
