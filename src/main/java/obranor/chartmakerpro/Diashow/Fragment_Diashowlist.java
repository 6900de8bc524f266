/*
 * Shows the stored charts as a scrolling list of live thumbnails and turns taps on each row into
 * create, rename, delete-with-undo, copy, share, export and open actions. Almost all state is
 * shared through static fields on Meta: the chart list, the chosen chart, the create-mode flag,
 * the chosen folder and the nightmode flag. Every row action first writes the tapped item into
 * Meta.chart_chosen and then calls a fragment method that reads it, so the action always works on
 * the row that was touched. After Meta's list changes, refresh() reloads the adapter's items from
 * Meta.getChartsForDisplay() and redraws everything. Reordering and moving a row out of its folder
 * change the adapter's list directly, and reordering also saves every shown chart through
 * SpeicherLadeManager.
 */
package obranor.chartmakerpro.Diashow;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import lecho.lib.hellocharts.view.BubbleChartView;

import obranor.chartmakerpro.Chart_Bar.Bar_Activity_SwipeHolder;
import obranor.chartmakerpro.Chart_Bubble.Bubble_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Folder.Folder_Activity_Chartlist;
import obranor.chartmakerpro.Chart_Line.Line_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Pie.Pie_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_Radar.Radar_Activity_SwipeViewHolder;
import obranor.chartmakerpro.Chart_XY.XY_Activity_SwipeHolder;
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Folder;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dialogs.Dialog_ChartChoose;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * Implements the chart dialog's listener so the dialog can hand back title, description and type,
 * and View.OnClickListener so the add button can use this fragment as its click handler.
 */
public class Fragment_Diashowlist extends Fragment implements Dialog_ChartChoose.OnChartDefinedListener, View.OnClickListener {
    /**
     * Built once in initComponents; refresh() and onChartDefined replace its item list instead of
     * building a new adapter.
     */
    MyAdapter adapter;
    // Snackbar: View
    CoordinatorLayout coordinator_lyt;
    // View base
    View view;
    // Main view
    public RecyclerView recyclerView;
    // Main Activity
    AppCompatActivity mActivity;
    // Floating action button
    ImageButton fab_add;
    // Position clicked
    int positionclicked = 0;

    // Constructor
    public Fragment_Diashowlist() {}

