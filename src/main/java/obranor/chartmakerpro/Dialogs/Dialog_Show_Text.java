/*
 * Shows a header and a block of text in a floating, untitled dialog with a transparent background,
 * closed by a single button. The two strings given to the constructor are held in fields and
 * copied into the labels each time onCreateView builds the view. Retaining the instance keeps
 * those fields across configuration changes, so the rebuilt view shows the same text.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import obranor.chartmakerpro.R;

public class Dialog_Show_Text extends DialogFragment implements View.OnClickListener {

    // GUI
    ImageButton btn_yes;
    TextView lbl_header, lbl_content;

    // variables
    String header;
    String content;

    public Dialog_Show_Text() {
        // empty contructor
    }

    public Dialog_Show_Text(String header_text, String content_text){

        // CONSTRUCTOR
        header = header_text;
        // These fields are the only source of the text; the empty constructor leaves both null.
        content = content_text;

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

        View viewDialog = inflater.inflate(R.layout.meta_dialog_showtext, container);

        btn_yes = (ImageButton) viewDialog.findViewById(R.id.dialog_showtext_button);
        lbl_header = (TextView) viewDialog.findViewById(R.id.dialog_showtext_title);
        lbl_content = (TextView) viewDialog.findViewById(R.id.dialog_showtext_content);

        // pass arguments to GUI
        lbl_header.setText(header);
        // A null header or content shows as empty text.
        lbl_content.setText(content);

        // add onclicklistener
        btn_yes.setOnClickListener(this);

        // make dialog float in the DefaultWhitespace
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own background visible around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return viewDialog;

    }

    @Override
    public void onClick(View view) {

        // Only the one button is given this listener, so any call here is a confirm and just
        // closes the dialog.
        dismiss();

    }
}
