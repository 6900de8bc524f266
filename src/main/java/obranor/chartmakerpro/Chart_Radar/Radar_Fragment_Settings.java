/*
 * Edits the display settings of the radar chart held in Meta.chart_chosen: text colors through two
 * color pickers with value bars, text sizes and legend count through list dialogs, two axis
 * toggles and a background color dialog. initComponents binds the views and copies the chart's
 * values into them. Clicks either change the chart directly or open a dialog, and the callbacks
 * onListItemChosen and onColorChosen write the choice back. The field buttonChosen remembers which
 * size button opened the list, so the shared callback knows which property to set. List choices
 * are saved through SpeicherLadeManager.saveChart, while picker colors reach the chart only when
 * setColor is called.
 */
package obranor.chartmakerpro.Chart_Radar;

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
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Radar_Fragment_Settings extends Fragment implements View.OnClickListener, Dialog_ListChoose.OnListChooseListener, Dialog_Colorpicker.OnColorChosenListener {
    ColorPicker legend_picker, description_picker;
    ValueBar saturation_description, saturation_legend;
    Button legend_edit, description_edit, count_edit, xaxis_edit;
    ImageButton btn_xaxis_activated, btn_yaxis_activated;
    View view;
    CircleButton btn_chart_background;

    /**
     * Starts at 0, which matches no branch in onListItemChosen, so a list choice arriving before
     * any size button was clicked changes nothing but still triggers a save.
     */
    int buttonChosen = 0;

    /*
    Zuletzt geklickter Button fuer die Listenauswahl
    1 = Größe Beschreibung
    2 = Größe Legende
    3 = Anzahl Legende
    4 = Größe X-Achse
     */
    public Radar_Fragment_Settings() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout goes into the field view before initComponents, because every findViewById
        // there searches this view.
        view = inflater.inflate(R.layout.radar_fragment_settings, container, false);

        initComponents();

        return view;
    }

    public void initComponents() {
        // Without a chosen chart nothing can be shown, so the start activity is launched and the
        // process exits; every cast below assumes chart_chosen is a Chart_Radar.
        if (Meta.chart_chosen == null) {
            System.out.println("App retsarttttt");
            startActivity(new Intent(getActivity(), Activity_Start.class));
            System.exit(0);
        } else {
            System.out.println("InitComponents aufgerufen");

            legend_edit = (Button) view.findViewById(R.id.legend_editText);
            description_edit = (Button) view.findViewById(R.id.description_editText);
            count_edit = (Button) view.findViewById(R.id.count_editText);
            xaxis_edit = (Button) view.findViewById(R.id.xaxissize_editText);

            btn_xaxis_activated = (ImageButton) view.findViewById(R.id.button_xaxis);
            btn_yaxis_activated = (ImageButton) view.findViewById(R.id.button_yaxis);

            btn_chart_background = view.findViewById(R.id.button_background_color);

            saturation_description = (ValueBar) view.findViewById(R.id.sv_description);
            saturation_legend = (ValueBar) view.findViewById(R.id.sv_legend);

            legend_picker = (ColorPicker) view.findViewById(R.id.picker_legend);
            description_picker = (ColorPicker) view.findViewById(R.id.picker_description);

            // Each value bar is attached to its picker before the stored colors are applied below,
            // so the bar is already linked when they are set.
            description_picker.addValueBar(saturation_description);
            legend_picker.addValueBar(saturation_legend);

            setButtons();

            // The old center, new center and ring are all set to the stored text colors; the old
            // center is set once more after setColor, so its last value is the stored color.
            description_picker.setOldCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
            legend_picker.setOldCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);
            description_picker.setNewCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
            legend_picker.setNewCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);

            description_picker.setColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
            legend_picker.setColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);

            description_picker.setOldCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
            legend_picker.setOldCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);

            // A white background is shown on the button as gray; any other color, e.g. a red
            // background, is shown unchanged.
            if(((Chart_Radar) Meta.chart_chosen).getBackground_color() == Color.WHITE) {
                btn_chart_background.setColor(Color.GRAY);
            }
            else {
                btn_chart_background.setColor(((Chart_Radar) Meta.chart_chosen).getBackground_color());
            }

            // The numeric settings are shown as button text, e.g. a textsize_legend of 12 becomes
            // "12".
            legend_edit.setText("" + ((Chart_Radar) Meta.chart_chosen).textsize_legend);
            description_edit.setText("" + ((Chart_Radar) Meta.chart_chosen).textsize_description);
            count_edit.setText("" + ((Chart_Radar) Meta.chart_chosen).legend_count);
            xaxis_edit.setText("" + ((Chart_Radar) Meta.chart_chosen).textsize_xaxis);

            // Listeners are registered only after all values are shown, and they all go to
            // onClick, which tells the buttons apart by reference.
            btn_xaxis_activated.setOnClickListener(this);
            btn_yaxis_activated.setOnClickListener(this);
            legend_edit.setOnClickListener(this);
            description_edit.setOnClickListener(this);
            count_edit.setOnClickListener(this);
            xaxis_edit.setOnClickListener(this);
            btn_chart_background.setOnClickListener(this);
        }
    }

    /**
     * Shows a check image for an activated axis and a cancel image otherwise; it is called at
     * setup and after each toggle, so the image follows the flag.
     */
    private void setButtons() {
        if (((Chart_Radar) Meta.chart_chosen).xaxis_activated) {
            btn_xaxis_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
        } else {
            btn_xaxis_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
        }
        if (((Chart_Radar) Meta.chart_chosen).yaxis_activated) {
            btn_yaxis_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
        } else {
            btn_yaxis_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
        }
    }

    /**
     * Reloads the two pickers and the legend and description size buttons from the chart; legend
     * count and x-axis size are not refreshed here.
     */
    public void initChanges() {
        System.out.println("Init Changes aufgerufen: Alte Farben: " + ((Chart_Radar) Meta.chart_chosen).textcolor_description + " " + ((Chart_Radar) Meta.chart_chosen).textcolor_legend);
        legend_picker.setNewCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);
        legend_picker.setOldCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);
        legend_picker.setColor(((Chart_Radar) Meta.chart_chosen).textcolor_legend);
        description_picker.setOldCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
        description_picker.setNewCenterColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
        description_picker.setColor(((Chart_Radar) Meta.chart_chosen).textcolor_description);
        legend_edit.setText("" + ((Chart_Radar) Meta.chart_chosen).textsize_legend);
        description_edit.setText("" + ((Chart_Radar) Meta.chart_chosen).textsize_description);
    }

    @Override
    public void onClick(View view) {
        // The axis buttons flip their flag on the chart and redraw both images; the change is not
        // saved here.
        if (view.equals(btn_xaxis_activated)) {
            ((Chart_Radar) Meta.chart_chosen).xaxis_activated = !((Chart_Radar) Meta.chart_chosen).xaxis_activated;
            setButtons();
        } else if (view.equals(btn_yaxis_activated)) {
            ((Chart_Radar) Meta.chart_chosen).yaxis_activated = !((Chart_Radar) Meta.chart_chosen).yaxis_activated;
            setButtons();
        }
        else if(view.equals(btn_chart_background)) {
            // Opens the color dialog seeded with the current background; the result comes back
            // through onColorChosen.
            new Dialog_Colorpicker(this, ((Chart_Radar) Meta.chart_chosen).getBackground_color()).show(getFragmentManager(), "fuu");
        }
        else {
            // Text sizes offer 1 to 15, then 17, 20, 25 and 30.
            ArrayList<String> list = new ArrayList<>();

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

            // The clicked button is stored because the dialog answers through onListItemChosen
            // without saying which button opened it.
            if (view.equals(description_edit)) {
                buttonChosen = 1;
            } else if (view.equals(legend_edit)) {
                buttonChosen = 2;
            } else if (view.equals(count_edit)) {
                // The legend count replaces the size list with a shorter one, 1 to 10.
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
            } else if (view == xaxis_edit) {
                buttonChosen = 4;
            }

            // This dialog is shown on the activity's framework fragment manager, unlike the color
            // dialog, which uses getFragmentManager.
            new Dialog_ListChoose(this, list).show(getActivity().getFragmentManager(), "options");
        }
    }

    @Override
    public void onListItemChosen(String text) {
        // Writes the chosen text to the matching button and chart field; all offered texts are
        // numbers, so Integer.valueOf parses them, e.g. "17" becomes 17.
        if (buttonChosen == 1) {
            description_edit.setText(text);
            ((Chart_Radar) Meta.chart_chosen).textsize_description = Integer.valueOf(text);
        } else if (buttonChosen == 2) {
            legend_edit.setText(text);
            ((Chart_Radar) Meta.chart_chosen).textsize_legend = Integer.valueOf(text);
        } else if (buttonChosen == 3) {
            count_edit.setText(text);
            ((Chart_Radar) Meta.chart_chosen).legend_count = Integer.valueOf(text);
        } else if (buttonChosen == 4) {
            xaxis_edit.setText(text);
            ((Chart_Radar) Meta.chart_chosen).textsize_xaxis = Integer.valueOf(text);
        }
        // The chart is saved after every choice, even when buttonChosen matched no branch.
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Radar_Fragment_Settings.onPause");
    }

    /**
     * Copies the current color of both pickers into the chart and saves it with the context from
     * Meta.
     */
    public void setColor() {
        ((Chart_Radar) Meta.chart_chosen).textcolor_description = description_picker.getColor();
        ((Chart_Radar) Meta.chart_chosen).textcolor_legend = legend_picker.getColor();
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
    }

    /**
     * Shows the chosen color on the button exactly, white included, unlike the gray used at setup;
     * it is stored only on the chart object until a later saveChart call, such as in
     * onListItemChosen or setColor.
     */
    @Override
    public void onColorChosen(int color) {
        ((Chart_Radar)Meta.chart_chosen).setBackground_color(color);

        btn_chart_background.setColor(color);
    }
}
