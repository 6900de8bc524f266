/*
 * Collects one bubble's title, x, y and z values, colour, three display flags and an active state,
 * and reports them through OnValueSetListener.onValueSet. In edit mode (createmode false)
 * onCreateView copies the current data from Meta.bubble_value_chosen into the widgets and the
 * local fields. In create mode those fields keep their defaults and the colour starts green. Taps
 * on the three toggle buttons and the eighteen palette buttons only change local fields and icons,
 * and the switch only changes activated. Nothing reaches the listener until OK parses all three
 * numbers, after which the dialog dismisses.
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

public class Bubble_Dialog_Value_Options extends DialogFragment implements View.OnClickListener {

    ImageButton btn_okay, btn_cancel, btn_as_diamond, btn_show_in_legend, btn_show_text_caption;
    /**
     * color1 to color18 form the palette, while color_indicator only previews colorChosen and gets
     * no click listener.
     */
    CircleButton color1, color2, color3, color4, color5, color6, color7, color8, color9, color10, color11, color12, color13, color14, color15, color16, color17, color18, color_indicator;
    EditText edit_title, edit_x_value, edit_y_value, edit_z_value;
    Switch switch_active;

    OnValueSetListener setListener;

    /**
     * Mirrors the icon of btn_show_in_legend: the okay icon stands for true and the cancel icon
     * for false, the same as for the other two flags.
     */
    boolean show_in_legend = true;
    /**
     * This flag is toggled by btn_as_diamond and handed to the listener as as_diamond.
     */
    boolean is_square = false;
    boolean show_text_caption = false;

    /**
     * Starts true so a new value is active, and edit mode overwrites it from getValue_active
     * before the switch is set.
     */
    boolean activated = true;

    /**
     * Set only by the two-argument constructor; the no-argument constructor keeps false, which
     * selects edit mode and so needs Meta.bubble_value_chosen.
     */
    Boolean createmode = false;

    /**
     * Colour int handed to the listener; it starts as Color.GREEN and is replaced by the stored
     * colour in edit mode or by a palette tap.
     */
    int colorChosen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bubble_dialog_value_options, container);

        btn_okay = (ImageButton) v.findViewById(R.id.dialog_value_okay);
        btn_cancel = (ImageButton) v.findViewById(R.id.dialog_value_cancel);
        edit_title = (EditText) v.findViewById(R.id.value_title_edit);
        edit_y_value = (EditText) v.findViewById(R.id.value_y_edit);
        edit_x_value = (EditText) v.findViewById(R.id.value_x_edit);
        edit_z_value = (EditText) v.findViewById(R.id.value_z_edit);
        // Caps the title at 20 characters while typing or pasting, and longer input is cut to its
        // first 20 characters.
        edit_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        switch_active = (Switch) v.findViewById(R.id.dialog_switch_active);

        color1 = (CircleButton) v.findViewById(R.id.value_color_1);
        color2 = (CircleButton) v.findViewById(R.id.value_color_2);
        color3 = (CircleButton) v.findViewById(R.id.value_color_3);
        color4 = (CircleButton) v.findViewById(R.id.value_color_4);
        color5 = (CircleButton) v.findViewById(R.id.value_color_5);
        color6 = (CircleButton) v.findViewById(R.id.value_color_6);
        color7 = (CircleButton) v.findViewById(R.id.value_color_7);
        color8 = (CircleButton) v.findViewById(R.id.value_color_8);
        color9 = (CircleButton) v.findViewById(R.id.value_color_9);
        color10 = (CircleButton) v.findViewById(R.id.value_color_10);
        color11 = (CircleButton) v.findViewById(R.id.value_color_11);
        color12 = (CircleButton) v.findViewById(R.id.value_color_12);
        color13= (CircleButton) v.findViewById(R.id.value_color_13);
        color14 = (CircleButton) v.findViewById(R.id.value_color_14);
        color15 = (CircleButton) v.findViewById(R.id.value_color_15);
        color16 = (CircleButton) v.findViewById(R.id.value_color_16);
        color17 = (CircleButton) v.findViewById(R.id.value_color_17);
        color18 = (CircleButton) v.findViewById(R.id.value_color_18);

        btn_show_in_legend = (ImageButton) v.findViewById(R.id.btn_show_legend);
        btn_as_diamond = (ImageButton) v.findViewById(R.id.btn_show_above_bar);
        btn_show_text_caption = (ImageButton) v.findViewById(R.id.btn_text_caption);

        color_indicator = (CircleButton) v.findViewById(R.id.value_colorindicator);
        color_indicator.setColor(Color.GREEN);

        // Indicator and colorChosen start green together, so the preview matches what OK would
        // send if no colour is picked in create mode.
        colorChosen = Color.GREEN;

        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_as_diamond.setOnClickListener(this);
        btn_show_in_legend.setOnClickListener(this);
        btn_show_text_caption.setOnClickListener(this);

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

        // Palette buttons follow a fixed pattern: n, n+6 and n+12 get shades 1, 2 and 3 of one
        // hue, for example color2, color8 and color14 get blue_1, blue_2 and blue_3. onClick maps
        // each button to the same resource again, so both lists must change together.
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
        
        // Removing the title bar has to happen before the dialog's content view is set, which
        // onCreateView precedes.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        if(!createmode){

            // Missing legend and diamond flags default to true and are written back into the
            // shared value object, so these defaults stay even if the dialog is then cancelled.
            if(Meta.bubble_value_chosen.show_value_in_legend == null){
                Meta.bubble_value_chosen.show_value_in_legend = true;
            }
            if(Meta.bubble_value_chosen.as_diamand == null){
                Meta.bubble_value_chosen.as_diamand = true;
            }

            // Each flag sets both the icon and the local field, so the icon always matches what
            // onValueSet will receive.
            if(Meta.bubble_value_chosen.show_value_in_legend == true){
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                show_in_legend = true;
            }
            else{
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                show_in_legend = false;
            }

            if(Meta.bubble_value_chosen.show_text_caption == true){
                btn_show_text_caption.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                show_text_caption = true;
            }
            else{
                btn_show_text_caption.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                show_text_caption = false;
            }

            // A stored value without as_diamand therefore shows as checked here, while in create
            // mode is_square starts false.
            if(Meta.bubble_value_chosen.as_diamand == true){
                btn_as_diamond.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
                is_square = true;
            }
            else{
                btn_as_diamond.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                is_square = false;
            }

            edit_title.setText(Meta.bubble_value_chosen.title);
            // The text written here must parse again on OK: Integer.parseInt for x and
            // Float.parseFloat for y and z, otherwise confirming unchanged values shows the error
            // toast.
            edit_x_value.setText(String.valueOf(Meta.bubble_value_chosen.x_value));
            edit_y_value.setText(String.valueOf(Meta.bubble_value_chosen.y_value));
            edit_z_value.setText(String.valueOf(Meta.bubble_value_chosen.z_value));
            color_indicator.setColor(Meta.bubble_value_chosen.color);
            // Overwriting colorChosen as well keeps OK from sending green back while the indicator
            // shows the stored colour.
            colorChosen = Meta.bubble_value_chosen.color;
            activated = Meta.bubble_value_chosen.getValue_active();
        }

        // setChecked runs before the listener is attached, so prefilling neither fires a toast nor
        // touches activated.
        switch_active.setChecked(activated);
        switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d("Chartmaker","Value "+edit_title.getText()+" active: "+isChecked);
               // The new state reaches onValueSet only when OK succeeds, and cancelling discards
               // it.
               activated = isChecked;
               if(isChecked){
                   Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.value_activated),Toast.LENGTH_SHORT).show();
                  }
               else{
                   Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.value_deactivated),Toast.LENGTH_SHORT).show();
               }
            }
        });



        return v;
    }

    public Bubble_Dialog_Value_Options() {
    }

    /**
     * creat becomes createmode, which chooses prefill or defaults and is returned unchanged as the
     * creatmode argument of onValueSet.
     */
    public Bubble_Dialog_Value_Options(OnValueSetListener listener,Boolean creat){
        setListener = listener;
        createmode = creat;
    }

    public interface OnValueSetListener {
        /**
         * Arguments arrive in this order: title, x as int, y and z as float, colour, legend,
         * diamond and caption flags, mode, active state.
         */
        void onValueSet(String title, int x_value,float y_value, float z_value,int color,boolean show_value_in_legend,boolean as_diamond,boolean show_text_caption,boolean creatmode, boolean activated);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps setListener and createmode, both of which exist only as
        // constructor arguments, across configuration changes.
        this.setRetainInstance(true);
    }

    @Override
    public void onClick(View view) {
        // Any exception, for example "2.5" or " 4" in the x field, an empty y field, or one thrown
        // by onValueSet itself, shows the toast and keeps the dialog open with its input.
        // Float.parseFloat accepts forms such as "1e3" (1000.0) and surrounding spaces.
        if(view.equals(btn_okay) && setListener != null){
            try {
                setListener.onValueSet(edit_title.getText().toString(), Integer.parseInt(edit_x_value.getText().toString()), Float.parseFloat(edit_y_value.getText().toString())
                        ,Float.parseFloat(edit_z_value.getText().toString()),colorChosen,show_in_legend,is_square,show_text_caption,createmode,activated);
                dismiss();
            }
            catch(Exception ex){
                Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float),Toast.LENGTH_SHORT).show();
            }
        }
        else if(view.equals(btn_show_in_legend) && setListener != null){
            // XOR with true flips the flag, so false becomes true and true becomes false, and the
            // icon then follows the new value.
            show_in_legend ^= true;
            if(show_in_legend){
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }
        }
        else if(view.equals(btn_as_diamond) && setListener != null){
            is_square ^= true;
            if(is_square){
                btn_as_diamond.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_as_diamond.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }
        }
        else if(view.equals(btn_show_text_caption) && setListener != null){
            show_text_caption ^= true;
            if(show_text_caption){
                btn_show_text_caption.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }
            else{
                btn_show_text_caption.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }
        }
        else if(view.equals(color1) && setListener != null){
            colorChosen = getResources().getColor(R.color.lila_1);
            color_indicator.setColor(getResources().getColor(R.color.lila_1));
        }
        else if(view.equals(color7) && setListener != null){
            colorChosen = getResources().getColor(R.color.lila_2);
            color_indicator.setColor(getResources().getColor(R.color.lila_2));
        }
        else if(view.equals(color13) && setListener != null){
            colorChosen = getResources().getColor(R.color.lila_3);
            color_indicator.setColor(getResources().getColor(R.color.lila_3));
        }
        else if(view.equals(color2) && setListener != null){
            colorChosen = getResources().getColor(R.color.blue_1);
            color_indicator.setColor(getResources().getColor(R.color.blue_1));
        }
        else if(view.equals(color8) && setListener != null){
            colorChosen = getResources().getColor(R.color.blue_2);
            color_indicator.setColor(getResources().getColor(R.color.blue_2));
        }
        else if(view.equals(color14) && setListener != null){
            colorChosen = getResources().getColor(R.color.blue_3);
            color_indicator.setColor(getResources().getColor(R.color.blue_3));
        }
        else if(view.equals(color3) && setListener != null){
            colorChosen = getResources().getColor(R.color.green_1);
            color_indicator.setColor(getResources().getColor(R.color.green_1));
        }
        else if(view.equals(color9) && setListener != null){
            colorChosen = getResources().getColor(R.color.green_2);
            color_indicator.setColor(getResources().getColor(R.color.green_2));
        }
        else if(view.equals(color15) && setListener != null){
            colorChosen = getResources().getColor(R.color.green_3);
            color_indicator.setColor(getResources().getColor(R.color.green_3));
        }
        else if(view.equals(color4) && setListener != null){
            colorChosen = getResources().getColor(R.color.red_1);
            color_indicator.setColor(getResources().getColor(R.color.red_1));
        }
        else if(view.equals(color10) && setListener != null){
            colorChosen = getResources().getColor(R.color.red_2);
            color_indicator.setColor(getResources().getColor(R.color.red_2));
        }
        else if(view.equals(color16) && setListener != null){
            colorChosen = getResources().getColor(R.color.red_3);
            color_indicator.setColor(getResources().getColor(R.color.red_3));
        }
        else if(view.equals(color5) && setListener != null){
            colorChosen = getResources().getColor(R.color.orange_1);
            color_indicator.setColor(getResources().getColor(R.color.orange_1));
        }
        else if(view.equals(color11) && setListener != null){
            colorChosen = getResources().getColor(R.color.orange_2);
            color_indicator.setColor(getResources().getColor(R.color.orange_2));
        }
        else if(view.equals(color17) && setListener != null){
            colorChosen = getResources().getColor(R.color.orange_3);
            color_indicator.setColor(getResources().getColor(R.color.orange_3));
        }
        else if(view.equals(color6) && setListener != null){
            colorChosen = getResources().getColor(R.color.yellow_1);
            color_indicator.setColor(getResources().getColor(R.color.yellow_1));
        }
        else if(view.equals(color12) && setListener != null){
            colorChosen = getResources().getColor(R.color.yellow_2);
            color_indicator.setColor(getResources().getColor(R.color.yellow_2));
        }
        else if(view.equals(color18) && setListener != null){
            colorChosen = getResources().getColor(R.color.yellow_3);
            color_indicator.setColor(getResources().getColor(R.color.yellow_3));
        }
        else{
            dismiss();
        }
    }
}
