/*
 * Lets the user set up a line chart dataset: a title of up to 20 characters, one of 18 preset
 * colors, five on/off display flags and an active switch. When okay is pressed, it sends all of
 * them to an OnDataSetOptionsListener. In edit mode, onCreateView loads the current values from
 * Meta.line_dataset_chosen into the fields and icons; in create mode it starts from green with
 * every flag true. The fields, not the widgets, hold what okay sends: each toggle click flips its
 * field and swaps its icon, and each color click sets colorChosen and the indicator. Cancel, and
 * every click when no listener was given, closes the dialog without a callback.
 */
package obranor.chartmakerpro.Dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import at.markushi.ui.CircleButton;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

// shows up if user wants to add or edit a dataset of a line chart

public class Line_Dialog_Dataset_Options extends DialogFragment implements View.OnClickListener{

    /*
            Variables
     */

    // references to GUI
    ImageButton btn_okay, btn_cancel, btn_show_in_legend, btn_value_above_bar, btn_draw_cubic, btn_draw_dashed, btn_fill_area;
    EditText edit_title;
    Switch switch_active;
    // color-buttons
    CircleButton color_indicator, color1, color2, color3, color4, color5, color6, color7, color8, color9, color10, color11, color12, color13, color14, color15, color16, color17, color18;

    // Activity-Interface
    OnDataSetOptionsListener myListener;
    /**
     * True only until the first onCreateView finishes, which resets it; any later view build of
     * this same instance takes the edit branch and reads Meta.line_dataset_chosen.
     */
    Boolean createmode = false; // determines, if view is used for creating something new or reusing old data

    /**
     * The int color sent to the listener on okay. It is set to green at every view build, then
     * replaced by the dataset's color in edit mode or by a color-button click.
     */
    int colorChosen; // color of the new value
    // value settings
    boolean show_in_legend = true;
    /**
     * All flags start true. Edit mode sets each from the dataset, also when the view is built again
     * after a rotation, so each icon shows what okay sends.
     */
    boolean value_above_bar = true;
    boolean draw_cubic = true;
    boolean draw_dashed = true;
    boolean fill_area = true;
    // switch active
    boolean activated = true;

    /*
            Constructor
     */

    public Line_Dialog_Dataset_Options(){
        // empty super-constructor
    }

    /**
     * The listener is the only way results leave the dialog; with the empty constructor it stays
     * null, and onClick then treats every click, okay included, as cancel.
     */
    public Line_Dialog_Dataset_Options(OnDataSetOptionsListener callback, Boolean createmode){
        this.myListener = callback;
        this.createmode = createmode;
    }

    /*
        Lifecycle
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /*
            ----------------
             GUI
            ----------------
         */

        View viewDialog = inflater.inflate(R.layout.line_dialog_dataset_options, container);

        // Okay, cancel, the five flag buttons and all eighteen color buttons share the single
        // onClick below, which tells them apart by comparing the clicked view.
        btn_okay = (ImageButton) viewDialog.findViewById(R.id.dialog_value_okay);
        btn_cancel = (ImageButton) viewDialog.findViewById(R.id.dialog_value_cancel);
        edit_title = (EditText) viewDialog.findViewById(R.id.value_title_edit);
        switch_active = (Switch) viewDialog.findViewById(R.id.dialog_switch_active);

