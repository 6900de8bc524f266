/*
 * Creates tutorial dialogs from a localized header, a content string and an illustration drawable,
 * all read through Meta.getContext(). Each dialog also receives one of the two key constants,
 * which tells apart which tutorial it is, and a new dialog is built on every call.
 */
package obranor.chartmakerpro.Support;

import android.util.Log;

import obranor.chartmakerpro.Dialogs.Dialog_Show_Simple_Tutorial;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

/**
 * Manager um Tutorial Dialoge zu erzeugen
 */

public class TutorialManager {
    /**
     * The key strings equal their field names. The fields are public and non-final, so reassigning
     * one changes the key passed to every dialog created afterwards.
     */
    public static String TUTORIAL_DRAG_N_DROP = "TUTORIAL_DRAG_N_DROP";
    public static String TUTORIAL_SWIPE_LEFT = "TUTORIAL_SWIPE_LEFT";

    public static Dialog_Show_Simple_Tutorial getTutorial_DragnDrop() {
        Dialog_Show_Simple_Tutorial dialog = new Dialog_Show_Simple_Tutorial(Meta.getContext().
                getString(R.string.tutorial_dragndrop_header),
                Meta.getContext().getString(R.string.tutorial_dragndrop_content),
                Meta.getContext().getResources().
                        getDrawable(R.drawable.tutorial_drag_n_drop), TUTORIAL_DRAG_N_DROP);
        Log.d("Chartmaker", "TutorialManager: getTutorial_DragnDrop called");
        return dialog;
    }

    public static Dialog_Show_Simple_Tutorial getTutorial_SwipeLeft() {
        Dialog_Show_Simple_Tutorial dialog = new Dialog_Show_Simple_Tutorial(Meta.getContext().
                getString(R.string.tutorial_swipeleft_header),
                Meta.getContext().getString(R.string.tutorial_swipeleft_content),
                Meta.getContext().getResources().
                        getDrawable(R.drawable.tutorial_swipe_left), TUTORIAL_SWIPE_LEFT);
        Log.d("Chartmaker", "TutorialManager: getTutorial_SwipeLeft called");
        return dialog;
    }
}
