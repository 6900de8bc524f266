/*
 * Lets the user pick a chart type and enter a title and description, then hands all three to an
 * OnChartDefinedListener when OK is pressed. A single index, current_charttype_chosen, drives the
 * whole dialog. Arrow buttons and horizontal swipes on the preview step it around a ring of seven
 * values. setChartResources then redraws the type label, a preview built from sample data, and the
 * green dot among seven indicator buttons to match it. In change mode the fields start from
 * Meta.chart_chosen, the arrows are hidden and no swipe listeners are attached, so only title and
 * description can be edited. onCreateView must find every view before initComponents and
 * setChartResources run, since both use those fields.
 */
package obranor.chartmakerpro.Dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;

import java.util.ArrayList;

import lecho.lib.hellocharts.view.BubbleChartView;

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ChartStripper;
import obranor.chartmakerpro.Support.TestObjektManager;

public class Dialog_ChartChoose extends DialogFragment implements View.OnClickListener {

    /**
     * Callback for the OK button; charttype is current_charttype_chosen at the moment OK is
     * pressed, so it is one of the values the arrows cycle through, 0 to 6.
     */
    public interface OnChartDefinedListener{
        public void onChartDefined(String title, String description, int charttype);
    }

    EditText edit_title, edit_description;
    Button btn_okay, btn_cancel;
    ImageButton btn_left, btn_right;
    RelativeLayout preview_layout;
    TextView txt_charttype;
    /**
     * When true the dialog edits an existing chart: fields are prefilled from Meta.chart_chosen
     * and the chart type cannot be changed. Set only through the two-argument constructor; the
     * empty constructor leaves it false.
     */
    Boolean Chart_existing_and_only_change = false;

    OnChartDefinedListener myListener;
    /**
     * Doubles as the index into list_indicator, so it must stay within 0 to 6; changeChartLeft and
     * changeChartRight wrap it to keep it there.
     */
    private int current_charttype_chosen = 0;   //Default

    ImageButton indicator_1, indicator_2, indicator_3, indicator_4, indicator_5, indicator_6 ,indicator_7;
    /**
     * Filled in initComponents in the order indicator 1 to 7, so position n is the dot for type
     * index n.
     */
    ArrayList<ImageButton> list_indicator = new ArrayList<>();

    /**
     * Leaves myListener null, so pressing OK then only dismisses the dialog.
     */
    public Dialog_ChartChoose()
    {

    }

    public Dialog_ChartChoose(OnChartDefinedListener listener, boolean chart_existing)
    {
        super();
        myListener = listener;
        Chart_existing_and_only_change = chart_existing;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_chart_options, container);

        // Window features must be requested before content is set, so this runs here, before the
        // returned view becomes the dialog's content; the transparent drawable removes the default
        // dialog background behind the inflated layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_left = (ImageButton) v.findViewById(R.id.dialog_chart_choose_picture_left);
        btn_right = (ImageButton) v.findViewById(R.id.dialog_chart_choose_picture_right);
        indicator_1 = (ImageButton) v.findViewById(R.id.dialog_chart_choose_indicatorbtn1);
        indicator_2 = (ImageButton) v.findViewById(R.id.dialog_chart_choose_indicatorbtn2);
        indicator_3 = (ImageButton) v.findViewById(R.id.dialog_chart_choose_indicatorbtn3);
        indicator_4 = (ImageButton) v.findViewById(R.id.dialog_chart_choose_indicatorbtn4);
        indicator_5 = (ImageButton) v.findViewById(R.id.dialog_chart_choose_indicatorbtn5);
        indicator_6 = (ImageButton) v.findViewById(R.id.dialog_chart_choose_indicatorbtn6);
        indicator_7 = (ImageButton) v.findViewById(R.id.dialog_chart_choose_indicatorbtn7);

        preview_layout = (RelativeLayout) v.findViewById(R.id.dialog_chart_choose_layout_chartinflate);

        edit_title = (EditText) v.findViewById(R.id.dialog_chart_choose_edit_title);
        edit_description = (EditText) v.findViewById(R.id.dialog_chart_choose_edit_description);
        btn_okay = (Button) v.findViewById(R.id.dialog_chart_choose_okay);
        btn_cancel = (Button) v.findViewById(R.id.dialog_chart_choose_cancel);

        txt_charttype = (TextView) v.findViewById(R.id.dialog_chart_choose_text_charttype);

