/*
 * Drives the intro slides and the chart list's drag-and-drop hint through their real views. The
 * intro test walks the ViewPager from slide 0 to slide 4 with Next. It checks each slide's title
 * through the fragment tag in FragmentPagerAdapter's "android:switcher:" format, then presses
 * Done, and in a fresh intro presses Skip; both must start Activity_Chartlist. The hint test opens
 * the chart list three times. Closing the hint with the checkbox unticked writes no
 * TUTORIAL_DRAG_N_DROP file, and closing it with the box ticked writes that file. After that the
 * hint no longer appears.
 */
package obranor.chartmakerpro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import obranor.chartmakerpro.Dialogs.Dialog_Show_Simple_Tutorial;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Support.TutorialManager;
import obranor.chartmakerpro.Tutorial.Activity_Tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J47 intro slides, J48 drag-and-drop hint (the swipe hint's cycle is in FolderTest). */
public class TutorialTest extends AppTest {

    /**
     * Searches the whole window for views whose text contains the given text, ignoring case, and
     * takes the first one. If nothing matches, found.get(0) throws.
     */
    static View button(Activity_Tutorial intro, String text) {
        ArrayList<View> found = new ArrayList<>();
        intro.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Searches the view tree depth first and returns the first ViewPager it meets, or null if
     * there is none.
     */
    static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fiveSlidesThenDoneOrSkipOpensTheChartList() {
        Activity_Tutorial intro = Robolectric.buildActivity(Activity_Tutorial.class).setup().get();
        ViewPager pager = pager(intro.getWindow().getDecorView());
        assertEquals(5, pager.getAdapter().getCount());
        int[] titles = {R.string.tutorial_slide1_title, R.string.tutorial_slide2_title, R.string.tutorial_slide3_title,
                R.string.tutorial_slide4_title, R.string.tutorial_slide5_title};
        for (int i = 0; i < 5; i++) {
            // Idling before each check lets the page change from the previous Next click settle.
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            Fragment slide = intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertEquals(intro.getString(titles[i]),
                    ((TextView) slide.getView().findViewById(R.id.tutorial_title)).getText().toString());
            // Next is pressed only on slides 0 to 3; on the last slide Done must be visible
            // instead.
            if (i < 4) button(intro, "Next").performClick();
        }
        assertEquals(View.VISIBLE, button(intro, "Done").getVisibility());
        button(intro, "Done").performClick();
        assertEquals(Activity_Chartlist.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A new intro starts on slide 0, so Skip is tested from the first slide.
        Activity_Tutorial skipped = Robolectric.buildActivity(Activity_Tutorial.class).setup().get();
        button(skipped, "Skip").performClick();
        assertEquals(Activity_Chartlist.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each call builds a new chart list and looks the hint up by its tag; null means this list did
     * not show the hint.
     */
    static Dialog_Show_Simple_Tutorial openListHint() {
        Activity_Chartlist list = Robolectric.buildActivity(Activity_Chartlist.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (Dialog_Show_Simple_Tutorial) list.getSupportFragmentManager().findFragmentByTag("Dragndrop");
    }

    @Test
    public void dragAndDropHintShowsUntilDontShowAgain() {
        Dialog_Show_Simple_Tutorial hint = openListHint();
        assertEquals(Meta.getContext().getString(R.string.tutorial_dragndrop_header),
                ((TextView) hint.getDialog().findViewById(R.id.dialog_simple_tutorial_title)).getText().toString());
        // With the checkbox unticked, the button must close the hint without writing the marker
        // file, so the hint appears again on the next opening.
        hint.getDialog().findViewById(R.id.dialog_simple_tutorial_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(hint.isAdded());
        assertFalse(DataManager.existFile(Meta.getContext(), TutorialManager.TUTORIAL_DRAG_N_DROP));

        hint = openListHint();
        hint.getDialog().<CheckBox>findViewById(R.id.dialog_simple_tutorial_checkBox).setChecked(true);
        hint.getDialog().findViewById(R.id.dialog_simple_tutorial_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DataManager.existFile(Meta.getContext(), TutorialManager.TUTORIAL_DRAG_N_DROP));
        // Once the marker file exists, a fresh chart list shows no hint.
        assertNull(openListHint());
    }
}
