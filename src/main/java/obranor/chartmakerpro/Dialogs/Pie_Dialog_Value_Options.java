/*
 * A dialog that edits one pie-chart slice: its title, weight, color, three display toggles and an
 * active flag. In edit mode onCreateView fills the controls from Meta.pie_value_chosen. In create
 * mode they start from defaults: green, weight 0.0, every toggle on and active. A single onClick
 * handles every tap: okay parses the weight and hands all values to the OnValueSetListener,
 * toggles flip a flag and swap their icon, plus and minus step the weight by one, and swatches set
 * the color. Holding plus or minus chains RptUpdater runnables on a Handler every REP_DELAY ms
 * until releasing the button clears the auto flag.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
 * Implements OnClickListener so that the one onClick method serves every button registered in
 * onCreateView, which tells them apart by comparing the clicked view.
 */
public class Pie_Dialog_Value_Options extends DialogFragment implements View.OnClickListener{


    /**
     * Receives the result on okay. When it is null, the okay, toggle and swatch branches in
     * onClick are all skipped, so those taps fall through to the final else and dismiss the
     * dialog; plus and minus still work because they do not check it.
     */
    OnValueSetListener myListener;
    ImageButton btn_okay,btn_cancel;
    Button btn_plus, btn_minus;
    EditText edit_title, edit_weight;
    /**
     * The swatches form three rows of six hues: 1–6 take the _1 shades, 7–12 the _2 shades and
     * 13–18 the _3 shades, in the order lila, blue, green, red, orange, yellow.
     */
    CircleButton color1,color2,color3,color4, color5,color6,color7,color8,color9,color10,color11,color12, color13, color14, color15,color16, color17, color18;
    CircleButton color_indicator;
    /**
     * Color sent on okay. It starts as Color.GREEN and is replaced by the stored slice color in
     * edit mode or by a swatch tap.
     */
    int colorChosen;
    Switch switch_active;
    ImageButton btn_show_in_legend, btn_show_text, btn_show_value;
    /**
     * Working copy of the weight. Every step re-reads it from edit_weight first, so text the user
     * typed becomes the base for the next step.
     */
    private float current_value= 0f;
    /**
     * These flags mirror the okay or cancel icon on each toggle button and are passed to the
     * listener in this order.
     */
    boolean show_in_legend= true, show_title = true, show_value = true;
    boolean activated= true;
    /**
     * Boxed, but it is unboxed by the if in onCreateView, so it must not be null. When false,
     * Meta.pie_value_chosen must hold the slice to edit. The value is also handed back to the
     * listener so the caller can tell adding from editing.
     */
    Boolean createmode = false;




    /**
     * Leaves myListener null and createmode false, so a dialog built this way loads
     * Meta.pie_value_chosen, and a tap on okay, a toggle or a swatch only dismisses it.
     */
    public Pie_Dialog_Value_Options() {

    }