        // set limit to editText in case user wants to label this data
        edit_title.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(20)
        });

        /*
            -------------
            Map Buttons
            -------------
         */

        // color-buttons
        color1 = (CircleButton) viewDialog.findViewById(R.id.value_color_1);
        color2 = (CircleButton) viewDialog.findViewById(R.id.value_color_2);
        color3 = (CircleButton) viewDialog.findViewById(R.id.value_color_3);
        color4 = (CircleButton) viewDialog.findViewById(R.id.value_color_4);
        color5 = (CircleButton) viewDialog.findViewById(R.id.value_color_5);
        color6 = (CircleButton) viewDialog.findViewById(R.id.value_color_6);
        color7 = (CircleButton) viewDialog.findViewById(R.id.value_color_7);
        color8 = (CircleButton) viewDialog.findViewById(R.id.value_color_8);
        color9 = (CircleButton) viewDialog.findViewById(R.id.value_color_9);
        color10 = (CircleButton) viewDialog.findViewById(R.id.value_color_10);
        color11 = (CircleButton) viewDialog.findViewById(R.id.value_color_11);
        color12 = (CircleButton) viewDialog.findViewById(R.id.value_color_12);
        color13 = (CircleButton) viewDialog.findViewById(R.id.value_color_13);
        color14 = (CircleButton) viewDialog.findViewById(R.id.value_color_14);
        color15 = (CircleButton) viewDialog.findViewById(R.id.value_color_15);
        color16 = (CircleButton) viewDialog.findViewById(R.id.value_color_16);
        color17 = (CircleButton) viewDialog.findViewById(R.id.value_color_17);
        color18 = (CircleButton) viewDialog.findViewById(R.id.value_color_18);
        // ImageButtons
        btn_show_in_legend = (ImageButton) viewDialog.findViewById(R.id.btn_show_legend);
        btn_value_above_bar = (ImageButton) viewDialog.findViewById(R.id.btn_show_above_bar);
        btn_draw_cubic = (ImageButton) viewDialog.findViewById(R.id.btn_draw_cubic);
        btn_draw_dashed = (ImageButton) viewDialog.findViewById(R.id.btn_draw_dashed);
        btn_fill_area = (ImageButton) viewDialog.findViewById(R.id.btn_fill_area);

        // color indicator
        color_indicator = (CircleButton) viewDialog.findViewById(R.id.value_colorindicator);

        // default color for a new dataset
        color_indicator.setColor(Color.GREEN);
        // Green is applied on every view build; the edit branch replaces it with the dataset's
        // color, so only create mode keeps it.
        colorChosen = Color.GREEN;

        /*
            --------------
                Click-Listener
            --------------
         */

        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // settings
        btn_value_above_bar.setOnClickListener(this);
        btn_show_in_legend.setOnClickListener(this);
        btn_draw_cubic.setOnClickListener(this);
        btn_draw_dashed.setOnClickListener(this);
        btn_fill_area.setOnClickListener(this);


        // color-buttons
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

        //  Set background color to buttons
        color1.setColor(getResources().getColor(R.color.lila_1));
        // Colors follow a six-hue by three-shade grid by button number: colorN takes hue ((N-1)
        // mod 6)+1 in the order lila, blue, green, red, orange, yellow, and shade ((N-1)/6)+1. For
        // example, color8 gives hue 2 and shade 2, which is blue_2, and color18 gives hue 6 and
        // shade 3, which is yellow_3.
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


        // make dialog float in the DefaultWhitespace
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));




        // fill with entries if the user chose to READ/UPDTE an existing snippet
        if (!createmode){

            // set settings


            // legend
            if(Meta.line_dataset_chosen.show_in_legend){
                // Each flag below sets both its icon and its field, using the checkmark icon for
                // true and the cancel icon for false, the same pairing onClick uses when toggling.
                // This keeps what the user sees equal to what okay sends.
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                show_in_legend = true;
            }
            else{
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));

                show_in_legend = false;
            }

            // label above bar
            if(Meta.line_dataset_chosen.show_above_bar){
                // The dataset's show_above_bar value is held here as value_above_bar and goes out
                // as the listener's value_above_bar argument.
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                value_above_bar = true;
            }
            else{
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));


                value_above_bar = false;

            }

            // draw cubic
            if(Meta.line_dataset_chosen.isDraw_cubic()){
                // Same pattern as above: the field follows the stored flag.
                btn_draw_cubic.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                draw_cubic = true;
            }
            else{
                btn_draw_cubic.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));


                draw_cubic = false;

            }

            // draw dashed
            if(Meta.line_dataset_chosen.isDraw_dashed()){
                btn_draw_dashed.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                draw_dashed = true;
            }
            else{
                btn_draw_dashed.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));

                draw_dashed = false;

            }

            // fill area
            if(Meta.line_dataset_chosen.isFill_area()){
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                fill_area = true;
            }
            else{
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));


                fill_area = false;

            }



            // Set title of the currently chosen value
            edit_title.setText(Meta.line_dataset_chosen.title);


            // set active

            activated = Meta.line_dataset_chosen.getDataset_active();

            //Set color of the color-Indicator to currently selected color
            color_indicator.setColor(Meta.line_dataset_chosen.color);
            // keep the current color as the chosen one
            colorChosen = Meta.line_dataset_chosen.color;

        }

        // set switch state
        switch_active.setChecked(activated);
        // The listener is attached only after setChecked, so loading the state from the dataset
        // fires no callback and no toast; only changes the user makes reach the code below.
        switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The log line reads the title from Meta.line_dataset_chosen, the same global the
                // edit branch loads from, even in create mode.
                Log.d("Chartmaker","Value "+Meta.line_dataset_chosen.title+" active: "+isChecked);

                // The activated field is what okay sends; the toasts that follow are only
                // feedback.
                activated = isChecked;

                if (isChecked){
                    Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.dataset_activated),Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.dataset_deactivated),Toast.LENGTH_SHORT).show();
                }
            }
        });




        // set createmode to false again to avoid bugs (e.g. user want to edit a snippet directly after creating a new snippet)
        createmode = false;

        // The view is returned with fields and widgets already in step, so the first click in
        // onClick toggles from the values shown.
        return viewDialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The retained instance keeps myListener, colorChosen and the flag fields; each rebuild of
        // the view runs onCreateView again on this same object.
        super.onCreate(savedInstanceState);

        // This retains the dialog state across configuration changes
        setRetainInstance(true);

    }
    /*
            Click-Listener
     */

    @Override
    public void onClick(View view) {

        // create or update snippet
        if (view.equals(btn_okay) && myListener != null){

            // The listener gets the title text, colorChosen, the five flags and activated, in the
            // order the interface declares. If it throws, control jumps to the catch before
            // dismiss, so the dialog stays open with the user's choices intact and okay can be
            // pressed again.
            try{
                // call back to parent activity
                myListener.onDatasetAltered(edit_title.getText().toString(), colorChosen,show_in_legend,value_above_bar,draw_cubic,draw_dashed, fill_area,activated);

                // close dialog
                dismiss();
            }
            // case the input could not be applied
            catch (Exception e){
                // The stack trace goes to the log and a short toast shows the
                // R.string.nonvalid_float text; the exception is not rethrown.
                e.printStackTrace();
                // provide user feedback
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT).show();
            }

        }  // VALUE-PREFERENCES
        else if (view.equals(btn_show_in_legend) && myListener != null){
            // toggles value
            show_in_legend = !show_in_legend;

            // The field is flipped first and the icon is chosen from the new value. For example,
            // show_in_legend true becomes false with the cancel icon after one click, and true
            // with the checkmark after the second.
            if (show_in_legend){
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }
        }
        else if (view.equals(btn_value_above_bar) && myListener != null){
            // toggles value
            value_above_bar = !value_above_bar;

            if (value_above_bar){
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }

        }

        else if (view.equals(btn_draw_cubic) && myListener != null){
            // toggles value
            draw_cubic = !draw_cubic;

            // The cubic, dashed and fill toggles work the same way and do not affect each other
            // here, so any mix of the three can be sent.
            if (draw_cubic){
                btn_draw_cubic.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_draw_cubic.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }

        }

        else if (view.equals(btn_draw_dashed) && myListener != null){
            // toggles value
            draw_dashed = !draw_dashed;

            if (draw_dashed){
                btn_draw_dashed.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_draw_dashed.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }

        }

        else if (view.equals(btn_fill_area) && myListener != null){
            // toggles value
            fill_area = !fill_area;

            if (fill_area){
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }

        }

        /*
                        Color onClicks
         */

        else if (view.equals(color1) && myListener != null){
            // Each color branch resolves its resource to an ARGB int, stores it in colorChosen and
            // paints the indicator. The last color clicked wins, and nothing is sent until okay.
            colorChosen = getResources().getColor(R.color.lila_1);
            color_indicator.setColor(getResources().getColor(R.color.lila_1));
        }
        else if (view.equals(color7) && myListener != null){

            colorChosen = getResources().getColor(R.color.lila_2);
            color_indicator.setColor(getResources().getColor(R.color.lila_2));
        }

        else if (view.equals(color13) && myListener != null){

            colorChosen = getResources().getColor(R.color.lila_3);
            color_indicator.setColor(getResources().getColor(R.color.lila_3));
        }
        else if (view.equals(color2) && myListener != null){
            colorChosen = getResources().getColor(R.color.blue_1);
            color_indicator.setColor(getResources().getColor(R.color.blue_1));
        }
        else if (view.equals(color8) && myListener != null){

            colorChosen = getResources().getColor(R.color.blue_2);
            color_indicator.setColor(getResources().getColor(R.color.blue_2));
        }

        else if (view.equals(color14) && myListener != null){
            colorChosen = getResources().getColor(R.color.blue_3);
            color_indicator.setColor(getResources().getColor(R.color.blue_3));
        }

        else if (view.equals(color3) && myListener != null){

            colorChosen = getResources().getColor(R.color.green_1);
            color_indicator.setColor(getResources().getColor(R.color.green_1));
        }
        else if (view.equals(color9) && myListener != null){
            colorChosen = getResources().getColor(R.color.green_2);
            color_indicator.setColor(getResources().getColor(R.color.green_2));
        }
        else if (view.equals(color15) && myListener != null){

            colorChosen = getResources().getColor(R.color.green_3);
            color_indicator.setColor(getResources().getColor(R.color.green_3));
        }


        else if (view.equals(color4) && myListener != null){

            colorChosen = getResources().getColor(R.color.red_1);
            color_indicator.setColor(getResources().getColor(R.color.red_1));
        }
        else if (view.equals(color10) && myListener != null){
            colorChosen = getResources().getColor(R.color.red_2);
            color_indicator.setColor(getResources().getColor(R.color.red_2));
        }
        else if (view.equals(color16) && myListener != null){
            colorChosen = getResources().getColor(R.color.red_3);
            color_indicator.setColor(getResources().getColor(R.color.red_3));
        }


        else if (view.equals(color5) && myListener != null){
            colorChosen = getResources().getColor(R.color.orange_1);
            color_indicator.setColor(getResources().getColor(R.color.orange_1));
        }
        else if (view.equals(color11) && myListener != null){

            colorChosen = getResources().getColor(R.color.orange_2);
            color_indicator.setColor(getResources().getColor(R.color.orange_2));
        }
        else if (view.equals(color17) && myListener != null){

            colorChosen = getResources().getColor(R.color.orange_3);
            color_indicator.setColor(getResources().getColor(R.color.orange_3));
        }


        else if (view.equals(color6) && myListener != null){
            colorChosen = getResources().getColor(R.color.yellow_1);
            color_indicator.setColor(getResources().getColor(R.color.yellow_1));
        }
        else if (view.equals(color12) && myListener != null){
            colorChosen = getResources().getColor(R.color.yellow_2);
            color_indicator.setColor(getResources().getColor(R.color.yellow_2));
        }

        else if (view.equals(color18) && myListener != null){
            colorChosen = getResources().getColor(R.color.yellow_3);
            color_indicator.setColor(getResources().getColor(R.color.yellow_3));
        }




        // Cancel and close
        else{
            // Reached by cancel and, when myListener is null, by every click including okay and
            // the toggles; no callback is made and unsaved choices are dropped.
            dismiss();
        }
    }


    /*
        Callbacks
     */

    public interface OnDataSetOptionsListener{
        /**
         * Implemented by the caller to receive the final settings; it is called on each okay
         * press, and the dialog closes only when the call returns normally.
         */
        public void onDatasetAltered(String title, int color_as_integer,boolean show_in_legend, boolean value_above_bar, boolean draw_cubic, boolean draw_dashed, boolean fill_area, boolean activated);
    }


}
