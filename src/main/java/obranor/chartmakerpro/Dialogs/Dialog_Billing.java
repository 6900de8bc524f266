/*
 * Shows the pro-version offer and sells one in-app product through the Play Billing library.
 * onCreateView sets the message from the static openingReason, builds a BillingClient with this
 * fragment as purchase listener and starts connecting. onBillingSetupFinished then queries the
 * product details asynchronously and stores them in skuDetailsProversion, and the buy button
 * launches the purchase flow only once they have arrived. onPurchasesUpdated unlocks the pro
 * version for each completed purchase by setting Meta.PROVERSION, saving a marker file and
 * acknowledging the purchase.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.DataManager;

public class Dialog_Billing extends DialogFragment implements View.OnClickListener, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Set by the caller before showing the dialog and compared with the MODE constants in
     * onCreateView, where any other value leaves lbl_content with its layout text. Being static,
     * it keeps its last value for later openings.
     */
    public static int openingReason = 0;

    public static int MODE_JUST_OPEN = 0;
    public static int MODE_TO_MUCH_VALUES = 1;
    public static int MODE_TO_MUCH_IMPORT = 2;

    TextView lbl_header, lbl_content;
    ImageButton btn_buy;

    private BillingClient billingClient; // Set in onCreateView
    private final static String TAG = "PRO";

    /**
     * Stays null until the asynchronous details query answers, so a tap on buy before then only
     * dismisses.
     */
    private SkuDetails skuDetailsProversion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("Chartmaker","Dialog_Billing onCreateView aufgerufen");
        View v = inflater.inflate(R.layout.meta_dialog_proversion, container);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        btn_buy = (ImageButton) v.findViewById(R.id.dialog_proversionbutton);
        lbl_header = (TextView) v.findViewById(R.id.dialog_proversion_header);
        lbl_content = (TextView) v.findViewById(R.id.dialog_proversion_content);

        btn_buy.setOnClickListener(this);

        lbl_header.setText(getString(R.string.pro_version_header));

        if(openingReason == MODE_JUST_OPEN) lbl_content.setText(getString(R.string.pro_version_open));
        if(openingReason == MODE_TO_MUCH_VALUES) lbl_content.setText(getString(R.string.pro_version_values));
        if(openingReason == MODE_TO_MUCH_IMPORT) lbl_content.setText(getString(R.string.pro_version_import));

        // Starting billing
        billingClient = BillingClient.newBuilder(Meta.getContext()).setListener(this).enablePendingPurchases().build();
        // startConnection returns at once, and the result arrives later through
        // onBillingSetupFinished on this fragment.
        billingClient.startConnection(this);

        return v;
    }

    @Override
    public void onClick(View view) {

        // Without a billing connection no product details arrived and nothing can be bought.
        if(view.equals(btn_buy) && skuDetailsProversion != null){
            Log.d(TAG,"Button Buy angeclicked");

            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsProversion)
                    .build();
            BillingResult responseCode = billingClient.launchBillingFlow(getActivity(), flowParams);
            Log.d("Chartmaker","launchBillingFlow Response "+responseCode.getResponseCode());

        }


        // Runs on every tap, right after launching the purchase flow or without it.
        dismiss();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            Log.d("Chartmaker","onBillingSetupFinished aufgerufen");

            // Taking data of the SKU to be able to purchase it
            List<String> skuList = new ArrayList<>();
            // The purchase can only proceed if this id matches an in-app product set up for the
            // app in the store.
            skuList.add("obranor.chartmakerpro.proversion");

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            Log.d("Chartmaker","onSkuDetailsResponse aufgerufen");
                            Log.d("Chartmaker","onSkuDetailsResponse "+skuDetailsList.get(0).getDescription());
                            // Process the result.
                            skuDetailsProversion = skuDetailsList.get(0);
                        }
                    });

        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        Log.d("Chartmaker","onPurchasesUpdated aufgerufen");
        // A cancelled or failed flow only logs its response code and leaves Meta.PROVERSION
        // unchanged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                // Pending purchases are not paid yet and must not unlock the pro version
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                Log.d("Chartmaker","onPurchasesUpdated: Purchase of ProVersion successful");
                // The flag lasts only for the running process, and the marker file written next is
                // the stored record of the purchase.
                Meta.PROVERSION = true;

                // Saving achievement of pro version
                DataManager.dateiSpeichernIntern(Meta.getContext(),"proversion","proversion");

                Log.d("Chartmaker","File gespeichert: proversion");
                Toast.makeText(Meta.getContext(),"Pro-Version enabled",Toast.LENGTH_SHORT).show();
                Log.d("Chartmaker","Status von Meta: "+Meta.PROVERSION);

                // Acknowledgement comes after unlocking, so its outcome does not change the local
                // unlock.
                acknowledgePurchase(purchase);
            }
        } else {
            Log.d("Chartmaker","onPurchasesUpdated: Purchase failed: "+billingResult.getResponseCode());
        }
    }

    void acknowledgePurchase(Purchase purchase) {
        Log.d("Chartmaker","acknowledgePurchase called");

        // The result is only logged, and a failed acknowledgement is not retried.
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener  = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d("Chartmaker","onAcknowledgePurchaseResponse called "+billingResult.getResponseCode());

            }
        };

        // Re-checks the state and skips purchases already acknowledged, so a repeated update for
        // the same purchase sends no second request.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                Log.d("Chartmaker","Trying to acknowledge the purchase..");
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs, and the connection is not restarted, so skuDetailsProversion keeps whatever
        // the earlier query stored.
        Log.d("Chartmaker","onBillingServiceDisconnected aufgerufen");
    }
}
