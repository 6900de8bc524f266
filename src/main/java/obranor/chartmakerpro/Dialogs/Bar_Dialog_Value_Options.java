/*
 * Dialog that creates or edits one bar value: a title of up to 20 characters, a numeric weight, a
 * color from 18 swatches, three yes/no flags shown as okay or cancel icons, and an active switch.
 * In edit mode onCreateView loads everything from Meta.bar_value_chosen, while create mode starts
 * from the field defaults. User changes stay in this fragment's fields until OK. Plus and minus
 * step the weight by 1 per tap, and holding either one repeats the step through a Handler loop run
 * by RptUpdater and stopped by the touch listeners. OK parses the weight and hands all values,
 * with the create flag from the constructor, to the listener, then dismisses.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import at.markushi.ui.CircleButton;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.DecimalTextWatcher;

public class Bar_Dialog_Value_Options extends DialogFragment implements
		View.OnClickListener {

	/**
	 * Receives the result on OK; createmode is passed back exactly as given to the constructor,
	 * and the flags are the toggle states at the moment OK is tapped.
	 */
	public interface OnValueSetListener {
		// List der zurückgegebenen Daten:
		// - Wert (Titel)
		// - Gewichtung (Höhe)
		// - Farbe
		// - Titel im Legend anzeigen (Okay/Cancel)
		// - Wert über Säule anzeigen (Okay/Cancel)
		// - CREATEMODE
		// - Show Title
		// - activated
		void onValueSet(String title, float weight, int color,
				boolean show_in_legend, boolean value_above_bar,
				boolean createmode, boolean show_title, boolean activated);
	}

	// Parameter für HoldButton
	public static int REP_DELAY = 50;

	// Input
	EditText edit_title;
	/**
	 * The text of this field is what OK, taps and held steps all parse; current_value is rebuilt
	 * from it each time.
	 */
	EditText edit_weight;
	/**
	 * Its state is loaded from activated and copied back into activated on change; OK sends the
	 * field, not the switch.
	 */
	Switch switch_active;

	// Daten
	// Nur für Anzeigen des alten Wertes bzw. beim manuellen erhöhen/verkleinern
	// des Wertes
	private float current_value = 0f;
	/**
	 * Sent on OK; starts green, is replaced by the value's own color in edit mode, and is replaced
	 * by any tapped swatch.
	 */
	int colorChosen = Color.GREEN;

	/**
	 * Create-mode defaults for the toggles; edit mode overwrites them from the chosen value, and
	 * each tap inverts one.
	 */
	boolean show_in_legend = false;
	boolean value_above_bar = true;
	boolean show_title = true;
	/**
	 * Follows the switch through its change listener and is sent as the last argument on OK.
	 */
	boolean activated = true;

	// Buttons
	ImageButton btn_show_in_legend; // Okay und Cancel
	ImageButton btn_value_above_bar; // Okay und Cancel
	ImageButton btn_okay; // Okay und Cancel
	ImageButton btn_cancel; // Okay und Cancel
	ImageButton btn_show_title; // Okay und Cancel

	/**
	 * Each hue takes three buttons six apart, so color1, color7 and color13 are the three purple
	 * shades; onCreateView paints them and onClick maps each one back to the same color resource.
	 */
	CircleButton color1; // 18 Farben zur Auswahl
	CircleButton color2;
	CircleButton color3;
	CircleButton color4;
	CircleButton color5;
	CircleButton color6;
	CircleButton color7;
	CircleButton color8;
	CircleButton color9;
	CircleButton color10;
	CircleButton color11;
	CircleButton color12;
	CircleButton color13;
	CircleButton color14;
	CircleButton color15;
	CircleButton color16;
	CircleButton color17;
	CircleButton color18;

	// Farbe
	CircleButton color_indicator;

	// Zwei Buttons können gehalten werden, um +1, -1 Schritt zu tun.
	private Button btn_plus;
	private Button btn_minus;

	// Callback
	OnValueSetListener myListener;
	/**
	 * False makes onCreateView load the chosen value; true keeps the field defaults.
	 */
	Boolean createmode = false;

	// Handler für HoldButtons
	private Handler repeatUpdateHandler = new Handler();
	/**
	 * Set by a long press and cleared on release or cancel, or by increment and decrement when the
	 * text does not parse; RptUpdater reposts itself only while one of the two flags is set.
	 */
	private boolean mAutoIncrement = false;
	private boolean mAutoDecrement = false;

	// === Funktionen für Holdbutton

	public void increment() {
		// Rereads the field as a tap does, so typed text is the base. Text that is no number ends
		// the repeat, and the click on release shows the toast.
		try {current_value = Float.parseFloat(edit_weight.getText().toString());}
		catch (Exception e) {mAutoIncrement = false; return;}
		// Steps from the parsed text, so a typed 2.5 becomes 3.5 on the next tick.
		current_value = current_value + 1;
		edit_weight.setText("" + current_value);
	}

	/**
	 * Mirrors increment one step down, ending a held minus when the text does not parse.
	 */
	public void decrement() {
		try {current_value = Float.parseFloat(edit_weight.getText().toString());}
		catch (Exception e) {mAutoDecrement = false; return;}
		current_value = current_value - 1;
		edit_weight.setText("" + current_value);
	}

	/**
	 * Each run makes one step and posts a fresh runner REP_DELAY ms later, so at 50 ms a
	 * one-second hold gives about 20 steps. Plus is checked first. Once both flags are false
	 * nothing is reposted and the chain ends.
	 */
	class RptUpdater implements Runnable {
		public void run() {
			if (mAutoIncrement) {
				increment();
				repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
			} else if (mAutoDecrement) {
				decrement();
				repeatUpdateHandler.postDelayed(new RptUpdater(), REP_DELAY);
			}
		}
	}

	// === Constructor
	public Bar_Dialog_Value_Options(){
        super();
    }

	/**
	 * The no-argument constructor leaves myListener null and createmode false; here createmode
	 * decides whether onCreateView reads Meta.bar_value_chosen.
	 */
	public Bar_Dialog_Value_Options(OnValueSetListener listener,
			Boolean createmode) {
		myListener = listener;
		this.createmode = createmode;
	}

	// Lifecycle


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this object across a configuration change, so the listener and all fields survive
		// while onCreateView runs again; in edit mode that rerun reloads the toggles, weight and
		// color from Meta.bar_value_chosen.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bar_dialog_value_options,
				container);

		btn_okay = (ImageButton) view.findViewById(R.id.dialog_value_okay);
		btn_cancel = (ImageButton) view.findViewById(R.id.dialog_value_cancel);
		edit_title = (EditText) view.findViewById(R.id.value_title_edit);
		edit_weight = (EditText) view.findViewById(R.id.value_weight_edit);
		switch_active = (Switch) view.findViewById(R.id.dialog_switch_active);

        // Titles are cut to 20 characters, including one loaded in edit mode, because setText also
        // passes through the filter.
        edit_title.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		// 3x6 + 1 Farben
		color1 = (CircleButton) view.findViewById(R.id.value_color_1);
		color2 = (CircleButton) view.findViewById(R.id.value_color_2);
		color3 = (CircleButton) view.findViewById(R.id.value_color_3);
		color4 = (CircleButton) view.findViewById(R.id.value_color_4);
		color5 = (CircleButton) view.findViewById(R.id.value_color_5);
		color6 = (CircleButton) view.findViewById(R.id.value_color_6);
		color7 = (CircleButton) view.findViewById(R.id.value_color_7);
		color8 = (CircleButton) view.findViewById(R.id.value_color_8);
		color9 = (CircleButton) view.findViewById(R.id.value_color_9);
		color10 = (CircleButton) view.findViewById(R.id.value_color_10);
		color11 = (CircleButton) view.findViewById(R.id.value_color_11);
		color12 = (CircleButton) view.findViewById(R.id.value_color_12);
		color13 = (CircleButton) view.findViewById(R.id.value_color_13);
		color14 = (CircleButton) view.findViewById(R.id.value_color_14);
		color15 = (CircleButton) view.findViewById(R.id.value_color_15);
		color16 = (CircleButton) view.findViewById(R.id.value_color_16);
		color17 = (CircleButton) view.findViewById(R.id.value_color_17);
		color18 = (CircleButton) view.findViewById(R.id.value_color_18);

		// + und - Buttons holdable
		btn_plus = (Button) view
				.findViewById(R.id.dialog_value_options_bar_btn_plus);
		btn_minus = (Button) view
				.findViewById(R.id.dialog_value_options_bar_btn_minus);

		btn_show_in_legend = (ImageButton) view
				.findViewById(R.id.btn_show_legend);
		btn_value_above_bar = (ImageButton) view
				.findViewById(R.id.btn_show_above_bar);
		btn_show_title = (ImageButton) view.findViewById(R.id.btn_show_title);

		color_indicator = (CircleButton) view
				.findViewById(R.id.value_colorindicator);

		// Default-Farbe
		color_indicator.setColor(colorChosen);
		// Green, or a color picked before the view was built again after a rotation, only stays
		// in create mode; edit mode overwrites it below with the value's own color.

		// === Setze Listener
		btn_okay.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_value_above_bar.setOnClickListener(this);
		btn_show_in_legend.setOnClickListener(this);
		btn_show_title.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		btn_minus.setOnClickListener(this);
		color1.setOnClickListener(this);
		color2.setOnClickListener(this);
		color3.setOnClickListener(this);
		color4.setOnClickListener(this);
		color5.setOnClickListener(this);
		color6.setOnClickListener(this);
		color7.setOnClickListener(this);
		color8.setOnClickListener(this);
		color9.setOnClickListener(this);
		color10.setOnClickListener(this);
		color11.setOnClickListener(this);
		color12.setOnClickListener(this);
		color13.setOnClickListener(this);
		color14.setOnClickListener(this);
		color15.setOnClickListener(this);
		color16.setOnClickListener(this);
		color17.setOnClickListener(this);
		color18.setOnClickListener(this);

		// === Farben
		// hellstes Lila
		color1.setColor(this.getResources().getColor(R.color.lila_1));
		color7.setColor(this.getResources().getColor(R.color.lila_2));
		color13.setColor(this.getResources().getColor(R.color.lila_3));

		// hellstes Blau
		color2.setColor(this.getResources().getColor(R.color.blue_1));
		color8.setColor(this.getResources().getColor(R.color.blue_2));
		color14.setColor(this.getResources().getColor(R.color.blue_3));

		// hellstes Gruen
		color3.setColor(this.getResources().getColor(R.color.green_1));
		color9.setColor(this.getResources().getColor(R.color.green_2));
		color15.setColor(this.getResources().getColor(R.color.green_3));

		// hellstes Rot
		color4.setColor(this.getResources().getColor(R.color.red_1));
		color10.setColor(this.getResources().getColor(R.color.red_2));
		color16.setColor(this.getResources().getColor(R.color.red_3));

		// hellstes Orange
		color5.setColor(this.getResources().getColor(R.color.orange_1));
		color11.setColor(this.getResources().getColor(R.color.orange_2));
		color17.setColor(this.getResources().getColor(R.color.orange_3));

		// hellstes Gelb
		color6.setColor(this.getResources().getColor(R.color.yellow_1));
		color12.setColor(this.getResources().getColor(R.color.yellow_2));
		color18.setColor(this.getResources().getColor(R.color.yellow_3));

		// === Ab hier: Hold Buttons
		btn_plus.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				mAutoIncrement = true;
				// The first step runs on the next pass of the message loop, not after REP_DELAY.
				repeatUpdateHandler.post(new RptUpdater());
				// Returning false leaves the long press unconsumed, so the release also fires
				// onClick and adds one more step, or shows the invalid-number toast when the text
				// does not parse.
				return false;
			}
		});

		btn_plus.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// CANCEL covers a touch taken away from the button, such as one a scrolling parent
				// intercepts; without it the repeat would keep running.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (mAutoIncrement) {
						Log.d("Chartmaker", "Abbrechen des increments");
						mAutoIncrement = false;
					}
				}
				// Returning false lets the button's own touch handling go on, which is what
				// detects the long press and the click.
				return false;
			}
		});

		btn_minus.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mAutoDecrement = true;
				repeatUpdateHandler.post(new RptUpdater());
				return false;
			}
		});

		btn_minus.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Same stop rule as plus, for the decrement flag.
				if (event.getAction() == MotionEvent.ACTION_UP ||event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (mAutoDecrement) {
						Log.d("Chartmaker", "Abbrechen des decrements");
						mAutoDecrement = false;
					}
				}
				return false;
			}
		});

		// === Ab hier: Bearbeiten in legend anzeigen, etc.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Edit mode: missing flags default to true and are written into Meta.bar_value_chosen
		// itself, so the shared value changes even if the dialog is then cancelled.
		if (!createmode) {

			// Standardwerte, falls noch nicht gesetzt
			if (Meta.bar_value_chosen.show_value_in_legend == null)
				Meta.bar_value_chosen.show_value_in_legend = true;

			if (Meta.bar_value_chosen.show_value_above_bar == null)
				Meta.bar_value_chosen.show_value_above_bar = true;

			// Anzeigen in legend?
			if (Meta.bar_value_chosen.show_value_in_legend) {
				// Icon and field are set together so that the first tap in onClick flips both in
				// step.
				btn_show_in_legend.setImageDrawable(getResources().getDrawable(
						R.drawable.button_okay_naked_xml)); // Ja
				show_in_legend = true;
			} else {
				btn_show_in_legend.setImageDrawable(getResources().getDrawable(
						R.drawable.button_cancel)); // Nein
				show_in_legend = false;
			}

			// Anzeigen über bar?
			if (Meta.bar_value_chosen.show_value_above_bar) {
				btn_value_above_bar.setImageDrawable(getResources()
						.getDrawable(R.drawable.button_okay_naked_xml));// Ja
				value_above_bar = true;
			} else {
				btn_value_above_bar.setImageDrawable(getResources()
						.getDrawable(R.drawable.button_cancel)); // Nein
				value_above_bar = false;
			}

			if (Meta.bar_value_chosen.show_title == null)
				Meta.bar_value_chosen.show_title = true;

			// Titel anzeigen?
			if (Meta.bar_value_chosen.show_title) {
				btn_show_title.setImageDrawable(getResources().getDrawable(
						R.drawable.button_okay_naked_xml)); // Ja
				show_title = true;
			} else {
				btn_show_title.setImageDrawable(getResources().getDrawable(
						R.drawable.button_cancel)); // Nein
				show_title = false;
			}

            // Activated anzeigen
            activated = Meta.bar_value_chosen.getValue_active();

			// === Setze Daten (aktuelle Daten anzeigen)
			this.edit_title.setText(Meta.bar_value_chosen.title);
			// Shown in the weight field at the end of onCreateView; create mode leaves it at 0,
			// displayed as "0.0".
			current_value = Meta.bar_value_chosen.weight;
			this.color_indicator.setColor(Meta.bar_value_chosen.color);
			// Both the indicator and colorChosen take the stored color, so OK without a swatch tap
			// keeps the value's color.
			colorChosen = Meta.bar_value_chosen.color;

		}

        // ACTIVATED/AKTIV: Immer anzeigen, da Createmode und !crea-Mode
        switch_active.setChecked(activated);
        switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Log.d("Chartmaker", "Value " + edit_title.getText() + " active: " + isChecked);

                // Only the field changes here; nothing is sent until OK.
                activated = isChecked;

                if (isChecked)
                    Toast.makeText(Meta.getContext(),
                            Meta.getContext().getString(R.string.value_activated),
                            Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(Meta.getContext(),
                            Meta.getContext().getString(R.string.value_deactivated),
                            Toast.LENGTH_SHORT).show();
            }
        });

		// String.valueOf on the float gives text such as "12.5" or "0.0", which the parsers in
		// this class read back.
		edit_weight.setText(String.valueOf(current_value));

		//Zahleneingabe
        edit_weight.addTextChangedListener(new DecimalTextWatcher());

		return view;

	}

	/**
	 * Branches match the tapped view one by one. With a null listener the OK, toggle and swatch
	 * branches are skipped, and those views fall to the final dismiss. Cancel has no branch of its
	 * own and closes through that dismiss.
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(btn_okay) && myListener != null) {

			try {
				// Any parse failure, such as empty or "-" text, skips both the callback and
				// dismiss and shows a toast, leaving the dialog open for correction.
				myListener.onValueSet(edit_title.getText().toString(),
						Float.parseFloat(edit_weight.getText().toString()),
						colorChosen, show_in_legend, value_above_bar,
						createmode, show_title, activated);
				this.dismiss();

			} catch (Exception e) {
				Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),
						Toast.LENGTH_SHORT).show();
			}
		}
		// === Wenn man auf Show_in_legend geklickt hat:
		else if (v.equals(btn_show_in_legend) && myListener != null) {
			// Each toggle inverts its flag and swaps the icon: okay for yes, cancel for no.
			show_in_legend = !show_in_legend;
			if (show_in_legend) {
				btn_show_in_legend.setImageDrawable(getResources().getDrawable(
						R.drawable.button_okay_naked_xml)); // Ja
			} else {
				btn_show_in_legend.setImageDrawable(getResources().getDrawable(
						R.drawable.button_cancel)); // Nein
			}
		}

		// === Wenn man auf show above bar geklickt hat:
		else if (v.equals(btn_value_above_bar) && myListener != null) {
			value_above_bar = !value_above_bar;
			if (value_above_bar) {
				btn_value_above_bar.setImageDrawable(getResources().getDrawable(
						R.drawable.button_okay_naked_xml)); // Ja
			} else {
				btn_value_above_bar.setImageDrawable(getResources().getDrawable(
						R.drawable.button_cancel)); // Nein
			}
		}

		// === Wenn man auf show Title geklickt hat:
		else if (v.equals(btn_show_title) && myListener != null) {
			show_title = !show_title;
			if (show_title) {
				btn_show_title.setImageDrawable(getResources().getDrawable(
						R.drawable.button_okay_naked_xml)); // Ja
			} else {
				btn_show_title.setImageDrawable(getResources().getDrawable(
						R.drawable.button_cancel)); // Nein
			}
		}

		else if (v.equals(btn_plus)) {
			// A tap steps by exactly 1 from the current text and, unlike OK, works without a
			// listener; after a hold this branch also adds the final step on release.
			try {
				current_value = Float.parseFloat(edit_weight.getText()
						.toString());
				current_value = current_value + 1f;
				edit_weight.setText("" + current_value);
			} catch (Exception e) {
				// The exception text goes to standard output; the toast is what the user sees.
				System.out.println(e.getMessage());
				Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),
						Toast.LENGTH_SHORT).show();
			}
		}

		else if (v.equals(btn_minus)) {
			// Same as plus, one step down, so a typed 0.5 becomes -0.5.
			try {
				current_value = Float.parseFloat(edit_weight.getText()
						.toString());
				current_value = current_value - 1f;
				edit_weight.setText("" + current_value);
			}

			catch (Exception e) {
				System.out.println(e.getMessage());
				Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),
						Toast.LENGTH_SHORT).show();
			}
		}

		// === Farben
		else if (v.equals(color1) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.lila_1);
			color_indicator.setColor(this.getResources().getColor(R.color.lila_1));
		} else if (v.equals(color7) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.lila_2);
			color_indicator.setColor(this.getResources().getColor(R.color.lila_2));
		} else if (v.equals(color13) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.lila_3);
			color_indicator.setColor(this.getResources().getColor(R.color.lila_3));
		} else if (v.equals(color2) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.blue_1);
			color_indicator.setColor(this.getResources().getColor(R.color.blue_1));
		} else if (v.equals(color8) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.blue_2);
			color_indicator.setColor(this.getResources().getColor(R.color.blue_2));
		} else if (v.equals(color14) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.blue_3);
			color_indicator.setColor(this.getResources().getColor(R.color.blue_3));
		} else if (v.equals(color3) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.green_1);
			color_indicator.setColor(this.getResources().getColor(R.color.green_1));
		} else if (v.equals(color9) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.green_2);
			color_indicator.setColor(this.getResources().getColor(R.color.green_2));
		} else if (v.equals(color15) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.green_3);
			color_indicator.setColor(this.getResources().getColor(R.color.green_3));
		} else if (v.equals(color4) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.red_1);
			color_indicator.setColor(this.getResources().getColor(R.color.red_1));
		} else if (v.equals(color10) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.red_2);
			color_indicator.setColor(this.getResources().getColor(R.color.red_2));
		} else if (v.equals(color16) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.red_3);
			color_indicator.setColor(this.getResources().getColor(R.color.red_3));
		} else if (v.equals(color5) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.orange_1);
			color_indicator.setColor(this.getResources().getColor(R.color.orange_1));
		} else if (v.equals(color11) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.orange_2);
			color_indicator.setColor(this.getResources().getColor(R.color.orange_2));
		} else if (v.equals(color17) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.orange_3);
			color_indicator.setColor(this.getResources().getColor(R.color.orange_3));
		} else if (v.equals(color6) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.yellow_1);
			color_indicator.setColor(this.getResources().getColor(R.color.yellow_1));
		} else if (v.equals(color12) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.yellow_2);
			color_indicator.setColor(this.getResources().getColor(R.color.yellow_2));
		} else if (v.equals(color18) && myListener != null) {
			colorChosen = this.getResources().getColor(R.color.yellow_3);
			color_indicator.setColor(this.getResources().getColor(R.color.yellow_3));
		}

		else {
			// Reached by cancel and by any branch skipped for lack of a listener; nothing is sent.
			this.dismiss();
		}

	}

}
