/*
 * Shows the charts held in the trash bin as a RecyclerView list, where each row draws a
 * stripped-down preview of the chart next to its title, dates and a restore button. onCreateView
 * inflates the layout and initComponents attaches a MyAdapter, and onResume then calls refresh,
 * which reloads the list from Meta.getChartsForTrashbin and rebinds every row. The adapter picks a
 * view type from each chart's class, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder lets the chart draw itself before hiding its values, axes and labels. Restoring
 * hands the item to Meta and reloads, while moving rows rewrites and saves every chart's sorting
 * priority.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;

import lecho.lib.hellocharts.view.BubbleChartView;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Folder;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Fragment_Trashbin extends Fragment {

    public RecyclerView recyclerView;
    AppCompatActivity mActivity;
    /**
     * The adapter's own bind and dismiss code reach the list through this field rather than
     * through their own instance, which works because only one MyAdapter is ever created, in
     * initComponents.
     */
    MyAdapter mAdapter;
    View mainView;

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup parent, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container itself.
        mainView = layoutinflater.inflate(R.layout.meta_fragment_trashbin, parent, false);
        // Must run after the inflate, since initComponents looks up the RecyclerView inside
        // mainView; getView() would still be null at this point inside onCreateView.
        initComponents();
        return mainView;
    }

    public void initComponents() {
        Log.d("Chartmaker", "Fragment Trashbin: initComponents called");
        mActivity = (AppCompatActivity) getActivity();
        recyclerView = mainView.findViewById(R.id.zfragment_listview);


        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));



    }

    /**
     * Needs initComponents to have run first, because both mAdapter and recyclerView are only
     * assigned there; onResume satisfies this since it always follows onCreateView.
     */
    public void refresh() {
        // Replaces the list reference instead of editing it, so notifyDataSetChanged is required
        // to rebind every row against the new list.
        mAdapter.mItems = Meta.getChartsForTrashbin();
        recyclerView.getAdapter().notifyDataSetChanged();
        Log.d("Chartmaker", "Refresh aufgerufen: Es befinden sich " + mAdapter.mItems.size() + " Items in der Ansicht");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up charts that were trashed or restored while this
        // fragment was not visible.
        refresh();
    }


    /**
     * Each holder subclass looks up the same id, listchoose_icon, but types the field differently,
     * so the layout inflated for that view type must hold a view of exactly this class under that
     * id or the assignment fails with a ClassCastException.
     */
    public static class BarChartHolder extends ChartHolder {
        public BarChart mChart;

        public BarChartHolder(View itemView, Activity activity) {
            super(itemView, activity);
            mChart = itemView.findViewById(R.id.listchoose_icon);

        }

    }

    public static class PieChartHolder extends ChartHolder {
        public PieChart mChart;

        public PieChartHolder(View itemView, Activity activity) {
            super(itemView, activity);
            mChart = itemView.findViewById(R.id.listchoose_icon);
        }
    }


    public static class LineChartHolder extends ChartHolder {
        public LineChart mChart;

        public LineChartHolder(View itemView, Activity activity) {
            super(itemView, activity);
            mChart = itemView.findViewById(R.id.listchoose_icon);
        }
    }

    /**
     * BubbleChartView comes from the hellocharts library rather than MPAndroidChart, which is why
     * its setup uses setClickable and getBubbleChartData instead of setTouchEnabled and getData.
     */
    public static class BubbleChartHolder extends ChartHolder {
        public BubbleChartView mChart;

        public BubbleChartHolder(View itemView, Activity activity) {
            super(itemView, activity);

            mChart = itemView.findViewById(R.id.listchoose_icon);
        }
    }

    public static class RadarChartHolder extends ChartHolder {
        public RadarChart mChart;

        public RadarChartHolder(View itemView, Activity activity) {
            super(itemView, activity);
            mChart = itemView.findViewById(R.id.listchoose_icon);
        }
    }

    /**
     * The icon is a plain ImageView, and onBindViewHolder attaches the click listener that selects
     * the folder to it.
     */
    public static class FolderChartHolder extends ChartHolder {
        public ImageView mChart;

        public FolderChartHolder(View itemView, Activity activity) {
            super(itemView, activity);
            mChart = itemView.findViewById(R.id.listchoose_icon);
        }
    }

    /**
     * XY charts get a BarChart view, so Chart_XY.drawChart must produce BarData for the bar-style
     * settings applied in bind.
     */
    public static class XYChartHolder extends ChartHolder {
        public BarChart mChart;

        public XYChartHolder(View itemView, Activity activity) {
            super(itemView, activity);
            mChart = itemView.findViewById(R.id.listchoose_icon);
        }
    }


    /**
     * Base holder for every row: it finds the views shared by all layouts. Any layout missing
     * listchoose_title, the two date ids or listchoose_btn_restore leaves that field null, and
     * onBindViewHolder then fails when it sets text or a listener on it.
     */
    static class ChartHolder extends AbstractDraggableItemViewHolder {
        TextView lbl_title;
        TextView lbl_description;
        TextView lbl_lastmodified;
        TextView lbl_createdate;
        TextView header_create;
        TextView header_modified;
        Button buttonRestore;
        RelativeLayout lyt_dragndrop;
        RelativeLayout lyt_overall;
        RelativeLayout lyt_bottom;
        Activity mActivity;

        public ChartHolder(View itemView, Activity activity) {
            super(itemView);
            lbl_title = itemView.findViewById(R.id.listchoose_title);
            lbl_createdate = itemView.findViewById(R.id.listchoose_createdate);
            lbl_lastmodified = itemView.findViewById(R.id.listchoose_modifieddate);
            buttonRestore = itemView.findViewById(R.id.listchoose_btn_restore);
            header_create = itemView.findViewById(R.id.lbl_created);
            header_modified = itemView.findViewById(R.id.lbl_modified);
            lyt_dragndrop = itemView.findViewById(R.id.listchoose_dragndrop_layout);
            lyt_overall = itemView.findViewById(R.id.listchoose_overallayout);
            lyt_bottom = itemView.findViewById(R.id.listchoose_relativelayout_bottom);
            mActivity = activity;
        }
    }

    /**
     * Contract for drag and swipe callbacks: onItemDismiss drops the row at a position, and
     * onItemMove shifts one row and reports whether the move was accepted.
     */
    public interface ItemTouchHelperAdapter {
        void onItemDismiss(int position);

        boolean onItemMove(int fromPosition, int toPosition);
    }


    /**
     * Inner (non-static) class so that its listeners can call the fragment's refresh, getActivity
     * and mAdapter.
     */
    public class MyAdapter extends RecyclerView.Adapter<ChartHolder> implements ItemTouchHelperAdapter {
        public ArrayList<Chart_Master> mItems;


        public MyAdapter() {
            // Has to happen before setAdapter in initComponents, because RecyclerView refuses a
            // change to stable ids once the adapter has registered observers.
            setHasStableIds(true);
            // The list is loaded here and again by the refresh in onResume, so on first display it
            // is read twice.
            mItems = Meta.getChartsForTrashbin();
        }

        @Override
        public void onItemDismiss(int position) {
            // The item is removed before the notify so that RecyclerView sees data consistent with
            // the removal; nothing here saves the removal, so a later refresh shows whatever Meta
            // returns.
            mItems.remove(position);
            mAdapter.notifyItemRemoved(position);
            Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.chart_moved_above_folder),Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // The swaps walk the moved item one slot at a time. For example, from 1 to 3 swaps
            // (1,2) and then (2,3): the item ends at index 3 and the items formerly at 2 and 3
            // shift to 1 and 2. From 3 to 1 swaps (3,2) and then (2,1).
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mItems, i, i - 1);
                }
            }

            // Store the new order of all charts
            for (int i = 0; i < mItems.size(); i++) {
                // Priority equals the list index, so after any move the items hold 0 to n-1 in
                // display order; saveChart is called for every item, not only for those whose
                // index changed.
                mItems.get(i).setSorting_priority(i);
                SpeicherLadeManager.saveChart(Meta.getContext(), mItems.get(i));
            }

            // Reported after the list already reflects the move, so RecyclerView animates the row
            // from its old index to its new one.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }


        @Override
        public int getItemViewType(int position) {

            // The first matching instanceof wins, so a subclass must be tested before its parent.
            // Any other chart gets -1.
            if (mItems.get(position) instanceof Chart_Bar){
                return Meta.BAR;
            }
            else if (mItems.get(position) instanceof Chart_Bubble){
                return Meta.BUBBLE;
            }
            else if (mItems.get(position) instanceof Chart_Line){
                return Meta.LINE;
            }
            else if (mItems.get(position) instanceof Chart_Pie){
                return Meta.PIE;
            }
            else if (mItems.get(position) instanceof Chart_Radar){
                return Meta.RADAR;
            }
            else if (mItems.get(position) instanceof Chart_Folder){
                return Meta.FOLDER;
            }
            else if (mItems.get(position) instanceof Chart_XY){
                return Meta.XY;
            }

            return -1;
        }

        @Override
        public long getItemId(int position) {
            // The stable id is whatever Chart_Master.hashCode returns, widened to long; rows are
            // only told apart correctly across refreshes if distinct charts hash differently and
            // each chart keeps its hash.
            return mItems.get(position).hashCode();
        }

        @Override
        public ChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutinflater = LayoutInflater.from(parent.getContext());
            BarChartHolder barViewHolder;
            PieChartHolder pieViewHolder;
            LineChartHolder lineViewHolder;
            BubbleChartHolder bubbleViewHolder;
            RadarChartHolder radarViewHolder;
            FolderChartHolder folderViewHolder;
            XYChartHolder xyViewHolder;

            // Chart previews start with touch disabled and with a Y animation (1000 ms for bars,
            // 2000 ms for the others). Folder and XY rows get neither, and the bubble view uses
            // its own View-level calls.
            switch (viewType) {
                case Meta.BAR:
                    View barView = layoutinflater.inflate(R.layout.view_chart_bar_for_trashbin, parent, false);
                    barViewHolder = new BarChartHolder(barView, getActivity());
                    barViewHolder.mChart.animateY(1000);
                    barViewHolder.mChart.setTouchEnabled(false);
                    return barViewHolder;

                case Meta.PIE:
                    View pieView = layoutinflater.inflate(R.layout.view_chart_pie_for_trashbin, parent, false);
                    pieViewHolder = new PieChartHolder(pieView, getActivity());
                    pieViewHolder.mChart.animateY(2000);
                    pieViewHolder.mChart.setTouchEnabled(false);
                    return pieViewHolder;

                case Meta.LINE:
                    View lineView = layoutinflater.inflate(R.layout.view_chart_line_for_trashbin, parent, false);
                    lineViewHolder = new LineChartHolder(lineView, getActivity());
                    lineViewHolder.mChart.animateY(2000);
                    lineViewHolder.mChart.setTouchEnabled(false);
                    return lineViewHolder;

                case Meta.BUBBLE:
                    View bubbleView = layoutinflater.inflate(R.layout.view_chart_bubble_for_trashbin, parent, false);
                    bubbleViewHolder = new BubbleChartHolder(bubbleView, getActivity());
                    bubbleViewHolder.mChart.animate();
                    bubbleViewHolder.mChart.setClickable(false);

                    return bubbleViewHolder;

                case Meta.RADAR:
                    View radarView = layoutinflater.inflate(R.layout.view_chart_radar_for_trashbin, parent, false);
                    radarViewHolder = new RadarChartHolder(radarView, getActivity());
                    radarViewHolder.mChart.animateY(2000);
                    radarViewHolder.mChart.setTouchEnabled(false);
                    return radarViewHolder;

                case Meta.FOLDER:
                    View folderView = layoutinflater.inflate(R.layout.view_chart_folder, parent, false);
                    folderViewHolder = new FolderChartHolder(folderView, getActivity());
                    return folderViewHolder;

                case Meta.XY:
                    View xyView= layoutinflater.inflate(R.layout.view_chart_xy_for_trashbin, parent, false);
                    xyViewHolder = new XYChartHolder(xyView, getActivity());
                    return xyViewHolder;
            }
            // Reached for view type -1. It builds a plain ChartHolder with no chart field on the
            // radar trash layout, so bind only fills its labels and restore listener, since its
            // switch has no case for -1.
            return new ChartHolder(layoutinflater.inflate(R.layout.view_chart_radar_for_trashbin,parent,false), getActivity());

        }

        @Override
        public void onBindViewHolder(final ChartHolder holder, final int position) {

            // The branch uses the chart_type field, while the holder class came from instanceof in
            // getItemViewType, so the cast below succeeds only when items with chart_type
            // Meta.FOLDER are Chart_Folder instances. Folder rows get no restore listener.
            if (mItems.get(position).chart_type == Meta.FOLDER) {
                holder.lbl_title.setText(mAdapter.mItems.get(holder.getAdapterPosition()).title);
                holder.lbl_createdate.setText(Meta.getDateString(mAdapter.mItems.get(holder.getAdapterPosition()).create_date));
                holder.lbl_lastmodified.setText(Meta.getDateString(mAdapter.mItems.get(holder.getAdapterPosition()).last_modified));
                ((FolderChartHolder)holder).mChart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("mItems size " + mAdapter.mItems.size());
                        System.out.println("Position " + position);
                        // getAdapterPosition is read at click time, so after a move the click
                        // still selects the item now shown in that row; the captured position only
                        // feeds the log line above.
                        Meta.chart_chosen = mAdapter.mItems.get(holder.getAdapterPosition());
                        Meta.folder_chosen = mAdapter.mItems.get(holder.getAdapterPosition()).order_number;

                    }
                });
            } else {
                holder.buttonRestore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After Meta restores the chart, refresh reloads the whole list, so the
                        // restored item disappears from the trash bin view.
                        Meta.restoreChartFromTrashBin(mAdapter.mItems.get(holder.getAdapterPosition()));
                        refresh();
                    }
                });

                holder.lbl_title.setText(mAdapter.mItems.get(holder.getAdapterPosition()).title);
                holder.lbl_createdate.setText(Meta.getDateString(mAdapter.mItems.get(holder.getAdapterPosition()).create_date));
                holder.lbl_lastmodified.setText(Meta.getDateString(mAdapter.mItems.get(holder.getAdapterPosition()).last_modified));

                // Switches on the type the holder was created with, which matches the item's class
                // from getItemViewType.
                switch (holder.getItemViewType()) {
                    // This must run after drawChart, because it overrides the values, axes and
                    // labels drawChart set up. drawChart must leave data on the chart, or
                    // setDrawValues fails. Touch is switched back on here after
                    // onCreateViewHolder turned it off.
                    case Meta.BAR:
                            ((Chart_Bar) mAdapter.mItems.get(holder.getAdapterPosition())).drawChart(((BarChartHolder) holder).mChart);
                            ((BarChartHolder)holder).mChart.setDrawValueAboveBar(false);
                            ((BarChartHolder) holder).mChart.getData().setDrawValues(false);
                            ((BarChartHolder)holder).mChart.getAxisRight().setEnabled(false);
                            ((BarChartHolder)holder).mChart.getAxisLeft().setEnabled(false);
                            ((BarChartHolder)holder).mChart.getAxisRight().removeAllLimitLines();

                            ((BarChartHolder)holder).mChart.getXAxis().setDrawLabels(false);
                            ((BarChartHolder)holder).mChart.fitScreen();
                            ((BarChartHolder) holder).mChart.setEnabled(true);
                            ((BarChartHolder) holder).mChart.setClickable(true);
                            ((BarChartHolder) holder).mChart.setFocusable(true);
                            ((BarChartHolder) holder).mChart.setTouchEnabled(true);
                        break;
                    // The pie preview drops its center text and entry labels and hides its values
                    // by making their text transparent.
                    case Meta.PIE:
                            ((Chart_Pie) mAdapter.mItems.get(holder.getAdapterPosition())).drawChart(((PieChartHolder) holder).mChart);
                            ((PieChartHolder)holder).mChart.setDrawCenterText(false);
                            ((PieChartHolder)holder).mChart.getData().setValueTextColor(Color.TRANSPARENT);
                            ((PieChartHolder)holder).mChart.setDrawEntryLabels(false);
                            ((PieChartHolder) holder).mChart.setEnabled(true);
                            ((PieChartHolder) holder).mChart.setClickable(true);
                            ((PieChartHolder) holder).mChart.setFocusable(true);
                        break;
                    // The line preview is stripped like the bar one: values off, both Y axes
                    // disabled, X labels hidden and right-axis limit lines removed.
                    case Meta.LINE:
                            ((Chart_Line) mAdapter.mItems.get(holder.getAdapterPosition())).drawChart(((LineChartHolder) holder).mChart);
                            ((LineChartHolder) holder).mChart.getData().setDrawValues(false);
                            ((LineChartHolder)holder).mChart.getAxisRight().setEnabled(false);
                            ((LineChartHolder)holder).mChart.getAxisLeft().setEnabled(false);
                            ((LineChartHolder)holder).mChart.getXAxis().setDrawLabels(false);
                            ((LineChartHolder)holder).mChart.getAxisRight().removeAllLimitLines();
                            ((LineChartHolder) holder).mChart.setEnabled(true);
                            ((LineChartHolder) holder).mChart.setClickable(true);
                            ((LineChartHolder) holder).mChart.setFocusable(true);
                            ((LineChartHolder) holder).mChart.setTouchEnabled(true);
                        break;
                    // hellocharts keeps labels and axes on the data object, so hiding them means
                    // clearing the labels and setting both axes to null after drawChart has built
                    // that data.
                    case Meta.BUBBLE:
                        ((Chart_Bubble) mAdapter.mItems.get(holder.getAdapterPosition())).drawChart(((BubbleChartHolder) holder).mChart);
                        ((BubbleChartHolder)holder).mChart.getBubbleChartData().setHasLabels(false);
                        ((BubbleChartHolder)holder).mChart.getBubbleChartData().setAxisYLeft(null);
                        ((BubbleChartHolder)holder).mChart.getBubbleChartData().setAxisXBottom(null);
                        ((BubbleChartHolder) holder).mChart.setEnabled(true);
                        ((BubbleChartHolder) holder).mChart.setClickable(true);
                        ((BubbleChartHolder) holder).mChart.setFocusable(true);
                        break;
                    // For radar, values are hidden twice, through a transparent text color and
                    // through setDrawValues, and the web's X and Y axes are disabled.
                    case Meta.RADAR:
                        ((Chart_Radar) mAdapter.mItems.get(holder.getAdapterPosition())).drawChart(((RadarChartHolder)holder).mChart);
                        ((RadarChartHolder)holder).mChart.getData().setValueTextColor(Color.TRANSPARENT);
                        ((RadarChartHolder)holder).mChart.getData().setDrawValues(false);
                        ((RadarChartHolder)holder).mChart.getXAxis().setEnabled(false);
                        ((RadarChartHolder)holder).mChart.getYAxis().setEnabled(false);
                        ((RadarChartHolder) holder).mChart.setEnabled(true);
                        ((RadarChartHolder) holder).mChart.setClickable(true);
                        ((RadarChartHolder) holder).mChart.setFocusable(true);
                        break;
                    // Reached only when a Chart_Folder's chart_type is not Meta.FOLDER; such a row
                    // gets its labels and restore listener but no drawing.
                    case Meta.FOLDER:
                        break;

                    // XY charts render into a BarChart, so the data is BarData just as in the bar
                    // case.
                    case Meta.XY:
                        ((Chart_XY) mAdapter.mItems.get(holder.getAdapterPosition())).drawChart(((XYChartHolder) holder).mChart);

                        ((XYChartHolder)holder).mChart.setDrawValueAboveBar(false);
                        ((XYChartHolder) holder).mChart.getData().setDrawValues(false);
                        ((XYChartHolder)holder).mChart.getAxisRight().setEnabled(false);
                        ((XYChartHolder)holder).mChart.getAxisLeft().setEnabled(false);
                        ((XYChartHolder)holder).mChart.getAxisRight().removeAllLimitLines();

                        ((XYChartHolder)holder).mChart.getXAxis().setDrawLabels(false);
                        ((XYChartHolder)holder).mChart.fitScreen();
                        ((XYChartHolder) holder).mChart.setEnabled(true);
                        ((XYChartHolder) holder).mChart.setClickable(true);
                        ((XYChartHolder) holder).mChart.setFocusable(true);
                        ((XYChartHolder) holder).mChart.setTouchEnabled(true);
                        // Same stripping as the bar case, so a change to either case usually
                        // belongs in both.
                        break;

                }

            }
        }

        @Override
        public int getItemCount() {
            // The row count always follows the current mItems, so after refresh swaps the list
            // this count changes with it.
            return mItems.size();
        }
    }


}
