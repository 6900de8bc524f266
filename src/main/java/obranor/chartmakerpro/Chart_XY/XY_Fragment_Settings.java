/*
 * Shows the chosen XY chart's options in one screen and writes each change back to that chart. A
 * single onClick handles every clickable widget. Toggles flip a chart flag, redraw their icons and
 * save right away, while the other buttons open a dialog whose answer returns through
 * onListItemChosen, onLimitlineTextChosen or onColorChosen. buttonChosen carries the pressed list
 * button over to onListItemChosen, and Meta.xy_limitline_chosen does the same for the limit-line
 * dialog. Widgets are filled from the chart only by refresh and its set helpers. The typed fields
 * and picker colours go back to the chart only through getSettings.
 */
package obranor.chartmakerpro.Chart_XY;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import at.markushi.ui.CircleButton;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;

import java.util.ArrayList;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dialogs.XY_Dialog_Limitline_Options;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * Settings tab of an XY chart. Every edit goes straight into Meta.chart_chosen, cast to Chart_XY.
 * XY_Activity_SwipeHolder calls refresh() when the tab is entered and getSettings() when it is
 * left; getSettings() copies what only the widgets hold (colours, typed texts) and saves.
 */
public class XY_Fragment_Settings extends Fragment implements View.OnClickListener, Dialog_ListChoose.OnListChooseListener, Dialog_Colorpicker.OnColorChosenListener, XY_Dialog_Limitline_Options.OnLimitlineTextListener {
    /**
     * The inflated layout. It stays null until onCreateView runs, and refresh and getSettings test
     * it so they do nothing before then.
     */
    View view;
    ColorPicker description_picker, legend_picker;
    ValueBar saturation_description, saturation_legend;
    Button legend_edit, description_edit, count_edit, xaxis_edit;
    ImageButton limitline_activated, limitline2_activated;
    Button limitline_value, limitline_text, limitline2_value, limitline2_text;
    ImageButton btn_xaxis_draw, btn_xaxis_gridline, btn_yaxis_left_draw, btn_yaxis_left_gridline, btn_yaxis_right_draw, btn_yaxis_right_gridline;
    Button btn_xaxis_textsize, btn_yaxis_left_textsize, btn_yaxis_right_textsize;
    EditText edit_xaxis_format, edit_yaxis_left_format, edit_yaxis_right_format;
    Button btn_scaletype, btn_barwidth;
    EditText edit_yaxis_minvalue, edit_yaxis_maxvalue;
    CircleButton btn_chart_background;

