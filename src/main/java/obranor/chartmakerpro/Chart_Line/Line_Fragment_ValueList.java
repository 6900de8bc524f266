/*
 * Shows the datasets of the line chart in Meta.chart_chosen as an expandable, drag-sortable list,
 * where each group row is a dataset and its child rows are that dataset's values. onViewCreated
 * builds the RecyclerView: the expandable and drag-drop managers wrap an inner adapter fed by the
 * host activity's data provider, and onDestroyView releases that chain again. Button handlers in
 * the adapter change the chart directly, or store the affected dataset or value in Meta's chosen
 * fields and open dialogs whose callbacks on this fragment write the results back. Changes end in
 * refresh(), which rebinds the rows and rewrites the bottom-bar dataset count, and many handlers
 * also save the chart with SpeicherLadeManager. The first dataset acts as master: it cannot be
 * deleted or dragged, and its value titles label the values of the other datasets.
 */
package obranor.chartmakerpro.Chart_Line;

import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.GroupPositionItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Dataset_Line;
import obranor.chartmakerpro.Dataobjects.Value_Line;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Dialogs.Line_Dialog_Dataset_Options;
import obranor.chartmakerpro.Dialogs.Line_Dialog_Value_Options;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExpandableItemIndicator;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.Line_AbstractExpandableDataProvider;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.ViewUtils;

/**
 * The fragment is the callback target for three dialogs. The color picker, the dataset options and
 * the value options each report back here, and the fragment is also the click listener for the
 * floating add button.
 */
public class Line_Fragment_ValueList extends Fragment implements
        RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        RecyclerViewExpandableItemManager.OnGroupExpandListener,
        View.OnClickListener,
        Dialog_Colorpicker.OnColorChosenListener,
        Line_Dialog_Dataset_Options.OnDataSetOptionsListener,
        Line_Dialog_Value_Options.OnValueSetListener

