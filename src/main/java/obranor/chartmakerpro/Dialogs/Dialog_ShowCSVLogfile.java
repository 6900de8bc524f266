/*
 * Shows a list of LogMessage entries in a floating, untitled dialog with a transparent background,
 * one row per message, closed by its okay button. The list passed to the constructor is shared
 * with the inner MessageAdapter. When the ListView asks for a row, the adapter reads that row's
 * header, details, background color and icon straight from that same list. The help button is
 * wired to the click handler but hidden and disabled, so in practice only okay reaches onClick,
 * and every click dismisses.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.LogMessage;

public class Dialog_ShowCSVLogfile extends DialogFragment implements View.OnClickListener {



    /*
           ----------
           Gui
           ----------
    */

    ListView mListView;
    Button btn_okay, btn_help;
    MessageAdapter mAdapter;

    /*
            ----------
            Variables
            ----------
     */

    ArrayList<LogMessage> messages;

    /*
            ================
            METHODS
            ================
     */


    public Dialog_ShowCSVLogfile(){

    }

    /**
     * Keeps a reference to the caller's list, not a copy, so the rows show whatever that list
     * holds when they are drawn.
     */
    public Dialog_ShowCSVLogfile(ArrayList<LogMessage> logMessages){
        // CONSTRUCTOR
        messages = logMessages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewDialog = inflater.inflate(R.layout.dialog_showcsvlogfile, container);

        mListView = (ListView) viewDialog.findViewById(R.id.dialog_showcsvlogfile_listview);
        btn_okay = (Button) viewDialog.findViewById(R.id.dialog_showcsvlogfile_btn_okay);
        btn_help = (Button) viewDialog.findViewById(R.id.dialog_showcsvlogfile_btn_help);

        btn_okay.setOnClickListener(this);
        btn_help.setOnClickListener(this);

        // The help button stays registered as a listener but is disabled and invisible, so it
        // takes no clicks; INVISIBLE still reserves its space in the layout.
        btn_help.setEnabled(false);
        btn_help.setVisibility(View.INVISIBLE);

        // create MessageAdapter and add it to the listView
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);

        // make dialog float in the DefaultWhitespace
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background means only the inflated layout's own background is
        // visible around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return viewDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the messages reference set by the constructor across a
        // configuration change; onCreateView then runs again and builds a fresh adapter over the
        // same list.
        setRetainInstance(true);
    }

    @Override
    public void onClick(View view) {
        // Every click, from okay or the hidden help button, closes the dialog; there is no
        // separate help action.
        dismiss();
    }

    /*
            ----------
            Subclasses
            ----------
     */

    private class MessageAdapter extends ArrayAdapter<LogMessage>{
        // default Arrayadapter modified to work with our class

        public  MessageAdapter(){
            // The adapter is backed by the same messages list, so its row count is messages.size()
            // and each position matches messages.get(position) in getView.
            super(getActivity(),R.layout.view_dialog_showcsvlogfile,messages);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            View viewEntry = null;

            // If we weren't given a view, inflate one
            if (view == null) {
                // attachToRoot is false because the ListView adds the returned row itself; the
                // parent is passed only so the row's layout parameters resolve.
                viewEntry = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_showcsvlogfile, parent, false);
            }
            else{
                // A recycled row is reused as is; all four widgets below are overwritten, so
                // nothing from its previous message remains visible.
                viewEntry = view;
            }

            // pass on data to widgets
            LogMessage messageAtPosition = messages.get(position);

            TextView lbl_header = (TextView) viewEntry.findViewById(R.id.view_dialoglogfile_header);
            TextView lbl_details = (TextView) viewEntry.findViewById(R.id.view_dialoglogfile_details);
            RelativeLayout mLayout = (RelativeLayout) viewEntry.findViewById(R.id.view_dialoglogfile_background);
            ImageButton mImage = (ImageButton) viewEntry.findViewById(R.id.view_dialoglogfile_image);

            lbl_header.setText(messageAtPosition.mHeader);
            lbl_details.setText(messageAtPosition.mDetails);
            mLayout.setBackgroundColor(messageAtPosition.mColor);
            mImage.setImageDrawable(messageAtPosition.getIcon());

            return viewEntry;
        }
    }

}
