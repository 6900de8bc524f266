/*
 * Shows a dialog where the user picks a radar dataset's title, color, three display flags and
 * active state, and passes them back through OnDataSetOptionsListener when okay is tapped.
 * onCreateView links every button to the single onClick handler and paints an eighteen-swatch
 * palette from color resources. Outside create mode, it also fills the controls from
 * Meta.radar_dataset_chosen. The choices live in instance fields that onClick and the switch
 * listener change. Only the okay branch passes them on, and then it dismisses the dialog. The
 * shown code only reads Meta and never writes it; the receiver gets the values plus whether the
 * dialog was opened to create.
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

public class Radar_Dialog_Dataset_Options extends DialogFragment implements View.OnClickListener{

    EditText edit_title;	//Title of the dataset

    /**
     * Toggle buttons for the three flags below. Each one shows the okay drawable when its flag is
     * on and the cancel drawable when it is off, and onClick swaps the drawable.
     */
    ImageButton btn_show_in_legend;
    ImageButton btn_value_above_bar;
    ImageButton btn_fill_area;

    ImageButton btn_okay;
    ImageButton btn_cancel;

    /**
     * Palette swatches: button n gets hue (n-1) mod 6 in the order lila, blue, green, red, orange,
     * yellow, and shade (n-1)/6+1. For example, color9 has index 8, hue 8 mod 6 = 2 (green) and
     * shade 8/6+1 = 2, so green_2.
     */
    CircleButton color1;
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



    /**
     * Shows the current colorChosen; every path that sets colorChosen also sets this swatch, so
     * the two stay in step.
     */
    CircleButton color_indicator;


    Switch switch_active;   //Aktiv oder Inaktiv?

    /**
     * ARGB color sent to the listener. onCreateView starts it at Color.GREEN and, in edit mode,
     * replaces it with the dataset's color.
     */
    int colorChosen;

    /**
     * Flags start true for create mode. Edit mode only ever clears them, so a dataset flag that is
     * true leaves the default in place.
     */
    boolean show_in_legend=true;
    boolean value_above_bar=true;
    boolean fill_area=true;
    boolean activated=true;

    /**
     * Receiver of the result. It is null after the no-argument constructor, and then every click
     * in onClick falls through to dismiss.
     */
    OnDataSetOptionsListener myListener;
    /**
     * True when opening for a new dataset: loading from Meta.radar_dataset_chosen is skipped, and
     * the flag is passed on to onDatasetAltered.
     */
    Boolean createmode =false;



    /**
     * Lets the fragment framework recreate the dialog; it leaves the listener null and createmode
     * false.
     */
    public Radar_Dialog_Dataset_Options(){

    }

    /**
     * Normal entry point. The listener receives the result, and createMode decides whether the
     * controls are filled from Meta.radar_dataset_chosen.
     */
    public Radar_Dialog_Dataset_Options(OnDataSetOptionsListener listener, Boolean createMode){
        this.myListener = listener;
        this.createmode = createMode;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById below returns null for an id missing from this layout, and the first call
        // on such a field would throw.
        View v = inflater.inflate(R.layout.radar_dialog_dataset_options, container);

        /** References */
        btn_okay = (ImageButton) v.findViewById(R.id.dialog_value_okay);
        btn_cancel = (ImageButton) v.findViewById(R.id.dialog_value_cancel);
        edit_title = (EditText) v.findViewById(R.id.value_title_edit);
        // Caps typed titles at 20 characters.
        edit_title.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});

        switch_active = (Switch) v.findViewById(R.id.dialog_switch_active);

        //Colors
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
        color13 = (CircleButton) v.findViewById(R.id.value_color_13);
        color14 = (CircleButton) v.findViewById(R.id.value_color_14);
        color15 = (CircleButton) v.findViewById(R.id.value_color_15);
        color16 = (CircleButton) v.findViewById(R.id.value_color_16);
        color17 = (CircleButton) v.findViewById(R.id.value_color_17);
        color18 = (CircleButton) v.findViewById(R.id.value_color_18);


        btn_show_in_legend = (ImageButton) v.findViewById(R.id.btn_show_legend);
        btn_value_above_bar = (ImageButton) v.findViewById(R.id.btn_show_above_bar);
        btn_fill_area = (ImageButton) v.findViewById(R.id.btn_fill_area);

        color_indicator = (CircleButton) v.findViewById(R.id.value_colorindicator);
        // Default for create mode; the edit branch below overwrites both the swatch and
        // colorChosen.
        color_indicator.setColor(Color.GREEN);
        colorChosen = Color.GREEN;


        /** Listener */
        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        btn_value_above_bar.setOnClickListener(this);
        btn_show_in_legend.setOnClickListener(this);
        btn_fill_area.setOnClickListener(this);

        //Colors
        color1.setOnClickListener(this);
        // All swatches share onClick, which identifies the tapped view by comparing it with each
        // field.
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


        /** Set layout */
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



        // Hides the dialog's title bar and clears the window background, so only the layout's own
        // background is drawn.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /**
         * Wenn Value in den Masterdata bereits existiert wird der Dialog mit den hinterlegten Daten befüllt
         */
        if (!createmode){
            // Edit mode copies the chosen dataset's state into the fields and icons. When a flag
            // is true, the field keeps its default true and only the icon is set.
            if (Meta.radar_dataset_chosen.show_in_legend){
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }else{
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                show_in_legend=false;
            }
            if (Meta.radar_dataset_chosen.show_above_bar){
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }else{
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                value_above_bar=false;
            }
            if (Meta.radar_dataset_chosen.isFill_area()){
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }else{
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
                fill_area=false;
            }
            edit_title.setText(Meta.radar_dataset_chosen.title);

            // The switch below reads this, so it must be loaded before setChecked.
            activated = Meta.radar_dataset_chosen.getDataset_active();

            color_indicator.setColor(Meta.radar_dataset_chosen.color);
            colorChosen = Meta.radar_dataset_chosen.color;
        }

        // setChecked runs before the listener is attached, so the initial state produces no toast
        // and no log entry.
        switch_active.setChecked(activated);
        switch_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("Chartmaker", "Value " + Meta.radar_dataset_chosen.title + " active: " + isChecked);
                // Only the field changes here; the dataset itself changes, if at all, through the
                // listener after okay.
                activated = isChecked;
                if (isChecked){
                    Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.dataset_activated), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.dataset_deactivated), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setRetainInstance(true) keeps this instance, with its listener and chosen values, across
        // configuration changes instead of rebuilding it through the empty constructor.
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }


    //Result delivered when okay is pressed.
    public interface OnDataSetOptionsListener {
        /**
         * Called once per okay tap with the current fields. Parameter order differs from the field
         * order, so callers must match it: createmode comes before fillarea.
         */
        void onDatasetAltered(String title, int color, boolean showlegend, boolean showabovebar, boolean createmode, boolean fillarea, boolean active);
    }

    @Override
    public void onClick(View view) {
        // dismiss runs only after the callback returns. If the listener throws, the dialog stays
        // open and shows the nonvalid_float toast.
        if (view.equals(btn_okay) && myListener != null){
            try{
                myListener.onDatasetAltered(edit_title.getText().toString(), colorChosen, show_in_legend, value_above_bar, createmode, fill_area, activated);
                dismiss();
            }catch (Exception e){
                e.printStackTrace();
                Toast toast = Toast.makeText(getActivity(), Meta.getContext().getString(R.string.nonvalid_float), Toast.LENGTH_SHORT);
                toast.show();
            }
        }else if(view.equals(btn_show_in_legend) && myListener != null) {
            // Each toggle flips its flag and swaps the icon to match; the value reaches the caller
            // only on okay.
            show_in_legend = !show_in_legend;
            if (show_in_legend){
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }else{
                btn_show_in_legend.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }
        }else if(view.equals(btn_value_above_bar) && myListener != null) {
            value_above_bar = !value_above_bar;
            if (value_above_bar){
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }else{
                btn_value_above_bar.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }
        }else if(view.equals(btn_fill_area) && myListener != null) {
            fill_area = !fill_area;
            if (fill_area){
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            }else{
                btn_fill_area.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            }
        //Colors
        }else if(view.equals(color1) && myListener != null) {
            // Each swatch branch reads the same resource as onCreateView into both colorChosen and
            // the indicator, so the indicator always equals what okay will send.
            colorChosen = getResources().getColor(R.color.lila_1);
            color_indicator.setColor(getResources().getColor(R.color.lila_1));
        }else if(view.equals(color7) && myListener != null) {
            colorChosen = getResources().getColor(R.color.lila_2);
            color_indicator.setColor(getResources().getColor(R.color.lila_2));
        }else if(view.equals(color13) && myListener != null) {
            colorChosen = getResources().getColor(R.color.lila_3);
            color_indicator.setColor(getResources().getColor(R.color.lila_3));
        }else if(view.equals(color2) && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_1);
            color_indicator.setColor(getResources().getColor(R.color.blue_1));
        }else if(view.equals(color8) && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_2);
            color_indicator.setColor(getResources().getColor(R.color.blue_2));
        }else if(view.equals(color14) && myListener != null) {
            colorChosen = getResources().getColor(R.color.blue_3);
            color_indicator.setColor(getResources().getColor(R.color.blue_3));
        }else if(view.equals(color3) && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_1);
            color_indicator.setColor(getResources().getColor(R.color.green_1));
        }else if(view.equals(color9) && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_2);
            color_indicator.setColor(getResources().getColor(R.color.green_2));
        }else if(view.equals(color15) && myListener != null) {
            colorChosen = getResources().getColor(R.color.green_3);
            color_indicator.setColor(getResources().getColor(R.color.green_3));
        }else if(view.equals(color4) && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_1);
            color_indicator.setColor(getResources().getColor(R.color.red_1));
        }else if(view.equals(color10) && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_2);
            color_indicator.setColor(getResources().getColor(R.color.red_2));
        }else if(view.equals(color16) && myListener != null) {
            colorChosen = getResources().getColor(R.color.red_3);
            color_indicator.setColor(getResources().getColor(R.color.red_3));
        }else if(view.equals(color5) && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_1);
            color_indicator.setColor(getResources().getColor(R.color.orange_1));
        }else if(view.equals(color11) && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_2);
            color_indicator.setColor(getResources().getColor(R.color.orange_2));
        }else if(view.equals(color17) && myListener != null) {
            colorChosen = getResources().getColor(R.color.orange_3);
            color_indicator.setColor(getResources().getColor(R.color.orange_3));
        }else if(view.equals(color6) && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_1);
            color_indicator.setColor(getResources().getColor(R.color.yellow_1));
        }else if(view.equals(color12) && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_2);
            color_indicator.setColor(getResources().getColor(R.color.yellow_2));
        }else if(view.equals(color18) && myListener != null) {
            colorChosen = getResources().getColor(R.color.yellow_3);
            color_indicator.setColor(getResources().getColor(R.color.yellow_3));
        }else{
            // Cancel, and any click while myListener is null, ends here and closes the dialog
            // without calling the listener.
            dismiss();
        }
    }
}
