/*
 * Shows a dialog for entering one point of an XY chart: a title of up to 20 characters, an x and a
 * y number, a colour from 18 swatches, three on/off toggles and an active switch. onCreateView
 * builds the controls and, when not in create mode, fills them from Meta.xy_value_chosen. onClick
 * then handles each tap and keeps the choices in fields until OK hands them all to the
 * OnValueSetListener in one onValueSet call. The plus and minus buttons step a number by one per
 * tap. A long press starts a chain of Runnables on a Handler that repeats the step every REP_DELAY
 * milliseconds until the touch listener clears a shared flag on release.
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

/**
 * The fragment itself is the click listener of every button wired in onCreateView, so onClick
 * tells them apart by comparing the tapped view with these fields.
 */
public class XY_Dialog_Value_Options extends DialogFragment implements View.OnClickListener{

    /**
     * The three toggle buttons show their state by switching between the okay image (on) and the
     * cancel image (off).
     */
    ImageButton btn_cancel, btn_okay, btn_show_in_legend, btn_value_above_bar, btn_show_title;

    private Button btn_x_minus, btn_x_plus, btn_y_minus, btn_y_plus;

    EditText edit_x_value, edit_y_value, edit_title;

    /**
     * Typed text only reaches this field when a plus or minus step parses the x field.
     * onCreateView writes the value back into the field, so 0 shows as "0.0".
     */
    private float current_x_value = 0; // Current value in edit_value
    private float current_y_value = 0;

    /**
     * The 18 swatches are the choices; color_indicator only displays the colour currently held in
     * colorChosen.
     */
    CircleButton color_indicator, color1, color2, color3, color4, color5, color6, color7, color8, color9,
    color10,color11, color12, color13, color14, color15, color16,color17, color18;

    Switch switch_active;

    /**
     * Holds the resolved colour int, not a resource id, and this value is what onValueSet
     * receives.
     */
    int colorChosen = Color.GREEN;

    Boolean show_in_legend = false;
    Boolean value_above_bar = true;  // Soll der Wert über dem Balken angezeigt werden?
    /**
     * Also passed back unchanged to onValueSet, so the receiver can tell a new value from an
     * edited one.
     */
    Boolean createmode = false;  // true, wenn man einen neuen Balken (Datengruppe anlegen möchte
    Boolean show_title = true;  // Entscheidet, ob der Titel über dem Balken angezeigt wird.
    /**
     * Mirrors switch_active and starts true in create mode; edit mode loads it from the stored
     * value.
     */
    boolean activated = true;

    /*
    Ein Listener mit selbst definierter onValueSet-Methode
     */
    public interface OnValueSetListener  {
        /**
         * Called once for each OK tap on which both numbers parse. The arguments are the dialog's
         * field values at that moment, and createmode is passed through as the constructor got it.
         */
        public void onValueSet(String name, float value_x, float value_y, int color, boolean legend, boolean above_bar, boolean createmode, boolean show_title, boolean value_active);
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor. A dialog
     * built this way has a null myListener and createmode false, so it loads Meta.xy_value_chosen.
     * With no listener, OK, the toggles and the swatches all reach the final dismissing branch of
     * onClick.
     */
    public XY_Dialog_Value_Options () {  // leerer Konstruktor

    }

    /**
     * Both values live only in fields, and setRetainInstance in onCreate keeps them across
     * configuration changes.
     */
    public XY_Dialog_Value_Options(OnValueSetListener my_listener, Boolean create_mode)  {
        myListener = my_listener;
        createmode = create_mode;
    }

    OnValueSetListener myListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xy_dialog_value_options, container);  // die View, in der alles angezeigt wird

        // Buttons definieren und gedrückte Buttons on-/de-aktivieren
        btn_okay = view.findViewById(R.id.dialog_value_okay);
        btn_cancel = view.findViewById(R.id.dialog_value_cancel);

