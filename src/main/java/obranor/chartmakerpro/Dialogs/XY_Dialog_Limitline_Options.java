/*
 * Shows a dialog for editing the label text and height of one of the two limit lines on the
 * currently chosen XY chart. On creation it reads the shared Meta.xy_limitline_chosen and
 * Meta.chart_chosen to pre-fill both fields. The average button replaces the height with the mean
 * of the chart's y values. The okay button parses the height and passes it with the text to the
 * listener given at construction. The dialog never writes to the chart itself; applying the values
 * is left to that listener.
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

import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class XY_Dialog_Limitline_Options extends DialogFragment implements View.OnClickListener{

    ImageButton btn_okay;
    ImageButton btn_cancel;
    Button btn_average;
    EditText edit_text;
    EditText edit_value;
    TextView lbl_title;
    String title;

    /**
     * Called only from the okay button, and only once the height text has parsed as a float.
     */
    public interface OnLimitlineTextListener {
        void onLimitlineTextChosen(String text, float val);
    }

    // Use this instance of the interface to deliver action events
    OnLimitlineTextListener myListener;

    /**
     * Used when the framework recreates the fragment; myListener stays null then, so okay just
     * closes the dialog.
     */
    public XY_Dialog_Limitline_Options()
    {

    }

    public XY_Dialog_Limitline_Options(OnLimitlineTextListener inputlistener){
        myListener = inputlistener;
        title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so myListener, which lives only in a
        // field and not in a bundle, is not lost.
        setRetainInstance(true);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{		
		final View view =  inflater.inflate(R.layout.bar_dialog_limitline_options, container);
        btn_okay= (ImageButton) view.findViewById(R.id.dialog_choosename_okay);
        btn_cancel = (ImageButton) view.findViewById(R.id.dialog_choosename_cancel);
        edit_text = (EditText) view.findViewById(R.id.dialog_limitline_edit_text);
        edit_value = (EditText) view.findViewById(R.id.dialog_limitline_edit_value);
        lbl_title=(TextView) view.findViewById(R.id.dialog_choosename_title);
        btn_average=(Button)view.findViewById(R.id.dialog_limitline_btn_average);

            // A value of 1 selects the first limit line; any other value selects the second.
            if (Meta.xy_limitline_chosen == 1)
            {
                edit_text.setText(((Chart_XY)Meta.chart_chosen).limitline_1_text);
                edit_value.setText("" + ((Chart_XY)Meta.chart_chosen).limitline_1_height);
            }
            else
            {
                edit_text.setText(((Chart_XY)Meta.chart_chosen).limitline_2_text);
                edit_value.setText("" + ((Chart_XY)Meta.chart_chosen).limitline_2_height);
            }

        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_average.setOnClickListener(this);

        //Removes title bar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //Removes background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		 return view;
	}

    @Override
    public void onClick(View view) {

        if (view.equals(btn_average))
        {
            // Any exception here, such as the chosen chart not being a Chart_XY, is swallowed and
            // leaves the height field as it was.
            try
            {
                // The mean of all y values: y values 1, 2 and 2 give 5 / 3 = 1.6666666.
                float sum_y_values = 0;
                int number_of_values = 0;
                for (int i=0; i < ((Chart_XY)Meta.chart_chosen).valuelist.size(); i++)
                {
                    sum_y_values += ((Chart_XY)Meta.chart_chosen).valuelist.get(i).getY_value();
                    number_of_values++;
                }

                // An empty list leaves the field unchanged
                float average = sum_y_values / number_of_values;
                // Float division by zero gives NaN instead of throwing, so this check keeps NaN
                // out of the field.
                if (number_of_values > 0) edit_value.setText("" + average);
            }
            catch (Exception e)
            {

            }

        }
        else if (view.equals(btn_okay))
        {
            // Without a listener, okay skips parsing and closes at once.
            if (myListener != null) {

                // A blank height is sent as 0 instead of failing to parse.
                if (edit_value.getText().toString().equalsIgnoreCase(""))
                {
                   Log.d("Chartmaker", "Limitline-Wert auf 0 gesetzt");
                   edit_value.setText("0");
                }
                // Other text that is no number, such as a lone "-" or ".", shows a toast and
                // keeps the dialog open.
                try {
                    myListener.onLimitlineTextChosen(edit_text.getText().toString(), Float.valueOf(edit_value.getText().toString()));
                }
                catch (NumberFormatException e)
                {
                    Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Reached after a successful callback or when there is no listener.
            dismiss();
        }
        else
        {
            // Cancel closes the dialog without notifying the listener.
            dismiss();
        }


    }
}
