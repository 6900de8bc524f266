/*
 * Shows the values of the pie chart held in Meta.chart_chosen as a reorderable list with a bottom
 * bar of counts and sums, and lets the user add, edit, copy, move, delete and recolor them. Row
 * listeners store the touched value in Meta.pie_value_chosen and its row in positionclicked before
 * opening a dialog, and the dialog callbacks (onValueSet, onListItemChosen, onColorChosen) read
 * those two, so they must be set first. Each callback changes the chart, saves it through
 * SpeicherLadeManager and calls refresh, which rebinds every row and rewrites the bottom bar.
 */
package obranor.chartmakerpro.Chart_Pie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;

import obranor.chartmakerpro.Activity_Start;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Value_Pie;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Dialogs.Pie_Dialog_Value_Options;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.ViewUtils;

public class Pie_Fragment_Valuelist extends Fragment implements
        Pie_Dialog_Value_Options.OnValueSetListener,
        Dialog_ListChoose.OnListChooseListener,
        Dialog_Colorpicker.OnColorChosenListener,
        View.OnClickListener {

    RecyclerView recyclerView;
    ImageButton fab_add;
    CoordinatorLayout coordinator_lyt;
    TextView txt_count_values;
    TextView txt_sum_values;

    View view;
    /**
     * Index of the row last tapped or long-pressed; swapValue uses it for up/down and delete keeps
     * it for undo.
     */
    int positionclicked = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pie_fragment_listviewfragment, container, false);
        // When no chart is chosen, initComponents starts Activity_Start and leaves every view
        // field unset, yet the inflated view is still returned.
        initComponents();
        return view;
    }

    public void initComponents() {
        if (Meta.chart_chosen == null) {
            startActivity(new Intent(getActivity(), Activity_Start.class));
            return;
        } else {
            recyclerView = (RecyclerView) view.findViewById(R.id.zfragment_listview);
            fab_add = (ImageButton) view.findViewById(R.id.fragment_chartlist_fab);
            fab_add.setOnClickListener(this);
            coordinator_lyt = (CoordinatorLayout) view.findViewById(R.id.fragment_chartlist_coordinatorlayout);
            txt_count_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_count_values);
            txt_sum_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_sum_values);


            //set Adapter for recyclerview
            RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
            mRecyclerViewDragDropManager.setInitiateOnMove(true);
            mRecyclerViewDragDropManager.setInitiateOnLongPress(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            MyAdapter mAdapter = new MyAdapter();
            // The manager wraps MyAdapter, so recyclerView.getAdapter() in refresh returns the
            // wrapper; it must be set on the view before attachRecyclerView.
            RecyclerView.Adapter mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter);
            recyclerView.setAdapter(mWrappedAdapter);
            mRecyclerViewDragDropManager.attachRecyclerView(recyclerView);
        }
    }

    /**
     * Appends every value of the imported chart, in order, to the end of the chosen chart. The
     * success message is logged before the loop, so an empty import still logs success, saves and
     * shows the log dialog with all messages gathered in ExportImportManager.mMessages.
     */
    public void addImportChart(Chart_Pie imported_chart) {
        Log.d("Chartmaker", "addImportData aufgerufen...");
        //Add Message to logfile
        ExportImportManager.mMessages.add(new LogMessage("Success:", "Values has been added to ValueList", LogMessage.TYPE_POSITIVE));

        //Add values to chart_chosen
        for (int i = 0; i < (imported_chart.getValuelist().size()); i++) {
            ((Chart_Pie) Meta.chart_chosen).getValuelist().add(imported_chart.getValuelist().get(i));
        }
        //save new chart

        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        Log.d("Chartmaker", "Daten erfolgreich importiert...");
        refresh();
        new Dialog_ShowCSVLogfile(ExportImportManager.mMessages).show(getActivity().getSupportFragmentManager(), "choosename");
    }

    @Override
    public void onListItemChosen(String value) {

        if (value.equals(getString(R.string.options_up))) {
            ((Chart_Pie) Meta.chart_chosen).swapValue(getActivity(), true, positionclicked);
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (value.equals(getString(R.string.options_delete))) {
            // The last remaining value can't be deleted; with one value left only the toast
            // appears.
            if (((Chart_Pie) Meta.chart_chosen).getValuelist().size() > 1) {

                // The value and its row are kept for undo, so the value goes back where it was
                // even if another row is chosen before Undo is tapped.
                final Value_Pie restore_value = Meta.pie_value_chosen;
                final int restore_position = positionclicked;
                ((Chart_Pie) Meta.chart_chosen).deleteValue(Meta.pie_value_chosen, true);
                Snackbar snackbar = Snackbar
                        .make(coordinator_lyt, getString(R.string.value_deleted), Snackbar.LENGTH_LONG);
                TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);
                snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
                // Set an action on it, and a handler
                snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Chart_Pie) Meta.chart_chosen).addValue(restore_value, restore_position, true);
                        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                        refresh();

                    }
                });
                snackbar.show();

            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.last_value), Toast.LENGTH_SHORT).show();
            }
            // Refresh and save run after both the delete and the refusal.
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (value.equals(getString(R.string.options_copy))) {
            // The plain & evaluates both sides. With a limit L, a list of exactly L values may
            // still be copied to L+1; only from L+1 values on does the billing dialog open, even
            // when PROVERSION is true the size is still read.
            if (!Meta.PROVERSION & ((Chart_Pie) Meta.chart_chosen).getValuelist().size() > Meta.PRO_VALUE_PIE) {
                Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                new Dialog_Billing().show(getActivity().getSupportFragmentManager(), "choosename");
            } else {
                Meta.pie_value_chosen.copyValue(getActivity(), Meta.pie_value_chosen);
                refresh();
                SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
                // Scrolls to the end of the list after the copy has been saved.
                recyclerView.smoothScrollToPosition(((Chart_Pie) Meta.chart_chosen).getValuelist().size() - 1);
            }
        } else if (value.equals(getString(R.string.change))) {
            //Edit - Value
            new Pie_Dialog_Value_Options(this, false).show(getFragmentManager(), "fuu");
        } else if (value.equals(getString(R.string.options_down))) {
            ((Chart_Pie) Meta.chart_chosen).swapValue(getActivity(), false, positionclicked);
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        }
    }

    /**
     * Rebinds all rows through the wrapped adapter, then recomputes the bottom bar from the chart.
     */
    public void refresh() {
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshMetaInformationInBottomBar();
    }

    public void show_colorpicker() {
        //Start the Colorpicker
        new Dialog_Colorpicker(this, Meta.pie_value_chosen.color).show(getFragmentManager(), "fuu");
    }

    @Override
    public void onColorChosen(int color) {
        System.out.println("Title: " + Meta.pie_value_chosen.title);
        Meta.pie_value_chosen.color = color;
        refresh();
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    /**
     * With inactive values, active figures come first and the totals in parentheses: 3 active of 5
     * values shows "3 (5)", and the sums show active weight then weight including inactive ones.
     * Otherwise only the active count and sum appear.
     */
    private void refreshMetaInformationInBottomBar() {
        if (((Chart_Pie) Meta.chart_chosen).hasInactiveValues()) {
            txt_count_values.setText(((Chart_Pie) Meta.chart_chosen).getCountActiveValues() + " (" + ((Chart_Pie) Meta.chart_chosen).getValuelist().size() + ")");
            txt_sum_values.setText(((Chart_Pie) Meta.chart_chosen).getSumWeight() + " (" + ((Chart_Pie) Meta.chart_chosen).getSumWeightWithInactive() + ")");

        } else {
            txt_count_values.setText("" + ((Chart_Pie) Meta.chart_chosen).getCountActiveValues());
            txt_sum_values.setText("" + ((Chart_Pie) Meta.chart_chosen).getSumWeight());
        }
    }

    @Override
    public void onValueSet(String value_title, float weight, int color, boolean show_value_in_legend, boolean show_value_text, boolean show_value_label, boolean value_active, boolean new_value) {
        Log.d("Chartmaker", "Pie_Fragment_Valuelist onValueSet called");
        if (new_value) {
            ((Chart_Pie) Meta.chart_chosen).addValue(new Value_Pie(value_title, weight, color, (Chart_Pie) Meta.chart_chosen), true);
            ((Chart_Pie) Meta.chart_chosen).getValuelist().get(((Chart_Pie) Meta.chart_chosen).getValuelist().size() - 1).setShow_value_in_legend(show_value_in_legend);
            ((Chart_Pie) Meta.chart_chosen).getValuelist().get(((Chart_Pie) Meta.chart_chosen).getValuelist().size() - 1).setShow_value_text(show_value_text);
            ((Chart_Pie) Meta.chart_chosen).getValuelist().get(((Chart_Pie) Meta.chart_chosen).getValuelist().size() - 1).setShow_value_label(show_value_label);
            ((Chart_Pie) Meta.chart_chosen).getValuelist().get(((Chart_Pie) Meta.chart_chosen).getValuelist().size() - 1).setValue_active(value_active);
            // The flags came after addValue's recalculation, and an inactive value has no share.
            ((Chart_Pie) Meta.chart_chosen).neuberechnen();

            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_added), Toast.LENGTH_SHORT).show();
            // Brings the new last row into view.
            recyclerView.smoothScrollToPosition(((Chart_Pie) Meta.chart_chosen).getValuelist().size() - 1);
        } else {
            Log.d("Chartmaker", "Pie_Fragment_Valuelist onValueSet called - with existing Value");
            Meta.pie_value_chosen.title = value_title;
            Meta.pie_value_chosen.weight = weight;
            Meta.pie_value_chosen.color = color;

            Meta.pie_value_chosen.setShow_value_in_legend(show_value_in_legend);
            Meta.pie_value_chosen.setShow_value_text(show_value_text);
            Meta.pie_value_chosen.setShow_value_label(show_value_label);
            Meta.pie_value_chosen.setValue_active(value_active);

            (((Chart_Pie) Meta.chart_chosen)).neuberechnen();
        }
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        refresh();
    }

    @Override
    public void onResume() {
        // Rebinds on every return, picking up changes to the chart made while the fragment was
        // hidden.
        refresh();
        super.onResume();
    }

    /**
     * Caches one row's views so onBindViewHolder doesn't look them up again.
     */
    static class PieValueHolder extends AbstractDraggableItemViewHolder {
        public TextView lbl_title;
        public TextView lbl_weight;
        public TextView lbl_percentage;
        public CircleButton btn_color;
        public TextView lbl_position;
        public ImageButton btn_up;
        public ImageButton btn_down;
        public RelativeLayout lyt_overall;
        public LinearLayout lyt_dragndrop;


        public PieValueHolder(View v, final Activity activity) {
            super(v);
            lbl_title = (TextView) v.findViewById(R.id.view_chartvalue_title);
            lbl_weight = (TextView) v.findViewById(R.id.view_chartvalue_weight);
            lbl_percentage = (TextView) v.findViewById(R.id.view_chartvalue_percentage);
            btn_color = (CircleButton) v.findViewById(R.id.view_chartvalue_color);
            lbl_position = (TextView) v.findViewById(R.id.view_chartvalue_position);
            btn_up = (ImageButton) v.findViewById(R.id.view_chartvalue_up);
            btn_down = (ImageButton) v.findViewById(R.id.view_chartvalue_down);
            lyt_overall = (RelativeLayout) v.findViewById(R.id.view_chartvalue_lyt_overall);
            lyt_dragndrop = (LinearLayout) v.findViewById(R.id.view_chartvalue_lyt_dragndrop);


        }
    }

    /**
     * Supplies rows from the chosen chart and handles the drag callbacks from
     * RecyclerViewDragDropManager.
     */
    public class MyAdapter extends RecyclerView.Adapter<PieValueHolder> implements DraggableItemAdapter<PieValueHolder> {
        ArrayList<Value_Pie> mItems;

        public MyAdapter() {
            // Ids come from each value's hashCode, so they follow the value object rather than its
            // position while a row is dragged.
            setHasStableIds(true);
            // The list reference is taken once, when the adapter is built; getItemCount and
            // onMoveItem use it.
            mItems = ((Chart_Pie) Meta.chart_chosen).getValuelist();
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).hashCode();
        }

        @Override
        public PieValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.pie_view_value, parent, false);

            return new PieValueHolder(v, getActivity());
        }

        @Override
        public void onBindViewHolder(PieValueHolder holder, final int mPosition) {

            final Value_Pie current_value = ((Chart_Pie) Meta.chart_chosen).getValuelist().get(mPosition);
            // The color picker opens only for active values; inactive rows lose a recycled row's
            // listener and get the deactivated handle background instead.
            if (current_value.getValue_active()) {
                holder.btn_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Meta.pie_value_chosen = current_value;
                        show_colorpicker();
                    }
                });
                holder.lyt_dragndrop.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.itembackground_selector_balken));
            } else {
                //value is deactivated -> drag area gets another background
                holder.btn_color.setOnClickListener(null);
                holder.lyt_dragndrop.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.itembackground_selector_balken_deactivated));
            }

            // A tap on the title or anywhere on the row opens the editor; a long press opens the
            // options list instead.
            holder.lbl_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Meta.pie_value_chosen = current_value;
                    positionclicked = mPosition;
                    showValueOptionsDialog(false);
                }
            });

            holder.lyt_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Meta.pie_value_chosen = current_value;
                    positionclicked = mPosition;
                    showValueOptionsDialog(false);
                }
            });
            holder.lyt_overall.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Meta.pie_value_chosen = current_value;
                    positionclicked = mPosition;
                    showOptionsDialog();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            holder.lbl_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Meta.pie_value_chosen = current_value;
                    positionclicked = mPosition;
                    showOptionsDialog();
                    return true;
                }
            });

            holder.lbl_title.setText(current_value.title);
            // Positions are shown from 1: index 0 shows "1".
            holder.lbl_position.setText("" + (mPosition + 1));
            holder.lbl_weight.setText(String.valueOf(current_value.weight));
            // A NaN percentage leaves the label empty, as in a new row, not with a recycled row's text.
            if (!Float.isNaN(Meta.roundfloat(current_value.percent, 2)))
                holder.lbl_percentage.setText(String.valueOf(Meta.roundfloat(current_value.percent, 2)) + "%");
            else
                holder.lbl_percentage.setText("");
            // Sets the circle to the value's color on every bind, so a recycled row shows the
            // right color.
            holder.btn_color.setColor(current_value.color);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {

            Value_Pie moved = mItems.remove(fromPosition);
            mItems.add(toPosition, moved);
            notifyItemMoved(fromPosition, toPosition);
            SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
        }

        @Override
        public boolean onCheckCanStartDrag(PieValueHolder holder, int position, int x, int y) {
            // x, y --- relative from the itemView's top-left

            final View containerView = holder.lyt_overall;
            final View dragHandleView = holder.lyt_dragndrop;

            final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
            final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

            return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);

        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one layout, so one view type is enough.
            return 1;
        }

        @Override
        public boolean onCheckCanDrop(int fromPosition, int toPosition) {
            // Any row may be dropped at any position.
            return true;
        }
        @Override public void onItemDragStarted(int position) {}
        /**
         * Rebinding all rows after a drag refreshes the shown numbers and the positions captured
         * by the row listeners.
         */
        @Override public void onItemDragFinished(int fromPosition, int toPosition, boolean result) { notifyDataSetChanged(); }


        @Override
        public ItemDraggableRange onGetItemDraggableRange(PieValueHolder holder, int position) {
            // Returning null puts no range limit on where a row can be dragged.
            return null;
        }

    }

    /**
     * true opens the editor to add a value, false to edit the chosen one.
     */
    private void showValueOptionsDialog(Boolean newvalue) {
        new Pie_Dialog_Value_Options(this, newvalue).show(getFragmentManager(), "fuu");
    }

    /**
     * Choices and icons are added in the same order, so the icon at index i belongs to the choice
     * at index i; the labels are the ones onListItemChosen compares against.
     */
    private void showOptionsDialog() {
        ArrayList<String> choices = new ArrayList<String>();
        ArrayList<Drawable> icon = new ArrayList<Drawable>();

        choices.add(getString(R.string.options_up));
        choices.add(getString(R.string.options_copy));
        choices.add(getString(R.string.change));
        choices.add(getString(R.string.options_delete));
        choices.add(getString(R.string.options_down));

        icon.add(getResources().getDrawable(R.drawable.ic_up));
        icon.add(getResources().getDrawable(R.drawable.ic_copy));
        icon.add(getResources().getDrawable(R.drawable.ic_rename));
        icon.add(getResources().getDrawable(R.drawable.ic_cancel));
        icon.add(getResources().getDrawable(R.drawable.ic_down));
        // This dialog is shown through the activity's platform fragment manager, not the support
        // manager used by the other dialogs here.
        new Dialog_ListChoose(this, icon, choices).show(getActivity().getFragmentManager(), "options");
    }

    /**
     * Only the add button registers this fragment as its click listener.
     */
    @Override
    public void onClick(View v) {
        // Same value limit as for copying: beyond PRO_VALUE_PIE values without PROVERSION the
        // billing dialog opens instead of the add dialog.
        if (!Meta.PROVERSION & ((Chart_Pie) Meta.chart_chosen).getValuelist().size() > Meta.PRO_VALUE_PIE) {
            Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
            new Dialog_Billing().show(getActivity().getSupportFragmentManager(), "choosename");
        } else {
            showValueOptionsDialog(true);
        }

    }

}