        // initComponents must run first: it fills list_indicator and, in change mode, loads the
        // saved chart type, and setChartResources relies on both.
        initComponents();
        setChartResources();

        return v;
    }

    /**
     * Wires the title filter and click listeners, builds the indicator list, and in change mode
     * copies title, description and chart type from Meta.chart_chosen.
     */
    private void initComponents()
    {
        // Only the title gets this filter; the description accepts any character.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Inserted text is dropped when any of its characters appears in this character
                // string, so a typed "/" and a paste like "a/b" are both rejected.
                for (int i = start; source != null && i < end; i++)
                    if ("/\\?*<>\":~|%".indexOf(source.charAt(i)) >= 0) return "";
                // Returning null tells the EditText to keep the inserted text unchanged.
                return null;
            }
        };
        edit_title.setFilters(new InputFilter[] { filter });

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn_okay.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        list_indicator.add(indicator_1);
        list_indicator.add(indicator_2);
        list_indicator.add(indicator_3);
        list_indicator.add(indicator_4);
        list_indicator.add(indicator_5);
        list_indicator.add(indicator_6);
        list_indicator.add(indicator_7);

        // The arrows are disabled and also made invisible, and setChartResources skips swipe
        // listeners in this mode, so no path can change the type of an existing chart.
        if(Chart_existing_and_only_change)
        {
            edit_title.setText(Meta.chart_chosen.title);
            edit_description.setText(Meta.chart_chosen.description);
            current_charttype_chosen = Meta.chart_chosen.chart_type;
            btn_left.setEnabled(false);
            btn_right.setEnabled(false);
            btn_left.setVisibility(View.INVISIBLE);
            btn_right.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rebuilds the preview for current_charttype_chosen. Each branch sets the label, clears
     * preview_layout and inflates a fresh preview layout, then attaches it. It then draws sample
     * data from TestObjektManager into the chart and strips it down with ChartStripper. The folder
     * branch shows its layout without drawing a chart. Clearing before addView leaves only the new
     * preview in the container after each step.
     */
    private void setChartResources()
    {
        if(current_charttype_chosen == Meta.BAR)
        {
            txt_charttype.setText(getString(R.string.chart_bar));
            preview_layout.removeAllViews();
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_chart_bar_preview, null, false);
            // Swipes are caught on the inflated root view; in change mode it gets no listener, so
            // the type stays fixed.
            if(!Chart_existing_and_only_change)
                v.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});
            preview_layout.addView(v);
            // Looked up in preview_layout after addView, because the chart is a child of the
            // freshly inflated view.
            BarChart chart = (BarChart) preview_layout.findViewById(R.id.chartchoose_bar);
            TestObjektManager.getTestBarchart().drawChart(chart);
            ChartStripper.stripDownBarChart(chart);

        }
        else if(current_charttype_chosen == Meta.PIE)
        {
            txt_charttype.setText(getString(R.string.chart_pie));
            preview_layout.removeAllViews();
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_chart_pie_preview, null, false);
            if(!Chart_existing_and_only_change)
                v.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});
            preview_layout.addView(v);
            PieChart chart = (PieChart) preview_layout.findViewById(R.id.chartchoose_pie);
            TestObjektManager.getTestPiechart().drawChart(chart);
            ChartStripper.stripDownPieChart(chart);

        }
        else if(current_charttype_chosen == Meta.LINE)
        {
            txt_charttype.setText(getString(R.string.chart_line));
            preview_layout.removeAllViews();
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_chart_line_preview, null, false);
            if(!Chart_existing_and_only_change)
                v.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});
            preview_layout.addView(v);
            LineChart chart = (LineChart) preview_layout.findViewById(R.id.chartchoose_line);
            TestObjektManager.getTestLinechart().drawChart(chart);
            ChartStripper.stripDownLineChart(chart);

        }
        else if(current_charttype_chosen == Meta.BUBBLE)
        {
            txt_charttype.setText(getString(R.string.chart_bubble));
            preview_layout.removeAllViews();
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_chart_bubble_preview, null, false);
            if(!Chart_existing_and_only_change)
                v.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});
            preview_layout.addView(v);
            BubbleChartView chart = (BubbleChartView) preview_layout.findViewById(R.id.chartchoose_bubble);
            TestObjektManager.getTestBubblechart().drawChart(chart);
            ChartStripper.stripDownBubbleChart(chart);
            //The bubble chart view itself also gets a swipe listener, when the type may change.
            if(!Chart_existing_and_only_change)
                chart.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});

        }
        else if(current_charttype_chosen == Meta.RADAR)
        {
            txt_charttype.setText(getString(R.string.chart_radar));
            preview_layout.removeAllViews();
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_chart_radar_preview, null, false);
            if(!Chart_existing_and_only_change)
                v.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});
            preview_layout.addView(v);
            RadarChart chart = (RadarChart) preview_layout.findViewById(R.id.chartchoose_radar);
            TestObjektManager.getTestRadarchart().drawChart(chart);
            ChartStripper.stripDownRadarChart(chart);

        }
        else if(current_charttype_chosen == Meta.FOLDER)
        {
            txt_charttype.setText(getString(R.string.chart_folder));
            preview_layout.removeAllViews();
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_chart_folder_preview, null, false);
            if(!Chart_existing_and_only_change)
                v.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});
            preview_layout.addView(v);

        }
        else if(current_charttype_chosen == Meta.XY)
        {
            txt_charttype.setText(getString(R.string.chart_xy));
            preview_layout.removeAllViews();
            View v = getActivity().getLayoutInflater().inflate(R.layout.view_chart_xy_preview, null, false);
            if(!Chart_existing_and_only_change)
                v.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {});
            preview_layout.addView(v);
            BarChart chart = (BarChart) preview_layout.findViewById(R.id.chartchoose_xy);
            TestObjektManager.getTestXYchart().drawChart(chart);
            ChartStripper.stripDownXYChart(chart);

        }

        //Drawing indicators.
        for(int i = 0; i < list_indicator.size(); i++)
            list_indicator.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_swipepoint_grey));
        // All seven dots are reset to grey first and then the current one is turned green, so the
        // previous selection never stays highlighted; an index outside 0 to 6 would make get throw
        // IndexOutOfBoundsException.
        list_indicator.get(current_charttype_chosen).setImageDrawable(getResources().getDrawable(R.drawable.ic_swipepoint_green));
    }

    private void changeChartLeft()
    {
        // Steps back one type, wrapping from 0 to 6: at 0 the next value is 6, at 3 it is 2.
        if(current_charttype_chosen > 0)
            current_charttype_chosen--;
        else
            current_charttype_chosen = 6;

        setChartResources();
    }

    private void changeChartRight()
    {
        // Steps forward one type, wrapping from 6 to 0: at 6 the next value is 0, at 2 it is 3.
        if(current_charttype_chosen < 6)
            current_charttype_chosen++;
        else
            current_charttype_chosen = 0;

        setChartResources();
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by equality with the stored button fields; the only other view
        // registered here is btn_cancel, which falls to the last branch and dismisses without
        // calling the listener.
        if(v.equals(btn_left))
        {
            changeChartLeft();
        }
        else if(v.equals(btn_right))
        {
            changeChartRight();
        }
        else if(v.equals(btn_okay))
        {
            if(myListener != null)
            {
                // Title and description are passed as typed, possibly empty; the title has already
                // passed the character filter on input.
                myListener.onChartDefined(edit_title.getText().toString(), edit_description.getText().toString(),
                        current_charttype_chosen);
            }
            dismiss();
        }
        else
            dismiss();
    }


    /**
     * Turns horizontal flings on a preview into type changes through a GestureDetector; being an
     * inner class, it calls the dialog's changeChartLeft and changeChartRight directly.
     */
    private class OnSwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener (Context ctx){
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        /**
         * A leftward swipe shows the next type, like the right arrow, and a rightward swipe shows
         * the previous one.
         */
        public void onSwipeLeft() {
            changeChartRight();
        }

        public void onSwipeRight() {
            changeChartLeft();
        }



        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Distance is compared against touch coordinates in pixels, and velocity against
             * GestureDetector's pixels per second.
             */
            private static final int SWIPE_DISTANCE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture from its first touch; otherwise onTouch would
                // return false on ACTION_DOWN and the view would not receive the move and up
                // events that onFling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only mostly horizontal flings count, and both distance and speed must exceed
                // 100. Example: diffX -150, diffY 40 and velocityX -500 is horizontal and above
                // both thresholds. Since it is negative, onSwipeLeft moves to the next type. With
                // diffX 80 the fling is too short and nothing changes.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                }

                return result;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the detector, and its result is what the view treats as handled:
            // true for a down via onDown and for a recognised swipe.
            return gestureDetector.onTouchEvent(event);
        }

    }

}
