/*
 * Shows the datasets of the chosen radar chart as an expandable, draggable list, with one group
 * row per dataset and one child row per value, and lets the user add, copy, edit, recolour,
 * reorder and delete them. Rows are read through the data provider of the host activity, while
 * every click handler reads and writes Meta.chart_chosen directly and then calls refresh and
 * SpeicherLadeManager.saveChart. A dialog is opened only after Meta.radar_dataset_chosen or
 * Meta.radar_value_chosen has been set, and its callback in this fragment writes the result back
 * into that chosen object. The first dataset is the master: its value titles label the other
 * datasets, and it cannot be dragged away or deleted. The add and copy handlers keep any other
 * dataset from growing past the master's value count.
 */
package obranor.chartmakerpro.Chart_Radar;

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

import java.util.ArrayList;

import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Dataset_Radar;
import obranor.chartmakerpro.Dataobjects.Value_Radar;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Dialogs.Radar_Dialog_Dataset_Options;
import obranor.chartmakerpro.Dialogs.Radar_Dialog_Value_Options;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExpandableItemIndicator;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.Radar_AbstractExpandableDataProvider;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.ViewUtils;

/**
 * Acts as its own listener for the expandable manager, the add button and the three dialogs, so
 * each dialog callback relies on the chosen dataset or value in Meta being set before that dialog
 * opened.
 */