    // OnCreate View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set fragment view
        view = inflater.inflate(R.layout.meta_fragment_chartlist, container, false);
        // Must run after the inflate above, because initComponents looks up every widget through
        // the view field set on the previous line.
        initComponents();
        return view;

    }

    // Init all elements of view
    public void initComponents() {
        // Init main activity
        mActivity = (AppCompatActivity) getActivity();

        // Set recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.zfragment_listview);
            // Init Adapter
            adapter = new MyAdapter();
            // The adapter constructor already loads Meta.getChartsForDisplay(), so the list has
            // rows as soon as it is attached, before any refresh() call.
            recyclerView.setAdapter(adapter);

        // Set Layout Manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Init floating action button
        fab_add = (ImageButton) view.findViewById(R.id.fragment_chartlist_fab);
        // Init coordinatorlayout for snackbar
        coordinator_lyt = (CoordinatorLayout) view.findViewById(R.id.fragment_chartlist_coordinatorlayout);
                // set onclicklisteners on this class
                fab_add.setOnClickListener(this);
                // If nightmode - set background color to dark
                check_nightmode();
    }

    /**
     * Contract MyAdapter fulfils for drag reordering and swipe removal: a move reports a row's old
     * and new positions, and a dismiss reports a single row.
     */
    public interface ItemTouchHelperAdapter {
        /**
         * MyAdapter's version swaps rows step by step, saves the new order and always returns
         * true.
         */
        public boolean onItemMove(int fromPosition, int toPosition);
        /**
         * MyAdapter's version moves the row's chart up one folder level and removes the row from
         * the shown items.
         */
        public void onItemDismiss(int position);
    }

    /**
     * Meta.chart_createmode picks the branch: the add button's onClick sets it to true, and each
     * row's change button sets it to false after writing the row into Meta.chart_chosen.
     */
    @Override
    public void onChartDefined(String title, String description, int chart_type) {
        System.out.println("Fragment_Chartlist: onChartDefined called: Charttype " + chart_type);

        // Create branch. The scroll target comes from the full Meta.chart_list, not from the shown
        // items: with 5 charts after the add it scrolls to index 4.
        if (Meta.chart_createmode) {
            // Add new Chart
            Meta.addChart(title,description,chart_type,true);
            // Scroll down
            recyclerView.smoothScrollToPosition(Meta.chart_list.size() - 1);
            // Reloads the shown items and redraws the list after Meta.addChart has stored the new
            // chart.
            refresh();

            System.out.println("Fragment_Chartlist: onChartDefined called with Createmode: Charttype " + chart_type);

        } else {
            // Change existing Chart
            Meta.chart_chosen.title = title;
            Meta.chart_chosen.description = description;

            // The list is redrawn first so the new title shows right away, then the changed chart
            // is written to storage.
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        }

        // Update viewable items
        adapter.mItems = Meta.getChartsForDisplay();
    } // end onChartDefined callback

    // OnClick
    @Override
    public void onClick(View v) {
            // The add button is the only view that registers this listener, so every click here
            // switches the next onChartDefined call to create mode.
            Meta.chart_createmode = true;
    } // end_onclick


    /*###################################################################
    DELETE CHART AND UNDO ME PLEASE
    #####################################################################*/
    // Delete Chart and restore
    private void deleteChart(final int position) {
        // Save Chart
        final Chart_Master restoreChart = Meta.chart_chosen;
        // Delete Chart
        Meta.deleteChart(Meta.chart_chosen);
        // Refresh
        refresh();

        // restoreChart and position are captured as finals before the delete, so the Undo action
        // can put back the same object at the same index after Meta has dropped it.
        Snackbar snackbar = Snackbar.make(coordinator_lyt,getString(R.string.chart_deleted),Snackbar.LENGTH_LONG);
            // Reaches into the snackbar's own text view to force white text, whatever the theme
            // would give it.
            TextView mtxt = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            mtxt.setTextColor(Color.WHITE);
            // The undo button gets the app's green instead of the theme's action color.
            snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
            snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                public void onClick(View v) {
                    // Undo puts the saved object back into Meta.chart_list at the captured index,
                    // which came from the row's adapter position.
                    Meta.chart_list.add(position,restoreChart);
                    // The chart is written to storage again so that the restored entry and the
                    // stored copy match.
                    SpeicherLadeManager.saveChart(Meta.getContext(), restoreChart);
                    // Reloads the shown items so the restored row appears again.
                    refresh();
                }

            });
        // The undo action lasts only as long as the LENGTH_LONG snackbar is visible; once it is
        // gone the delete stays.
        snackbar.show();
    }
    /*###################################################################
    COPY CHART
    #####################################################################*/
    private void copyChart() {
        // Create new instance of old chart + new name and save
        Meta.copyChart(Meta.chart_chosen);
        // Refresh viewables
        refresh();
        // Scroll down
        recyclerView.smoothScrollToPosition(Meta.chart_list.size() - 1);
    }

     /*###################################################################
    CHANGE VALUE VIEW ON CLICK
    #####################################################################*/
    private void showChangeDialog() {
    } // end showChangeDialog

     /*###################################################################
    CHART CLICKED - GO TO VALUE_VIEW
    #####################################################################*/
    private void startValueView() {
        // Chooses the screen by the exact runtime class via getClass().equals, unlike the
        // instanceof tests in getItemViewType, and starts nothing when no class matches. No extras
        // are added to any intent here; each caller sets Meta.chart_chosen before calling this
        // method.
        if (Meta.chart_chosen.getClass().equals(Chart_Bar.class)) {
            // Start Chart Fragment
            Intent intent = new Intent(getActivity(), Bar_Activity_SwipeHolder.class);
            // The bar screen is started from this fragment, so it returns to this list when
            // closed.
            startActivity(intent);
        } else if (Meta.chart_chosen.getClass().equals(Chart_Pie.class)) {
            Intent intent = new Intent(getActivity(), Pie_Activity_SwipeViewHolder.class);
            startActivity(intent);
        } else if (Meta.chart_chosen.getClass().equals(Chart_Line.class)) {
            Intent intent = new Intent(getActivity(), Line_Activity_SwipeViewHolder.class);
            startActivity(intent);
        } else if (Meta.chart_chosen.getClass().equals(Chart_Bubble.class)) {
            Intent intent = new Intent(getActivity(), Bubble_Activity_SwipeViewHolder.class);
            startActivity(intent);
       } else if (Meta.chart_chosen.getClass().equals(Chart_Radar.class)) {
            Intent intent = new Intent(getActivity(), Radar_Activity_SwipeViewHolder.class);
            startActivity(intent);
        } else if (Meta.chart_chosen.getClass().equals(Chart_Folder.class)) {
            // Folders open another chart list rather than a value view; the folder row's click
            // handler sets Meta.folder_chosen before it calls this method.
            Intent intent = new Intent(getActivity(), Folder_Activity_Chartlist.class);
            startActivity(intent);
        } else if (Meta.chart_chosen.getClass().equals(Chart_XY.class)) {
            // XY charts get their own screen, although their list thumbnail is drawn with a
            // BarChart like bar charts.
            Intent intent = new Intent(getActivity(), XY_Activity_SwipeHolder.class);
            startActivity(intent);
        }
    } // end startValueView


     /*###################################################################
    REFRESH, ONRESUME
    #####################################################################*/
    public void refresh() {
        // set viewables to update
        adapter.mItems = Meta.getChartsForDisplay();
        // Notify Adapter
        recyclerView.getAdapter().notifyDataSetChanged();
        // Console output to debug
        System.out.println("refresh aufgerufen: Es befinden sich " + adapter.mItems.size() + " Items in der Ansicht");
    } // end refresh

    /**
     * Only calls super; the shown items are not reloaded on resume, so they change only through
     * refresh() or onChartDefined.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

     /*###################################################################
    ADD IMPORTED CHART
    #####################################################################*/
    public void addImportChart(Chart_Master chart) {
        // A null chart means nothing arrived from the import, and the method then only prints this
        // line.
        System.out.println("addImportData aufgerufen...");
        // If import has been performed
        if (chart != null) {
            // The success entry is added to ExportImportManager's message log before the chart is
            // added to the list.
            ExportImportManager.mMessages.add(new LogMessage("Success:", "Chart has been added to chartlist", LogMessage.TYPE_POSITIVE));
            // Import rest
            Meta.chart_list.add(chart);
            // The imported chart goes to the end of Meta.chart_list and is written to storage
            // before the view is refreshed.
            SpeicherLadeManager.saveChart(getActivity(),chart);
            System.out.println("Chart erfolgreich importiert...");

            // Refreshes before scrolling, so the target index, the last one in Meta.chart_list,
            // already exists among the shown rows when the imported chart is shown at the top
            // level.
            refresh();
            // Scroll down
            recyclerView.smoothScrollToPosition(Meta.chart_list.size() - 1);
            // Uses Meta's context rather than the activity, so the toast does not depend on this
            // fragment still being attached.
            Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.chart_import_okay),Toast.LENGTH_SHORT).show();
            if (ExportImportManager.getCurrentMode() != ExportImportManager.MODE_IMPORT_DATA && ExportImportManager.getCurrentMode() == ExportImportManager.MODE_IMPORT_DATA_TO_CHART);
            else {
            }
        }
    }

     /*###################################################################
   SNACKBAR - SHOW EXPORT LOCATION OKAY
   #####################################################################*/
    // Show Export-path
    public void showExportSnackbar(final File location) {
        // Every step sits inside the try, so any exception, for example getString failing when the
        // fragment is not attached, drops both the snackbar and the toast without notice.
        try {
            // Uses the same coordinator layout as the delete snackbar, so the two can never be
            // visible together.
            Snackbar snackbar = Snackbar.make(coordinator_lyt, getString(R.string.chart_export_okay), Snackbar.LENGTH_LONG);
            TextView mtxt = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            mtxt.setTextColor(Color.WHITE);
            snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
            snackbar.setAction(getString(R.string.show_file), new View.OnClickListener() {
                public void onClick(View v) {
                    // Open File explorer
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Points the viewer at the folder that holds the exported file rather than at
                    // the file itself.
                    Uri uri = Uri.fromFile(location.getParentFile());
                    intent.setDataAndType(uri, "*/*");
                        // Wrapping the intent in a chooser lets the user pick an app even if a
                        // default viewer is set.
                        startActivity(Intent.createChooser(intent, "Open folder"));
                }
            });
            snackbar.show();
            // The full path of the exported file is also shown as a toast, next to the snackbar.
            Toast.makeText(Meta.getContext(),location.getAbsolutePath(),Toast.LENGTH_SHORT).show();
        } catch (Exception e ) {
        }
    }

     /*###################################################################
    CHECK NIGHTMODE !
    #####################################################################*/
    // check nightmode
    public void check_nightmode() {
        // Reads Meta.nightmode only when called, which is once during initComponents; if the mode
        // changes later, this method must run again to recolor the list.
        if (Meta.nightmode) {
         recyclerView.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_dark));
        } else {
            recyclerView.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_background));
        }
    } // end checkNightmode

     /*###################################################################
    ADAPTER ANFANG
    #####################################################################*/
    /* ###################################################################
    #####################################################################
    ADAPTERCLASS ANFANG
    #####################################################################
    ###################################################################*/
    public class MyAdapter extends RecyclerView.Adapter<ChartHolder> implements ItemTouchHelperAdapter {
    // Items for showing
        public MyAdapter() {
            // Stable IDs are turned on in the constructor, before setAdapter, because RecyclerView
            // does not allow this to change once it has observers; the IDs come from getItemId
            // below.
            setHasStableIds(true);
            // Get Charts for Display
            mItems = Meta.getChartsForDisplay();
        }



        /**
         * Replaced wholesale by refresh() and onChartDefined, and changed in place by onItemMove
         * and onItemDismiss; every bind and click reads from it by adapter position.
         */
        public ArrayList<Chart_Master> mItems;

        /**
         * Moves a row by swapping neighbours one step at a time, so the rows in between shift by
         * one place and the item is never swapped over a gap.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Downward example with [A,B,C,D] from 0 to 2: swap(0,1) gives B,A,C,D, then swap(1,2)
            // gives B,C,A,D. Upward, 3 to 1 gives A,D,B,C. When both positions are equal, neither
            // loop runs.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mItems, i, i - 1);
                }
            }

            // Set the new ordering of Listitems
            for (int i = 0; i < mItems.size(); i++) {
                // Every shown item is renumbered 0 to n-1 in its new order, not just the moved
                // one, so priorities stay unique and gapless within this view; each item is then
                // saved, which means n writes per move.
                mItems.get(i).setSorting_priority(i);

                // Save the new ordering of Listitems
                SpeicherLadeManager.saveChart(Meta.getContext(),mItems.get(i));
            }
            // Notifies only after the data has changed, so the animation matches the new order.
            notifyItemMoved(fromPosition, toPosition);
            // Always reports the move as accepted.
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // Swiping moves the row's chart one folder level up instead of deleting it.
            System.out.println("Fragment_Chartlist: onItemDismiss called Position: " + position);
            // Check if above folder has Value != -1, else set it back;
            if (Meta.getChartbyOrdernumber(mItems.get(position).getMfolder()).getMfolder() != Meta.FOLDER_MAIN) {
                System.out.println("Fragment_Chartlist: onItemDismiss: Above folder is NOT the Main Folder");
              // Set parent folder of element to the currents above folder
                mItems.get(position).setMfolder(Meta.getChartbyOrdernumber(mItems.get(position).getMfolder()).getMfolder());
            } else {
                System.out.println("Fragment_Chartlist: onItemDismiss: Above folder is the Main Folder");
                // Set parent folder of element to the main folder
                mItems.get(position).setMfolder(Meta.FOLDER_MAIN);
            }

            // Only mItems is changed here and no save is done in this method; the row is then
            // removed with an animation through notifyItemRemoved.
            mItems.remove(position);
            notifyItemRemoved(position);

            // The same toast appears for both branches, whether the chart went to a parent folder
            // or to the main folder.
            Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.chart_moved_above_folder), Toast.LENGTH_SHORT).show();
        }

        // Returns the stable ID for the item at position
        @Override
        public long getItemId(final int position) {
            // The hashCode int is widened to long, so two items with equal hash codes would share
            // one stable ID.
            return mItems.get(position).hashCode();
        }

        // What type has this viewholder
        @Override
        public int getItemViewType(final int position) {
            // Maps each chart class to a Meta type constant, which is then passed to
            // onCreateViewHolder; any other class gives -1 and falls into that method's default
            // branch.
            if (mItems.get(position) instanceof Chart_Bar) {
                return Meta.BAR;
            } else if (mItems.get(position) instanceof Chart_Bubble) {
                return Meta.BUBBLE;
            } else if (mItems.get(position) instanceof Chart_Line) {
                return Meta.LINE;
            } else if (mItems.get(position) instanceof Chart_Pie) {
                return Meta.PIE;
            } else if (mItems.get(position) instanceof Chart_Radar) {
                return Meta.RADAR;
            } else if (mItems.get(position) instanceof Chart_Folder) {
                // Folders are Meta.FOLDER here, and onBindViewHolder separately tests
                // chart_type != Meta.FOLDER. The two must agree, or a folder gets the chart bindings,
                // or a chart is cast to FolderChartHolder and throws ClassCastException.
                return Meta.FOLDER;
            } else if (mItems.get(position) instanceof Chart_XY) {
                return Meta.XY;
            } else {
                // Unknown chart classes get -1, which onCreateViewHolder treats as a plain
                // ChartHolder with no chart view.
                return -1;
            }
        }

     /*###################################################################
    ADAPTERCLASS ONCREATE
    #####################################################################*/
        @Override
        public ChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holt sich das layout anhand des parents
            switch (viewType) {
                // Each case inflates a layout whose R.id.listchoose_icon view has the class that
                // the matching holder casts it to; a layout and holder that do not agree would
                // throw ClassCastException when the holder is built.
                case Meta.BAR:
                    View v_bar = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_bar, parent, false);
                    BarChartHolder bar_holder = new BarChartHolder(v_bar, getActivity());
                    // The animation is set once when the holder is created, and touch is turned
                    // off here; onBindViewHolder turns touch back on for bar, line and XY rows.
                    bar_holder.mChart.animateY(1000);
                    bar_holder.mChart.setTouchEnabled(false);
                    return bar_holder; // Hier return = nicht weiter, sondern zum Binden
                case Meta.PIE:
                    View v_pie = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_pie, parent, false);
                    PieChartHolder pie_holder = new PieChartHolder(v_pie, getActivity());
                    // Pie thumbnails stay touch-disabled, because their bind step never turns
                    // touch on again.
                    pie_holder.mChart.animateY(2000);
                    pie_holder.mChart.setTouchEnabled(false);
                    return pie_holder; // Hier return = nicht weiter, sondern zum Binden
                case Meta.LINE:
                    View v_line = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_line, parent, false);
                    LineChartHolder line_holder = new LineChartHolder(v_line, getActivity());
                    line_holder.mChart.animateY(2000);
                    line_holder.mChart.setTouchEnabled(false);
                    return line_holder; // Hier return = nicht weiter, sondern zum Binden
                case Meta.BUBBLE:
                    View v_bubble = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_bubble, parent, false);
                    BubbleChartHolder bubble_holder = new BubbleChartHolder(v_bubble, getActivity());
                    // The bubble view comes from the hellocharts library, which has no
                    // setTouchEnabled, so this case turns off clickability instead; the bind step
                    // sets it back to clickable.
                    bubble_holder.mChart.animate();
                    bubble_holder.mChart.setClickable(false);
                    return bubble_holder; // Hier return = nicht weiter, sondern zum Binden
                case Meta.RADAR:
                    View v_radar = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_radar, parent, false);
                    RadarChartHolder radar_holder = new RadarChartHolder(v_radar, getActivity());
                    // Radar thumbnails, like pie ones, are never given touch again at bind time.
                    radar_holder.mChart.animateY(2000);
                    radar_holder.mChart.setTouchEnabled(false);
                    return radar_holder; // Hier return = nicht weiter, sondern zum Binden
                // Folders get an ImageView icon and no chart, so this case needs no animation or
                // touch setup.
                case Meta.FOLDER:
                    View v_folder = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_folder, parent, false);
                    FolderChartHolder folder_holder = new FolderChartHolder(v_folder, getActivity());
                    return folder_holder; // Hier return = nicht weiter, sondern zum Binden
                case Meta.XY:
                    View v_xy = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_xy, parent, false);
                    // XY rows use a BarChart just like bar rows, but inflate their own layout.
                    XYChartHolder xy_holder = new XYChartHolder(v_xy, getActivity());
                    return xy_holder; // Hier return = nicht weiter, sondern zum Binden
                default:
                    // The fallback reuses the radar layout with the base holder, so the row has
                    // buttons and labels but no mChart field to draw into.
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_radar, parent, false);
                    ChartHolder holder = new ChartHolder(v, getActivity());
                    return holder; // Hier return = nicht weiter, sondern zum Binden
            }
        }

     /*###################################################################
    ADAPTERCLASS ONBINDVIEWHOLDER
    #####################################################################*/
        @Override
        public void onBindViewHolder(final ChartHolder holder, final int position) {
            // Check if Chart is FolderChart or normal Chart
            if (mItems.get(position).chart_type != Meta.FOLDER) {
                // Normal chart
                // Init button actions
                // Change on Click
                holder.btn_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Puts onChartDefined into edit mode so the next dialog result renames
                        // Meta.chart_chosen instead of adding a chart.
                        Meta.chart_createmode = false;

                        // Save chosen add
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        showChangeDialog();
                    }
                });
                // Delete on click
                holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save chosen add
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        // deleteChart deletes Meta.chart_chosen, set on the previous line; the
                        // position is only kept for Undo.
                        deleteChart(holder.getAdapterPosition());
                    }
                });
                // Copy on click
                holder.btn_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save chosen add
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        // copyChart copies whatever is in Meta.chart_chosen, so it must be set
                        // first, as it is just above.
                        copyChart();
                    }
                });
                // Share on click
                holder.btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save chosen add
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        // Set sharemode
                        Meta.Sharemode = true;

                        // Sharing opens the same screen as a normal open, with Meta.Sharemode set
                        // to true; nothing in this fragment sets it back to false.
                        startValueView();
                    }
                });
                // Go on click
                holder.btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save chosen add
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        // Open chart
                        startValueView();
                    }
                });
                // Export on click
                holder.btn_export.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save chosen chart
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        // Export runs through ExportImportManager's dialog in MODE_EXPORT, using
                        // the activity stored in initComponents.
                        ExportImportManager.showImportDialog(mActivity, ExportImportManager.MODE_EXPORT);
                    }
                });
                // Title on click
                holder.lbl_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save chosen chart
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        // Open chart
                        startValueView();
                    }
                });
                // Relative Layout Bottom on click
                holder.lyt_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save chosen chart
                        Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                        // Open chart
                        startValueView();
                    }
                });
                // Base info
                holder.lbl_title.setText(adapter.mItems.get(holder.getAdapterPosition()).title);
                // Both dates are formatted through Meta.getDateString, so all rows show dates in
                // one format.
                holder.lbl_createdate.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).create_date));
                holder.lbl_lastmodified.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).last_modified));

                // Switch Item View Type
                switch (holder.getItemViewType()) {

                    // Each chart case follows the same order: draw the data first, then strip
                    // values, axes and labels for the small thumbnail, then wire a click that
                    // opens the chart.
                    case Meta.BAR:
                        // bar
                        Chart_Bar bar =(Chart_Bar)adapter.mItems.get(holder.getAdapterPosition());
                        BarChartHolder chartholder_bar = (BarChartHolder) holder;
                        // Draw Chart
                        bar.drawChart(chartholder_bar.mChart);
                        // Set barchart properties
                        chartholder_bar.mChart.setDrawValueAboveBar(false);
                        // getData() is read only after drawChart, which fills the chart, so the
                        // value labels can be switched off on the data just drawn.
                        BarData data = chartholder_bar.mChart.getData();
                        data.setDrawValues(false);
                        // Turn off axises
                        chartholder_bar.mChart.getAxisRight().setEnabled(false);
                        chartholder_bar.mChart.getAxisLeft().setEnabled(false);
                        // Limit lines are cleared from the right axis only; the left axis is just
                        // hidden.
                        chartholder_bar.mChart.getAxisRight().removeAllLimitLines();
                        chartholder_bar.mChart.getXAxis().setDrawLabels(false);

                        // Fit to screen
                        chartholder_bar.mChart.fitScreen();

                        // Set onclick listener at chart
                        chartholder_bar.mChart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Save Chart selection
                                Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                System.out.println("Meta.chart_chosen = " + Meta.chart_chosen.save_prefix + " Position = " + position);
                                // Open chart
                                startValueView();
                            }
                        });
                        // Manually enable clicks on chart
                        chartholder_bar.mChart.setEnabled(true);
                        // All these flags are turned back on because onCreateViewHolder turned
                        // touch off; without them the chart's click listener would not get the
                        // tap.
                        chartholder_bar.mChart.setClickable(true);
                        chartholder_bar.mChart.setFocusable(true);
                        // Enable touchevents on chart
                        chartholder_bar.mChart.setTouchEnabled(true);

                        break;
                    case Meta.PIE:
                        // pie
                        Chart_Pie pie = (Chart_Pie) adapter.mItems.get(holder.getAdapterPosition());
                        PieChartHolder chartholder_pie = (PieChartHolder) holder;
                        // Draw Chart
                        pie.drawChart(chartholder_pie.mChart);

                        // Set pie properties
                        chartholder_pie.mChart.setDrawCenterText(false);
                        // Pie values are hidden by making their text transparent, and the centre
                        // text and slice labels are switched off.
                        chartholder_pie.mChart.getData().setValueTextColor(Color.TRANSPARENT);
                        chartholder_pie.mChart.setDrawEntryLabels(false);

                        // Set onclick listener at chart
                        chartholder_pie.mChart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Save Chart selection
                                Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                System.out.println("Meta.chart_chosen = " + Meta.chart_chosen.save_prefix + " Position = " + position);
                                // Open chart
                                startValueView();
                            }
                        });
                        // Manually enable clicks on chart
                        chartholder_pie.mChart.setEnabled(true);
                        // Touch is not turned back on for pie rows, unlike bar, line and XY rows.
                        chartholder_pie.mChart.setClickable(true);
                        chartholder_pie.mChart.setFocusable(true);
                        break;
                    case Meta.LINE:
                        // line
                        Chart_Line line = (Chart_Line) adapter.mItems.get(holder.getAdapterPosition());
                        LineChartHolder chartholder_line = (LineChartHolder) holder;
                        // Draw Chart
                        line.drawChart(chartholder_line.mChart);
                        // Set line properties
                        LineData line_data = chartholder_line.mChart.getData();
                        // The same thumbnail stripping as bar rows, except that there is no
                        // fitScreen call.
                        line_data.setDrawValues(false);
                        // Turn off axises
                        chartholder_line.mChart.getAxisRight().setEnabled(false);
                        chartholder_line.mChart.getAxisLeft().setEnabled(false);
                        chartholder_line.mChart.getXAxis().setDrawLabels(false);
                        // Turn off limitlines
                        chartholder_line.mChart.getAxisRight().removeAllLimitLines();


                        // Set onclick listener at chart
                        chartholder_line.mChart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Save Chart selection
                                Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                // Open chart
                                startValueView();
                            }
                        });
                        // Manually enable clicks on chart
                        chartholder_line.mChart.setEnabled(true);
                        chartholder_line.mChart.setClickable(true);
                        chartholder_line.mChart.setFocusable(true);

                        // Enable touchevents on chart
                          chartholder_line.mChart.setTouchEnabled(true);
                        break;
                    case Meta.BUBBLE:
                        // bubble
                        Chart_Bubble bubble = (Chart_Bubble) adapter.mItems.get(holder.getAdapterPosition());
                        BubbleChartHolder chartholder_bubble = (BubbleChartHolder) holder;
                        // Draw Chart
                        bubble.drawChart(chartholder_bubble.mChart);
                        // Disable labels
                        chartholder_bubble.mChart.getBubbleChartData().setHasLabels(false);
                        // Turn off axises
                        chartholder_bubble.mChart.getBubbleChartData().setAxisYLeft(null);
                        chartholder_bubble.mChart.getBubbleChartData().setAxisXBottom(null);

                        // Set onclick listener at chart
                        chartholder_bubble.mChart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Save Chart selection
                                Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                // Open chart
                                startValueView();
                            }
                        });
                        // Manually enable clicks on chart
                        chartholder_bubble.mChart.setEnabled(true);
                        chartholder_bubble.mChart.setClickable(true);
                        chartholder_bubble.mChart.setFocusable(true);
                        break;
                    case Meta.RADAR:
                        // Radar chart
                        Chart_Radar radar = (Chart_Radar) adapter.mItems.get(holder.getAdapterPosition());
                        RadarChartHolder chartholder_radar = (RadarChartHolder) holder;
                        // Draw Chart
                        radar.drawChart(chartholder_radar.mChart);
                        // Hide values
                        chartholder_radar.mChart.getData().setValueTextColor(Color.TRANSPARENT);
                        // Radar values are both made transparent and switched off.
                        chartholder_radar.mChart.getData().setDrawValues(false);
                        // hide labels and axises
                        chartholder_radar.mChart.getXAxis().setEnabled(false);
                        // Hiding both radar axes removes the spoke labels and the scale from the
                        // thumbnail.
                        chartholder_radar.mChart.getYAxis().setEnabled(false);

                        // Set onclick listener at chart
                        chartholder_radar.mChart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Save Chart selection
                                Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                // Open chart
                                startValueView();
                            }
                        });
                        // Manually enable clicks on chart
                        chartholder_radar.mChart.setEnabled(true);
                        chartholder_radar.mChart.setClickable(true);
                        chartholder_radar.mChart.setFocusable(true);
                        break;
                    // Folder rows are handled in the outer else branch, so this case only draws
                    // nothing.
                    case Meta.FOLDER:
                        // Folder chart
                        // Don't draw a chart ;)
                        break;
                    // XY rows are drawn and stripped exactly like bar rows, because their holder
                    // also holds a BarChart.
                    case Meta.XY:
                        // xy chart
                        Chart_XY chart_xy = (Chart_XY) adapter.mItems.get(holder.getAdapterPosition());
                        XYChartHolder chartholder_xy =(XYChartHolder) holder;
                        // Draw Chart
                        chart_xy.drawChart(chartholder_xy.mChart);
                        // Set barchart properties
                        chartholder_xy.mChart.setDrawValueAboveBar(false);
                        BarData xy_data = chartholder_xy.mChart.getData();
                        xy_data.setDrawValues(false);
                        // Turn off axises
                        chartholder_xy.mChart.getAxisRight().setEnabled(false);
                        chartholder_xy.mChart.getAxisLeft().setEnabled(false);
                        chartholder_xy.mChart.getAxisRight().removeAllLimitLines();
                        chartholder_xy.mChart.getXAxis().setDrawLabels(false);

                        // Fit to screen
                        chartholder_xy.mChart.fitScreen();

                        // Set onclick listener at chart
                        chartholder_xy.mChart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Save Chart selection
                                Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                System.out.println("Meta.chart_chosen = " + Meta.chart_chosen.save_prefix + " Position = " + position);
                                // Open chart
                                startValueView();
                            }
                        });
                        // Manually enable clicks on chart
                        chartholder_xy.mChart.setEnabled(true);
                        chartholder_xy.mChart.setClickable(true);
                        chartholder_xy.mChart.setFocusable(true);

                        // Enable touchevents on chart
                        chartholder_xy.mChart.setTouchEnabled(true);
                        break;

                    // The base ChartHolder from the fallback has no chart to draw, so it is left
                    // as it is.
                    default:

                        break;
                }


            }  else {
                    // Folder chart
                    // Init button actions
                    // Change on Click
                    holder.btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Meta.chart_createmode = false;

                            // Save chosen add
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            showChangeDialog();
                        }
                    });
                    // Delete on click
                    holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Save chosen add
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            // Check if Folder has elements
                            if (((Chart_Folder)Meta.chart_chosen).isFolderEmpty()) {
                                deleteChart(holder.getAdapterPosition());
                            } else {
                                Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.folder_is_not_empty), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // Base info
                    holder.lbl_title.setText(adapter.mItems.get(holder.getAdapterPosition()).title);
                    holder.lbl_createdate.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).create_date));
                holder.lbl_lastmodified.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).last_modified));
                    // Set onclick listener at chart
                    ((FolderChartHolder)holder).mChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("mItems size " + adapter.mItems.size() );
                            System.out.println("Position " + position);
                            // Save Chart selection
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            // Saves the folder's order_number, the same number a child's mfolder
                            // uses to point at its folder, before opening the folder's list.
                            Meta.folder_chosen = adapter.mItems.get(holder.getAdapterPosition()).order_number;
                            // Open chart
                            startValueView();
                        }
                    });
                }
        }

        // Number of items shown
        @Override
        public int getItemCount() {
            // The row count follows mItems, so any code that changes mItems must call one of the
            // notify methods, as each caller here does.
            return mItems.size();
        }
    } // end adapter

        /* ###################################################################
        #####################################################################
        CHART HOLDER
        #####################################################################
        ###################################################################*/
        static class ChartHolder extends AbstractDraggableItemViewHolder {
            /**
             * The base holder finds widgets by ids that every chart layout shares; the
             * drag-enabled base class comes from the advrecyclerview library.
             */
            ImageButton btn_change,btn_delete,btn_share,btn_copy,btn_export;
            TextView lbl_title, lbl_description,lbl_createdate,lbl_lastmodified, header_create, header_modified;
            Button btn_go;
            Activity mActivity;
            RelativeLayout lyt_dragndrop, lyt_overall;
            RelativeLayout lyt_bottom;

            /**
             * Looks up each shared widget once, so binding only sets text and listeners and never
             * searches the view tree again.
             */
            public ChartHolder(View itemView, Activity activity) {
                super(itemView);
                lbl_title = (TextView) itemView.findViewById(R.id.listchoose_title);
                 lbl_createdate = (TextView) itemView.findViewById(R.id.listchoose_createdate);
                 lbl_lastmodified = (TextView) itemView.findViewById(R.id.listchoose_modifieddate);

                btn_change = (ImageButton) itemView.findViewById(R.id.listchoose_btn_change);
                btn_delete = (ImageButton) itemView.findViewById(R.id.listchoose_btn_delete);
                btn_share = (ImageButton) itemView.findViewById(R.id.listchoose_btn_share);
                btn_copy = (ImageButton) itemView.findViewById(R.id.listchoose_btn_copy);
                btn_export = (ImageButton) itemView.findViewById(R.id.listchoose_btn_export);
                btn_go = (Button) itemView.findViewById(R.id.listchoose_btn_go);
                header_create = (TextView) itemView.findViewById(R.id.lbl_created);
                header_modified = (TextView) itemView.findViewById(R.id.lbl_modified);

                // Layouts
                lyt_dragndrop = (RelativeLayout) itemView.findViewById(R.id.listchoose_dragndrop_layout);
                lyt_overall = (RelativeLayout) itemView.findViewById(R.id.listchoose_overallayout);
                lyt_bottom = (RelativeLayout) itemView.findViewById(R.id.listchoose_relativelayout_bottom);

                // The nightmode colors and white icons are applied only when the holder is
                // created; holders created before a mode change keep their old look until new ones
                // are made.
                if (Meta.nightmode) {
                    lyt_overall.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey));
                    lyt_dragndrop.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_middle));

                    lbl_title.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                    header_create.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                    header_modified.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                    lbl_createdate.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                    lbl_lastmodified.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));

                    btn_change.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_change_white));
                    btn_delete.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_delete_white));
                    btn_share.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_share_white));
                    btn_copy.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_copy_white));
                    btn_export.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_export_white));
                    btn_go.setTextColor(Meta.getContext().getResources().getColor(R.color.orange_3));

                }

                // Stored on each holder, but nothing in this code reads it.
                mActivity = activity;
            }

        }

     /*###################################################################
    BARHOLDER
    #####################################################################*/
        public static class BarChartHolder extends ChartHolder {
            /**
             * Each typed holder adds only the chart view, taken from the shared
             * R.id.listchoose_icon id and cast to the class that its layout puts there.
             */
            public BarChart mChart;
            public BarChartHolder(View itemView, Activity activity) {
                super(itemView, activity);
                mChart = (BarChart) itemView.findViewById(R.id.listchoose_icon);
            }
        } // end bar chart
     /*###################################################################
    PIEHOLDER
    #####################################################################*/
        public static class PieChartHolder extends ChartHolder {
            /**
             * The PieChart field lets the pie bind step call pie-only setters such as
             * setDrawCenterText.
             */
            public PieChart mChart;
            public PieChartHolder(View itemView, Activity activity) {
                super(itemView, activity);
                mChart = (PieChart) itemView.findViewById(R.id.listchoose_icon);
            }
        } // end pie chart holder
     /*###################################################################
    LINEHOLDER
    #####################################################################*/
        public static class LineChartHolder extends ChartHolder {
            /**
             * The line holder's field is a LineChart, so getData() returns LineData in the bind
             * step.
             */
            public LineChart mChart;
            public LineChartHolder(View itemView, Activity activity) {
                super(itemView, activity);
                mChart = (LineChart) itemView.findViewById(R.id.listchoose_icon);
            }
        } // end line holder
    /*###################################################################
    BUBLLEHOLDER
    #####################################################################*/
        public static class BubbleChartHolder extends ChartHolder {
            /**
             * A hellocharts BubbleChartView rather than an MPAndroidChart view, which is why the
             * bubble setup differs from the other cases.
             */
            public BubbleChartView mChart;
            public BubbleChartHolder(View itemView, Activity activity) {
                super(itemView, activity);
                mChart = (BubbleChartView) itemView.findViewById(R.id.listchoose_icon);
            }
        } // end bubblechart holder
    /*###################################################################
    RADARHOLDER
    #####################################################################*/
        public static class RadarChartHolder extends ChartHolder {
            /**
             * The RadarChart field gives the bind step access to getXAxis and getYAxis for hiding
             * them.
             */
            public RadarChart mChart;
            public RadarChartHolder(View itemView, Activity activity) {
                super(itemView, activity);
                mChart = (RadarChart) itemView.findViewById(R.id.listchoose_icon);
            }
        } // end Radarchart holder

    /*###################################################################
    FOLDERHOLDER
    #####################################################################*/
        public static class FolderChartHolder extends ChartHolder {
            /**
             * For folders the icon is a plain ImageView; the bind step only attaches the click
             * that opens the folder.
             */
            public ImageView mChart;

            public FolderChartHolder(View itemView, Activity activity) {
                super(itemView, activity);
                mChart = (ImageView) itemView.findViewById(R.id.listchoose_icon);
            }
        } // end Folderchart holder

    /*###################################################################
    XYHOLDER
    #####################################################################*/
    public static class XYChartHolder extends ChartHolder {
        /**
         * Also a BarChart, so XY rows can share the bar thumbnail steps in onBindViewHolder.
         */
        public BarChart mChart;
        public XYChartHolder(View itemView, Activity activity) {
            super(itemView, activity);
            mChart = (BarChart) itemView.findViewById(R.id.listchoose_icon);
        }
    } // end xychart holder
    /*###################################################################
   END HOLDER
   #####################################################################*/
} // end_fragment
