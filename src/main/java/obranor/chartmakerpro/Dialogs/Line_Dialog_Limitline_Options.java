/*
 * Lets the user edit the text and height of one of two limit lines on the line chart held in
 * Meta.chart_chosen, picked by Meta.line_limitline_chosen. onCreateView fills both fields from
 * that chart. The average button replaces the height with a mean drawn from the chart's datasets.
 * OK parses the height and hands text and number to the listener given in the constructor before
 * closing. The dialog never writes to the chart itself; that is left to whoever implements
 * onLimitlineTextChosen.
 */
package obranor.chartmakerpro.Dialogs;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Line_Dialog_Limitline_Options extends DialogFragment implements View.OnClickListener {


    //widgets
    ImageButton btn_cancel;
    ImageButton btn_okay;

    EditText edit_text;
    EditText edit_value;

    TextView lbl_title;
    String title;

    Button btn_average;
    Button btn_median;

    OnLimitlineTextListener myListener;

    /**
     * With this constructor the listener stays null, so OK falls through to the last branch of
     * onClick and closes the dialog without reporting anything.
     */
    public Line_Dialog_Limitline_Options()
    {
    }

    public interface OnLimitlineTextListener {
        void onLimitlineTextChosen(String text, float value);
    }

    public Line_Dialog_Limitline_Options(OnLimitlineTextListener listener)
    {
        this.myListener=listener;
        this.title=title;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A retained instance keeps the listener field across a configuration change; that field
        // is set only through the constructor and is not saved in the Bundle.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.line_dialog_limitline_options, container);

        btn_okay = (ImageButton) view.findViewById(R.id.dialog_choosename_okay);
        btn_cancel = (ImageButton) view.findViewById(R.id.dialog_choosename_cancel);
        edit_text = (EditText) view.findViewById(R.id.dialog_limitline_edit_text);
        edit_value = (EditText) view.findViewById(R.id.dialog_limitline_edit_value);
        lbl_title = (TextView) view.findViewById(R.id.dialog_choosename_title);
        btn_average = (Button) view.findViewById(R.id.dialog_limitline_btn_average);


        // A value of 1 picks the first limit line; any other value picks the second.
        if (Meta.line_limitline_chosen==1)
        {
            edit_text.setText(((Chart_Line) Meta.chart_chosen).limitline_1_text);
            // Appending to an empty string turns the float into text such as 12.5, which OK parses
            // back into a number.
            edit_value.setText(((Chart_Line) Meta.chart_chosen).limitline_1_height+"");
        }
        else
        {
            edit_text.setText(((Chart_Line) Meta.chart_chosen).limitline_2_text);
            edit_value.setText(((Chart_Line) Meta.chart_chosen).limitline_2_height+"");
        }


        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_average.setOnClickListener(this);

        // requestFeature has to come before the dialog sets its content, which happens after
        // onCreateView returns, so these calls sit here rather than later.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void onClick(View v) {

        if (v.equals(btn_average))
        {

            float average=0;
            int counter=0;

            for (int i=0;i<((Chart_Line) Meta.chart_chosen).datasetlist.size();i++)
            {
                // Only the first value of each dataset counts, and only if it is positive; a
                // dataset whose values were all deleted is skipped. For example, 2.7 and 4.9 give
                // (2.7+4.9)/2 = 3.8.
                if (!((Chart_Line) Meta.chart_chosen).datasetlist.get(i).valuelist.isEmpty()
                        && ((Chart_Line) Meta.chart_chosen).datasetlist.get(i).valuelist.get(0).weight>0)
                {
                    average=average+((Chart_Line) Meta.chart_chosen).datasetlist.get(i).valuelist.get(0).weight;
                    counter=counter+1;
                }
            }

            // no positive values: keep the average at 0
            if (counter>0)
            {
                average=average/counter;
            }

            // The mean replaces whatever was typed, but OK must still be pressed to report it.
            edit_value.setText(""+average);
        }

        else if (v.equals(btn_okay) && myListener != null) {

            // Empty input becomes "0" so that Float.valueOf gets a number. Other text that is no
            // number, such as a lone "-" or ".", shows a toast and keeps the dialog open.
            if (edit_value.getText().toString().equalsIgnoreCase("")) {

                Log.d("Chartmaker", "Limitline-Wert auf 0 gesetzt");
                edit_value.setText("0");
            }

            try {
                // The text goes to the listener as typed, even when empty; dismiss runs only when
                // parsing succeeds, since a NumberFormatException skips it.
                myListener.onLimitlineTextChosen(edit_text.getText().toString(),Float.valueOf(edit_value.getText().toString()));
                dismiss();
            } catch (NumberFormatException e) {
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Reached by cancel, and by OK when no listener was given.
            dismiss();
        }
    }
}
