/*
 * A settings screen for a bubble chart that reads and edits the shared chart held in
 * Meta.chart_chosen, cast to Chart_Bubble. When the view is created it fills the color pickers,
 * size buttons and toggle icons from that object. onClick then either flips a boolean on the chart
 * and redraws the matching toggle, or opens a list, axis-options or color dialog, and the dialog's
 * callback writes the result back. Two pieces of state say where a callback's value goes:
 * buttonChosen for list choices and Meta.bubble_limitline_chosen for axis options, and each is set
 * before its dialog opens. onListItemChosen and setColor save the chart through
 * SpeicherLadeManager, while the toggle, axis and background changes only alter the chart object
 * in memory.
 */
package obranor.chartmakerpro.Chart_Bubble;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dialogs.Bubble_Dialog_Axis_Options;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * The fragment implements the three dialog callback interfaces so it can pass itself to each
 * dialog as the listener that receives the user's choice.
 */
public class Bubble_Fragment_Settings extends Fragment implements View.OnClickListener, Dialog_ListChoose.OnListChooseListener, Bubble_Dialog_Axis_Options.OnAxisTextListener, Dialog_Colorpicker.OnColorChosenListener {
    View view;
    ColorPicker description_picker, legend_picker  ;
    Button legend_edit, description_edit, count_edit, xaxis_edit;
    ImageButton caption_activated, limitline_activated, limitline2_activated;
    Button limitline_value, limitline_text, limitline2_value, limitline2_text;
    CircleButton btn_chart_background;
    ValueBar saturation_description, saturation_legend;
    /**
     * Target of the next list choice: 1 description text size, 2 legend text size, 3 legend count,
     * 4 axis label text size; 0 means no list has been opened yet.
     */
    int buttonChosen = 0;

