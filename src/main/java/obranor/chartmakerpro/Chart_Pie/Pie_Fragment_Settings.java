/*
 * Edits the display settings of the chosen pie chart: on/off options, text sizes, legend columns,
 * hole radius, maximum angle, slice spacing, two text colors and the background color.
 * initComponents copies the stored values into buttons and pickers. onClick either toggles an
 * option at once or opens a list or color dialog, and a list choice returns through
 * onListItemChosen, where buttonChosen says which field it belongs to. Saving happens only after a
 * list choice and in setColor, which copies both wheel colors into the chart; toggles and the
 * background color stay in memory until one of those runs. initChanges reloads the wheels when the
 * tab is shown again.
 */
package obranor.chartmakerpro.Chart_Pie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import at.markushi.ui.CircleButton;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;

import java.util.ArrayList;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * Settings tab of a pie chart. Every edit goes straight into Meta.chart_chosen, cast to
 * Chart_Pie, through its setters, so it only works while the chosen chart is a pie chart.
 */
public class Pie_Fragment_Settings extends Fragment implements View.OnClickListener, Dialog_ListChoose.OnListChooseListener, Dialog_Colorpicker.OnColorChosenListener {
    /**
     * The colors on these wheels reach the chart only when setColor reads them.
     */
    ColorPicker legend_picker, description_picker;
    ValueBar saturation_description, saturation_legend;
    Button legend_edit, description_edit, count_edit, values_edit, hole_radius_edit, max_angle_edit, slice_space_edit;
    ImageButton btn_caption_activated, btn_description_activated, btn_title_activated, btn_percent_activated, btn_legend_activated, btn_hole_activated;
    View view;
    CircleButton btn_chart_background;

    /**
     * Which list button opened the dialog: 1 description size, 2 legend size, 3 legend count, 4
     * value size, 5 hole radius, 6 maximum angle, 7 slice space. At 0 no field changes, but the
     * chart is still saved.
     */
    int buttonChosen = 0;