        edit_title = view.findViewById(R.id.x_value_title_edit);
        edit_x_value = view.findViewById(R.id.x_value_weight_edit);
        edit_y_value = view.findViewById(R.id.y_value_weight_edit);
        // The filter is installed before the edit-mode setText, and TextView applies input filters
        // to setText as well, so a loaded title longer than 20 characters is cut too.
        edit_title.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});

        btn_x_plus = view.findViewById(R.id.dialog_value_options_xy_btn_plus_x);
        btn_x_minus = view.findViewById(R.id.dialog_value_options_xy_btn_minus_x);
        btn_y_plus = view.findViewById(R.id.dialog_value_options_xy_btn_plus_y);
        btn_y_minus = view.findViewById(R.id.dialog_value_options_xy_btn_minus_y);

        color1 = view.findViewById(R.id.value_color_1);
        color2 = view.findViewById(R.id.value_color_2);
        color3 = view.findViewById(R.id.value_color_3);
        color4 = view.findViewById(R.id.value_color_4);
        color5 = view.findViewById(R.id.value_color_5);
        color6 = view.findViewById(R.id.value_color_6);
        color7 = view.findViewById(R.id.value_color_7);
        color8 = view.findViewById(R.id.value_color_8);
        color9 = view.findViewById(R.id.value_color_9);
        color10 = view.findViewById(R.id.value_color_10);
        color11= view.findViewById(R.id.value_color_11);
        color12 = view.findViewById(R.id.value_color_12);
        color13 = view.findViewById(R.id.value_color_13);
        color14 = view.findViewById(R.id.value_color_14);
        color15 = view.findViewById(R.id.value_color_15);
        color16 = view.findViewById(R.id.value_color_16);
        color17 = view.findViewById(R.id.value_color_17);
        color18 = view.findViewById(R.id.value_color_18);

        switch_active = view.findViewById(R.id.dialog_switch_active);

        btn_show_in_legend = view.findViewById(R.id.btn_show_legend);
        btn_value_above_bar = view.findViewById(R.id.btn_show_above_bar);
        btn_show_title = view.findViewById(R.id.btn_show_title);

        color_indicator = view.findViewById(R.id.value_colorindicator);

        // Green is the start colour in create mode, and a colour picked stays when the view is
        // built again after a rotation. In edit mode it is replaced by the stored colour.
        color_indicator.setColor(colorChosen);

        // Every tap on these views lands in onClick, which picks the branch by view identity.
        btn_okay.setOnClickListener(XY_Dialog_Value_Options.this);
        btn_cancel.setOnClickListener(XY_Dialog_Value_Options.this);
        btn_show_in_legend.setOnClickListener(XY_Dialog_Value_Options.this);
        btn_value_above_bar.setOnClickListener(XY_Dialog_Value_Options.this);
        btn_show_title.setOnClickListener(XY_Dialog_Value_Options.this);

        btn_x_plus.setOnClickListener(XY_Dialog_Value_Options.this);
        btn_x_minus.setOnClickListener(XY_Dialog_Value_Options.this);
        btn_y_plus.setOnClickListener(XY_Dialog_Value_Options.this);
        btn_y_minus.setOnClickListener(XY_Dialog_Value_Options.this);

        color1.setOnClickListener(XY_Dialog_Value_Options.this);
        color2.setOnClickListener(XY_Dialog_Value_Options.this);
        color3.setOnClickListener(XY_Dialog_Value_Options.this);
        color4.setOnClickListener(XY_Dialog_Value_Options.this);
        color5.setOnClickListener(XY_Dialog_Value_Options.this);
        color6.setOnClickListener(XY_Dialog_Value_Options.this);
        color7.setOnClickListener(XY_Dialog_Value_Options.this);
        color8.setOnClickListener(XY_Dialog_Value_Options.this);
        color9.setOnClickListener(XY_Dialog_Value_Options.this);
        color10.setOnClickListener(XY_Dialog_Value_Options.this);
        color11.setOnClickListener(XY_Dialog_Value_Options.this);
        color12.setOnClickListener(XY_Dialog_Value_Options.this);
        color13.setOnClickListener(XY_Dialog_Value_Options.this);
        color14.setOnClickListener(XY_Dialog_Value_Options.this);
        color15.setOnClickListener(XY_Dialog_Value_Options.this);
        color16.setOnClickListener(XY_Dialog_Value_Options.this);
        color17.setOnClickListener(XY_Dialog_Value_Options.this);
        color18.setOnClickListener(XY_Dialog_Value_Options.this);

        // Button n gets hue (n-1) mod 6 in the order lila, blue, green, red, orange, yellow, and
        // shade 1 + (n-1)/6. For example, color9 gives 8 mod 6 = 2, which is green, and 8/6 = 1,
        // which is shade 2, so it shows green_2. onClick uses the same mapping.
        color1.setColor(getResources().getColor(R.color.lila_1));
        color7.setColor(getResources().getColor(R.color.lila_2));
        color13.setColor(getResources().getColor(R.color.lila_3));

        color2.setColor(getResources().getColor(R.color.blue_1));
        color8.setColor(getResources().getColor(R.color.blue_2));
        color14.setColor(getResources().getColor(R.color.blue_3));

        color3.setColor(getResources().getColor(R.color.green_1));
        color9.setColor(getResources().getColor(R.color.green_2));
        color15.setColor(getResources().getColor(R.color.green_3));

        color4.setColor(getResources().getColor(R.color.red_1));
        color10.setColor(getResources().getColor(R.color.red_2));
        color16.setColor(getResources().getColor(R.color.red_3));

        color5.setColor(getResources().getColor(R.color.orange_1));
        color11.setColor(getResources().getColor(R.color.orange_2));
        color17.setColor(getResources().getColor(R.color.orange_3));

        color6.setColor(getResources().getColor(R.color.yellow_1));
        color12.setColor(getResources().getColor(R.color.yellow_2));
        color18.setColor(getResources().getColor(R.color.yellow_3));

        // Long Click Update

        btn_x_plus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // The long press sets the shared increment flag and posts the first X_RptUpdater
                // at once. The chain keeps re-posting itself while the flag stays true.
                mAutoIncrement = true;
                repeatUpdateHandler.post( new X_RptUpdater() );
                // Returning false leaves the long press unconsumed, so lifting the finger still
                // delivers a normal click, and onClick adds one more step after the repeat ends.
                return false;
            }
        });

        btn_x_plus.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // We're only interested in when the button is released.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ) {
                    // We're only interested in anything if our speed increment is rising.
                    if (mAutoIncrement  ) {
                        Log.d("Chartmaker", "Abbrechen des increments");
                        mAutoIncrement = false;
                    }
                }
                // Returning false lets the button keep handling every touch itself, which it needs
                // to detect the long press and the click. This listener only watches for the end
                // of the gesture.
                return false;
            }
        });

        btn_x_minus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Uses mAutoDecrement, which X_RptUpdater checks after mAutoIncrement, so the same
                // Runnable class serves both directions.
                mAutoDecrement = true;
                repeatUpdateHandler.post( new X_RptUpdater() );
                return false;
            }
        });

        btn_x_minus.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP    || event.getAction() == MotionEvent.ACTION_CANCEL ) {
                    // We're only interested in anything if our speed increment is rising.
                    if (mAutoDecrement) {
                        // Clearing the flag is enough to stop the chain: the next queued run sees
                        // false and posts nothing further.
                        Log.d("Chartmaker", "Abbrechen des decrements");
                        mAutoDecrement = false;
                    }
                }
                return false;
            }
        });

        btn_y_plus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Shares mAutoIncrement with x plus; only the posted Runnable class differs. A
                // release on either plus button therefore stops whichever increment chain is
                // running.
                mAutoIncrement = true;
                repeatUpdateHandler.post( new Y_RptUpdater() );
                return false;
            }
        });

        btn_y_plus.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // We're only interested in when the button is released.
                if (event.getAction() == MotionEvent.ACTION_UP   || event.getAction() == MotionEvent.ACTION_CANCEL ) {
                    // We're only interested in anything if our speed increment is rising.
                    if (mAutoIncrement ) {
                        Log.d("Chartmaker", "Abbrechen des increments");
                        mAutoIncrement = false;
                    }
                }
                return false;
            }
        });

        btn_y_minus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Same pattern as x minus but posts Y_RptUpdater, which steps the y field instead.
                mAutoDecrement = true;
                repeatUpdateHandler.post( new Y_RptUpdater() );
                return false;
            }
        });

        btn_y_minus.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_CANCEL is handled too, so a gesture taken away from the button, for
                // example by a parent view, still stops the repeat.
                if (event.getAction() == MotionEvent.ACTION_UP    || event.getAction() == MotionEvent.ACTION_CANCEL )  {
                    // We're only interested in anything if our speed increment is rising.
                    if (mAutoDecrement) {
                        Log.d("Chartmaker", "Abbrechen des decrements");
                        mAutoDecrement = false;
                    }
                }
                return false;
            }
        });

        // A window feature can only be requested before content is added, and the fragment's view
        // becomes the dialog's content after onCreateView returns, so the request works here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only what the inflated layout itself draws
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /*
        Wenn create-Mode aktiviert ist, wird lediglich ein neuer Wert angelegt
         */
        if (createmode == false) {

            // Each toggle's field and image are set together from the stored value, so what
            // onValueSet later receives matches what the button shows. This block runs on every
            // view build, so after a rotation in edit mode the toggles, numbers and colour go back
            // to the stored ones.
            if ( Meta.xy_value_chosen.getShow_value_in_legend() == true ) {
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml)); // okay-Button anzeigen
                show_in_legend = true;
            } else {
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel)); // cancel-Button anzeigen
                show_in_legend = false;
            }
            if ( Meta.xy_value_chosen.getShow_value_above_bar() == true ) {
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                value_above_bar = true;
            } else {
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                value_above_bar = false;
            }
            if ( Meta.xy_value_chosen.getShow_title() == true ) {
                btn_show_title.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                show_title = true;
            } else {
                btn_show_title.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                show_title = false;
            }

            // The text goes through the 20-character filter set above.
            edit_title.setText(Meta.xy_value_chosen.getTitle());
            // The loaded numbers are only held here; they reach the EditTexts through the setText
            // calls after this block.
            current_x_value = Meta.xy_value_chosen.getX_value();
            current_y_value = Meta.xy_value_chosen.getY_value();
            color_indicator.setColor(Meta.xy_value_chosen.getColor());
            colorChosen = Meta.xy_value_chosen.getColor();
            // Read before setChecked below, so the switch opens in the stored state.
            activated = Meta.xy_value_chosen.getValue_active();
        }

        // setChecked runs before the change listener is attached, so the initial state shows no
        // toast.
        switch_active.setChecked(activated);

        switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean active_swt) {
                Log.d("Chartmaker", "Value "+edit_title.getText()+" active: " + active_swt);
                // Keeps activated in step with the switch; onValueSet reads the field, not the
                // switch.
                activated = active_swt;
                // The toasts use Meta.getContext() for their context and text, not this fragment's
                // activity.
                if (active_swt == true) Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_activated), Toast.LENGTH_SHORT).show();
                else Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_deactivated), Toast.LENGTH_SHORT).show();
            }
        });

        // String.valueOf gives Java float text: 12.5 shows as "12.5" and 10000000 as "1.0E7",
        // which Float.parseFloat reads back.
        edit_x_value.setText(String.valueOf(current_x_value));
        // The watcher is attached after setText, so the initial text is not passed through it.
        edit_x_value.addTextChangedListener(new DecimalTextWatcher());

        edit_y_value.setText(String.valueOf(current_y_value));
        edit_y_value.addTextChangedListener(new DecimalTextWatcher());

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it the listener, mode, colour and flags, survives
        // configuration changes; only the view is rebuilt through onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onClick(View v) {
        // When myListener is null this branch does nothing and the tap falls through to the final
        // else, which dismisses.
        if ( v.equals(btn_okay)) {   // okay

            if (myListener != null) {
                try {
                    // Arguments are evaluated left to right, so both fields are parsed before
                    // onValueSet runs. An empty field throws NumberFormatException and lands in
                    // the catch, as does any exception thrown inside onValueSet.
                    myListener.onValueSet(edit_title.getText().toString(), Float.parseFloat(edit_x_value.getText().toString()), Float.parseFloat(edit_y_value.getText().toString()), colorChosen, show_in_legend, value_above_bar, createmode, show_title, activated);
                    // Dismisses only after the listener has returned normally. On failure the
                    // dialog stays open with its inputs intact.
                    dismiss();
                    return;
                } catch (Exception e) {
                    Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Each toggle flips its field and swaps the image in the same step, keeping the field and
        // the picture in agreement.
        if (v.equals(btn_show_in_legend) && myListener != null) {
            show_in_legend = !show_in_legend;
            if ( show_in_legend == true ) btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            else btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
        } else if (v.equals(btn_value_above_bar) && myListener != null) {
            value_above_bar = !value_above_bar;
            if ( value_above_bar == true ) btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            else btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
        } else if (v.equals(btn_show_title) && myListener != null) {
            show_title = !show_title;
            if ( show_title == true ) btn_show_title.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            else btn_show_title.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
        } else if (v.equals(btn_x_plus)) {  // incrementX
            // Re-reads the field on each tap, so typed text counts: "2.5" becomes 3.5 and shows
            // "3.5". If the parse fails, current_x_value and the field stay unchanged and only the
            // toast appears.
            try {
                current_x_value = Float.parseFloat(edit_x_value.getText().toString());
                current_x_value = current_x_value + 1;
                edit_x_value.setText(""+current_x_value);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
            }
        } else if (v.equals(btn_x_minus)) {  // decrementX
            try {
                current_x_value = Float.parseFloat(edit_x_value.getText().toString());
                current_x_value = current_x_value - 1;
                edit_x_value.setText(""+current_x_value);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
            }
        } else if (v.equals(btn_y_plus)) {  // incrementY
            // Same stepping as for x; a failed parse leaves current_y_value as it was.
            try {
                current_y_value = Float.parseFloat(edit_y_value.getText().toString());
                current_y_value = current_y_value + 1;
                edit_y_value.setText(""+current_y_value);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
            }
        } else if (v.equals(btn_y_minus)) {  // decrementY
            try {
                current_y_value = Float.parseFloat(edit_y_value.getText().toString());
                current_y_value = current_y_value - 1;
                edit_y_value.setText(""+current_y_value);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
            }
        } else if (v.equals(color1)  && myListener != null) {
            // Each swatch branch sets colorChosen and the indicator from the same resource, so the
            // preview always matches the value sent on OK.
            colorChosen = getResources().getColor(R.color.lila_1);
            color_indicator.setColor(getResources().getColor(R.color.lila_1));
        } else if (v.equals(color7)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.lila_2);
            color_indicator.setColor(getResources().getColor(R.color.lila_2));
        } else if (v.equals(color13)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.lila_3);
            color_indicator.setColor(getResources().getColor(R.color.lila_3));
        } else if (v.equals(color2)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_1);
            color_indicator.setColor(getResources().getColor(R.color.blue_1));
        } else if (v.equals(color8)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_2);
            color_indicator.setColor(getResources().getColor(R.color.blue_2));
        } else if (v.equals(color14)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_3);
            color_indicator.setColor(getResources().getColor(R.color.blue_3));
        } else if (v.equals(color3)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_1);
            color_indicator.setColor(getResources().getColor(R.color.green_1));
        } else if (v.equals(color9)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_2);
            color_indicator.setColor(getResources().getColor(R.color.green_2));
        } else if (v.equals(color15)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_3);
            color_indicator.setColor(getResources().getColor(R.color.green_3));
        } else if (v.equals(color4)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_1);
            color_indicator.setColor(getResources().getColor(R.color.red_1));
        } else if (v.equals(color10)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_2);
            color_indicator.setColor(getResources().getColor(R.color.red_2));
        } else if (v.equals(color16)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_3);
            color_indicator.setColor(getResources().getColor(R.color.red_3));
        } else if (v.equals(color5)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_1);
            color_indicator.setColor(getResources().getColor(R.color.orange_1));
        } else if (v.equals(color11)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_2);
            color_indicator.setColor(getResources().getColor(R.color.orange_2));
        } else if (v.equals(color17)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_3);
            color_indicator.setColor(getResources().getColor(R.color.orange_3));
        } else if (v.equals(color6)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_1);
            color_indicator.setColor(getResources().getColor(R.color.yellow_1));
        } else if (v.equals(color12)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_2);
            color_indicator.setColor(getResources().getColor(R.color.yellow_2));
        } else if (v.equals(color18)  && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_3);
            color_indicator.setColor(getResources().getColor(R.color.yellow_3));
        } else {  // cancel
            // Reached by btn_cancel, which no branch above names. It is also reached by any tap
            // the branches don't match, such as OK, a toggle or a swatch when myListener is null.
            dismiss();
        }
    }

    /**
     * Handler() binds to the looper of the thread constructing the fragment. The updater Runnables
     * run there and change EditTexts, so construction must happen on the UI thread.
     */
    private Handler repeatUpdateHandler = new Handler();  // Handler zum behandeln des Button-long-click

    /**
     * Set by a long press and cleared by release or cancel, or by a step whose parse fails. X and
     * y share these flags, and the posted Runnable class decides which field moves.
     */
    private boolean mAutoIncrement = false;
    private boolean mAutoDecrement = false;
    /**
     * 50 ms gives 20 steps per second while held. The value is static and non-final, so changing
     * it affects the next post in every instance.
     */
    public static int REP_DELAY = 50;  // Wiederholungsintervall für ++-Button

    /*
    Die folgenden bilden die Klasse, welche für die Wiederholungen von Aufrufen (long Click) zuständig ist
     */
    class X_RptUpdater implements Runnable {
        @Override
        public void run() {
            // The flag is checked at each run, so once it is cleared at most one queued run
            // remains, and it does nothing and ends the chain. Each step posts a fresh Runnable
            // REP_DELAY ahead, so holding for one second after the long press fires gives about 20
            // steps.
            if( mAutoIncrement ){
                x_increment();
                repeatUpdateHandler.postDelayed( new X_RptUpdater(), REP_DELAY);
            } else if( mAutoDecrement ){
                x_decrement();
                repeatUpdateHandler.postDelayed( new X_RptUpdater(), REP_DELAY );
            }
        }
    }

    class Y_RptUpdater implements Runnable {
        @Override
        public void run() {
            // Same loop as X_RptUpdater but steps the y field.
            if( mAutoIncrement ){
                y_increment();
                repeatUpdateHandler.postDelayed( new Y_RptUpdater(), REP_DELAY);
            } else if( mAutoDecrement ){
                y_decrement();
                repeatUpdateHandler.postDelayed( new Y_RptUpdater(), REP_DELAY );
            }
        }
    }

    /**
     * Counts from the number in the text field, as the single-tap branches in onClick do. Text
     * that is no number ends the repeat, and the click on release shows the toast. Above 16777216
     * a float plus one rounds back to the same value, so the field stops changing.
     */
    public void x_increment() {
        try {current_x_value = Float.parseFloat(edit_x_value.getText().toString());}
        catch (Exception e) {mAutoIncrement = false; return;}
        // The new value is written back to the field and the next run parses it again, so text
        // typed during a repeat is picked up on the following step.
        current_x_value++;edit_x_value.setText(""+current_x_value);
    }

    /**
     * Mirror of x_increment stepping down. A failed parse clears mAutoDecrement, so the
     * X_RptUpdater chain stops at its next run.
     */
    public void x_decrement() {
        try {current_x_value = Float.parseFloat(edit_x_value.getText().toString());}
        catch (Exception e) {mAutoDecrement = false; return;}
        current_x_value--;edit_x_value.setText(""+current_x_value);
    }

    /**
     * Same as x_increment for the y field. A failed parse clears the shared mAutoIncrement flag.
     */
    public void y_increment() {
        try {current_y_value = Float.parseFloat(edit_y_value.getText().toString());}
        catch (Exception e) {mAutoIncrement = false; return;}
        current_y_value++;edit_y_value.setText(""+current_y_value);
    }

    /**
     * Same as x_decrement for the y field. A failed parse ends the Y_RptUpdater chain through
     * mAutoDecrement.
     */
    public void y_decrement() {
        try {current_y_value = Float.parseFloat(edit_y_value.getText().toString());}
        catch (Exception e) {mAutoDecrement = false; return;}
        current_y_value--;edit_y_value.setText(""+current_y_value);
    }
}