public class Radar_Fragment_Valuelist extends Fragment implements RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        RecyclerViewExpandableItemManager.OnGroupExpandListener,  View.OnClickListener,
        Dialog_Colorpicker.OnColorChosenListener, Radar_Dialog_Value_Options.OnValueSetListener,
        Radar_Dialog_Dataset_Options.OnDataSetOptionsListener{

    /**
     * Bundle key for the expandable manager's state; it is written in onSaveInstanceState and read
     * back in onViewCreated, so expanded groups survive recreation of the view.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    /**
     * The unwrapped adapter; refresh notifies this one, and the wrappers built around it pass the
     * change on to the RecyclerView.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Outermost adapter handed to the RecyclerView: the drag wrapper around the expandable wrapper
     * around mAdapter. onDestroyView releases the whole chain starting from this reference.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    private ImageButton fab_add;
    /**
     * txt_count_datasets shows the dataset count written by refreshMetaInformationInBottomBar.
     */
    TextView txt_count_datasets,txt_sum_values;
    /**
     * Anchor view for the undo snackbars shown after a dataset or a value is deleted.
     */
    CoordinatorLayout coordinator_lyt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; all view lookups and list setup wait for
        // onViewCreated.
        return inflater.inflate(R.layout.radar_fragment_listviewfragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_count_datasets = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_count_values);
        txt_sum_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_sum_values);
        fab_add = (ImageButton) view.findViewById(R.id.fragment_chartlist_fab);
        // The add button is handled by this fragment's own onClick, which appends a new dataset.
        fab_add.setOnClickListener(this);
        coordinator_lyt = (CoordinatorLayout) view.findViewById(R.id.fragment_chartlist_coordinatorlayout);
        //--- Adapter Setup ---
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        // getView already returns the inflated view here, because onViewCreated runs after
        // onCreateView has returned it.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        // Built from the state saved in onSaveInstanceState, or from null on a first start.
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(this);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // The drawable is cast to NinePatchDrawable, so R.drawable.material_shadow_z3 must be a
        // nine-patch or the cast throws ClassCastException.
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3));



        // Setup adapter
        mAdapter = new ExpandableExampleAdapter(getDataProvider());
        // The expandable wrapper turns groups and children into one flat row list; the drag
        // wrapper is then laid over it, so the RecyclerView talks to the drag layer first.
        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mAdapter);       // wrap for expanding
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mWrappedAdapter);

        // With change animations off, the notifyDataSetChanged calls that follow each edit rebind
        // rows in place instead of animating every row as changed.
        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Disable the change animation
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);

        if (!supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
            mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
        }
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));


        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
        mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
        // The bottom bar is filled once here; after that only refresh updates it.
        refreshMetaInformationInBottomBar();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager is null after onDestroyView, so a state saved once the view is gone holds no
        // expansion entry, and the next onViewCreated starts from null.
        if (mRecyclerViewExpandableItemManager != null) {
            outState.putParcelable(
                    SAVED_STATE_EXPANDABLE_ITEM_MANAGER,
                    mRecyclerViewExpandableItemManager.getSavedState());
        }
    }


    @Override
    public void onDestroyView() {
        // The teardown order is: release the drag and expandable managers, detach the animator
        // and adapter from the view, then release the whole wrapper chain. The view no longer
        // observes wrappers that are being released.
        if (mRecyclerViewDragDropManager != null) {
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
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }

        mLayoutManager = null;


        super.onDestroyView();
    }



    /**
     * Expanding or collapsing needs no extra work here; the indicator arrow is updated in
     * onBindGroupViewHolder from the expand-state flags.
     */
    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
    }

    /**
     * Scrolls so a group and its children come into view. The child height comes from
     * R.dimen.list_item_height, and the 16dp margins above and below are converted to pixels by
     * the display density, e.g. 32 px at density 2.0.
     */
    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        // The (int) cast truncates the product: density 1.5 gives 24 px and density 2.625 gives 42
        // px.
        int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        int bottomMargin = topMargin; // bottom-spacing: 16dp

        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }





    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
    }

    /**
     * True from Lollipop (API 21) on, where views draw their own elevation shadow; onViewCreated
     * adds the shadow decorator only when this returns false.
     */
    private boolean supportsViewElevation() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Casts the host activity, so this fragment only works inside Radar_Activity_SwipeViewHolder;
     * any other host throws ClassCastException. The same provider feeds the adapter its counts,
     * items and moves.
     */
    public Radar_AbstractExpandableDataProvider getDataProvider() {
        return ((Radar_Activity_SwipeViewHolder) getActivity()).getDataProvider();
    }

    /**
     * Bridges the data provider to the expandable and drag managers. Counts, items and moves go
     * through mProvider, while the click handlers index ((Chart_Radar)
     * Meta.chart_chosen).datasetlist with the same positions, so the provider and that list must
     * order datasets and values alike.
     */
    class ExpandableExampleAdapter
            extends AbstractExpandableItemAdapter<ExpandableExampleAdapter.MyGroupViewHolder, ExpandableExampleAdapter.MyChildViewHolder>
            implements ExpandableDraggableItemAdapter<ExpandableExampleAdapter.MyGroupViewHolder, ExpandableExampleAdapter.MyChildViewHolder> {
        private static final String TAG = "MyExpandableItemAdapter";

        /**
         * Source of the group and child counts, the items and their ids, and the target of drag
         * moves.
         */
        private Radar_AbstractExpandableDataProvider mProvider;

        public ExpandableExampleAdapter(Radar_AbstractExpandableDataProvider dataProvider) {
            mProvider = dataProvider;

            // ExpandableItemAdapter, ExpandableDraggableItemAdapter requires stable ID, and also
            // have to implement the getGroupItemId()/getChildItemId() methods appropriately.
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            // Each group is one dataset, so the group count is the provider's dataset count.
            return mProvider.getGroupCount();
        }

        @Override
        public int getChildCount(int groupPosition) {
            return mProvider.getChildCount(groupPosition);
        }

        /**
         * Ids come from hashCode of the provider items and are used as stable ids by the
         * expandable and drag managers. advrecyclerview takes ids of at most 28 bits, so both
         * ids are masked to 27.
         */
        @Override
        public long getGroupId(int groupPosition) {
            // This method need to return unique value within all group items.
            return mProvider.getGroupItem(groupPosition).hashCode() & 0x7FFFFFF;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // This method need to return unique value within the group.
            return mProvider.getChildItem(groupPosition, childPosition).hashCode() & 0x7FFFFFF;
        }

        /**
         * Every group uses the same layout, which matches the single view type 0 returned by
         * getGroupItemViewType.
         */
        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.line_view_dataset_new, parent, false);

            return new MyGroupViewHolder(v);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.line_view_value, parent, false);

            return new MyChildViewHolder(v);
        }

        /**
         * Every click listener here captures groupPosition at bind time. Each edit ends in
         * refresh(), and each drag in onGroupDragFinished or onChildDragFinished, which call
         * notifyDataSetChanged, so the rows are rebound and the captured positions stay in step
         * with datasetlist.
         */
        @Override
        public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, int viewType) {


            // group item
            final Dataset_Radar item = mProvider.getGroupItem(groupPosition);



            // Only an active dataset's colour button opens the picker, and only its stripe shows
            // the dataset colour. An inactive dataset gets a grey stripe and a colour button with
            // no listener.
            if (((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).getDataset_active()) {
                holder.btn_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // set the chosen dataset - so we know whooops chosen!
                        Meta.radar_dataset_chosen=((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition);
                        // The picker's result comes back in onColorChosen, which writes it into
                        // Meta.radar_dataset_chosen as set on the line before.
                        show_colorpicker();
                    }
                });
                holder.img_indicator.setBackgroundColor(item.color);
            }
            else{
                // A recycled holder may still carry an active dataset's listener.
                holder.btn_color.setOnClickListener(null);
                holder.img_indicator.setBackgroundColor((getResources().getColor(R.color.sms_grey_middle)));
            }

            // The flags are read before the row is filled and are applied to the indicator at the
            // end of this method.
            int expandState = holder.getExpandStateFlags();

            // Positions are zero-based, so the dataset at groupPosition 1 is shown as number 2,
            // followed by its title.
            holder.lbl_title.setText(Meta.getContext().getText(R.string.dataset)+" " + (groupPosition + 1) + ": " + item.title );
            // The count button shows the number of values as text, e.g. "3" for three values.
            holder.btn_count.setText("" + item.valuelist.size());
            // The circle button takes the dataset colour even when the dataset is inactive; only
            // the stripe turns grey.
            holder.btn_color.setColor(item.color);
            // Holders are recycled, so the master-only state is reset first. A holder last bound
            // to group 0 would otherwise keep the master icon shown and the delete button hidden
            // and disabled.
            holder.img_master_indicator.setVisibility(View.INVISIBLE);
            holder.btn_delete.setVisibility(View.VISIBLE);
            holder.btn_delete.setEnabled(true);
            // the first dataset is the master dataset and can't be deleted
            if (groupPosition==0){
                holder.img_master_indicator.setVisibility(View.VISIBLE);
                holder.btn_delete.setEnabled(false);
                holder.btn_delete.setVisibility(View.INVISIBLE);
            }
            // The delete button's word sits over it in their FrameLayout, which shows and hides with it.
            ((View) holder.btn_delete.getParent()).setVisibility(holder.btn_delete.getVisibility());

            // add function -> add value
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Meta.radar_dataset_chosen = ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition);
                    // The free-version limit uses "not greater than", so a dataset holding exactly
                    // Meta.PRO_VALUE_RADAR values may still add one. With a limit of 5, size 5
                    // passes and grows to 6, while size 6 opens the billing dialog. Pro users skip
                    // this check.
                    if (Meta.PROVERSION || !(((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.size()>Meta.PRO_VALUE_RADAR)){
                        // A non-master dataset that already holds as many values as the master may
                        // not grow. With a master of 4 values and this dataset at 4, only the
                        // toast appears. The master is matched by reference, so it never hits this
                        // branch.
                        if (Meta.radar_dataset_chosen != ((Chart_Radar) Meta.chart_chosen).datasetlist.get(0) && Meta.radar_dataset_chosen.valuelist.size() == ((Chart_Radar) Meta.chart_chosen).datasetlist.get(0).valuelist.size()) {
                            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.cant_have_more_values_than_master), Toast.LENGTH_SHORT).show();
                        } else {
                            // The new value is built from 10.0F and appended at the end of the
                            // chosen dataset.
                            Meta.radar_dataset_chosen.valuelist.add(new Value_Radar(10.0F));
                            SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                            // Expands the group and scrolls to it, passing 80 as the child row
                            // height, so that the new value is visible; refresh then rebinds the
                            // rows with the new count.
                            mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
                            mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, 80);
                            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_added), Toast.LENGTH_SHORT).show();
                            refresh();
                        }

                    }
                    else{
                        // The billing reason is a static field on the dialog class, set before the
                        // dialog is created and shown.
                        Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                        Dialog_Billing newInstance = new Dialog_Billing();
                        newInstance.show(getActivity().getSupportFragmentManager(), "choosename");
                    }
                }
            });


            // copy function -> add dataset
            holder.btn_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Meta.radar_dataset_chosen = ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition);
                    // The dataset limit also uses "not greater than": with a limit of 3, a chart
                    // holding 3 datasets may still copy one and reach 4.
                    if (Meta.PROVERSION || !(((Chart_Radar) Meta.chart_chosen).datasetlist.size()>Meta.PRO_DATASET_RADAR)) {
                        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.dataset_copy), Toast.LENGTH_SHORT).show();
                        Log.d("Chartmaker", "What happened to radarset");
                        ((Chart_Radar) Meta.chart_chosen).copyDataset(Meta.getContext(), Meta.radar_dataset_chosen, true);
                        Log.d("Chartmaker", "What happened to radarset 2");
                        // The list is scrolled to the copy at its end, by the copy's flat position,
                        // which counts the rows of expanded groups.
                        refresh();
                        mRecyclerView.scrollToPosition(mRecyclerViewExpandableItemManager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(((Chart_Radar)Meta.chart_chosen).datasetlist.size()-1)));
                    }
                    else{
                        // The dataset limit reuses MODE_TO_MUCH_VALUES as the billing reason.
                        Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                        Dialog_Billing newInstance = new Dialog_Billing();
                        newInstance.show(getActivity().getSupportFragmentManager(), "choosename");
                    }
                }
            });
            // delete function -> remove dataset
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The removed dataset is kept in restore_value; undo re-inserts it at the
                        // index captured at bind time and saves the chart.
                        Meta.radar_dataset_chosen=((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition);
                        final Dataset_Radar restore_value = Meta.radar_dataset_chosen;

                        ((Chart_Radar) Meta.chart_chosen).deleteDataSet(Meta.radar_dataset_chosen, true);
                        // refresh runs right after the removal, so the row disappears before the
                        // snackbar appears.
                        refresh();
                        Snackbar snack = Snackbar
                                .make(coordinator_lyt, getString(R.string.dataset_removed), Snackbar.LENGTH_LONG);  //Display the Snackbar
                        View sbView = snack.getView();
                        // The snackbar's text view is found by the Material id snackbar_text so
                        // its text can be made white; the undo action text is green.
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snack.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
                        snack.setAction(getString(R.string.undo), new View.OnClickListener() {  //Handle the undo action
                            @Override
                            public void onClick(View view) {
                                ((Chart_Radar) Meta.chart_chosen).datasetlist.add(groupPosition, restore_value);
                                SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                                refresh();
                            }
                        });
                        snack.show();
                    }
                    catch (Exception e){
                        // Any exception from the removal or the snackbar is printed, and the list
                        // is still refreshed, so the rows match whatever state datasetlist ended
                        // in.
                        e.printStackTrace();
                        refresh();
                    }
                }
            });





            // change function -> change dataset
            holder.btn_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dataset dialog in edit mode; its answer arrives in
                    // onDatasetAltered.
                    Meta.radar_dataset_chosen = ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition);
                    show_dataset_dialog();
                }
            });



            // Tapping the indicator asks the manager for the group's current state and toggles it.
            // This does not go through onCheckCanExpandOrCollapseGroup.
            holder.mIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerViewExpandableItemManager.isGroupExpanded(groupPosition)) {
                        mRecyclerViewExpandableItemManager.collapseGroup(groupPosition);
                    } else {
                        mRecyclerViewExpandableItemManager.expandGroup(groupPosition);
                    }
                }
            });

            // set expand state
            if ((expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_UPDATED) != 0) {
                boolean animate = (expandState & RecyclerViewExpandableItemManager.STATE_FLAG_HAS_EXPANDED_STATE_CHANGED) != 0;
                boolean expand = (expandState & RecyclerViewExpandableItemManager.STATE_FLAG_IS_EXPANDED) != 0;

                holder.mIndicator.setExpandedState(expand, animate);
            }
        }

        @Override
        public void onBindChildViewHolder(MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
            // child item
            final Value_Radar item = mProvider.getChildItem(groupPosition, childPosition);

            // Follows the same rule as the group stripe: values of an active dataset take the
            // dataset colour, and values of an inactive one are grey.
            if (((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).getDataset_active()) {
                holder.img_indicator.setBackgroundColor(((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).color);
            }
            else{
                holder.img_indicator.setBackgroundColor(getResources().getColor(R.color.sms_grey_middle));
            }


            // The weight is shown through float-to-string concatenation, so a weight of 10 appears
            // as "10.0".
            holder.lbl_weight.setText(""+item.weight);

            // Master values show their own titles in dark grey. Values of other datasets show, in
            // a lighter grey, the master title at the same index.
            if (groupPosition==0) {
                holder.btn_title.setText((childPosition + 1) + ": " + item.getTitle());
                holder.btn_title.setTextColor(getContext().getResources().getColor(R.color.sms_grey));
            }
            else{
                // other datasets show the labels of the master dataset
                holder.btn_title.setTextColor(getContext().getResources().getColor(R.color.sms_grey_liegt));
                // An index past the end of the master list gets the new_value string: with a
                // master of 3 values, childPosition 3 shows "4: " followed by that string.
                if (childPosition>((Chart_Radar) Meta.chart_chosen).datasetlist.get(0).valuelist.size()-1){
                    holder.btn_title.setText((childPosition + 1) + ": " + getString(R.string.new_value));
                }
                else {
                    holder.btn_title.setText((childPosition + 1) + ": " + ((Chart_Radar) Meta.chart_chosen).datasetlist.get(0).valuelist.get(childPosition).getTitle());
                }
            }
            holder.btn_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both branches pick the same value; only the flag passed to the dialog
                    // differs, and it is true for a master value. The dialog's answer arrives in
                    // onValueSet.
                    if (groupPosition==0) {
                        Meta.radar_value_chosen = ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition);
                        show_value_dialog(true);
                    }
                    else{
                        Meta.radar_value_chosen = ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition);
                        show_value_dialog(false);
                    }
                }
            });

            // Plus and minus change the weight by exactly 1 with no bounds, so a weight of 0.5
            // becomes -0.5 after minus. Each press refreshes and then saves.
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition).weight += 1;
                    refresh();
                    SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                }
            });
            holder.btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.get(childPosition).weight -= 1;
                    refresh();
                    SpeicherLadeManager.saveChart(Meta.getContext(),Meta.chart_chosen);
                }
            });
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The removed value is kept for undo, which re-inserts it at the same child
                    // index and saves, together with the values trimmed from the other datasets.
                    final Value_Radar restore_value = ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.remove(childPosition);
                    // These lists are filled only when a master value is removed, and they stay in
                    // step: trimmed_values.get(i) was removed from trimmed_datasets.get(i), so
                    // undo can put each value back where it came from.
                    final ArrayList<Dataset_Radar> trimmed_datasets = new ArrayList<Dataset_Radar>();
                    final ArrayList<Value_Radar> trimmed_values = new ArrayList<Value_Radar>();

                    // This first refresh and save cover the removal from this dataset alone; the
                    // second pair at the end also covers the trimmed datasets.
                    refresh();
                    SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                    Snackbar snack = Snackbar
                            .make(coordinator_lyt, getString(R.string.value_removed), Snackbar.LENGTH_LONG);  //Display the Snackbar
                    View sbView = snack.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snack.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
                    // The undo listener is registered before the trimming loop runs, but it reads
                    // the two lists only when tapped, and by then the loop has filled them.
                    snack.setAction(getString(R.string.undo), new View.OnClickListener() {  //Handle the undo action
                        @Override
                        public void onClick(View view) {
                            ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.add(childPosition, restore_value);
                            // Each trimmed value goes back at childPosition in its own dataset, in
                            // the same way the value is re-inserted into the master.
                            for (int i = 0; i < trimmed_datasets.size(); i++) {
                                trimmed_datasets.get(i).valuelist.add(childPosition, trimmed_values.get(i));
                            }
                            SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                            refresh();
                        }
                    });
                    snack.show();

                    // removing from the master dataset: the other datasets lose the value at the
                    // same index, so their remaining values keep their master labels
                    if (groupPosition == 0) {
                        System.out.println("Group = 0");
                        // Starts at 1 to skip the master itself, and only datasets with more than
                        // childPosition values lose one. With a master of 4 values, removing index
                        // 3 trims a dataset of 4 values but leaves a dataset of 3 untouched.
                        for (int i = 1; i < ((Chart_Radar) Meta.chart_chosen).datasetlist.size(); i++) {
                            if (((Chart_Radar) Meta.chart_chosen).datasetlist.get(i).valuelist.size() > childPosition) {
                                System.out.println("L\u00f6schanomalie gefunden");
                                trimmed_datasets.add(((Chart_Radar) Meta.chart_chosen).datasetlist.get(i));
                                trimmed_values.add(((Chart_Radar) Meta.chart_chosen).datasetlist.get(i).valuelist.remove(childPosition));
                            }
                        }
                    }
                    refresh();
                    SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                }
            });
            //copy function -> add value
            holder.btn_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the same value limit and master-size checks as the group's add
                    // button.
                    Meta.radar_dataset_chosen = ((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition);
                    if (Meta.PROVERSION || !(((Chart_Radar) Meta.chart_chosen).datasetlist.get(groupPosition).valuelist.size()>Meta.PRO_VALUE_RADAR)){
                        if (Meta.radar_dataset_chosen != ((Chart_Radar) Meta.chart_chosen).datasetlist.get(0) && Meta.radar_dataset_chosen.valuelist.size() == ((Chart_Radar) Meta.chart_chosen).datasetlist.get(0).valuelist.size()) {
                            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.cant_have_more_values_than_master), Toast.LENGTH_SHORT).show();
                        } else {
                            // The copy is a new Value_Radar with the same title and weight,
                            // inserted right after the original, so every later value shifts down
                            // by one index.
                            Meta.radar_dataset_chosen.valuelist.add(childPosition + 1, new Value_Radar(Meta.radar_dataset_chosen.valuelist.get(childPosition).getTitle(), Meta.radar_dataset_chosen.valuelist.get(childPosition).weight));
                            SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                            refresh();
                        }

                    }
                    else{
                        Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                        Dialog_Billing newInstance = new Dialog_Billing();
                        newInstance.show(getActivity().getSupportFragmentManager(), "choosename");
                    }
                }
            });
        }

        /**
         * A single view type serves all groups, and the same holds for all children.
         */
        @Override
        public int getGroupItemViewType(int groupPosition) {
            return 0;
        }

        @Override
        public int getChildItemViewType(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * A tap on the row expands or collapses the group only while the row is enabled and
         * clickable.
         */
        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
                return holder.itemView.isEnabled() && holder.itemView.isClickable();

        }

        /**
         * Holds a dataset row's views. The expandable manager stores the expand-state flags here,
         * and onBindGroupViewHolder reads them back.
         */
        public class MyGroupViewHolder extends AbstractDraggableItemViewHolder implements ExpandableItemViewHolder {
            public RelativeLayout background;
            public ExpandableItemIndicator mIndicator;
            public RelativeLayout img_indicator;

            public TextView lbl_title;
            public Button btn_count;
            public ImageView img_master_indicator;
            public CircleButton btn_color;
            public ImageButton  btn_add,
                    btn_copy,
                    btn_change,
                    btn_delete;


            /**
             * Written by the expandable manager through setExpandStateFlags, and read back either
             * as the raw flags or wrapped in an ExpandableItemState.
             */
            private int mExpandStateFlags;

            public MyGroupViewHolder(View v) {
                super(v);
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
                mExpandStateFlags = flags;
            }

            @Override
            public int getExpandStateFlags() {


                return mExpandStateFlags;
            }
            /**
             * Builds a new state object from the same flags on each call.
             */
            @Override public ExpandableItemState getExpandState() { ExpandableItemState s = new ExpandableItemState(); s.setFlags(getExpandStateFlags()); return s; }
        }

        /**
         * Holds a value row's views; child rows keep flags too, because ExpandableItemViewHolder
         * requires them.
         */
        public class MyChildViewHolder extends AbstractDraggableItemViewHolder implements ExpandableItemViewHolder {
            public RelativeLayout background;
            public LinearLayout img_indicator;
            public Button btn_title;
            public TextView lbl_weight;
            public Button btn_add,
                    btn_minus;
            public ImageButton btn_copy,
                    btn_delete;
            private int mExpandStateFlags;

            public MyChildViewHolder(View v) {
                super(v);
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
                mExpandStateFlags = flags;
            }

            @Override
            public int getExpandStateFlags() {
                return mExpandStateFlags;
            }
            @Override public ExpandableItemState getExpandState() { ExpandableItemState s = new ExpandableItemState(); s.setFlags(getExpandStateFlags()); return s; }
        }

        /**
         * Any drop position is accepted here; the draggable range is what keeps the master in
         * place.
         */
        @Override
        public boolean onCheckGroupCanDrop(int draggingGroupPosition, int dropGroupPosition) {
            return true;
        }

        /**
         * Converts the touch from itemView coordinates into the background layout's coordinates,
         * then hit-tests the colour stripe, so a drag starts only from the stripe.
         */
        @Override
        public boolean onCheckGroupCanStartDrag(MyGroupViewHolder holder, int groupPosition, int x, int y) {
            View lyt_background = holder.background;
            View lyt_indicator = holder.img_indicator;
            // Adding 0.5f before the int cast rounds a positive translation to the nearest pixel:
            // 2.4 gives 2 and 2.6 gives 3.
            int offsetX = lyt_background.getLeft() + (int) (ViewCompat.getTranslationX(lyt_background) + 0.5f);
            int offsetY = lyt_background.getTop() + (int) (ViewCompat.getTranslationY(lyt_background) + 0.5f);
            // x, y --- relative from the itemView's top-left
            if (groupPosition==0 && ViewUtils.hitTest(lyt_indicator, x - offsetX, y - offsetY)){
                Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.move_masterdataset), Toast.LENGTH_SHORT).show();
                return false;
            }
            return ViewUtils.hitTest(lyt_indicator, x - offsetX, y - offsetY);
        }



        /**
         * Groups may move only between position 1 and the last index: with 4 datasets the range is
         * 1 to 3, so no dataset can take the master's place.
         */
        @Override
        public ItemDraggableRange onGetGroupItemDraggableRange(MyGroupViewHolder holder, int groupPosition) {
            //Don't allow "0"
            return new GroupPositionItemDraggableRange(1, ((Chart_Radar) Meta.chart_chosen).datasetlist.size()-1);
        }

        /**
         * Only the provider changes during the move; onGroupDragFinished later rebinds every row.
         */
        @Override
        public void onMoveGroupItem(int fromGroupPosition, int toGroupPosition) {
            // move item in datasource
            mProvider.moveGroupItem(fromGroupPosition, toGroupPosition);
        }

        // CHILD

        @Override
        public boolean onCheckChildCanStartDrag(MyChildViewHolder holder, int groupPosition, int childPosition, int x, int y) {
            // Uses the same coordinate conversion as for groups, so a value drags only from its
            // colour stripe; the master's values get no special case here.
            View lyt_background = holder.background;
            View lyt_indicator = holder.img_indicator;
            int offsetX = lyt_background.getLeft() + (int) (ViewCompat.getTranslationX(lyt_background) + 0.5f);
            int offsetY = lyt_background.getTop() + (int) (ViewCompat.getTranslationY(lyt_background) + 0.5f);
            // x, y --- relative from the itemView's top-left
            return ViewUtils.hitTest(lyt_indicator, x - offsetX, y - offsetY);

        }


        /**
         * Drops are accepted everywhere; onGetChildItemDraggableRange keeps each value inside its
         * own group.
         */
        @Override
        public boolean onCheckChildCanDrop(int draggingGroupPosition, int draggingChildPosition, int dropGroupPosition, int dropChildPosition) {
            return true;
        }
        @Override public void onGroupDragStarted(int groupPosition) {}
        @Override public void onChildDragStarted(int groupPosition, int childPosition) {}
        /**
         * Rebinding after a drop also renumbers the dataset titles, which are built from
         * groupPosition.
         */
        @Override public void onGroupDragFinished(int fromGroupPosition, int toGroupPosition, boolean result) { notifyDataSetChanged(); }
        @Override public void onChildDragFinished(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition, boolean result) { notifyDataSetChanged(); }

        @Override
        public ItemDraggableRange onGetChildItemDraggableRange(MyChildViewHolder holder, int groupPosition, int childPosition) {
            // children can only be moved within their own group
            return new GroupPositionItemDraggableRange(groupPosition, groupPosition);
        }

        @Override
        public void onMoveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
            // move item in datasource
            mProvider.moveChildItem(fromGroupPosition, fromChildPosition, toGroupPosition, toChildPosition);
        }


    }
    /**
     * Notifies the inner adapter and then updates the bottom bar; every edit in this fragment ends
     * here.
     */
    private void refresh() {
        mAdapter.notifyDataSetChanged();
        refreshMetaInformationInBottomBar();
    }

    /**
     * When some datasets are inactive, the label shows the active count followed by the total in
     * brackets, e.g. "2 (3)" for 2 active out of 3; otherwise it shows just the total.
     */
    private void refreshMetaInformationInBottomBar() {
        if (((Chart_Radar) Meta.chart_chosen).hasInactiveDatasets()){
            txt_count_datasets.setText(((Chart_Radar) Meta.chart_chosen).getCountActiveDatasets() + " (" + ((Chart_Radar) Meta.chart_chosen).datasetlist.size() + ")");}
        else {
            txt_count_datasets.setText("" + ((Chart_Radar) Meta.chart_chosen).datasetlist.size());
        }

    }

    @Override
    public void onClick(View v) {
        // Uses the same "not greater than" dataset limit as the group copy button.
        if (Meta.PROVERSION || !(((Chart_Radar) Meta.chart_chosen).datasetlist.size()>Meta.PRO_DATASET_RADAR)) {
            ((Chart_Radar) Meta.chart_chosen).addDataSet(new Dataset_Radar("Dataset", getResources().getColor(R.color.sms_green), true), true);
            refresh();
            // refresh runs first, so the manager already knows the new group when its flat
            // position is requested.
            mRecyclerView.scrollToPosition(mRecyclerViewExpandableItemManager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(((Chart_Radar) Meta.chart_chosen).datasetlist.size() - 1)));
            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.dataset_add), Toast.LENGTH_SHORT).show();
        }
        else{
            Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
            Dialog_Billing newInstance = new Dialog_Billing();
            newInstance.show(getActivity().getSupportFragmentManager(), "choosename");
        }
    }

    @Override
    public void onColorChosen(int color) {
        // Meta.radar_dataset_chosen was set by the colour button before the picker opened.
        Meta.radar_dataset_chosen.color = color;
        refresh();
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    @Override
    public void onDatasetAltered(String title, int color, boolean show_in_legend, boolean show_above_bars, boolean createmode, boolean fill_area, boolean is_active) {
        // The dialog echoes its createmode. In edit mode, the only mode show_dataset_dialog opens,
        // the chosen dataset (the master included) receives the new title, colour, legend, fill
        // and active settings.
        if (!createmode){
            Meta.radar_dataset_chosen.title = title;
            Meta.radar_dataset_chosen.color = color;
            Meta.radar_dataset_chosen.show_in_legend = show_in_legend;
            Meta.radar_dataset_chosen.show_above_bar = show_above_bars;
            Meta.radar_dataset_chosen.setFill_area(fill_area);
            Meta.radar_dataset_chosen.setDataset_active(is_active);
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        }
    }

    @Override
    public void onValueSet(String title, float weight) {
        // Writes into Meta.radar_value_chosen, which the title button set before the dialog
        // opened; the new label and weight replace the old ones.
        Meta.radar_value_chosen.label = title;
        Meta.radar_value_chosen.weight = weight;

        Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_changed), Toast.LENGTH_SHORT).show();
        refresh();
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }



    /**
     * Appends every dataset of the imported chart after the existing ones, in their imported
     * order, so the master at index 0 stays in place. It then saves, refreshes and shows the
     * import log, and the success message is logged before the loop runs.
     */
    public void addImportData(Chart_Radar new_chart){
        Log.d("Chartmaker", "addImportData aufgerufen...");
        ExportImportManager.mMessages.add(new LogMessage("Success:", "Datasets has been added to ValueList", LogMessage.TYPE_POSITIVE));
        for (int i = 0; i < new_chart.datasetlist.size(); i++) {
            ((Chart_Radar) Meta.chart_chosen).datasetlist.add(new_chart.datasetlist.get(i));
        }
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        Log.d("Chartmaker", "Daten erfolgreich importiert...");
        refresh();

        // The log dialog receives ExportImportManager.mMessages, the shared list that the success
        // message was just added to.
        Dialog_ShowCSVLogfile newInstance = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
        newInstance.show(getActivity().getSupportFragmentManager(), "choosename");
    }

    /**
     * Meta.radar_dataset_chosen must be set before this is called, because the dialog's answer is
     * written into it.
     */
    public void show_dataset_dialog(){
        Radar_Dialog_Dataset_Options newInstance = new Radar_Dialog_Dataset_Options(this, false);
        newInstance.show(getActivity().getSupportFragmentManager(), "choosename");
    }

    /**
     * master_value is true only for values of the master dataset, as passed by the title button.
     */
    public void show_value_dialog(Boolean master_value){
        Radar_Dialog_Value_Options newInstance = new Radar_Dialog_Value_Options(this, master_value);
        newInstance.show(getActivity().getSupportFragmentManager(), "choosename");
    }


    /**
     * Passes the chosen dataset's current colour to the picker. Meta.radar_dataset_chosen must be
     * set first, or reading its colour throws NullPointerException.
     */
    public void show_colorpicker(){
        Dialog_Colorpicker newInstance = new Dialog_Colorpicker(this, Meta.radar_dataset_chosen.color);
        newInstance.show(getFragmentManager(), "fuu");
    }



}
