/*
 * Shows the charts and folders of the current folder as a RecyclerView list of cards with small
 * previews. Each card's buttons lead to create, edit, delete with undo, copy, share, export,
 * convert, open, reorder and move-out actions. The list comes from Meta.getChartsForDisplay() and
 * is reloaded by refresh() after each change and in onResume. Nearly every action passes its
 * target through the shared static Meta.chart_chosen: a click listener sets it from the row's
 * current adapter position, then calls a helper or dialog that reads it, so that assignment must
 * come first. Dialog_ChartChoose reports back through onChartDefined, which chooses its branch
 * from Meta.chart_createmode, set just before the dialog opens; dragging a row renumbers and saves
 * every visible chart, and swiping moves a chart one folder level up.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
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
import obranor.chartmakerpro.Dialogs.Dialog_ChooseConvert;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Interfaces.ChartMakerInterfaces;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SimpleItemTouchHelperCallback;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

/**
 * Implements both dialog listeners so Dialog_ChartChoose and Dialog_ChooseConvert can call back
 * into this fragment. Its own onClick is registered only on fab_add, so it handles just the add
 * button.
 */
public class Fragment_Chartlist extends Fragment implements Dialog_ChartChoose.OnChartDefinedListener, Dialog_ChooseConvert.OnChartConvertedListener, View.OnClickListener {

    public RecyclerView recyclerView;
    CoordinatorLayout coordinator_lyt;
    AppCompatActivity mActivity;
    /**
     * The one adapter for recyclerView; its public mItems is replaced wholesale by refresh() and
     * onChartDefined rather than edited in place, except by the adapter's drag and swipe handlers.
     */
    MyAdapter adapter;

    /**
     * Root of the inflated layout; initComponents looks up every child view in it, so it must be
     * set before initComponents runs.
     */
    View view;

    int positionclicked=0;

    ImageButton fab_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation comes first because initComponents reads the field view to find its widgets.
        view = inflater.inflate(R.layout.meta_fragment_chartlist, container, false);
        initComponents();