{
    /**
     * Bundle key under which the expandable manager's state, such as which groups are open,
     * survives recreation of the view.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";
    /**
     * mAdapter is the inner adapter that refresh() notifies. mWrappedAdapter is the outermost
     * wrapper handed to the RecyclerView and later released.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    private RecyclerView mRecyclerView;
    /**
     * Kept from onViewCreated so the adapter's click handlers can reach the support fragment
     * manager for the billing dialog.
     */
    private AppCompatActivity mActivity;
    /**
     * Anchor for the undo snackbars shown after a dataset or value is deleted.
     */
    CoordinatorLayout coordinator_lyt;
    private ImageButton fab_add;
    /**
     * Shows the dataset count, with the total in brackets when some datasets are inactive.
     */
    TextView txt_count_datasets;
    TextView txt_sum_values;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds the coordinator, the RecyclerView, the floating add button and the
        // bottom-bar text views that onViewCreated looks up.
        return inflater.inflate(R.layout.line_fragment_listviewfragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the host is an AppCompatActivity. getDataProvider additionally needs it
        // to be a Line_Activity_SwipeViewHolder.
        mActivity = (AppCompatActivity) getActivity();

        txt_count_datasets = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_count_values);
        txt_sum_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_sum_values);
        fab_add = (ImageButton) view.findViewById(R.id.fragment_chartlist_fab);
        // The fragment itself handles the add button in onClick(View).
        fab_add.setOnClickListener(this);

        coordinator_lyt = (CoordinatorLayout) view.findViewById(R.id.fragment_chartlist_coordinatorlayout);

        //Das ganze RecyclerView Zeugs----------------------------------------
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // A vertical linear layout; group and child rows are flattened into one list by the
        // expandable manager.
        mLayoutManager = new LinearLayoutManager(getContext());

        // expandable item manager, restored from the saved state if there is one
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        // With no saved state, the value is null and the manager starts with all groups in their
        // default state. Otherwise the previously open groups are restored.
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(this);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // The shadow drawn under a row while it is being dragged.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));

        // Start ExpandableItemAdapter
        mAdapter = new ExpandableExampleAdapter(getDataProvider());

        // The expandable manager wraps the inner adapter first, and then the drag-drop manager
        // wraps that result. The RecyclerView receives the outermost adapter, so drag positions
        // are translated through the expandable layer to group and child positions.
        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mAdapter);
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mWrappedAdapter);

        // The change animation is turned off, so notifyDataSetChanged in refresh() rebinds rows
        // without cross-fading them.
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        // Change animations off
        animator.setSupportsChangeAnimations(false);

        // Set up the RecyclerView
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        // Row heights vary with expansion, so the RecyclerView is not told its size is fixed.
        mRecyclerView.setHasFixedSize(false);

        // ItemDecorator hinzufügen
        if (!supportsViewElevation()) {
            // Devices without view elevation get their row shadows drawn by this decorator
            // instead.
            mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
        }

        // A horizontal divider drawn between rows.
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));

        // attach the RecyclerView to the drag & drop manager
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);

        // attach the RecyclerView to the ExpandableItemManager
        mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);

        // Fills the dataset count once the view exists. This relies on Meta.chart_chosen already
        // holding a Chart_Line.
        refreshMetaInformationInBottomBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check covers a save that happens after onDestroyView has cleared the manager;
        // in that case no expand state is written.
        if (mRecyclerViewExpandableItemManager != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER,
                    mRecyclerViewExpandableItemManager.getSavedState());
        }
    }

    @Override
    public void onDestroyView() {
        // The managers are released before the adapter chain. Every reference is nulled so the
        // next onViewCreated builds fresh ones.
        if (mRecyclerViewDragDropManager != null) {
            // Releasing the managers detaches them from the RecyclerView before the adapter and
            // animator are removed.
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }
        if (mRecyclerViewExpandableItemManager != null) {
            mRecyclerViewExpandableItemManager.release();
            mRecyclerViewExpandableItemManager = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (mWrappedAdapter != null) {
            // Releases every adapter in the wrapper chain, from the drag-drop wrapper down to the
            // inner adapter.
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        // Clearing these references lets the destroyed views be collected while the fragment
        // instance itself lives on.
        mLayoutManager = null;
        super.onDestroyView();
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
    }

    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        // Computes the pixel values scrollToGroup needs. Child height comes from a dimension
        // resource, and the 16dp margins are scaled by display density; at density 2.0 each margin
        // is 32 px.
        int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        int bottomMargin = topMargin; // bottom-spacing: 16dp

        // Scrolls so the group and as many of its children as fit are visible within the margins.
        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }

    private boolean supportsViewElevation() {
        // Lollipop is API 21, the first level where views draw their own elevation shadows.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public Line_AbstractExpandableDataProvider getDataProvider() {
        // The cast means this fragment only works inside a Line_Activity_SwipeViewHolder; any
        // other host fails with a ClassCastException here.
        return ((Line_Activity_SwipeViewHolder) getActivity()).getDataProvider();
    }


    @Override
    public void onClick(View v) {
        // The billing dialog opens when the app is not the pro version and the chart has more
        // datasets than Meta.PRO_DATASET_LINE. A chart holding exactly that many still gets one
        // more, so a free chart stops at the limit plus one.
        if (!Meta.PROVERSION & ((Chart_Line) Meta.chart_chosen).datasetlist.size() > Meta.PRO_DATASET_LINE) {
            Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
            Dialog_Billing billing = new Dialog_Billing();
            billing.show(getActivity().getSupportFragmentManager(),"choosename");
        } else {

            ((Chart_Line) Meta.chart_chosen).addDataSet(new Dataset_Line("Dataset", getResources().getColor(R.color.sms_green), true),true);

            // refresh runs before the scroll so the adapter already reports the new group when its
            // flat position is looked up.
            refresh();
            // Scrolls to the last group because the new dataset is appended at the end of
            // datasetlist. Its list position counts the rows of expanded groups too.
            mRecyclerView.scrollToPosition(mRecyclerViewExpandableItemManager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(((Chart_Line) Meta.chart_chosen).datasetlist.size() - 1)));

            // The toast uses Meta's context rather than the fragment's, so its text comes from
            // that context's resources.
            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.dataset_add), Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh(){
        // Notifying the inner adapter is enough; the wrappers pass the change on to the
        // RecyclerView.
        mAdapter.notifyDataSetChanged();
        refreshMetaInformationInBottomBar();
    }

    private void refreshMetaInformationInBottomBar(){

        // Example: 3 active datasets out of 5 show "3 (5)", and 5 datasets that are all active
        // show just "5".
        if (((Chart_Line) Meta.chart_chosen).hasInactiveDatasets()){
            txt_count_datasets.setText(((Chart_Line) Meta.chart_chosen).getCountActiveDatasets() + " (" + ((Chart_Line) Meta.chart_chosen).datasetlist.size() + ")");
        } else {
            txt_count_datasets.setText(((Chart_Line)Meta.chart_chosen).datasetlist.size()  + "");
        }

    }

    @Override
    public void onColorChosen(int color) {
        // Meta.line_dataset_chosen was set by the color button before the picker opened, so the
        // chosen color lands on the dataset whose button was pressed.
        Meta.line_dataset_chosen.color = color;
        refresh();
        // Saves after refresh so the list already shows the new color while the chart is written.
        SpeicherLadeManager.saveChart(getActivity(),Meta.chart_chosen);

    }

    @Override
    public void onDatasetAltered(String title, int color, boolean show_in_legend, boolean show_above_bar, boolean draw_cubic, boolean draw_dashed, boolean fill_area, boolean dataset_active) {

        // Copies every field from the dataset dialog back into the chosen dataset. The last four
        // go through setters, the first four through direct fields.
        Meta.line_dataset_chosen.title = title;
        Meta.line_dataset_chosen.color = color;
        Meta.line_dataset_chosen.show_in_legend = show_in_legend;
        Meta.line_dataset_chosen.show_above_bar = show_above_bar;

        Meta.line_dataset_chosen.setDraw_cubic(draw_cubic);
        Meta.line_dataset_chosen.setDraw_dashed(draw_dashed);
        Meta.line_dataset_chosen.setFill_area(fill_area);
        Meta.line_dataset_chosen.setDataset_active(dataset_active);

        // This handler saves before refreshing, unlike onColorChosen; both end with the list and
        // the stored chart in step.
        SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
        refresh();
    }

    @Override
    public void onValueSet(String title, float weight) {
        // Writes the value dialog's title and weight into the value chosen by the title button.
        // For a value of the master dataset, that title is the label other datasets show at the
        // same index.
        Meta.line_value_chosen.setTitle(title);
        Meta.line_value_chosen.weight = weight;
        SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
        refresh();
    }

    /**
     * Appends the imported chart's datasets by reference, in their order, to the end of the
     * current chart, then saves, rebinds, and shows the import log. An empty import still logs
     * success, saves, and opens the dialog.
     */
    public void addImportData(Chart_Line imported_chart) {
        Log.d("Chartmaker","addImportData aufgerufen...");

        // The message is added before the dialog is built, so it appears in the log list the
        // dialog shows.
        ExportImportManager.mMessages.add(new LogMessage("Success:","Datasets has been added to ValueList",LogMessage.TYPE_POSITIVE));

        for (int i = 0; i < imported_chart.datasetlist.size(); i++){
            ((Chart_Line) Meta.chart_chosen).datasetlist.add(imported_chart.datasetlist.get(i));

        }

        // Saving uses the activity as context, while the other save calls here use
        // Meta.getContext().
        SpeicherLadeManager.saveChart(getActivity(),Meta.chart_chosen);
        Log.d("Chartmaker","Daten erfolgreich importiert...");

        refresh();

        // The dialog receives the shared ExportImportManager message list, including entries added
        // earlier in the import.
        Dialog_ShowCSVLogfile dialog = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
        dialog.show(getActivity().getSupportFragmentManager(),"choosename");
    }


    /**
     * Groups are Dataset_Line items and children are Value_Line items, both read through
     * mProvider. The click handlers, however, index Meta.chart_chosen's datasetlist with the same
     * group positions, so the provider and the chart must list datasets in the same order.
     */
    class ExpandableExampleAdapter extends AbstractExpandableItemAdapter<ExpandableExampleAdapter.MyGroupViewHolder, ExpandableExampleAdapter.MyChildViewHolder>
            implements ExpandableDraggableItemAdapter<ExpandableExampleAdapter.MyGroupViewHolder, ExpandableExampleAdapter.MyChildViewHolder> {
        private static final String TAG = "MyExpandableItemAdapter";

        private Line_AbstractExpandableDataProvider mProvider;

        /**
         * Stable ids are set in the constructor, before the adapter is wrapped; the drag-drop and
         * expandable managers track rows by these ids.
         */
        public ExpandableExampleAdapter(Line_AbstractExpandableDataProvider dataProvider) {
            mProvider = dataProvider;

            // Expandable-Drag&drop-Support hinzufügen
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            // Counts come straight from the provider on every call, so a notify after a list
            // change is what makes new rows appear.
            return mProvider.getGroupCount();
        }

        @Override
        public int getChildCount(int groupPosition) {
            // The number of value rows for one dataset, as reported by the provider.
            return mProvider.getChildCount(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The ids come from hashCode, so they stay stable only as long as that hash does not
            // change while the item is shown. advrecyclerview takes ids of at most 28 bits, so
            // both ids are masked to 27.
            return mProvider.getGroupItem(groupPosition).hashCode() & 0x7FFFFFF;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mProvider.getChildItem(groupPosition, childPosition).hashCode() & 0x7FFFFFF;
        }

        @Override
        public int getChildItemViewType(int groupPosition, int childPosition) {
            // Each kind of row has a single layout, so both view types are 0.
            return 0;
        }

        @Override
        public int getGroupItemViewType(int groupPosition) {
            return 0;
        }

        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // Group rows use the dataset layout, and MyGroupViewHolder looks up its views in it.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_view_dataset_new, parent, false);
            return new MyGroupViewHolder(v);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            // Child rows use the value layout, and MyChildViewHolder looks up its views in it.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_view_value, parent, false);
            return new MyChildViewHolder(v);
        }

        @Override
        public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int viewType) {

            // The dataset behind this row. Its active flag chooses the indicator color below.
            final Dataset_Line group = mProvider.getGroupItem(groupPosition);

            // Active datasets show their own color on the indicator, while inactive ones show the
            // middle grey.
            if (group.getDataset_active()){
                holder.btn_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // groupPosition is the position at bind time. It holds because refresh(),
                        // or the drag-finished callbacks, rebind after every change to the list.
                        Meta.line_dataset_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition);
                        show_colorpicker();
                    }
                });

                holder.img_indicator.setBackgroundColor(group.color);
            } else {

                holder.img_indicator.setBackgroundColor(getResources().getColor(R.color.sms_grey_middle));
            }



            // The flags are read before any view is changed; they decide at the end whether the
            // expand indicator is updated.
            final int expandState = holder.getExpandStateFlags();

            // Positions are shown 1-based. For group 2 titled "Sales", the label is the dataset
            // string followed by " 3: Sales".
            holder.lbl_title.setText(Meta.getContext().getText(R.string.dataset) + " " + (groupPosition + 1) + ": " + group.title);
            // The count button shows how many values the dataset holds.
            holder.btn_count.setText("" + group.valuelist.size());
            // The color button always shows the dataset's own color, even when the indicator is
            // grey for an inactive dataset.
            holder.btn_color.setColor(group.color);

            // Rows are recycled, so the defaults are reset before group 0 overrides them.
            // Otherwise a reused master row would leave other rows marked as master or without a
            // working delete button.
            holder.img_master_indicator.setVisibility(View.INVISIBLE);
            holder.btn_delete.setVisibility(View.VISIBLE);
            holder.btn_delete.setEnabled(true);

            // Only the master dataset at position 0 shows the master mark and hides its delete
            // button.
            if (groupPosition == 0){
                holder.img_master_indicator.setVisibility(View.VISIBLE);

                holder.btn_delete.setEnabled(false);
                holder.btn_delete.setVisibility(View.INVISIBLE);
            }
            // The delete button's word sits over it in their FrameLayout, which shows and hides with it.
            ((View) holder.btn_delete.getParent()).setVisibility(holder.btn_delete.getVisibility());
            // Die dazugehörigen OnClickListener()
            //------ btn_color ---- die Farbe triggern --------
            holder.btn_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This listener is set for every group and replaces the one set above for
                    // active groups, so the color picker opens for inactive datasets too.
                    Meta.line_dataset_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition);
                    show_colorpicker();
                }
            });

            //------  btn_add ---- ein Value hinzufügen  --------
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same free-version rule as for datasets, applied to this dataset's values
                    // against Meta.PRO_VALUE_LINE.
                    if (!Meta.PROVERSION & ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.size() > Meta.PRO_VALUE_LINE){
                        Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                        Dialog_Billing billing = new Dialog_Billing();
                        billing.show(mActivity.getSupportFragmentManager(),"choosename");
                    } else {
                        // The dataset is stored as chosen before the value is appended to the end
                        // of its list.
                        Meta.line_dataset_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition);
                        Meta.line_dataset_chosen.valuelist.add(new Value_Line(10));

                        SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                        // The group is expanded so the new value row is visible, then scrolled
                        // into view with 80 passed as the child item height.
                        mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
                        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, 80);
                        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_added), Toast.LENGTH_SHORT).show();

                        // refresh comes last, after the save and scroll, so the count button and
                        // rows show the new value.
                        refresh();
                    }


                }
            });

            //------  btn_copy ---- ein Dataset duplizieren  --------
            holder.btn_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dataset is marked as chosen before the limit check, so it changes even
                    // when the billing dialog opens instead.
                    Meta.line_dataset_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition);


                    if (!Meta.PROVERSION & ((Chart_Line)Meta.chart_chosen).datasetlist.size() > Meta.PRO_DATASET_LINE){
                        Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                        Dialog_Billing billing = new Dialog_Billing();
                        billing.show(mActivity.getSupportFragmentManager(),"choosename");
                    } else {
                        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.dataset_copy), Toast.LENGTH_SHORT).show();
                        ((Chart_Line)Meta.chart_chosen).copyDataset(Meta.getContext(),Meta.line_dataset_chosen,true);
                        // refresh runs before the scroll so the copied dataset already counts as a
                        // group.
                        refresh();
                        // The copy is expected at the end of datasetlist, so the list scrolls to
                        // the last group, at its list position as for a new dataset.
                        mRecyclerView.scrollToPosition(mRecyclerViewExpandableItemManager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(((Chart_Line)Meta.chart_chosen).datasetlist.size() - 1)));
                    }


                }
            });

            //------  btn_delete ---- ein Dataset löschen  --------
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The try block covers the case where the bound position no longer matches
                        // the list; the catch block just rebinds to resynchronise the rows.
                        Meta.line_dataset_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition);
                        // The deleted dataset is kept as a reference so undo can put the same
                        // object back.
                        final Dataset_Line restore_dataset = Meta.line_dataset_chosen;

                        ((Chart_Line)Meta.chart_chosen).deleteDataSet(Meta.line_dataset_chosen,true);

                        refresh();

                        // Made on the coordinator layout, so the snackbar lays out within it for
                        // the long duration.
                        Snackbar snackbar = Snackbar.make(coordinator_lyt, getString(R.string.dataset_removed) , Snackbar.LENGTH_LONG);
                        // snackbar_text is the Material snackbar's own message view; it is looked
                        // up to force white text.
                        TextView snackbar_text = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
                        snackbar_text.setTextColor(Color.WHITE);
                        snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
                        snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Chart_Line)Meta.chart_chosen).datasetlist.add(groupPosition,restore_dataset);
                                SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                                refresh();
                            }
                        });
                        snackbar.show();
                    } catch (Exception e){
                        e.printStackTrace();
                        refresh();
                    }

                }
            });

            //------  btn_change ---- ein Dataset ändern  --------
            holder.btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dataset dialog reports its result through onDatasetAltered, which writes
                    // into this chosen dataset.
                    Meta.line_dataset_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition);
                    show_dataset_dialog();
                }
            });

            // set listener
            holder.mIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the indicator toggles this group; the expand callbacks above do
                    // nothing, so no other code reacts.
                    if (mRecyclerViewExpandableItemManager.isGroupExpanded(groupPosition)) {
                        mRecyclerViewExpandableItemManager.collapseGroup(groupPosition);
                    } else {
                        mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
                    }
                }
            });

            // update the expand indicator
            if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED) != 0) {
                // IS_EXPANDED gives the current state, and HAS_EXPANDED_STATE_CHANGED is set only
                // when the state just flipped; in that case the arrow animates instead of jumping.
                boolean isExpanded = (expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0;
                boolean animateIndicator = (expandState & RecyclerViewExpandableItemManager.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0;

                holder.mIndicator.setExpandedState(isExpanded, animateIndicator);
            }
        }

        @Override
        public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
            // The value behind this row, read through the provider.
            final Value_Line child = mProvider.getChildItem(groupPosition, childPosition);


            // Child rows take the indicator color of their dataset, or grey when the dataset is
            // inactive, matching the group row.
            if (((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).getDataset_active()){
                holder.img_indicator.setBackgroundColor(((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).color);
            } else {
                holder.img_indicator.setBackgroundColor(getResources().getColor(R.color.sms_grey_middle));
            }

            // The weight is shown with Java's float formatting, so a weight of 10 shows as "10.0".
            holder.lbl_weight.setText(child.weight + "");

            // Master values show their own titles in dark grey. Values of other datasets show, in
            // light grey, the master title at the same index. Example: if the master has 3 values,
            // child 1 of group 2 shows "2: " plus the master's second title, and child 4 shows "5:
            // " plus the new-value string.
            if (groupPosition == 0){

                holder.btn_title.setText(childPosition + 1 + ": " + child.getTitle());

                holder.btn_title.setTextColor(getContext().getResources().getColor(R.color.sms_grey));

            } else {
                holder.btn_title.setTextColor(getContext().getResources().getColor(R.color.sms_grey_liegt));

                // The condition is true when childPosition is at or past the master's value count,
                // which means the master has no title for that index.
                if (childPosition > ((Chart_Line)Meta.chart_chosen).datasetlist.get(0).valuelist.size() - 1){

                    holder.btn_title.setText(childPosition + 1 + ": " + getString(R.string.new_value));

                } else {

                    Value_Line master_value = ((Chart_Line)Meta.chart_chosen).datasetlist.get(0).valuelist.get(childPosition);
                    holder.btn_title.setText(childPosition + 1 + ": " + master_value.getTitle());

                }

            }

            //------ btn_title ---- den Titel ändern  -------- (OPENS DIALOG !!)
            holder.btn_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both branches choose the same value; only the flag telling the dialog
                    // whether it belongs to the master dataset differs.
                    if (groupPosition==0){
                        Meta.line_value_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition);
                        show_value_dialog(true);
                    }
                    else {
                        Meta.line_value_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition);
                        show_value_dialog(false);
                    }

                }
            });

            //------  btn_add ---- Den Weight um 1 erhöhen  --------
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition).weight +=1;
                    // For increments of one, a weight of 10.0 becomes 11.0. The row is rebound
                    // first, then the chart is saved.
                    refresh();
                    SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                }
            });

            //------  btn_minus ---- Den Weight um 1 verringern  --------
            holder.btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition).weight -=1;
                    // Subtracting with no lower bound, so 0.0 becomes -1.0.
                    refresh();
                    SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                }
            });

            //------  btn_delete ---- ein Value löschen  --------
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // remove returns the removed value, which is kept so undo can reinsert it at
                    // the same child index.
                    final Value_Line restore_value = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.remove(childPosition);
                    refresh();

                    Snackbar snackbar = Snackbar.make(coordinator_lyt, getString(R.string.value_removed) , Snackbar.LENGTH_LONG);
                    TextView snackbar_text = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
                    snackbar_text.setTextColor(Color.WHITE);
                    snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
                    snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.add(childPosition,restore_value);
                            SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                            refresh();
                        }
                    });
                    snackbar.show();

                    // The deletion is saved after the snackbar is shown; a later undo writes the
                    // chart again.
                    SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);

                }
            });

            //------  btn_copy ---- ein Value duplizieren  --------
            holder.btn_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the same per-dataset value limit as adding a value from the group row.
                    if (!Meta.PROVERSION & ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.size() > Meta.PRO_VALUE_LINE){
                        Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                        Dialog_Billing billing = new Dialog_Billing();
                        billing.show(mActivity.getSupportFragmentManager(),"choosename");
                    } else {
                        Meta.line_dataset_chosen = ((Chart_Line)Meta.chart_chosen).datasetlist.get(groupPosition);

                        Value_Line value;
                        // The copy takes the original's title and weight. It is inserted directly
                        // after the original, so copying index 2 puts the copy at 3 and shifts
                        // later values down by one.
                        value = new Value_Line(Meta.line_dataset_chosen.valuelist.get(childPosition).getTitle(), (Meta.line_dataset_chosen.valuelist.get(childPosition).weight));
                        Meta.line_dataset_chosen.valuelist.add(childPosition + 1,value);

                        SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);

                        refresh();
                    }



                }
            });


        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            // A group expands or collapses only when its row view is both enabled and clickable.
            return (holder.itemView.isEnabled() && holder.itemView.isClickable());
        }

        @Override
        public boolean onCheckGroupCanStartDrag(MyGroupViewHolder holder, int groupPosition, int x, int y) {

            // Touch coordinates arrive relative to the row. The offsets convert them into the
            // background container's frame before testing the indicator.
            View dragIndicator = holder.background;
            RelativeLayout dragIndicatorRelativeLayout = holder.img_indicator;

            // Translation is rounded by adding 0.5 and truncating. A left of 12 with translation
            // 3.6 gives 12 + (int) 4.1 = 16.
            final int offsetX = dragIndicator.getLeft() + (int) (ViewCompat.getTranslationX(dragIndicator) + 0.5f);
            final int offsetY = dragIndicator.getTop() + (int) (ViewCompat.getTranslationY(dragIndicator) + 0.5f);

            // Group 0 can never start a drag: a touch on its indicator shows a toast and returns
            // false, and any other touch fails the hit test in the else branch anyway.
            if ((groupPosition == 0) && (ViewUtils.hitTest(dragIndicatorRelativeLayout, x - offsetX, y - offsetY))) {
                Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.move_masterdataset), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return ViewUtils.hitTest(dragIndicatorRelativeLayout, x - offsetX, y - offsetY);
            }
        }

        @Override
        public boolean onCheckChildCanStartDrag(MyChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
            // Same offset scheme as for groups: only touches on the child's indicator start a
            // drag.
            final View containerView = holder.background;
            final View dragIndicatorView = holder.img_indicator;

            final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
            final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

            return ViewUtils.hitTest(dragIndicatorView, x - offsetX, y - offsetY);
        }

        /**
         * Groups may only be dragged among positions 1 to size minus one; with 4 datasets that is
         * groups 1 to 3, so nothing can be dropped into the master slot.
         */
        @Override
        public ItemDraggableRange onGetGroupItemDraggableRange(MyGroupViewHolder holder, int groupPosition) {
            // Lege fest, dass das Ganze erst ab Dataset 1 beginnt, da Dataset 0 immer das Master ist!
            return new GroupPositionItemDraggableRange(1,((Chart_Line)Meta.chart_chosen).datasetlist.size()-1);
        }

        /**
         * A range from groupPosition to groupPosition keeps a dragged value inside its own
         * dataset.
         */
        @Override
        public ItemDraggableRange onGetChildItemDraggableRange(MyChildViewHolder holder, int groupPosition, int childPosition) {
            // limit to sibling space

            // Lege fest, dass inerhalb der Values geswipt werden kann
            return new GroupPositionItemDraggableRange(groupPosition,groupPosition);
        }

        @Override
        public void onMoveGroupItem(int fromGroupPosition, int toGroupPosition) {
            // The provider reorders its own data; the rows are rebound only when the drag
            // finishes.
            mProvider.moveGroupItem(fromGroupPosition, toGroupPosition);
        }

        @Override
        public void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
            mProvider.moveChildItem(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition);
        }

        @Override
        public boolean onCheckGroupCanDrop(int draggingGroupPosition, int dropGroupPosition) {
            // Both drop checks accept any target, so the draggable ranges alone decide where items
            // may land.
            return true;
        }

        @Override
        public boolean onCheckChildCanDrop(int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition, int dropChildPosition) {
            return true;
        }
        @Override public void onGroupDragStarted(int groupPosition) {}
        @Override public void onChildDragStarted(int groupPosition, int childPosition) {}
        /**
         * Rebinding after each drag, successful or not, refreshes the group and child positions
         * captured by the click listeners.
         */
        @Override public void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result) { notifyDataSetChanged(); }
        @Override public void onChildDragFinished(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition, boolean result) { notifyDataSetChanged(); }

        /**
         * Caches the views of a dataset row, and holds the expand flags the manager sets and
         * onBindGroupViewHolder reads.
         */
        public class MyGroupViewHolder extends AbstractDraggableItemViewHolder implements ExpandableItemViewHolder {


            // Variablen für das Dataset
            public TextView lbl_title;
            public Button btn_count;
            public CircleButton btn_color;
            public RelativeLayout img_indicator;

            public ImageView img_master_indicator;
            public ImageButton btn_add;
            public ImageButton btn_change;
            public ImageButton btn_copy;
            public ImageButton btn_delete;

            public RelativeLayout background;
            public ExpandableItemIndicator mIndicator;
            private int mExpandStateFlags;

            public MyGroupViewHolder(View v) {
                super(v);
                // The background is the reference container for drag hit tests; img_indicator is
                // the drag handle inside it.
                background = (RelativeLayout) v.findViewById(R.id.view_dataset_background);
                mIndicator = (ExpandableItemIndicator) v.findViewById(R.id.indicator);
                lbl_title = (TextView) v.findViewById(R.id.view_dataset_lbl_title);
                btn_count = (Button) v.findViewById(R.id.view_dataset_btn_count);
                btn_color = (CircleButton) v.findViewById(R.id.view_dataset_btn_color);
                img_indicator = (RelativeLayout) v.findViewById(R.id.view_dataset_indicator);
                img_master_indicator = (ImageView) v.findViewById(R.id.view_master_indicator);
                btn_add = (ImageButton) v.findViewById(R.id.view_dataset_btn_add);
                btn_change = (ImageButton) v.findViewById(R.id.view_dataset_btn_change);
                btn_copy = (ImageButton) v.findViewById(R.id.view_dataset_btn_copy);
                btn_delete = (ImageButton) v.findViewById(R.id.view_dataset_btn_delete);

            }

            @Override
            public void setExpandStateFlags(int flags) {
                // The expandable manager writes the flags before each bind, and
                // onBindGroupViewHolder reads them back.
                mExpandStateFlags = flags;

            }

            @Override
            public int getExpandStateFlags() {
                return mExpandStateFlags;
            }
            /**
             * Builds a fresh ExpandableItemState from the stored flags on each call.
             */
            @Override public ExpandableItemState getExpandState() { ExpandableItemState s = new ExpandableItemState(); s.setFlags(getExpandStateFlags()); return s; }
        }

        /**
         * Caches the views of a value row. Its background and indicator serve drag hit testing,
         * just as in the group holder.
         */
        public class MyChildViewHolder extends AbstractDraggableItemViewHolder implements ExpandableItemViewHolder {

            // Variablen für das Value
            public RelativeLayout background;
            public Button btn_title;
            public TextView lbl_weight;
            public LinearLayout img_indicator;
            public Button btn_add; // also weight erhöhen
            public Button btn_minus; // also weight verringern
            public ImageButton btn_copy;
            public ImageButton btn_delete;

            private int mExpandStateFlags;

            public MyChildViewHolder(View v) {
                super(v);
                // The background container provides the offsets for the child drag hit test.
                background = (RelativeLayout) v.findViewById(R.id.view_chartvalue_background);
                btn_title = (Button) v.findViewById(R.id.btn_chartvalue_title);
                lbl_weight = (TextView) v.findViewById(R.id.view_chartvalue_weight);
                img_indicator = (LinearLayout) v.findViewById(R.id.view_chartvalue_indicator);
                btn_add = (Button) v.findViewById(R.id.view_line_chartvalue_add);
                btn_minus = (Button) v.findViewById(R.id.view_line_chartvalue_minus);
                btn_copy = (ImageButton) v.findViewById(R.id.view_line_chartvalue_copy);
                btn_delete = (ImageButton) v.findViewById(R.id.view_line_chartvalue_delete);

            }

            @Override
            public void setExpandStateFlags(int flags) {
                // Stored like in the group holder, although onBindChildViewHolder does not read
                // them.
                mExpandStateFlags = flags;
            }

            @Override
            public int getExpandStateFlags() {
                return mExpandStateFlags;
            }
            /**
             * Each call wraps the current flags in a new ExpandableItemState.
             */
            @Override public ExpandableItemState getExpandState() { ExpandableItemState s = new ExpandableItemState(); s.setFlags(getExpandStateFlags()); return s; }
        }
    }

    public void show_dataset_dialog(){
        // The dialog gets this fragment as its listener, so the result comes back through
        // onDatasetAltered.
        Line_Dialog_Dataset_Options dataset_options = new Line_Dialog_Dataset_Options(this, false);
        dataset_options.show(getActivity().getSupportFragmentManager(),"choosename");
    }

    public void show_value_dialog(Boolean isMaster){
        // isMaster is true only when the value belongs to dataset 0. The result comes back through
        // onValueSet.
        Line_Dialog_Value_Options value_options = new Line_Dialog_Value_Options(this, isMaster);
        value_options.show(getActivity().getSupportFragmentManager(),"choosename");
    }

    public void show_colorpicker(){
        // The picker starts from the chosen dataset's current color and reports back through
        // onColorChosen; it is shown on the fragment manager from getFragmentManager rather than
        // the activity's support manager.
        Dialog_Colorpicker colorpicker = new Dialog_Colorpicker(this,Meta.line_dataset_chosen.color);
        colorpicker.show(getFragmentManager(),"fuu");
    }
}
