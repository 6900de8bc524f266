/*
 * Edits the caption text and text size of one axis of the bubble chart held in Meta.chart_chosen.
 * onCreateView picks the x axis when Meta.bubble_limitline_chosen is 1 and the y axis for any
 * other value, and prefills both fields from that chart, so the caller must set both before
 * showing the dialog. Confirming decodes the size and hands text and size to the
 * OnAxisTextListener given to the constructor. The dialog itself writes nothing back into the
 * chart.
 */
package obranor.chartmakerpro.Dialogs;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Bubble_Dialog_Axis_Options extends DialogFragment implements View.OnClickListener {

    ImageButton btn_okay,btn_cancel;
    EditText edit_text, edit_value;
    TextView lbl_title;

    String title;

    OnAxisTextListener myListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.bubble_dialog_axis_options, container);

        btn_okay = (ImageButton) v.findViewById(R.id.dialog_choosename_okay);
        btn_cancel = (ImageButton) v.findViewById(R.id.dialog_choosename_cancel);
        edit_text = (EditText) v.findViewById(R.id.dialog_limitline_edit_text);
        edit_value = (EditText) v.findViewById(R.id.dialog_limitline_edit_value);
        lbl_title = (TextView) v.findViewById(R.id.dialog_choosename_title);

        // The casts require Meta.chart_chosen to be a Chart_Bubble, otherwise a ClassCastException
        // is thrown while the view is built.
        if(Meta.bubble_limitline_chosen == 1) {
            edit_text.setText(((Chart_Bubble) Meta.chart_chosen).x_axis_text);
            edit_value.setText("" + ((Chart_Bubble) Meta.chart_chosen).x_axis_textsize);
        }
        else{
            edit_text.setText(((Chart_Bubble) Meta.chart_chosen).y_axis_text);
            edit_value.setText("" + ((Chart_Bubble) Meta.chart_chosen).y_axis_textsize);
        }

        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // Removing the title bar works here because onCreateView runs before the dialog's content
        // view is set, and requestFeature throws once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        return v;
    }

    /**
     * With this constructor myListener stays null, so a tap on OK falls into the else branch and
     * only dismisses without reporting anything.
     */
    public Bubble_Dialog_Axis_Options() {
    }

    public Bubble_Dialog_Axis_Options(OnAxisTextListener listener){
        myListener = listener;
        this.title = title;
    }

    public interface OnAxisTextListener {
        void onAxisTextChosen(String text, int size);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Retaining the instance across configuration changes keeps myListener, which exists only
        // as a constructor argument and is not stored in the arguments bundle.
        this.setRetainInstance(true);
    }

    @Override
    public void onClick(View view) {
        if(view.equals(btn_okay) && myListener != null){

            // Integer.decode reads "0x…" and "#…" as hex and a leading 0 as octal, so "010" gives
            // 8. Empty or non-numeric text shows a toast and keeps the dialog open.
            try {
                myListener.onAxisTextChosen(edit_text.getText().toString(),Integer.decode(edit_value.getText().toString()));
                dismiss();
            }
            catch (NumberFormatException e){
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
            }
        }
        else{
            dismiss();
        }
    }
}