        return view;
    }

    /**
     * Wires the list, touch helper, add button and background colour. It needs onCreateView to
     * have set view, and getActivity() to return an AppCompatActivity, because of the cast on the
     * next line.
     */
    public void initComponents(){
        mActivity = ((AppCompatActivity)getActivity());

        recyclerView = view.findViewById(R.id.zfragment_listview);

        adapter = new MyAdapter();

        // The adapter's constructor already loads mItems from Meta, so the list has content before
        // the first refresh().
        recyclerView.setAdapter(adapter);

        // The callback receives the adapter, which implements ItemTouchHelperAdapter, so drag and
        // swipe gestures end up in MyAdapter.onItemMove and onItemDismiss.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(1,
                1, adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        fab_add = view.findViewById(R.id.fragment_chartlist_fab);
        coordinator_lyt = view.findViewById(R.id.fragment_chartlist_coordinatorlayout);

        fab_add.setOnClickListener(this);

        // Must come after recyclerView is assigned above, because it sets that view's background.
        check_nightmode();


    }

    /**
     * Two paths, chosen by Meta.chart_createmode. When it is true (set by the add button), a new
     * chart of type charttype_nr is added through Meta.addChart. When it is false (set by a row's
     * change button), only title and description of Meta.chart_chosen are changed in place and
     * that chart is saved; charttype_nr is then ignored.
     */
    @Override
    public void onChartDefined(String title, String description, int charttype_nr) { //Diese Methode sorgt dafür, dass das Diagramm gespeichert wird und auch die Position aktualisiert wird
        System.out.println("Fragment_Chartlist: onChartDefined called: Charttype " + charttype_nr);
        if(Meta.chart_createmode){
            Meta.addChart(title,description,charttype_nr, true);

            // Scrolls toward the last index of Meta.chart_list, before refresh() has reloaded the
            // adapter.
            recyclerView.smoothScrollToPosition(Meta.chart_list.size() - 1);


            refresh();
            System.out.println("Fragment_Chartlist: onChartDefined called with Createmode: Charttype " + charttype_nr);
        }
        else{
            // Edits the object held by Meta.chart_chosen, which the change button took from
            // adapter.mItems, so the row shows the new text once refresh() rebinds it.
            Meta.chart_chosen.title = title;
            Meta.chart_chosen.description = description;
            refresh();
            // Only the edit path saves here; the create path leaves all storage to Meta.addChart.
            SpeicherLadeManager.saveChart(getActivity(),Meta.chart_chosen);
        }

        adapter.mItems = Meta.getChartsForDisplay();

    }

    @Override
    public void onClick(View view) {
        // Must be set before the dialog opens, because onChartDefined reads it when the dialog
        // returns; the change buttons in the rows set it to false instead.
        Meta.chart_createmode = true;
        new Dialog_ChartChoose(this, false).show(getFragmentManager(),"choosename");
    }

    @Override
    public void onChartConverted() {
        refresh();
    }

    /**
     * Opens the same dialog as the add button, but with true. Callers first set
     * Meta.chart_createmode to false and Meta.chart_chosen to the row's item, so onChartDefined
     * edits that chart.
     */
    private void showChangeDialog(){
        new Dialog_ChartChoose(this, true).show(getFragmentManager(),"choosename");
    }

    /**
     * Casts Meta.chart_chosen to ChartMakerInterfaces.Chart, so the chosen item must implement
     * that interface. Only non-folder rows get a convert listener, so folders never reach this
     * dialog from the list.
     */
    public void showConvertDialog(){
        new Dialog_ChooseConvert(((ChartMakerInterfaces.Chart)Meta.chart_chosen), this)
                .show(getFragmentManager(),"chooseConversion");
    }

    /**
     * Deletes Meta.chart_chosen, which the caller must set first.
     */
    private void deleteChart(){

        // The object is kept so that Undo can put back this same instance, not a copy.
        final Chart_Master restoreChart = Meta.chart_chosen;
        // Its index in Meta.chart_list, which also holds the charts of other folders.
        final int position = Meta.chart_list.indexOf(restoreChart);

        // After this call, refresh() reloads the list so the row disappears at once.
        Meta.deleteChart(Meta.chart_chosen);


        refresh();


        final Snackbar snackbar;
        // Meta.chart_chosen still refers to the deleted object, so its chart_type picks the
        // message: folder deleted, or chart moved to the trash bin.
        if(Meta.chart_chosen.chart_type == Meta.FOLDER){
            Log.d("Chartmaker", "Folder deleted");
             snackbar = Snackbar.make(coordinator_lyt, getString(R.string.folder_deleted), Snackbar.LENGTH_LONG );
        }else{
            Log.d("Chartmaker", "Chart moved to trashbin");
            snackbar = Snackbar.make(coordinator_lyt, getString(R.string.chart_moved_to_trashbin), Snackbar.LENGTH_LONG);

        }
        // The snackbar's own text view is looked up by the Material id snackbar_text to force
        // white text; the action text uses the app's green.
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));

        snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undo puts the chart back at the index it had in Meta.chart_list when deleted
                // and saves it again, and takes it out of the trash bin. That index must still be
                // valid in Meta.chart_list when Undo is pressed.
                Meta.chart_list.add(position,restoreChart);
                // Taking it out of deleted_chart_list keeps the chart from appearing both in the
                // list and in the trash bin.
                Meta.deleted_chart_list.remove(restoreChart);
                // This file name must match the one the trash copy was stored under, built from
                // DELETED_PREFIX, the chart's save_prefix and its order_number, or the trash file
                // stays behind.
                Meta.getContext().deleteFile(SpeicherLadeManager.DELETED_PREFIX + "_" + restoreChart.save_prefix + "_" + restoreChart.order_number);
                // Saved again under its normal name, because deleting moved it out of normal
                // storage.
                SpeicherLadeManager.saveChart(Meta.getContext(),restoreChart);
                refresh();
            }
        });

        snackbar.show();


    }

    /**
     * Duplicates Meta.chart_chosen through Meta.copyChart, reloads the list and scrolls toward the
     * last index of Meta.chart_list. Callers must set Meta.chart_chosen first.
     */
    private void copyChart() {

        Meta.copyChart(Meta.chart_chosen);

        refresh();

        recyclerView.smoothScrollToPosition(Meta.chart_list.size() - 1);
    }

    /**
     * Picks the activity by exact class, using getClass().equals and not instanceof, so a subclass
     * of these chart types matches no branch. When no branch matches, nothing opens. Callers set
     * Meta.chart_chosen before the call, and for folders Meta.folder_chosen, for sharing
     * Meta.Sharemode.
     */
    private void startValueView() { //Nebenfunktion welche nur für den weiterleitungsfunktionalität zur "werteliste" gebraucht wird

        if(Meta.chart_chosen.getClass().equals(Chart_Bar.class)){
            startActivity(new Intent(getActivity(), Bar_Activity_SwipeHolder.class));
        }else if(Meta.chart_chosen.getClass().equals(Chart_Pie.class)){
            startActivity(new Intent(getActivity(), Pie_Activity_SwipeViewHolder.class));
        }else if(Meta.chart_chosen.getClass().equals(Chart_Line.class)){
            startActivity(new Intent(getActivity(), Line_Activity_SwipeViewHolder.class));
        }else if(Meta.chart_chosen.getClass().equals(Chart_Bubble.class)){
            startActivity(new Intent(getActivity(), Bubble_Activity_SwipeViewHolder.class));
        }else if(Meta.chart_chosen.getClass().equals(Chart_Radar.class)){
            startActivity(new Intent(getActivity(), Radar_Activity_SwipeViewHolder.class));
        }else if(Meta.chart_chosen.getClass().equals(Chart_Folder.class)){
            startActivity(new Intent(getActivity(), Folder_Activity_Chartlist.class));
        }else if(Meta.chart_chosen.getClass().equals(Chart_XY.class)){
            startActivity(new Intent(getActivity(), XY_Activity_SwipeHolder.class));
        }
    }

    /**
     * Replaces mItems with a fresh list from Meta and redraws every row; called after each change
     * made in this class and from onChartConverted and onResume.
     */
    public void refresh(){
        // Assigning a new list alone does not update the screen; the notify call below makes
        // RecyclerView rebind all rows.
        adapter.mItems = Meta.getChartsForDisplay();
        recyclerView.getAdapter().notifyDataSetChanged();
        Log.d("Chartmaker", "Refresh aufgerufen: Es befinden sich " + adapter.mItems.size() + " Items in der Ansicht");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up changes made while the chart, folder or dialog activities were
        // in front.
        refresh();
    }

    /**
     * Does nothing at all for a null chart, not even a toast or log entry. A non-null chart is
     * moved into Meta.folder_chosen, logged in ExportImportManager.mMessages, appended to
     * Meta.chart_list, saved, and shown with a scroll and a toast.
     */
    public void addImportChart(Chart_Master chart){
        System.out.println("addImportData aufgerufen...");
        if(chart != null){
            // A chart file keeps the folder number it had where it was exported; like a chart
            // made from a CSV file, it goes into the folder on screen.
            chart.setMfolder(Meta.folder_chosen);
            // The success entry goes into the shared message list that the log dialog below
            // displays.
            ExportImportManager.mMessages.add(new LogMessage("Success:","Chart has been added to chartlist",LogMessage.TYPE_POSITIVE));
            Meta.chart_list.add(chart);
            SpeicherLadeManager.saveChart(getActivity(),chart);
            System.out.println("Chart erfolgreich importiert...");

            refresh();
            recyclerView.smoothScrollToPosition(Meta.chart_list.size()-1);

            Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.chart_import_okay),Toast.LENGTH_SHORT).show();

            // Only the two data-import modes show the collected messages; any other mode ends with
            // just the toast.
            if(ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_DATA || ExportImportManager.getCurrentMode()==ExportImportManager.MODE_IMPORT_DATA_TO_CHART){
                new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getFragmentManager(),"choosename");
            }
            }


    }

    /**
     * Confirms an export with a snackbar whose action opens the exported file's parent directory,
     * and a toast showing the file's absolute path.
     */
    public void showExportSnackbar(final File file){

        try {
            final Snackbar snackbar = Snackbar.make(coordinator_lyt, getString(R.string.chart_export_okay), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));

            snackbar.setAction(getString(R.string.show_file), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file.getParentFile()), "*/*");
                    startActivity(Intent.createChooser(intent, "Open folder"));
                }
            });

            snackbar.show();
            Toast.makeText(Meta.getContext(),file.getAbsolutePath(),Toast.LENGTH_SHORT).show();
        }catch(Exception e){

        }



    }

    //ADAPTER - Im Endeffekt wird einfach alles bei der Farbe angepasst für den Nachtmodus

    public void check_nightmode(){
        // Only the list background changes here; row cards take their night colours in the
        // ChartHolder constructor.
        if(Meta.nightmode){
            recyclerView.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_dark));
        }
        else{
            recyclerView.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_background));
        }

    }

    //ADAPTER - Standartinterface mit welchem Elemente innerhalb der Liste verschoben werden können
    public interface ItemTouchHelperAdapter {

        /**
         * Called while a row is dragged from one index to another; returns whether the move was
         * accepted, and MyAdapter returns true every time.
         */
        boolean onItemMove(int fromPosition, int toPosition);

        /**
         * Called when a row is swiped away; MyAdapter uses it to move the chart up one folder
         * level instead of deleting it.
         */
        void onItemDismiss(int position);

    }

    //ADAPTER - Standartinterface mit verschiedenen ViewHolders welche als Listelemente dienen

    public static  class BarChartHolder extends ChartHolder {
        /**
         * Each type-specific holder finds the same id listchoose_icon, typed to the view class its
         * layout places there, so every layout must put a view of matching class under that id.
         * Here it is an MPAndroidChart BarChart, filled in onBindViewHolder.
         */
        public BarChart mChart;

        public BarChartHolder(View view, Activity activity){
            super(view, activity);

            mChart = view.findViewById(R.id.listchoose_icon);
        }

    }

    public static  class PieChartHolder extends ChartHolder {
        /**
         * MPAndroidChart PieChart preview, from the view_chart_pie layout.
         */
        public PieChart mChart;

        public PieChartHolder(View view, Activity activity){
            super(view, activity);
            mChart = view.findViewById(R.id.listchoose_icon);

        }

    }

    public static class LineChartHolder extends ChartHolder{
        public LineChart mChart;

        public LineChartHolder(View view, Activity activity){
            super(view, activity);
            mChart  = view.findViewById(R.id.listchoose_icon);
        }
    }

    public static  class BubbleChartHolder extends ChartHolder {
        /**
         * The bubble preview is a hellocharts BubbleChartView, not an MPAndroidChart view, so
         * onBindViewHolder changes it through getBubbleChartData() instead of getData().
         */
        public BubbleChartView mChart;

        public BubbleChartHolder(View view, Activity activity){
            super(view, activity);
            mChart = view.findViewById(R.id.listchoose_icon);

        }

    }

    public static  class RadarChartHolder extends ChartHolder{

        public RadarChart mChart;

        public RadarChartHolder(View view, Activity activity) {
            super(view, activity);
            mChart = view.findViewById(R.id.listchoose_icon);
        }
    }

    public static class FolderChartHolder extends ChartHolder{

        /**
         * For folders the icon is a plain ImageView that serves only as a click target to open the
         * folder.
         */
        public ImageView mChart;

        public FolderChartHolder(View view, Activity activity) {
            super(view, activity);
            mChart = view.findViewById(R.id.listchoose_icon);
        }
    }

    public static  class XYChartHolder extends ChartHolder {
        /**
         * XY charts are previewed in a BarChart, and onBindViewHolder gives them the same settings
         * as bar charts.
         */
        public BarChart mChart;

        public XYChartHolder(View view, Activity activity){
            super(view, activity);

            mChart = view.findViewById(R.id.listchoose_icon);
        }

    }

    /**
     * Holds the widgets common to every row layout: title, dates, action buttons and layouts. It
     * is used directly for view types with no case of their own, and then shows only these common
     * parts.
     */
    static class ChartHolder extends AbstractDraggableItemViewHolder
    {
        TextView lbl_description;
        TextView lbl_title;
        TextView lbl_createdate;
        TextView lbl_lastmodified;
        ImageButton btn_change;
        ImageButton btn_delete;
        ImageButton btn_share;
        ImageButton btn_copy;
        ImageButton btn_export;
        ImageButton btn_convert;
        Button btn_go;
        TextView header_create;
        TextView header_modified;
         RelativeLayout lyt_dragndrop;
        RelativeLayout lyt_overall;
        RelativeLayout lyt_bottom;
        Activity mActivity;

        /**
         * Every id below must exist in each row layout, because the night-mode code dereferences
         * these fields without checks.
         */
        public ChartHolder(View v, Activity activity){
            super(v);

            lbl_title = v.findViewById(R.id.listchoose_title);
            lbl_createdate = v.findViewById(R.id.listchoose_createdate);
            lbl_lastmodified = v.findViewById(R.id.listchoose_modifieddate);
            btn_change = v.findViewById(R.id.listchoose_btn_change);
            btn_delete = v.findViewById(R.id.listchoose_btn_delete);
            btn_share = v.findViewById(R.id.listchoose_btn_share);
            btn_copy = v.findViewById(R.id.listchoose_btn_copy);
            btn_export = v.findViewById(R.id.listchoose_btn_export);
            btn_convert = v.findViewById(R.id.listchoose_btn_convert);
            btn_go = v.findViewById(R.id.listchoose_btn_go);
            header_create = v.findViewById(R.id.lbl_created);
            header_modified = v.findViewById(R.id.lbl_modified);
             lyt_dragndrop = v.findViewById(R.id.listchoose_dragndrop_layout);
            lyt_overall = v.findViewById(R.id.listchoose_overallayout);
            lyt_bottom = v.findViewById(R.id.listchoose_relativelayout_bottom);

            // Night colours are applied once, when the holder is created, and binding never resets
            // them; recycled rows keep the mode they were created in until new holders are made.
            if(Meta.nightmode){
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


            mActivity = activity;
        }
    }

    /**
     * An inner, non-static class, so its listeners can call the fragment's helpers such as
     * deleteChart and startValueView and read the fragment's adapter field.
     */
    public class MyAdapter extends RecyclerView.Adapter<ChartHolder> implements ItemTouchHelperAdapter {
        public ArrayList<Chart_Master> mItems;

        public MyAdapter()
        {
            // With stable ids, RecyclerView matches rows across notifyDataSetChanged by getItemId,
            // so each item's id must stay the same across refreshes.
            setHasStableIds(true);

            mItems = Meta.getChartsForDisplay();
        }

        @Override
        public int getItemViewType(int position) {
            // The instanceof checks run in this order and the first match wins; any other class
            // gets -1, which creates the default holder below.
            Chart_Master item = mItems.get(position);

            if(item instanceof Chart_Bar){
                return Meta.BAR;
            }else if(item instanceof Chart_Bubble){
                return Meta.BUBBLE;
            }else if(item instanceof Chart_Line){
                return Meta.LINE;
            }else if(item instanceof Chart_Pie){
                return Meta.PIE;
            }else if(item instanceof Chart_Radar){
                return Meta.RADAR;
            }else if(item instanceof Chart_Folder){
                return Meta.FOLDER;
            }else if(item instanceof Chart_XY){
                return Meta.XY;
            }


            return -1;
        }

        @Override
        public long getItemId(int position) {
            // The id is the chart's hashCode(), so two displayed items with equal hash codes would
            // share an id.
            return mItems.get(position).hashCode();
        }

        @Override
        public ChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each case casts to the holder its view type implies. The binding switch later casts
            // holder back on the same numbers.
            switch (viewType) {
                case Meta.BAR:
                    View BarChartView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_bar, parent, false);
                    BarChartHolder barChartHolder = new BarChartHolder(BarChartView, getActivity());

                    // Touch is disabled here so the preview does not pan or zoom; onBindViewHolder
                    // turns it back on for bar, line and XY previews.
                    barChartHolder.mChart.animateY(1000);
                    barChartHolder.mChart.setTouchEnabled(false);

                    return barChartHolder;
                case Meta.PIE:
                    View PieChartView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_pie, parent, false);
                    PieChartHolder pieChartHolder = new PieChartHolder(PieChartView, getActivity());
                    pieChartHolder.mChart.animateY(2000);
                    pieChartHolder.mChart.setTouchEnabled(false);
                    return pieChartHolder;
                case Meta.LINE:

                    View LineChartView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_line, parent, false);
                    LineChartHolder lineChartHolder = new LineChartHolder(LineChartView, getActivity());
                    lineChartHolder.mChart.animateY(2000);
                    lineChartHolder.mChart.setTouchEnabled(false);
                    return lineChartHolder;
                case Meta.BUBBLE:
                    View BubbleChartView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_bubble, parent, false);
                    BubbleChartHolder bubbleChartHolder;
                    bubbleChartHolder = new BubbleChartHolder(BubbleChartView, getActivity());
                    bubbleChartHolder.mChart.animate();
                    bubbleChartHolder.mChart.setClickable(false);
                    return bubbleChartHolder;
                case Meta.RADAR:
                    View RadarChartView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_radar, parent, false);
                    RadarChartHolder radarChartHolder;
                    radarChartHolder = new RadarChartHolder(RadarChartView, getActivity());
                    radarChartHolder.mChart.animateY(2000);
                    radarChartHolder.mChart.setTouchEnabled(false);
                    return radarChartHolder;

                case Meta.FOLDER:
                    View FolderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_folder, parent, false);
                    // Folder rows get no chart setup, because the icon is just an ImageView.
                    return new FolderChartHolder(FolderView, getActivity());
                case Meta.XY:
                    View XYChartView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_xy, parent, false);
                    return new XYChartHolder(XYChartView,getActivity());

                default:

                    // Reached for the view type -1; the radar layout is used only to give the base
                    // ChartHolder its widgets, and binding draws no preview for this type.
                    View RadarChartView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_chart_radar, parent, false);
                    return new ChartHolder(RadarChartView2, getActivity());
            }
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ChartHolder holder,  int position) {


                // Chooses by the item's chart_type field: folders get change, delete and open
                // handlers, and all other rows get the full button set plus a type-specific
                // preview. Listeners re-read the item through holder.getAdapterPosition() at click
                // time, because after a drag onItemMove only calls notifyItemMoved and the bound
                // position goes stale; position is used only in log output.
                if(mItems.get(position).chart_type == Meta.FOLDER){
                    holder.btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // False makes onChartDefined edit this folder's title and description
                            // instead of adding a new chart.
                            Meta.chart_createmode = false;
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            System.out.println("Chartchosen " + Meta.chart_chosen.save_prefix
                            );
                            showChangeDialog();
                        }
                    });

                    holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            // Only an empty folder can be deleted; one that still holds items
                            // shows a toast and stays.
                            if(((Chart_Folder)Meta.chart_chosen).isFolderEmpty()){

                                deleteChart();

                            }else{
                                Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.folder_is_not_empty),Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    // The texts are read through getAdapterPosition(), which during a normal bind
                    // equals position.
                    holder.lbl_title.setText(adapter.mItems.get(holder.getAdapterPosition()).title);
                    holder.lbl_createdate.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).create_date));
                    holder.lbl_lastmodified.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).last_modified));



                    // --- Spezielle Anweisungen für verschiedenen Charttypen ---

                    //Onclicklistener, welches nur das Diagramm an sich anklickbar macht

                    ((FolderChartHolder)holder).mChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            System.out.println("mItems size " + adapter.mItems.size());
                            System.out.println("Position " + position);

                            // folder_chosen takes the folder's order_number, the same number that
                            // charts store as their folder (see getMfolder in onItemDismiss).
                            // startValueView then opens Folder_Activity_Chartlist for that folder.
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            Meta.folder_chosen = adapter.mItems.get(holder.getAdapterPosition()).order_number;
                            startValueView();
                        }
                    });

                    //Onclicklistener, der alle schlussendlich bei gewissen Elementen gleichsetzt und so mit der angeklickten Liste weiterleitet.

                    holder.btn_go.setText(getString(R.string.open_folder));

                    holder.btn_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            Meta.folder_chosen = adapter.mItems.get(holder.getAdapterPosition()).order_number;
                            startValueView();
                        }
                    });



                }else{
                    holder.btn_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same edit path as for folders: createmode false, then the change
                            // dialog for this row's chart.
                            Meta.chart_createmode = false;
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            showChangeDialog();
                        }
                    });

                    holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            deleteChart();
                        }
                    });

                    holder.btn_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            copyChart();

                        }
                    });

                    holder.btn_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            // Sets the global Meta.Sharemode flag before opening the same value
                            // view as a normal tap.
                            Meta.Sharemode = true;
                            startValueView();
                        }
                    });

                    holder.btn_go.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            startValueView();
                        }
                    });

                    holder.btn_export.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            // Passes the fragment's AppCompatActivity and the export mode; the
                            // chart to export is the one just placed in Meta.chart_chosen.
                            ExportImportManager.showImportDialog(mActivity,ExportImportManager.MODE_EXPORT);
                        }
                    });

                    holder.btn_convert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            showConvertDialog();
                        }
                    });

                    // Tapping the title or the bottom area opens the value view, just like the go
                    // button.
                    holder.lbl_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            startValueView();
                        }
                    });

                    holder.lyt_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                            startValueView();
                        }
                    });

                    // The texts are set after the listeners; all three come from the item at the
                    // holder's current position.
                    holder.lbl_title.setText(adapter.mItems.get(holder.getAdapterPosition()).title);
                    holder.lbl_createdate.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).create_date));
                    holder.lbl_lastmodified.setText(Meta.getDateString(adapter.mItems.get(holder.getAdapterPosition()).last_modified));



                    // --- Spezielle Anweisungen für verschiedenen Charttypen ---

                    switch (holder.getItemViewType()){
                        case Meta.BAR:
                            //Liste Holder dem spezifischen Chart zuordnen

                            final Chart_Bar chart_bar = ((Chart_Bar)adapter.mItems.get(holder.getAdapterPosition()));
                            final BarChartHolder barChartHolder = (BarChartHolder) holder;


                            //Diagramm zeichnen
                            chart_bar.drawChart(barChartHolder.mChart);

                            //Anweisungen für Diagramm

                            barChartHolder.mChart.setDrawValueAboveBar(false); //Werte nicht oberhalb der Säulen zeichnen

                            // getData() relies on drawChart having set data on the chart; with no
                            // data set it returns null and these calls would fail.
                            barChartHolder.mChart.getData().setDrawValues(false); //Deaktiviert die Zahlen

                            barChartHolder.mChart.getAxisRight().setEnabled(false); //Deaktiviert die Rechte Y Achse

                            barChartHolder.mChart.getAxisLeft().setEnabled(false); //Deaktiviert die Linke Y Achse

                            barChartHolder.mChart.getAxisRight().removeAllLimitLines(); //Die Limits werden entfernt

                            barChartHolder.mChart.getXAxis().setDrawLabels(false);

                            // fitScreen resets any zoom or pan, so the small preview shows the
                            // whole chart.
                            barChartHolder.mChart.fitScreen();

                            //Onclicklistener, welches nur das Diagramm an sich anklickbar macht
                            barChartHolder.mChart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                    System.out.println("Meta.chart_chosen = " + Meta.chart_chosen.save_prefix + " Position = " + position);

                                    startValueView();
                                }
                            });


                            // Touch was disabled when the holder was created; it is enabled again
                            // here along with click and focus, so taps on the preview reach the
                            // listener above.
                            barChartHolder.mChart.setEnabled(true);
                            barChartHolder.mChart.setClickable(true);
                            barChartHolder.mChart.setFocusable(true);
                            barChartHolder.mChart.setTouchEnabled(true);

                            break;
                        case Meta.PIE:

                            final Chart_Pie chart_pie = ((Chart_Pie)adapter.mItems.get(holder.getAdapterPosition()));
                            final PieChartHolder pieChartHolder = (PieChartHolder) holder;

                            chart_pie.drawChart(pieChartHolder.mChart);

                            pieChartHolder.mChart.setDrawCenterText(false);

                            // Making the value text transparent hides the numbers without removing
                            // the data from the pie.
                            pieChartHolder.mChart.getData().setValueTextColor(Color.TRANSPARENT);

                            pieChartHolder.mChart.setDrawEntryLabels(false);

                            pieChartHolder.mChart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                    System.out.println("Meta.chart_chosen = " + Meta.chart_chosen.save_prefix + " Position = " + position);

                                    startValueView();
                                }
                            });

                            // Unlike bar, line and XY, the pie preview keeps the touch setting
                            // from creation, which stays disabled.
                            pieChartHolder.mChart.setEnabled(true);
                            pieChartHolder.mChart.setClickable(true);
                            pieChartHolder.mChart.setFocusable(true);

                            break;
                        case Meta.LINE:
                            final Chart_Line chart_line = ((Chart_Line)adapter.mItems.get(holder.getAdapterPosition()));
                            final LineChartHolder lineChartHolder = (LineChartHolder) holder;
                            chart_line.drawChart(lineChartHolder.mChart);
                            // As with the bar chart, drawChart must have set data for getData() to
                            // be non-null.
                            lineChartHolder.mChart.getData().setDrawValues(false); //Disable Values

                            lineChartHolder.mChart.getAxisRight().setEnabled(false); // Disable Y-Axis on the rightside
                            lineChartHolder.mChart.getAxisLeft().setEnabled(false); //Disable Y-Axis on the leftside

                            lineChartHolder.mChart.getXAxis().setDrawLabels(false);

                            lineChartHolder.mChart.getAxisRight().removeAllLimitLines();

                           lineChartHolder.mChart.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {

                                   Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());

                                   startValueView();
                               }
                           });

                            // Re-enables touch that onCreateViewHolder disabled, as in the bar
                            // case.
                            lineChartHolder.mChart.setEnabled(true);
                            lineChartHolder.mChart.setClickable(true);
                            lineChartHolder.mChart.setFocusable(true);
                            lineChartHolder.mChart.setTouchEnabled(true);

                            break;
                        case Meta.BUBBLE:
                            final Chart_Bubble chart_bubble = ((Chart_Bubble)adapter.mItems.get(holder.getAdapterPosition()));
                            final BubbleChartHolder bubbleChartHolder = (BubbleChartHolder) holder;

                            chart_bubble.drawChart(bubbleChartHolder.mChart);

                            // Changes go through hellocharts' data object: labels are switched
                            // off, and setting the axes to null removes them from the preview.
                            bubbleChartHolder.mChart.getBubbleChartData().setHasLabels(false);

                            bubbleChartHolder.mChart.getBubbleChartData().setAxisYLeft(null);

                            bubbleChartHolder.mChart.getBubbleChartData().setAxisXBottom(null);

                            bubbleChartHolder.mChart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());

                                    startValueView();
                                }
                            });

                            bubbleChartHolder.mChart.setEnabled(true);
                            bubbleChartHolder.mChart.setClickable(true);
                            bubbleChartHolder.mChart.setFocusable(true);

                            break;
                        case Meta.RADAR:
                            final Chart_Radar chart_radar = ((Chart_Radar)adapter.mItems.get(holder.getAdapterPosition()));
                            final RadarChartHolder radarChartHolder = (RadarChartHolder) holder;

                            chart_radar.drawChart(radarChartHolder.mChart);

                            // Values are both hidden and made transparent; both axes are switched
                            // off so the web alone shows.
                            radarChartHolder.mChart.getData().setValueTextColor(Color.TRANSPARENT);

                            radarChartHolder.mChart.getData().setDrawValues(false);

                            radarChartHolder.mChart.getXAxis().setEnabled(false);

                            radarChartHolder.mChart.getYAxis().setEnabled(false);

                            radarChartHolder.mChart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());

                                    startValueView();
                                }
                            });

                            radarChartHolder.mChart.setEnabled(true);
                            radarChartHolder.mChart.setClickable(true);
                            radarChartHolder.mChart.setFocusable(true);
                            break;
                        // Folder rows take the other branch of the if above, so this case does
                        // nothing.
                        case Meta.FOLDER:
                            //Folder hat keine Bedeutung hier...
                            break;
                        case Meta.XY:
                            //XY

                            final Chart_XY chart_xy = ((Chart_XY)adapter.mItems.get(holder.getAdapterPosition()));
                            // XY charts draw into a BarChart, so they get exactly the bar preview
                            // settings below.
                            final XYChartHolder xyChartHolder = (XYChartHolder) holder;

                            //Diagramm zeichnen
                            chart_xy.drawChart(xyChartHolder.mChart);

                            //Anweisungen für Diagramm

                            xyChartHolder.mChart.setDrawValueAboveBar(false); //Werte nicht oberhalb der Säulen zeichnen

                            // drawChart must have set data on the chart for getData() to be
                            // non-null.
                            xyChartHolder.mChart.getData().setDrawValues(false); //Deaktiviert die Zahlen

                            xyChartHolder.mChart.getAxisRight().setEnabled(false); //Deaktiviert die Rechte Y Achse

                            xyChartHolder.mChart.getAxisLeft().setEnabled(false); //Deaktiviert die Linke Y Achse

                            xyChartHolder.mChart.getAxisRight().removeAllLimitLines(); //Die Limits werden entfernt

                            xyChartHolder.mChart.getXAxis().setDrawLabels(false);

                            xyChartHolder.mChart.fitScreen();

                            //Onclicklistener, welches nur das Diagramm an sich anklickbar macht
                            xyChartHolder.mChart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Meta.chart_chosen = adapter.mItems.get(holder.getAdapterPosition());
                                    System.out.println("Meta.chart_chosen = " + Meta.chart_chosen.save_prefix + " Position = " + position);

                                    startValueView();
                                }
                            });


                            // Re-enables touch that onCreateViewHolder disabled, as for bar
                            // charts.
                            xyChartHolder.mChart.setEnabled(true);
                            xyChartHolder.mChart.setClickable(true);
                            xyChartHolder.mChart.setFocusable(true);
                            xyChartHolder.mChart.setTouchEnabled(true);

                            break;
                    }




            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts only the displayed items of the current folder, not all of Meta.chart_list.
            return mItems.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // Moves the item by swapping with each neighbour in turn, so the items between shift
            // by one. For example, from 1 to 3: swap(1,2) then swap(2,3) puts the dragged item at
            // 3, and the former items 2 and 3 end up at 1 and 2.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mItems, i, i - 1);
                }
            }

            // Every displayed chart then gets its list index as sorting priority, so the order
            // shown is the order stored; only mItems is reordered here, not Meta.chart_list.
            for(int i = 0; i < mItems.size(); i++){
               mItems.get(i).setSorting_priority(i);


                // Saves each displayed chart on every move step, so a long drag writes all of them
                // many times.
                SpeicherLadeManager.saveChart(Meta.getContext(),mItems.get(i));
            }

            // Only the moved row is animated and no row is rebound, which is why the click
            // listeners look up their item by getAdapterPosition().
            notifyItemMoved(fromPosition, toPosition);

            return true;
        }

        @Override
        public void onItemDismiss(int position) {  //Bewegt ein Diagramm eines Ordners und setzt seine Ordnerzugehörigkeit
            // Moves the swiped chart one level up: its folder is looked up with
            // Meta.getChartbyOrdernumber, and that folder's own folder becomes the chart's new
            // folder.
            Log.d("Chartmaker", "Fragment_Chartlist: onItemDismiss called Position: " + position);

            //Liegt der übergeordnete Ordner selbst in einem Ordner, wandert das Element dorthin, sonst in den Hauptordner (-1)

            if(Meta.getChartbyOrdernumber(mItems.get(position).getMfolder()).getMfolder() != Meta.FOLDER_MAIN){
                Log.d("Chartmaker", "Fragment_Chartlist: onItemDismiss: Above folder is NOT the Main Folder");
                // For example, a chart in folder 5, where folder 5 lies in folder 2, moves to
                // folder 2.
                mItems.get(position).setMfolder(Meta.getChartbyOrdernumber(mItems.get(position).getMfolder()).getMfolder());
                //Wenn nicht, ist das Elternfolder das Elternelternfolder, sprich der nächste Ordner oberhalb
            }else{
                //Wenn ja das Diagramm nach "Draussen" bewegen
                Log.d("Chartmaker", "Fragment_Chartlist: onItemDismiss: Above folder is the Main Folder");
                // For example, a chart in folder 5, where folder 5 lies in the main folder, moves
                // out to the main folder.
                mItems.get(position).setMfolder(Meta.FOLDER_MAIN);
            }


            // Removing the row from mItems makes it vanish at once; Meta.chart_list is not changed
            // here, only the chart's folder number.
            mItems.remove(position);
            adapter.notifyItemRemoved(position);
            // The toast confirms the move; the swipe never deletes a chart.
            Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.chart_moved_above_folder),Toast.LENGTH_SHORT).show();
        }

    }




}
