/*
 * Dialog that edits the text and height of one of the two limit lines of the bar chart in
 * Meta.chart_chosen, which must be a Chart_Bar because it is cast without a check. onCreateView
 * fills both fields from the line that Meta.bar_limitline_chosen picks. The average button can
 * replace the height with the mean bar weight. OK parses the height, passes text and number to the
 * listener given to the constructor, then dismisses.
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

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Bar_Dialog_Limitline_Options extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Called at most once per dialog, on a successful OK, with the raw text and the parsed height.
	 */
	public interface OnLimitlineTextListener {
		void onLimitlineTextChosen(String name, float value);
	}

	String title;
	ImageButton btn_okay;
	ImageButton btn_cancel;
	EditText edit_text;
    EditText edit_value;
    Button btn_average;

	TextView lbl_title;
	OnLimitlineTextListener myListener;

	public Bar_Dialog_Limitline_Options() {
		super();
	}

	// Konstruktor
	public Bar_Dialog_Limitline_Options(OnLimitlineTextListener listener) {
		myListener = listener;
		this.title = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment object, and so its listener, across a configuration change; only the
		// view is rebuilt.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bar_dialog_limitline_options,
				container);

		btn_okay = (ImageButton) view.findViewById(R.id.dialog_choosename_okay);
		btn_cancel = (ImageButton) view
				.findViewById(R.id.dialog_choosename_cancel);
		edit_text = (EditText) view.findViewById(R.id.dialog_limitline_edit_text);
        edit_value = (EditText) view.findViewById(R.id.dialog_limitline_edit_value);

		lbl_title = (TextView) view.findViewById(R.id.dialog_choosename_title);
        btn_average = (Button) view.findViewById(R.id.dialog_limitline_btn_average);

		// Aktuelle Limitlinetexte anzeigen
        if (Meta.bar_limitline_chosen == 1) {
            edit_text
                    .setText(((Chart_Bar) Meta.chart_chosen).limitline_1_text);
            // Concatenation turns the float height into text such as "0.0", which OK parses back.
            edit_value.setText(""+((Chart_Bar) Meta.chart_chosen).limitline_1_height);
        } else {
            // Any chosen number other than 1 shows the second line.
            edit_text
                    .setText(((Chart_Bar) Meta.chart_chosen).limitline_2_text);
            edit_value.setText(""+((Chart_Bar) Meta.chart_chosen).limitline_2_height);
        }

		btn_okay.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
        btn_average.setOnClickListener(this);

		// Hides the title bar and makes the window transparent so that the layout's own background
		// shows.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return view;
	}

	@Override
	public void onClick(View v) {

		if (v.equals(btn_average)) {
            try {
                // Average of all bar weights, e.g. weights summing to 7 over 2 bars give 3.5.
                // With no bars, count stays 0 and the field keeps its text.
                float value = 0;
                int count = 0;
                for (int i = 0; i < ((Chart_Bar) Meta.chart_chosen).valuelist.size(); i++) {
                    value += ((Chart_Bar) Meta.chart_chosen).valuelist.get(i).weight;
                    count++;
                }
                // Float division by zero gives NaN rather than throwing, so the count check below
                // is what keeps NaN out of the field.
                value = value / count;
                if (count > 0) edit_value.setText("" + value);
            }
            catch (Exception e) {

            }
        }
		else if (v.equals(btn_okay) && myListener != null) {

            //Leer?
            if(edit_value.getText().toString().equalsIgnoreCase("")){
                // An empty field is sent as 0 rather than rejected.
                Log.d("Chartmaker","Limitline-Wert auf 0 gesetzt");
                edit_value.setText("0");
            }

            // Other text that is no number, such as a lone "-" or ".", shows a toast and keeps
            // the dialog open.
            try {
				// The listener runs only if parsing succeeds, and dismiss runs only after the
				// listener returns.
				myListener.onLimitlineTextChosen(edit_text.getText().toString(),

                Float.valueOf(edit_value.getText().toString())
						);
                this.dismiss();
            }
            catch (NumberFormatException e) {
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
            }

        }
		else if (v.equals(btn_cancel)){
			this.dismiss();
		}
        else
        {
            // Reached by any other view, and also by OK when no listener was given, so OK then
            // closes without sending anything.
            this.dismiss();
        }

	}

}
