/*
 * Asks the user to confirm emptying the trash bin. The constructor takes the header and message to
 * show, plus the Fragment_Trashbin to update. onCreateView puts the texts into a single-button
 * layout, and pressing that button empties the bin, refreshes the fragment, shows a toast and
 * closes the dialog. The fragment reference lives only in a field, kept across configuration
 * changes by setRetainInstance.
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
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import obranor.chartmakerpro.Fragment_Trashbin;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Dialog_Really_Clean_Trashbin extends DialogFragment implements View.OnClickListener {

    TextView lbl_header;
    TextView lbl_content;
    ImageButton btn_yes;
    String header;
    String content;
    Fragment_Trashbin current_fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meta_dialog_showtext, container);

        btn_yes = view.findViewById(R.id.dialog_showtext_button);
        lbl_header = view.findViewById(R.id.dialog_showtext_title);
        lbl_content = view.findViewById(R.id.dialog_showtext_content);

        lbl_header.setText(header);
        lbl_content.setText(content);

        btn_yes.setOnClickListener(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    public Dialog_Really_Clean_Trashbin(){

    }

    public Dialog_Really_Clean_Trashbin(String header, String content, Fragment_Trashbin current_fragment) {
        this.header = header;
        this.content = content;
        this.current_fragment = current_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onClick(View view) {
        // Only btn_yes is registered, so every click here is a confirmation. Emptying happens
        // first, so the fragment's refresh runs after the bin is empty. current_fragment must be
        // set, and only the three-argument constructor sets it.
        SpeicherLadeManager.removeAllFromTrashbin();
        current_fragment.refresh();
        Toast.makeText(Meta.getContext(), getString(R.string.really_clean_trashbin_confirmed_toast), Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