    /**
     * Inflates without attaching to the parent, because the fragment manager attaches the returned
     * view; view must be assigned before initComponents, which looks up every widget inside it.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
view = layoutInflater.inflate(R.layout.bubble_fragment_settings,viewGroup,false);
        initComponents();
        return view;
    }

    public void initComponents() {

        // No chart selected: restart from the start activity
        if (Meta.chart_chosen == null) {
            // Starting the activity and then calling System.exit(0) ends the current process once
            // the start screen has been requested.
            System.out.println("App retsarttttt");
            startActivity(new Intent(getActivity(), Activity_Start.class));
            System.exit(0);
        } else {
            System.out.println("InitComponents aufgerufen");
            // From here on every cast assumes Meta.chart_chosen is a Chart_Bubble; any other chart
            // type would throw ClassCastException.
            legend_edit            = (Button)     view.findViewById(R.id.legend_editText);
            description_edit       = (Button)     view.findViewById(R.id.description_editText);
            count_edit             = (Button)     view.findViewById(R.id.count_editText);
            xaxis_edit             = (Button)     view.findViewById(R.id.xaxissize_editText);
            limitline_activated    = (ImageButton)  view.findViewById(R.id.btn_limitline_activate);
            limitline_value        = (Button)     view.findViewById(R.id.btn_limitline_value);
            limitline_text         = (Button)     view.findViewById(R.id.btn_limitline_text);
            caption_activated      = (ImageButton)  view.findViewById(R.id.btn_caption_activate);
            limitline2_activated   = (ImageButton)  view.findViewById(R.id.btn_limitline_activate2);
            limitline2_value       = (Button)     view.findViewById(R.id.btn_limitline_value2);
            limitline2_text        = (Button)     view.findViewById(R.id.btn_limitline_text2);

            // Colorpickerzeugs
            saturation_description = (ValueBar) view.findViewById(R.id.sv_description);
            saturation_legend      = (ValueBar) view.findViewById(R.id.sv_legend);
            legend_picker = (ColorPicker) view.findViewById(R.id.picker_legend);
            description_picker = (ColorPicker) view.findViewById(R.id.picker_description);
            // Each picker gets its value bar so that the bar changes the brightness component of
            // that picker's color.
            description_picker.addValueBar(saturation_description);
            legend_picker.addValueBar(saturation_legend);
            btn_chart_background               = (CircleButton)     view.findViewById(R.id.button_background_color);
            // The old and new center colors and the wheel all start at the stored text colors, so
            // each picker opens showing no pending change.
            description_picker.setOldCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
            legend_picker.setOldCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
            description_picker.setNewCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
            legend_picker.setNewCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
            description_picker.setColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
            legend_picker.setColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
            description_picker.setOldCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
            legend_picker.setOldCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
            // A stored background of -1 makes the button show gray; the chart field itself keeps
            // -1.
            if(((Chart_Bubble)Meta.chart_chosen).getBackground_color()==-1)
                btn_chart_background.setColor(Color.GRAY);
            else
                btn_chart_background.setColor(((Chart_Bubble) Meta.chart_chosen).getBackground_color());

            //Boolean Buttonzeug
            setXAxis();
            setYAxis();
            setCaption();

            // Listviewzeug
            legend_edit.setText("" + ((Chart_Bubble) Meta.chart_chosen).textsize_legend);
            description_edit.setText("" + ((Chart_Bubble) Meta.chart_chosen).textsize_description);
            count_edit.setText("" + ((Chart_Bubble) Meta.chart_chosen).legend_count);
            xaxis_edit.setText("" + ((Chart_Bubble) Meta.chart_chosen).textsize_labels);

            //Activates / Buttons
            caption_activated.setOnClickListener(this);
            limitline_activated.setOnClickListener(this);
            limitline_value.setOnClickListener(this);
            limitline_text      .setOnClickListener(this);
            limitline2_activated.setOnClickListener  (this);
            limitline2_value.setOnClickListener(this);
            limitline2_text      .setOnClickListener(this);
            legend_edit           .setOnClickListener(this);
            description_edit      .setOnClickListener(this);
            count_edit            .setOnClickListener(this);
            xaxis_edit            .setOnClickListener(this);
            btn_chart_background        .setOnClickListener(this);
        }
    }

    /**
     * Re-reads only the legend and description colors and text sizes from the chart, assuming
     * initComponents has already bound the views; axis, count, label size and background are left
     * untouched.
     */
    public void initChanges() {
        System.out.println("Init Changes aufgerufen: Alte Farben: " + ((Chart_Bubble) Meta.chart_chosen).textcolor_description + " " + ((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
        legend_picker.setNewCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
        legend_picker.setOldCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
        legend_picker.setColor(((Chart_Bubble) Meta.chart_chosen).textcolor_legend);
        description_picker.setOldCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
        description_picker.setNewCenterColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
        description_picker.setColor(((Chart_Bubble) Meta.chart_chosen).textcolor_description);
        legend_edit.setText("" + ((Chart_Bubble) Meta.chart_chosen).textsize_legend);
        description_edit.setText("" + ((Chart_Bubble) Meta.chart_chosen).textsize_description);


    }

    @Override
    public void onClick(View v) {
        if (v.equals(limitline_activated)) {
            Meta.bubble_limitline_chosen = 1;
            ((Chart_Bubble)Meta.chart_chosen).x_axis_activated = !((Chart_Bubble)Meta.chart_chosen).x_axis_activated;
            setXAxis();
        } else if (v.equals(limitline2_activated)) {
            Meta.bubble_limitline_chosen = 2;
            ((Chart_Bubble)Meta.chart_chosen).y_axis_activated = !((Chart_Bubble)Meta.chart_chosen).y_axis_activated;
            setYAxis();
        } else if (v.equals(limitline_text  )|| v.equals(limitline_value)) {
            // The axis index is stored before the dialog opens so that onAxisTextChosen knows
            // whether to write the x-axis or the y-axis fields.
            Meta.bubble_limitline_chosen = 1;
            new Bubble_Dialog_Axis_Options(this).show(getActivity().getFragmentManager(), "options");
        }
        else if (v.equals(limitline2_text  )|| v.equals(limitline2_value)) {
            Meta.bubble_limitline_chosen = 2;
            new Bubble_Dialog_Axis_Options(this).show(getActivity().getFragmentManager(), "options");
        }
        else if (v.equals(caption_activated)) {
            ((Chart_Bubble)Meta.chart_chosen).caption_enabled = !((Chart_Bubble)Meta.chart_chosen).caption_enabled;
            setCaption();
        }
        else if(v.equals(btn_chart_background))
        {
            // The picker opens at the current background color, which may be the -1 that
            // initComponents shows as gray.
            new Dialog_Colorpicker(this,((Chart_Bubble)Meta.chart_chosen).getBackground_color()).show(getFragmentManager(),"fuu");
        }
        else {
            // Default choices for text sizes are 1 to 15, then 17, 20, 25 and 30. Only the four
            // size and count buttons reach this branch, so buttonChosen is always set before the
            // dialog opens.
            ArrayList<String> list = new ArrayList<String>();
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
            if (v.equals(description_edit)) {
                buttonChosen = 1;
            } else if (v.equals(legend_edit)) {
                buttonChosen = 2;
            } else if (v.equals(count_edit)) {
                // Legend count gets a shorter list of 1 to 10; for example, choosing "4" later
                // sets legend_count to 4.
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
            }
            else if (v.equals(xaxis_edit))
            {
                buttonChosen = 4;
            }
            Dialog_ListChoose dialog_listChoose = new Dialog_ListChoose(this, list);
            dialog_listChoose.show(getActivity().getFragmentManager(), "options");
        }
    }

    @Override
    public void onListItemChosen(String text) {
        // Every list entry is a decimal string, so Integer.valueOf cannot fail here. For example,
        // a tap on description_edit sets buttonChosen to 1, and choosing "17" sets
        // textsize_description to 17 and the button label to "17".
        if (buttonChosen == 1) {
            description_edit.setText(text);
            ((Chart_Bubble) Meta.chart_chosen).textsize_description = Integer.valueOf(text);
        } else if (buttonChosen == 2) {
            legend_edit.setText(text);
            ((Chart_Bubble) Meta.chart_chosen).textsize_legend = Integer.valueOf(text);
        } else if (buttonChosen == 3) {
            count_edit.setText(text);
            ((Chart_Bubble) Meta.chart_chosen).legend_count = (Integer.valueOf(text));
        }
        else if(buttonChosen == 4)
        {
            xaxis_edit.setText(text);
            ((Chart_Bubble) Meta.chart_chosen).textsize_labels = Integer.valueOf(text);
        }

        // The chart is saved after every choice, even when buttonChosen matched no branch.
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("Bubble_Fragment_Settings.onPause");

    }

    /**
     * Copies both pickers' current colors into the chart and saves it, using the context from Meta
     * rather than the fragment's activity.
     */
    public void setColor() {
        ((Chart_Bubble) Meta.chart_chosen).textcolor_description = description_picker.getColor();
        ((Chart_Bubble) Meta.chart_chosen).textcolor_legend      = legend_picker.getColor();
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
    }

    public void setXAxis() {
        // When the flag is null it is only set to false; the icon and the enabled state keep their
        // previous look until the next call.
        if (((Chart_Bubble) Meta.chart_chosen).x_axis_activated == null) {
            ((Chart_Bubble) Meta.chart_chosen).x_axis_activated = false;
        } else if (((Chart_Bubble) Meta.chart_chosen).x_axis_activated == true) {
            limitline_value.setEnabled(true);
            limitline_text.setEnabled(true);
            limitline_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            // Clearing the filter removes the gray tint that the disabled branch applies with
            // MULTIPLY, which darkens the button backgrounds to mark them as inactive.
            limitline_text.getBackground().setColorFilter(null);
            limitline_value.getBackground().setColorFilter(null);
        } else {
            limitline_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            limitline_value.setEnabled(false);
            limitline_text.setEnabled(false);
            limitline_value.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            limitline_text.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        // The size label is refreshed on every call. The text label changes only when x_axis_text
        // is non-null; otherwise the field becomes "" and the label keeps its previous text.
        limitline_value.setText("" + ((Chart_Bubble) Meta.chart_chosen).x_axis_textsize);

        if (((Chart_Bubble) Meta.chart_chosen).x_axis_text != null) {
            limitline_text.setText("" + ((Chart_Bubble) Meta.chart_chosen).x_axis_text);
        } else {
            ((Chart_Bubble) Meta.chart_chosen).x_axis_text = "";
        }

    }
    public void setCaption() {
        // Shows the okay icon when the caption is enabled and the cancel icon otherwise; unlike
        // the axis toggles, no other buttons are enabled or disabled.
        if(((Chart_Bubble)Meta.chart_chosen).caption_enabled == true)
            caption_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
        else
            caption_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
    }
    public void setYAxis() {

        if (((Chart_Bubble) Meta.chart_chosen).y_axis_activated == null) {
            ((Chart_Bubble) Meta.chart_chosen).y_axis_activated = false;
        } else if (((Chart_Bubble) Meta.chart_chosen).y_axis_activated == true) {
            limitline2_value.setEnabled(true);
            limitline2_text.setEnabled(true);
            limitline2_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_okay_naked_xml));
            limitline2_text.getBackground().setColorFilter(null);
            limitline2_value.getBackground().setColorFilter(null);
        } else {
            limitline2_activated.setImageDrawable(getResources().getDrawable(R.drawable.button_cancel));
            limitline2_value.setEnabled(false);
            limitline2_text.setEnabled(false);
            limitline2_value.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            limitline2_text.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        limitline2_value.setText("" + ((Chart_Bubble) Meta.chart_chosen).y_axis_textsize);
        if (((Chart_Bubble) Meta.chart_chosen).y_axis_text != null) {
            limitline2_text.setText("" + ((Chart_Bubble) Meta.chart_chosen).y_axis_text);
        } else {
            ((Chart_Bubble) Meta.chart_chosen).y_axis_text = "";
        }
    }

    @Override
    public void onAxisTextChosen(String text, int textsize) {
// Any index other than 1, including a value that was never set, writes to the y axis. The matching
// setter then redraws the label from the new values.
if(Meta.bubble_limitline_chosen == 1)
{
    System.out.println("Werte für Limitline 1 gesetzt");
    ((Chart_Bubble)Meta.chart_chosen).x_axis_text     = text;
    ((Chart_Bubble)Meta.chart_chosen).x_axis_textsize = textsize;
    setXAxis();
}
else
{
    System.out.println("Werte für Limitline 2 gesetzt");

    ((Chart_Bubble)Meta.chart_chosen).y_axis_text     = text;
    ((Chart_Bubble)Meta.chart_chosen).y_axis_textsize = textsize;
    setYAxis();
}
    }

    @Override
    public void onColorChosen(int color) {
        ((Chart_Bubble)Meta.chart_chosen).setBackground_color(color);
        btn_chart_background.setColor(color);
    }
}