    /*
    Zuletzt geklickter Button fuer die Listenauswahl
    1 = Größe Beschreibung
    2 = Größe Legende
    3 = Anzahl Legende
    4 = Größe Werte über den Balken
    5 = Größe X-Achse
    6 = Größe linke Y-Achse
    7 = Größe rechte Y-Achse
    8 = Skalierung
    9 = Balkenbreite
     */
    int buttonChosen = 0;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay even though it is empty.
     */
    public XY_Fragment_Settings() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.xy_fragment_settings, container, false);

        // Must come after the inflate above, because every findViewById in initComponents searches
        // the view field.
        initComponents();

        return view;
    }

    /**
     * Looks up every widget, links each value bar to its picker, fills everything through refresh
     * and then registers this fragment as the click listener. The three format fields and the
     * minimum and maximum fields get no listener; their text is read back only in getSettings.
     */
    public void initComponents() {
        // After a process restart the chart is gone: start over from the start screen.
        if (Meta.chart_chosen == null) {
            System.out.println("App retsarttttt");
            startActivity(new Intent(getActivity(), Activity_Start.class));
            // Ending the process here means the else branch below never runs without a chart.
            System.exit(0);
        } else {
            legend_edit = (Button) view.findViewById(R.id.legend_editText);
            description_edit = (Button) view.findViewById(R.id.description_editText);
            count_edit = (Button) view.findViewById(R.id.count_editText);
            xaxis_edit = (Button) view.findViewById(R.id.xaxissize_editText);

            limitline_activated = (ImageButton) view.findViewById(R.id.btn_limitline_activate);
            limitline_value = (Button) view.findViewById(R.id.btn_limitline_value);
            limitline_text = (Button) view.findViewById(R.id.btn_limitline_text);
            limitline2_activated = (ImageButton) view.findViewById(R.id.btn_limitline_activate2);
            limitline2_value = (Button) view.findViewById(R.id.btn_limitline_value2);
            limitline2_text = (Button) view.findViewById(R.id.btn_limitline_text2);

            btn_xaxis_draw = (ImageButton) view.findViewById(R.id.button_xaxis);
            btn_xaxis_gridline = (ImageButton) view.findViewById(R.id.button_xaxis_gridline);
            btn_yaxis_left_draw = (ImageButton) view.findViewById(R.id.button_yaxis_left);
            btn_yaxis_left_gridline = (ImageButton) view.findViewById(R.id.button_yaxis_left_gridline);
            btn_yaxis_right_draw = (ImageButton) view.findViewById(R.id.button_yaxis_right);
            btn_yaxis_right_gridline = (ImageButton) view.findViewById(R.id.button_yaxis_right_gridline);

            btn_xaxis_textsize = (Button) view.findViewById(R.id.btn_xaxis_textsize);
            btn_yaxis_left_textsize = (Button) view.findViewById(R.id.btn_yaxis_left_textsize);
            btn_yaxis_right_textsize = (Button) view.findViewById(R.id.btn_yaxis_right_textsize);
            edit_xaxis_format = (EditText) view.findViewById(R.id.edit_xaxis_format);
            edit_yaxis_left_format = (EditText) view.findViewById(R.id.edit_yaxis_left_format);
            edit_yaxis_right_format = (EditText) view.findViewById(R.id.edit_yaxis_right_format);

            btn_scaletype = (Button) view.findViewById(R.id.btn_scaletype);
            edit_yaxis_minvalue = (EditText) view.findViewById(R.id.edit_yaxis_minvalue);
            edit_yaxis_maxvalue = (EditText) view.findViewById(R.id.edit_yaxis_maxvalue);
            btn_barwidth = (Button) view.findViewById(R.id.btn_barwidth);

            btn_chart_background = (CircleButton) view.findViewById(R.id.button_background_color);

            saturation_description = (ValueBar) view.findViewById(R.id.sv_description);
            saturation_legend = (ValueBar) view.findViewById(R.id.sv_legend);
            legend_picker = (ColorPicker) view.findViewById(R.id.picker_legend);
            description_picker = (ColorPicker) view.findViewById(R.id.picker_description);
            // The value bars are attached before any colour is set, so the setColor calls in
            // refresh() reach them too.
            description_picker.addValueBar(saturation_description);
            legend_picker.addValueBar(saturation_legend);

            // Runs before the listeners are registered, and after view and description_picker are
            // set, so the guard at the top of refresh lets it through.
            refresh();

            legend_edit.setOnClickListener(this);
            description_edit.setOnClickListener(this);
            count_edit.setOnClickListener(this);
            xaxis_edit.setOnClickListener(this);
            limitline_activated.setOnClickListener(this);
            limitline_value.setOnClickListener(this);
            limitline_text.setOnClickListener(this);
            limitline2_activated.setOnClickListener(this);
            limitline2_value.setOnClickListener(this);
            limitline2_text.setOnClickListener(this);
            btn_xaxis_draw.setOnClickListener(this);
            btn_xaxis_gridline.setOnClickListener(this);
            btn_yaxis_left_draw.setOnClickListener(this);
            btn_yaxis_left_gridline.setOnClickListener(this);
            btn_yaxis_right_draw.setOnClickListener(this);
            btn_yaxis_right_gridline.setOnClickListener(this);
            btn_xaxis_textsize.setOnClickListener(this);
            btn_yaxis_left_textsize.setOnClickListener(this);
            btn_yaxis_right_textsize.setOnClickListener(this);
            btn_scaletype.setOnClickListener(this);
            btn_barwidth.setOnClickListener(this);
            btn_chart_background.setOnClickListener(this);
        }
    }

    /**
     * Reloads every widget from the chart. Called by initComponents and by the activity when the
     * settings tab is entered; before the view exists it does nothing.
     */
    public void refresh() {
        // The activity can call refresh before this fragment has built its view.
        // description_picker also stays null when initComponents took the restart branch, so
        // testing it covers both cases.
        if (view == null || Meta.chart_chosen == null || description_picker == null) {
            return;
        }
        // The cast fails with a ClassCastException if the chosen chart is not an XY chart. Every
        // method below relies on the same cast.
        Chart_XY chart = (Chart_XY) Meta.chart_chosen;

        // Old and new centre both show the stored colour until the user moves the picker.
        description_picker.setOldCenterColor(chart.textcolor_description);
        legend_picker.setOldCenterColor(chart.textcolor_legend);
        description_picker.setNewCenterColor(chart.textcolor_description);
        legend_picker.setNewCenterColor(chart.textcolor_legend);
        description_picker.setColor(chart.textcolor_description);
        legend_picker.setColor(chart.textcolor_legend);
        // Set once more after setColor, so the old half ends on the stored colour whatever
        // setColor did to it.
        description_picker.setOldCenterColor(chart.textcolor_description);
        legend_picker.setOldCenterColor(chart.textcolor_legend);

        // A white background is shown as gray on the button. The stored value stays white.
        if (chart.getBackground_color() == Color.WHITE) {
            btn_chart_background.setColor(Color.GRAY);
        } else {
            btn_chart_background.setColor(chart.getBackground_color());
        }

        // These four read the chart's fields directly rather than through getters, turning each
        // number into text; a legend size of 12 shows as "12".
        legend_edit.setText("" + chart.textsize_legend);
        description_edit.setText("" + chart.textsize_description);
        count_edit.setText("" + chart.legend_count);
        xaxis_edit.setText("" + chart.textsize_xaxis);

        // These three axis sizes come from the same list as the label sizes, and onListItemChosen
        // writes them back with codes 5 to 7.
        btn_xaxis_textsize.setText("" + chart.getXaxis_textsize());
        btn_yaxis_left_textsize.setText("" + chart.getYaxis_left_textsize());
        btn_yaxis_right_textsize.setText("" + chart.getYaxis_right_textsize());
        edit_xaxis_format.setText(chart.getXaxis_format());
        edit_yaxis_left_format.setText(chart.getYaxis_left_format());
        edit_yaxis_right_format.setText(chart.getYaxis_right_format());

        // The stored limits are shown as text, and getSettings parses that text back. The fields
        // are filled even when the custom scale is not active.
        edit_yaxis_minvalue.setText("" + chart.getYaxis_minvalue());
        edit_yaxis_maxvalue.setText("" + chart.getYaxis_maxvalue());
        btn_barwidth.setText("" + chart.getBarwidth());

        // The helpers come last. They read the chart again and set icons, the enabled state and
        // the limit-line labels, none of which the lines above touch.
        setButtons();
        setScale();
        // Besides drawing, both limit-line helpers replace null fields in the chart, which later
        // toggles in onClick depend on.
        setLimitline1();
        setLimitline2();
    }

    /**
     * Shows a check icon for an active axis setting and a cancel icon otherwise.
     */
    private void setButtons() {
        // Redraws all six axis icons from the chart, so every axis toggle in onClick can call it
        // after changing just one flag.
        Chart_XY chart = (Chart_XY) Meta.chart_chosen;
        setToggle(btn_xaxis_draw, chart.getXaxis_draw());
        setToggle(btn_xaxis_gridline, chart.getXaxis_gridline());
        setToggle(btn_yaxis_left_draw, chart.getYaxis_left_draw());
        setToggle(btn_yaxis_left_gridline, chart.getYaxis_left_gridline());
        setToggle(btn_yaxis_right_draw, chart.getYaxis_right_draw());
        setToggle(btn_yaxis_right_gridline, chart.getYaxis_right_gridline());
    }

    /**
     * Only picks the icon; the flag itself is changed by the caller.
     */
    private void setToggle(ImageButton button, boolean activated) {
        if (activated) {
            button.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
        } else {
            button.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
        }
    }

    /**
     * Shows the scale type; the minimum and maximum can only be typed for the custom scale.
     */
    private void setScale() {
        // Any stored value other than automatic or custom, SCALE_ZERO included, falls into the
        // last branch and shows the zero label.
        int scaletype = ((Chart_XY) Meta.chart_chosen).getScaletype();
        if (scaletype == Meta.SCALE_AUTOMATIC) {
            btn_scaletype.setText(getString(R.string.settings_scale_automatic));
        } else if (scaletype == Meta.SCALE_CUSTOM) {
            btn_scaletype.setText(getString(R.string.settings_scale_custom));
        } else {
            btn_scaletype.setText(getString(R.string.settings_scale_zero));
        }
        // Disabling only blocks typing. getSettings still parses both fields whatever the scale
        // type is.
        edit_yaxis_minvalue.setEnabled(scaletype == Meta.SCALE_CUSTOM);
        edit_yaxis_maxvalue.setEnabled(scaletype == Meta.SCALE_CUSTOM);
    }

    /**
     * Puts the first limit line's state on its three buttons. Any missing flag or text in the
     * chart is filled in first.
     */
    public void setLimitline1() {
        // A null flag counts as off and is written back, as drawChart does.
        if (((Chart_XY) Meta.chart_chosen).limitline_1_activated == null) {
            ((Chart_XY) Meta.chart_chosen).limitline_1_activated = false;
        }
        // A null text is replaced and written back to the chart before it reaches setText.
        if (((Chart_XY) Meta.chart_chosen).limitline_1_text == null) {
            ((Chart_XY) Meta.chart_chosen).limitline_1_text = "";
        }
        // The flag is a Boolean object unboxed into the boolean parameter, and unboxing null
        // throws a NullPointerException. The check above prevents that.
        setLimitlineButtons(limitline_activated, limitline_value, limitline_text, ((Chart_XY) Meta.chart_chosen).limitline_1_activated);
        // The height is shown as plain text through string concatenation.
        limitline_value.setText("" + ((Chart_XY) Meta.chart_chosen).limitline_1_height);
        limitline_text.setText(((Chart_XY) Meta.chart_chosen).limitline_1_text);
    }

    /**
     * Mirrors setLimitline1 for the second limit line and its three buttons.
     */
    public void setLimitline2() {
        // The same null repair as for the first line, so the unboxing below and the toggle in
        // onClick cannot meet null.
        if (((Chart_XY) Meta.chart_chosen).limitline_2_activated == null) {
            ((Chart_XY) Meta.chart_chosen).limitline_2_activated = false;
        }
        if (((Chart_XY) Meta.chart_chosen).limitline_2_text == null) {
            ((Chart_XY) Meta.chart_chosen).limitline_2_text = "";
        }
        setLimitlineButtons(limitline2_activated, limitline2_value, limitline2_text, ((Chart_XY) Meta.chart_chosen).limitline_2_activated);
        limitline2_value.setText("" + ((Chart_XY) Meta.chart_chosen).limitline_2_height);
        limitline2_text.setText(((Chart_XY) Meta.chart_chosen).limitline_2_text);
    }

    /**
     * An inactive line has its value and text buttons disabled and their backgrounds tinted gray.
     * The active branch reverses both, so the buttons look right whichever way the flag last
     * changed.
     */
    private void setLimitlineButtons(ImageButton activated, Button value, Button text, boolean active) {
        value.setEnabled(active);
        text.setEnabled(active);
        if (active) {
            activated.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            // Clearing the filter undoes the gray tint of the inactive state.
            value.getBackground().setColorFilter(null);
            text.getBackground().setColorFilter(null);
        } else {
            activated.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            // MULTIPLY scales each colour channel by gray's 0x88 out of 0xFF. A white background
            // channel of 255 becomes 255 × 136 / 255 = 136.
            value.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            text.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void onClick(View v) {
        // Cast once here; only the limit-line flags, axis toggles and background colour use it.
        Chart_XY chart = (Chart_XY) Meta.chart_chosen;
        if (v.equals(limitline_activated)) {
            // Unboxing is safe here because refresh has already run setLimitline1, which replaces
            // a null flag.
            chart.limitline_1_activated = !chart.limitline_1_activated;
            setLimitline1();
            // Each toggle saves at once, unlike the typed fields, which wait for getSettings.
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(limitline2_activated)) {
            chart.limitline_2_activated = !chart.limitline_2_activated;
            setLimitline2();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(limitline_text) || v.equals(limitline_value)) {
            // The dialog reads xy_limitline_chosen, so it is set before the dialog opens.
            Meta.xy_limitline_chosen = 1;
            // The value and text buttons of one line open the same dialog; its answer arrives in
            // onLimitlineTextChosen.
            new XY_Dialog_Limitline_Options(this).show(getActivity().getFragmentManager(), "options");
        } else if (v.equals(limitline2_text) || v.equals(limitline2_value)) {
            Meta.xy_limitline_chosen = 2;
            new XY_Dialog_Limitline_Options(this).show(getActivity().getFragmentManager(), "options");
        } else if (v.equals(btn_xaxis_draw)) {
            // The six axis toggles share one pattern: flip the flag, redraw all six icons, then
            // save.
            chart.setXaxis_draw(!chart.getXaxis_draw());
            setButtons();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(btn_xaxis_gridline)) {
            chart.setXaxis_gridline(!chart.getXaxis_gridline());
            setButtons();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(btn_yaxis_left_draw)) {
            chart.setYaxis_left_draw(!chart.getYaxis_left_draw());
            setButtons();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(btn_yaxis_left_gridline)) {
            chart.setYaxis_left_gridline(!chart.getYaxis_left_gridline());
            setButtons();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(btn_yaxis_right_draw)) {
            chart.setYaxis_right_draw(!chart.getYaxis_right_draw());
            setButtons();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(btn_yaxis_right_gridline)) {
            chart.setYaxis_right_gridline(!chart.getYaxis_right_gridline());
            setButtons();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (v.equals(btn_chart_background)) {
            // The chosen colour comes back through onColorChosen.
            new Dialog_Colorpicker(this, chart.getBackground_color()).show(getFragmentManager(), "fuu");
        } else {
            // Text sizes 1 to 15, then 17, 20, 25 and 30. Count, scale and bar width replace them.
            ArrayList<String> list = new ArrayList<>();
            // The entries are strings. onListItemChosen parses the chosen one, so every entry of a
            // numeric list must be a valid number.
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

            // buttonChosen stays set after the dialog closes. An answer always goes to the button
            // whose click last set it.
            if (v.equals(description_edit)) {
                buttonChosen = 1;
            } else if (v.equals(legend_edit)) {
                buttonChosen = 2;
            } else if (v.equals(count_edit)) {
                // The legend count offers 1 to 10 instead of text sizes.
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
            } else if (v.equals(xaxis_edit)) {
                // This one writes textsize_xaxis, a different field from the one behind
                // btn_xaxis_textsize (code 5).
                buttonChosen = 4;
            } else if (v.equals(btn_xaxis_textsize)) {
                buttonChosen = 5;
            } else if (v.equals(btn_yaxis_left_textsize)) {
                buttonChosen = 6;
            } else if (v.equals(btn_yaxis_right_textsize)) {
                buttonChosen = 7;
            } else if (v.equals(btn_scaletype)) {
                // Unlike the other lists these entries are localized labels, not numbers.
                // onListItemChosen matches the answer against the same getString values.
                list.clear();
                list.add(getString(R.string.settings_scale_zero));
                list.add(getString(R.string.settings_scale_automatic));
                list.add(getString(R.string.settings_scale_custom));
                buttonChosen = 8;
            } else if (v.equals(btn_barwidth)) {
                // Bar widths are decimals from 0.1 to 1.0, parsed with Float.valueOf rather than
                // Integer.valueOf.
                list.clear();
                list.add("0.1");
                list.add("0.2");
                list.add("0.3");
                list.add("0.4");
                list.add("0.5");
                list.add("0.6");
                list.add("0.7");
                list.add("0.8");
                list.add("0.9");
                list.add("1.0");
                buttonChosen = 9;
            }

            // The answer comes back through onListItemChosen, which reads buttonChosen to choose
            // the field.
            new Dialog_ListChoose(this, list).show(getActivity().getFragmentManager(), "options");
        }
    }

    /**
     * Updates the matching label and chart field for the last pressed list button, then saves.
     * When buttonChosen is 0 no field changes, but the chart is still saved.
     */
    @Override
    public void onListItemChosen(String text) {
        Chart_XY chart = (Chart_XY) Meta.chart_chosen;
        if (buttonChosen == 1) {
            description_edit.setText(text);
            // Integer.valueOf parses the entry, for example "14" to 14, and the result is unboxed
            // into the field.
            chart.textsize_description = Integer.valueOf(text);
        } else if (buttonChosen == 2) {
            legend_edit.setText(text);
            chart.textsize_legend = Integer.valueOf(text);
        } else if (buttonChosen == 3) {
            count_edit.setText(text);
            chart.legend_count = Integer.valueOf(text);
        } else if (buttonChosen == 4) {
            xaxis_edit.setText(text);
            chart.textsize_xaxis = Integer.valueOf(text);
        } else if (buttonChosen == 5) {
            btn_xaxis_textsize.setText(text);
            chart.setXaxis_textsize(Integer.valueOf(text));
        } else if (buttonChosen == 6) {
            btn_yaxis_left_textsize.setText(text);
            chart.setYaxis_left_textsize(Integer.valueOf(text));
        } else if (buttonChosen == 7) {
            btn_yaxis_right_textsize.setText(text);
            chart.setYaxis_right_textsize(Integer.valueOf(text));
        } else if (buttonChosen == 8) {
            // The entries are compared with the same strings the list was built from.
            if (text.equals(getString(R.string.settings_scale_automatic))) {
                // Matching goes by label text, so picking the automatic label stores
                // SCALE_AUTOMATIC.
                chart.setScaletype(Meta.SCALE_AUTOMATIC);
            } else if (text.equals(getString(R.string.settings_scale_custom))) {
                chart.setScaletype(Meta.SCALE_CUSTOM);
            } else {
                // Every other text, including the zero label, maps to SCALE_ZERO.
                chart.setScaletype(Meta.SCALE_ZERO);
            }
            // The scale button's label is set only here and in refresh. setScale also turns the
            // minimum and maximum fields on or off.
            setScale();
        } else if (buttonChosen == 9) {
            btn_barwidth.setText(text);
            // For example "0.5" becomes 0.5f. The label keeps the entry's text exactly.
            chart.setBarwidth(Float.valueOf(text));
        }
        // Every list answer is saved at once.
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    /**
     * Stores the dialog's name and height for the line chosen before it opened, redraws that
     * line's buttons and saves.
     */
    @Override
    public void onLimitlineTextChosen(String name, float value) {
        // Only 1 selects the first limit line; any other value writes to the second, as the
        // dialog reads it.
        if (Meta.xy_limitline_chosen == 1) {
            ((Chart_XY) Meta.chart_chosen).limitline_1_text = name;
            ((Chart_XY) Meta.chart_chosen).limitline_1_height = value;
            // Redrawing also refreshes the enabled state, although only the text and height
            // changed.
            setLimitline1();
        } else {
            ((Chart_XY) Meta.chart_chosen).limitline_2_text = name;
            ((Chart_XY) Meta.chart_chosen).limitline_2_height = value;
            // The second line gets the same redraw through its own helper.
            setLimitline2();
        }
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    /**
     * Stores the background colour. The button shows it exactly, white included.
     */
    @Override
    public void onColorChosen(int color) {
        ((Chart_XY) Meta.chart_chosen).setBackground_color(color);
        // Shows the exact colour. White stays white here, while refresh shows it as gray.
        btn_chart_background.setColor(color);
        // Saved at once, like the toggles.
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    /**
     * Only logs. The typed fields and picker colours are written only when getSettings runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        System.out.println("XY_Fragment_Settings.onPause");
    }

    /**
     * Copies what only the widgets hold into the chart: the picker colours, the axis suffixes and
     * the custom minimum and maximum. A number that does not parse keeps the old value. Then saves.
     */
    public void getSettings() {
        // The same guard as in refresh: without a built view there is nothing to read.
        if (view == null || Meta.chart_chosen == null || description_picker == null) {
            return;
        }
        Chart_XY chart = (Chart_XY) Meta.chart_chosen;
        // Picker colours reach the chart only here; moving a picker alone changes nothing stored.
        chart.textcolor_description = description_picker.getColor();
        chart.textcolor_legend = legend_picker.getColor();
        // The format texts are stored exactly as typed, with no check.
        chart.setXaxis_format(edit_xaxis_format.getText().toString());
        chart.setYaxis_left_format(edit_yaxis_left_format.getText().toString());
        chart.setYaxis_right_format(edit_yaxis_right_format.getText().toString());
        try {
            // Float.valueOf reads text such as "12.5" as 12.5. Text such as "abc" throws
            // NumberFormatException, and the catch then puts the stored value back into the field.
            chart.setYaxis_minvalue(Float.valueOf(edit_yaxis_minvalue.getText().toString()));
        } catch (NumberFormatException e) {
            edit_yaxis_minvalue.setText("" + chart.getYaxis_minvalue());
        }
        try {
            chart.setYaxis_maxvalue(Float.valueOf(edit_yaxis_maxvalue.getText().toString()));
        } catch (NumberFormatException e) {
            edit_yaxis_maxvalue.setText("" + chart.getYaxis_maxvalue());
        }
        // Saves through Meta.getContext() instead of getActivity(), unlike the other save calls in
        // this class.
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
    }
}
