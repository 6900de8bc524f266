/*
 * Shows a tutorial page with a title, text and picture in a floating, untitled dialog, and offers
 * a checkbox to opt out of it. The constructor stores the two texts, the image and a type key in
 * fields, and onCreateView copies them into the widgets. onClick reads the checkbox once: when it
 * is ticked, it hands the type key to DataManager, then it closes the dialog in either case.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.DataManager;

public class Dialog_Show_Simple_Tutorial extends DialogFragment implements View.OnClickListener {

    // GUI
    ImageButton btn_confirm;
    TextView lbl_header, lbl_content;
    CheckBox box_showagain;
    ImageView img_content;

    // variables
    String mHeader;
    String mContent;
    Drawable mImage;
    /**
     * Never shown on screen; it is passed as both string arguments to
     * DataManager.dateiSpeichernIntern when the checkbox is ticked at confirm time.
     */
    String mType;

    public Dialog_Show_Simple_Tutorial() {
        // empty contructor
    }

    public Dialog_Show_Simple_Tutorial(String header, String content, Drawable image, String type){

        // CONSTRUCTOR
        mHeader = header;
        mContent = content;
        mImage = image;
        mType = type;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This retains the dialog state across configuration changes
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        /*
            ----------------
             GUI
            ----------------
         */

        View viewDialog = inflater.inflate(R.layout.meta_dialog_simple_tutorial, container);

        btn_confirm = (ImageButton) viewDialog.findViewById(R.id.dialog_simple_tutorial_button);
        lbl_header = (TextView) viewDialog.findViewById(R.id.dialog_simple_tutorial_title);
        lbl_content = (TextView) viewDialog.findViewById(R.id.dialog_simple_tutorial_content);
        img_content = (ImageView) viewDialog.findViewById(R.id.dialog_simple_tutorial_image);
        box_showagain = (CheckBox) viewDialog.findViewById(R.id.dialog_simple_tutorial_checkBox);

        // pass arguments to GUI
        lbl_header.setText(mHeader);
        lbl_content.setText(mContent);
        // A null image leaves the ImageView empty rather than failing.
        img_content.setImageDrawable(mImage);

        // add onclicklistener
        btn_confirm.setOnClickListener(this);

        // make dialog float in the DefaultWhitespace
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return viewDialog;

    }

    @Override
    public void onClick(View view) {

        // user wants tutorial not to show up the next time
        if (box_showagain.isChecked()){
            // The checkbox is read only at this moment, so ticking and unticking it has no effect
            // until confirm is pressed; when it is unticked, nothing is written.
            DataManager.dateiSpeichernIntern(Meta.getContext(),mType,mType);
        }

        // The dialog closes whether or not anything was written.
        dismiss();

    }
}