    /**
     * Public no-argument constructor, as the fragment manager needs it to recreate the fragment.
     */
    public Pie_Fragment_Settings() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.pie_fragment_settings, container, false);

        initComponents();

        return view;
    }

    /**
     * A missing chosen chart sends the user to the start screen and ends the process; the else
     * branch is skipped.
     */
    public void initComponents() {
        if (Meta.chart_chosen == null) {
            System.out.println("App retsarttttt");
            startActivity(new Intent(getActivity(), Activity_Start.class));
            System.exit(0);
        } else {
            System.out.println("InitComponents aufgerufen");

            legend_edit = (Button) view.findViewById(R.id.legend_editText);
            description_edit = (Button) view.findViewById(R.id.description_editText);
            count_edit = (Button) view.findViewById(R.id.count_editText);
            values_edit = (Button) view.findViewById(R.id.valuessize_editText);
            hole_radius_edit = (Button) view.findViewById(R.id.hole_radius_editText);
            max_angle_edit = (Button) view.findViewById(R.id.max_angle_editText);
            slice_space_edit = (Button) view.findViewById(R.id.slice_space_editText);

            btn_caption_activated = (ImageButton) view.findViewById(R.id.button_caption);
            btn_description_activated = (ImageButton) view.findViewById(R.id.button_description);
            btn_title_activated = (ImageButton) view.findViewById(R.id.button_title);
            btn_percent_activated = (ImageButton) view.findViewById(R.id.button_percent);
            btn_legend_activated = (ImageButton) view.findViewById(R.id.button_legend);
            btn_hole_activated = (ImageButton) view.findViewById(R.id.button_hole);

            btn_chart_background = (CircleButton) view.findViewById(R.id.button_background_color);

            saturation_description = (ValueBar) view.findViewById(R.id.sv_description);
            saturation_legend = (ValueBar) view.findViewById(R.id.sv_legend);

            legend_picker = (ColorPicker) view.findViewById(R.id.picker_legend);
            description_picker = (ColorPicker) view.findViewById(R.id.picker_description);

            // Links each value bar to its wheel, so moving the bar changes that wheel's color.
            description_picker.addValueBar(saturation_description);
            legend_picker.addValueBar(saturation_legend);

            // Needs the ImageButtons found above.
            setButtons();

            // Old and new centers both start at the stored color, so the wheel shows no pending
            // change until it is moved.
            description_picker.setOldCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());
            legend_picker.setOldCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());
            description_picker.setNewCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());
            legend_picker.setNewCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());

            description_picker.setColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());
            legend_picker.setColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());

            description_picker.setOldCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());
            legend_picker.setOldCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());

            // A white chart background is shown on the button as gray; the chart itself keeps
            // white. Any other color is shown unchanged.
            if (((Chart_Pie) Meta.chart_chosen).getBackground_color() == Color.WHITE) {
                btn_chart_background.setColor(Color.GRAY);
            } else {
                btn_chart_background.setColor(((Chart_Pie) Meta.chart_chosen).getBackground_color());
            }

            // The numbers appear as plain text, the same format as the list entries, for example
            // 12 becomes "12" and a radius of 58.0 becomes "58".
            legend_edit.setText("" + ((Chart_Pie) Meta.chart_chosen).getTextsize_legend());
            description_edit.setText("" + ((Chart_Pie) Meta.chart_chosen).getTextsize_description());
            count_edit.setText("" + ((Chart_Pie) Meta.chart_chosen).getLegend_count());
            values_edit.setText("" + ((Chart_Pie) Meta.chart_chosen).getTextsize_values());
            hole_radius_edit.setText("" + (int) ((Chart_Pie) Meta.chart_chosen).getHole_radius());
            max_angle_edit.setText("" + (int) ((Chart_Pie) Meta.chart_chosen).getMax_angle());
            slice_space_edit.setText("" + (int) ((Chart_Pie) Meta.chart_chosen).getSlice_space());

            // Every control uses this fragment as listener, and onClick tells them apart by
            // identity.
            btn_caption_activated.setOnClickListener(this);
            btn_description_activated.setOnClickListener(this);
            btn_title_activated.setOnClickListener(this);
            btn_percent_activated.setOnClickListener(this);
            btn_legend_activated.setOnClickListener(this);
            btn_hole_activated.setOnClickListener(this);
            legend_edit.setOnClickListener(this);
            description_edit.setOnClickListener(this);
            count_edit.setOnClickListener(this);
            values_edit.setOnClickListener(this);
            hole_radius_edit.setOnClickListener(this);
            max_angle_edit.setOnClickListener(this);
            slice_space_edit.setOnClickListener(this);
            btn_chart_background.setOnClickListener(this);
        }
    }

    /**
     * Shows a check icon for an active option and a cancel icon otherwise. Runs after every toggle.
     */
    private void setButtons() {
        setButton(btn_caption_activated, ((Chart_Pie) Meta.chart_chosen).getShow_caption());
        setButton(btn_description_activated, ((Chart_Pie) Meta.chart_chosen).getShow_description());
        setButton(btn_title_activated, ((Chart_Pie) Meta.chart_chosen).getShow_title());
        setButton(btn_percent_activated, ((Chart_Pie) Meta.chart_chosen).getPercent_values());
        setButton(btn_legend_activated, ((Chart_Pie) Meta.chart_chosen).getLegend_active());
        setButton(btn_hole_activated, ((Chart_Pie) Meta.chart_chosen).getDrawhole_enabled());
    }

    private void setButton(ImageButton button, boolean activated) {
        if (activated) {
            button.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
        } else {
            button.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
        }
    }

    /**
     * Reloads both pickers and the two text-size labels from the chart. The other labels are left
     * as they are.
     */
    public void initChanges() {
        // Old and new centers are set to the stored colors, so a color left on a wheel but not yet
        // written by setColor is dropped here.
        System.out.println("Init Changes aufgerufen: Alte Farben: " + ((Chart_Pie) Meta.chart_chosen).getTextcolor_description() + " " + ((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());
        legend_picker.setNewCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());
        legend_picker.setOldCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());
        legend_picker.setColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_legend());
        description_picker.setOldCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());
        description_picker.setNewCenterColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());
        description_picker.setColor(((Chart_Pie) Meta.chart_chosen).getTextcolor_description());
        legend_edit.setText("" + ((Chart_Pie) Meta.chart_chosen).getTextsize_legend());
        description_edit.setText("" + ((Chart_Pie) Meta.chart_chosen).getTextsize_description());
    }

    @Override
    public void onClick(View view) {
        // The toggles change the chart in memory only. No save happens here.
        if (view.equals(btn_caption_activated)) {
            ((Chart_Pie) Meta.chart_chosen).setShow_caption(!((Chart_Pie) Meta.chart_chosen).getShow_caption());
            setButtons();
        } else if (view.equals(btn_description_activated)) {
            ((Chart_Pie) Meta.chart_chosen).setShow_description(!((Chart_Pie) Meta.chart_chosen).getShow_description());
            setButtons();
        } else if (view.equals(btn_title_activated)) {
            ((Chart_Pie) Meta.chart_chosen).setShow_title(!((Chart_Pie) Meta.chart_chosen).getShow_title());
            setButtons();
        } else if (view.equals(btn_percent_activated)) {
            ((Chart_Pie) Meta.chart_chosen).setPercent_values(!((Chart_Pie) Meta.chart_chosen).getPercent_values());
            setButtons();
        } else if (view.equals(btn_legend_activated)) {
            ((Chart_Pie) Meta.chart_chosen).setLegend_active(!((Chart_Pie) Meta.chart_chosen).getLegend_active());
            setButtons();
        } else if (view.equals(btn_hole_activated)) {
            ((Chart_Pie) Meta.chart_chosen).setDrawhole_enabled(!((Chart_Pie) Meta.chart_chosen).getDrawhole_enabled());
            setButtons();
        } else if (view.equals(btn_chart_background)) {
            // The picked color returns through onColorChosen.
            new Dialog_Colorpicker(this, ((Chart_Pie) Meta.chart_chosen).getBackground_color()).show(getFragmentManager(), "fuu");
        } else {
            // Text sizes 1 to 15, then 17, 20, 25 and 30. The other buttons replace this list
            // with their own range.
            ArrayList<String> list = new ArrayList<>();

            // This default list serves description size, legend size and value size.
            list.add("1");
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");
            list.add("6");
            list.add("7");
            list.add("8");
            list.add("9");
            list.add("10");
            list.add("11");
            list.add("12");
            list.add("13");
            list.add("14");
            list.add("15");
            list.add("17");
            list.add("20");
            list.add("25");
            list.add("30");

            // Each branch sets buttonChosen before the dialog opens, so onListItemChosen knows
            // which field the picked text belongs to. The toggles and the background button never
            // reach this chain.
            if (view.equals(description_edit)) {
                buttonChosen = 1;
            } else if (view.equals(legend_edit)) {
                buttonChosen = 2;
            } else if (view.equals(count_edit)) {
                // Legend column count 1 to 10.
                list.clear();
                list.add("1");
                list.add("2");
                list.add("3");
                list.add("4");
                list.add("5");
                list.add("6");
                list.add("7");
                list.add("8");
                list.add("9");
                list.add("10");

                buttonChosen = 3;
            } else if (view.equals(values_edit)) {
                buttonChosen = 4;
            } else if (view.equals(hole_radius_edit)) {
                // 0 is the smallest hole, 100 lets the slices disappear.
                list.clear();
                list.add("10");
                list.add("20");
                list.add("30");
                list.add("40");
                list.add("50");
                list.add("58");
                list.add("70");
                list.add("80");
                list.add("90");

                // 58 is one of the offered radii, next to the tens from 10 to 90.
                buttonChosen = 5;
            } else if (view.equals(max_angle_edit)) {
                // 180 is a half pie, 360 a full pie.
                list.clear();
                list.add("90");
                list.add("180");
                list.add("270");
                list.add("360");

                buttonChosen = 6;
            } else if (view.equals(slice_space_edit)) {
                // Gaps 0 to 5, then 10.
                list.clear();
                list.add("0");
                list.add("1");
                list.add("2");
                list.add("3");
                list.add("4");
                list.add("5");
                list.add("10");

                buttonChosen = 7;
            }

            // Uses the activity's framework fragment manager; the choice returns to
            // onListItemChosen of this fragment.
            new Dialog_ListChoose(this, list).show(getActivity().getFragmentManager(), "options");
        }
    }

    @Override
    public void onListItemChosen(String text) {
        // Each entry is one of the listed numbers, so Integer.valueOf parses it; for example "58"
        // for the hole radius becomes 58 and is set as 58.0f. The label takes the text unchanged.
        // With buttonChosen still 0 no field changes.
        if (buttonChosen == 1) {
            description_edit.setText(text);
            ((Chart_Pie) Meta.chart_chosen).setTextsize_description(Integer.valueOf(text));
        } else if (buttonChosen == 2) {
            legend_edit.setText(text);
            ((Chart_Pie) Meta.chart_chosen).setTextsize_legend(Integer.valueOf(text));
        } else if (buttonChosen == 3) {
            count_edit.setText(text);
            ((Chart_Pie) Meta.chart_chosen).setLegend_count(Integer.valueOf(text));
        } else if (buttonChosen == 4) {
            values_edit.setText(text);
            ((Chart_Pie) Meta.chart_chosen).setTextsize_values(Integer.valueOf(text));
        } else if (buttonChosen == 5) {
            hole_radius_edit.setText(text);
            ((Chart_Pie) Meta.chart_chosen).setHole_radius((float) Integer.valueOf(text));
        } else if (buttonChosen == 6) {
            max_angle_edit.setText(text);
            ((Chart_Pie) Meta.chart_chosen).setMax_angle((float) Integer.valueOf(text));
        } else if (buttonChosen == 7) {
            slice_space_edit.setText(text);
            ((Chart_Pie) Meta.chart_chosen).setSlice_space((float) Integer.valueOf(text));
        }
        // The whole chart object is passed, so toggles and a background color changed since the
        // last save are stored here as well.
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Pie_Fragment_Settings.onPause");
    }

    /**
     * Reads both wheels, so it needs initComponents to have run. It saves through
     * Meta.getContext() instead of getActivity().
     */
    public void setColor() {
        ((Chart_Pie) Meta.chart_chosen).setTextcolor_description(description_picker.getColor());
        ((Chart_Pie) Meta.chart_chosen).setTextcolor_legend(legend_picker.getColor());
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
    }

    @Override
    public void onColorChosen(int color) {
        ((Chart_Pie) Meta.chart_chosen).setBackground_color(color);

        btn_chart_background.setColor(color);
    }
}