    /**
     * Constructor for normal use: true creates a new slice from defaults, false edits the slice in
     * Meta.pie_value_chosen.
     */
    public Pie_Dialog_Value_Options(OnValueSetListener myListener, Boolean createmode) {
        this.myListener = myListener;
        this.createmode = createmode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View layout = inflater.inflate(R.layout.pie_dialog_value_options, container);


        btn_okay = ((ImageButton)layout.findViewById(R.id.dialog_value_okay));
        btn_cancel = ((ImageButton)layout.findViewById(R.id.dialog_value_cancel));
        edit_title = (EditText) layout.findViewById(R.id.value_title_edit);
        edit_weight = (EditText) layout.findViewById(R.id.value_weight_edit);

        switch_active = (Switch) layout.findViewById(R.id.dialog_switch_active);
        color1 = (CircleButton) layout.findViewById(R.id.value_color_1);
        color2 = (CircleButton) layout.findViewById(R.id.value_color_2);
        color3 = (CircleButton) layout.findViewById(R.id.value_color_3);
        color4 = (CircleButton) layout.findViewById(R.id.value_color_4);
        color5 = (CircleButton) layout.findViewById(R.id.value_color_5);
        color6 = (CircleButton) layout.findViewById(R.id.value_color_6);
        color7 = (CircleButton) layout.findViewById(R.id.value_color_7);
        color8 = (CircleButton) layout.findViewById(R.id.value_color_8);
        color9 = (CircleButton) layout.findViewById(R.id.value_color_9);
        color10 = (CircleButton) layout.findViewById(R.id.value_color_10);
        color11 = (CircleButton) layout.findViewById(R.id.value_color_11);
        color12 = (CircleButton) layout.findViewById(R.id.value_color_12);
        color13 = (CircleButton) layout.findViewById(R.id.value_color_13);
        color14 = (CircleButton) layout.findViewById(R.id.value_color_14);
        color15 = (CircleButton) layout.findViewById(R.id.value_color_15);
        color16 = (CircleButton) layout.findViewById(R.id.value_color_16);
        color17 = (CircleButton) layout.findViewById(R.id.value_color_17);
        color18 = (CircleButton) layout.findViewById(R.id.value_color_18);

        btn_plus = (Button) layout.findViewById(R.id.dialog_value_options_pie_btn_plus);
        btn_minus = (Button) layout.findViewById(R.id.dialog_value_options_pie_btn_minus);

        btn_show_in_legend = (ImageButton) layout.findViewById(R.id.btn_show_legend);
        btn_show_text = (ImageButton) layout.findViewById(R.id.btn_show_text);
        btn_show_value = (ImageButton) layout.findViewById(R.id.btn_show_value);
        color_indicator = (CircleButton) layout.findViewById(R.id.value_colorindicator);

        // Default color for create mode; edit mode overwrites it further down.
        colorChosen = Color.GREEN;

        btn_show_in_legend.setOnClickListener(this);
        btn_show_text.setOnClickListener(this);
        btn_show_value.setOnClickListener(this);

        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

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

        // These swatch colors must stay in step with the matching onClick branches, since a swatch
        // tap stores the resource named there and not the button's own color. For example, color7
        // shows lila_2 here, and its branch stores lila_2.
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

        // Long click on plus starts repeated incrementing
        btn_plus.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {

                // Starts the repeat chain at once. Returning false leaves the long press
                // unconsumed, so releasing the button still delivers an onClick, which adds one
                // more step.
                mAutoIncrement = true;
                repeatUpdateHandler.post( new RptUpdater() );
                return false;
            }

        });

        // Long click on minus starts repeated decrementing
        btn_minus.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {

                mAutoDecrement = true;
                repeatUpdateHandler.post( new RptUpdater() );
                return false;
            }

        });

        // Clears mAutoIncrement when the finger lifts or the gesture is cancelled, so the next
        // RptUpdater run posts no successor. Returning false lets the button still process the
        // touch for its click and long-click handling.
        btn_plus.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if( (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
                        && mAutoIncrement ){
                    Log.d("Chartmaker", "Abbrechen des increments");
                    mAutoIncrement = false;

                }

                return false;
            }



        });

        // Releasing minus stops repeated decrementing
        btn_minus.setOnTouchListener(new View.OnTouchListener(){



            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if( (event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
                        && mAutoDecrement ){
                    Log.d("Chartmaker", "Abbrechen des decrements");
                    mAutoDecrement = false;

                }

                return false;
            }


        });


        // The no-title feature has to be requested before the dialog's content is attached, which
        // is why it is requested here rather than later in the lifecycle. The transparent
        // background lets the layout's own shape show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Edit mode: each toggle's icon and flag are set from the stored slice, so the first tap
        // flips the stored state.
        if(!createmode){

            if(Meta.pie_value_chosen.getShow_value_in_legend()){
                btn_show_in_legend.setImageDrawable(getResources().getDrawable((R.drawable.button_okay_naked_xml)));
                show_in_legend = true;
            }else{
                btn_show_in_legend.setImageDrawable(getResources().getDrawable((R.drawable.button_cancel)));
                show_in_legend = false;
            }

            if(Meta.pie_value_chosen.getShow_value_text()){
                btn_show_text.setImageDrawable(getResources().getDrawable((R.drawable.button_okay_naked_xml)));
                show_title = true;
            }else{
                btn_show_text.setImageDrawable(getResources().getDrawable((R.drawable.button_cancel)));
                show_title = false;
            }

            if(Meta.pie_value_chosen.getShow_value_label()){
                btn_show_value.setImageDrawable(getResources().getDrawable((R.drawable.button_okay_naked_xml)));
                show_value = true;
            }else{
                btn_show_value.setImageDrawable(getResources().getDrawable((R.drawable.button_cancel)));
                show_value = false;
            }

            // Read here so that the setChecked call below shows the stored state in both modes.
            activated = Meta.pie_value_chosen.getValue_active();


            edit_title.setText(Meta.pie_value_chosen.title);
            // Only the local value is set here; it reaches the field through the setText shared by
            // both modes, so create mode shows "0.0".
            current_value = Meta.pie_value_chosen.weight;
            color_indicator.setColor(Meta.pie_value_chosen.color);
            colorChosen = Meta.pie_value_chosen.color;
        }
        // The state is set before the listener is attached, so loading the initial state produces
        // no toast.
        switch_active.setChecked(activated);
        switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.d("Chartmaker", "Value "+ edit_title.getText() + " active: "+isChecked);
                activated = isChecked;

                if(isChecked) {
                    Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_activated), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_deactivated), Toast.LENGTH_SHORT).show();
                }
            }
        });
        edit_weight.setText(String.valueOf(current_value));
        edit_weight.addTextChangedListener(new DecimalTextWatcher());


        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }


    @Override
    public void onClick(View view) {

        // A weight like "3.5" parses to 3.5f, is sent with the other values, and the dialog
        // closes. Text that does not parse, such as an empty field, throws. Any exception from the
        // parse or from the listener keeps the dialog open and shows the nonvalid_float toast.
        if(view.equals(btn_okay) && myListener != null){

            try {
                myListener.onValueSet(edit_title.getText().toString(), Float.parseFloat(edit_weight.getText().toString()), colorChosen, show_in_legend, show_title, show_value, activated, createmode);
                dismiss();
            }catch(Exception e){
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
            }

        }else if(view.equals(btn_show_in_legend) && myListener != null){
                // Each toggle flips its flag and shows the okay icon for true and the cancel icon
                // for false; the value takes effect only when okay is pressed.
                show_in_legend = !show_in_legend;

                if(show_in_legend) {
                    btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                }else {
                    btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                }


        }else if (view.equals(btn_show_text) && myListener != null){
                show_title = !show_title;

                if(show_title) {
                    btn_show_text.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                }else {
                    btn_show_text.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                }

        }else if (view.equals(btn_show_value) && myListener != null){
                show_value = !show_value;

                if(show_value) {
                    btn_show_value.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                }else {
                    btn_show_value.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                }

        }else if(view.equals(btn_plus)){
            // A single step: "2.5" becomes "3.5". Unparsable text leaves the field unchanged and
            // shows the toast.
            try {
                current_value = Float.parseFloat(edit_weight.getText().toString());
                current_value += 1;
                edit_weight.setText(""+current_value);

            }catch(Exception e){

                System.out.println(e.getMessage());
                Toast.makeText(getActivity(),Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
            }

        }else if(view.equals(btn_minus)){
            try {
                current_value = Float.parseFloat(edit_weight.getText().toString());
                // Only the starting value is checked: 3.0 becomes 2.0 and 0.0 stays 0.0, but 0.5
                // becomes -0.5.
                if(current_value > 0){
                    current_value -= 1;
                    edit_weight.setText(""+current_value);
                }

            }catch(Exception e){

                System.out.println(e.getMessage());
                Toast.makeText(getActivity(),Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
            }

        }else if(view.equals(color1) && myListener != null) {
                // Each swatch branch sets both colorChosen, which is what okay sends, and the
                // indicator, which the user sees.
                colorChosen = getResources().getColor(R.color.lila_1);
                color_indicator.setColor(getResources().getColor(R.color.lila_1));

        }else if(view.equals(color7) && myListener != null) {
                colorChosen = getResources().getColor(R.color.lila_2);
                color_indicator.setColor(getResources().getColor(R.color.lila_2));

        }else if(view.equals(color13) && myListener != null) {
                colorChosen = getResources().getColor(R.color.lila_3);
                color_indicator.setColor(getResources().getColor(R.color.lila_3));
        }
        else if(view.equals(color2) && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_1);
            color_indicator.setColor(getResources().getColor(R.color.blue_1));

        }else if(view.equals(color8) && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_2);
            color_indicator.setColor(getResources().getColor(R.color.blue_2));

        }else if(view.equals(color14) && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_3);
            color_indicator.setColor(getResources().getColor(R.color.blue_3));
        }
        else if(view.equals(color3) && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_1);
            color_indicator.setColor(getResources().getColor(R.color.green_1));

        }else if(view.equals(color9) && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_2);
            color_indicator.setColor(getResources().getColor(R.color.green_2));

        }else if(view.equals(color15) && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_3);
            color_indicator.setColor(getResources().getColor(R.color.green_3));
        }
        else if(view.equals(color4) && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_1);
            color_indicator.setColor(getResources().getColor(R.color.red_1));

        }else if(view.equals(color10) && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_2);
            color_indicator.setColor(getResources().getColor(R.color.red_2));

        }else if(view.equals(color16) && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_3);
            color_indicator.setColor(getResources().getColor(R.color.red_3));
        }
        else if(view.equals(color5) && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_1);
            color_indicator.setColor(getResources().getColor(R.color.orange_1));

        }else if(view.equals(color11) && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_2);
            color_indicator.setColor(getResources().getColor(R.color.orange_2));

        }else if(view.equals(color17) && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_3);
            color_indicator.setColor(getResources().getColor(R.color.orange_3));
        }
        else if(view.equals(color6) && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_1);
            color_indicator.setColor(getResources().getColor(R.color.yellow_1));

        }else if(view.equals(color12) && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_2);
            color_indicator.setColor(getResources().getColor(R.color.yellow_2));

        }else if(view.equals(color18) && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_3);
            color_indicator.setColor(getResources().getColor(R.color.yellow_3));
        }
        else{
            // The cancel button reaches this branch, and so does any listener-guarded view when
            // myListener is null; both just close without calling the listener.
            dismiss();
        }
    }

    /**
     * The caller receives the edited values. Here show_text carries the dialog's show_title flag,
     * and createmode repeats the constructor argument.
     */
    public interface OnValueSetListener {
        void onValueSet(String title, float weight, int color, boolean show_in_legend, boolean show_text, boolean show_value, boolean active, boolean createmode);
    }


    /** Oberflächen-Handler für wiederholtes Senden von Nachrichten */
    private Handler repeatUpdateHandler = new Handler();

    /** Das automatische Erhöhen/Erniedrigen steuern */
    private boolean mAutoIncrement = false;
    /**
     * The long-click listeners set each flag and the touch listeners clear it. RptUpdater tests
     * mAutoIncrement first, so if both flags were set it would only increment.
     */
    private boolean mAutoDecrement = false;

    /** Wiederholungsintervall in Millisekunden */
    public static int REP_DELAY = 50;


    /** Erhöht die Anzahl */
    public void increment() {
        // Rereads the field as a tap does, so typed text is the base. Text that is no number ends
        // the repeat, and the click on release shows the toast.
        try {current_value = Float.parseFloat(edit_weight.getText().toString());}
        catch (Exception e) {mAutoIncrement = false; return;}
        // Adds one to whatever the field held: a typed "7" turns into "8.0", because the float is
        // formatted back as text.
        current_value += 1;
        edit_weight.setText("" + current_value);
    }

    /** Dekrementiert die Anzahl */
    public void decrement() {
        // This mirrors increment: unparsable text clears mAutoDecrement, so the chain stops after
        // this run.
        try {current_value = Float.parseFloat(edit_weight.getText().toString());}
        catch (Exception e) {mAutoDecrement = false; return;}
        // As with a tap, only a positive starting value is stepped down, so holding minus on 0.0
        // keeps posting runs that change nothing until release.
        if(current_value > 0){
            current_value -= 1;
            edit_weight.setText("" + current_value);

        }
    }

    /** Wiederholt das Erhöhen/Erniedrigen, solange die Taste gehalten wird */
    class RptUpdater implements Runnable {
        /**
         * Each run performs one step and schedules a fresh RptUpdater REP_DELAY ms later. At 50 ms
         * this is about twenty steps per second. Once both flags are false it posts nothing, which
         * ends the chain.
         */
        @Override
        public void run() {
            if( mAutoIncrement ){
                increment();
                repeatUpdateHandler.postDelayed( new RptUpdater(), REP_DELAY );
            } else if( mAutoDecrement ){
                decrement();
                repeatUpdateHandler.postDelayed( new RptUpdater(), REP_DELAY );
            }
        }
    }

}
