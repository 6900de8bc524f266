/*
 * Shows the values of the bubble chart held in Meta.chart_chosen as a reorderable list and lets
 * the user add, edit, recolor, copy, move and delete them. Taps and long presses on a row store
 * the row's value in Meta.bubble_value_chosen and its index in positionclicked, then open a
 * dialog. The dialog reports back through one of this fragment's listener methods, which read that
 * shared state. Each change is written with SpeicherLadeManager.saveChart and followed by refresh,
 * which rebinds the list and recomputes the count and sum bar at the bottom.
 */
package obranor.chartmakerpro.Chart_Bubble;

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
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Value_Bubble;
import obranor.chartmakerpro.Dialogs.Bubble_Dialog_Value_Options;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.ViewUtils;

/**
 * Acts as the listener for the value dialog, the option list, the color picker and the add button,
 * so each of those reports straight back into this fragment.
 */
public class Bubble_Fragment_Valuelist extends Fragment implements Bubble_Dialog_Value_Options.OnValueSetListener, Dialog_ListChoose.OnListChooseListener, Dialog_Colorpicker.OnColorChosenListener, View.OnClickListener {

    RecyclerView recyclerView;
    View view;
    TextView txt_count_values, txt_sum_values;
    ImageButton fab_add;
    CoordinatorLayout coordinator_lyt;
    /**
     * Index of the row last tapped or long-pressed; the up, down and delete-undo actions in
     * onListItemChosen use it, so it must be set before the options dialog opens.
     */
    int positionclicked = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.bubble_fragment_listviewfragment, container, false);
        initComponents();
        return view;
    }

    public void initComponents() {
        // Every method here casts and reads Meta.chart_chosen, so with no chart chosen the
        // fragment cannot work; it starts Activity_Start, ends the process, and the return skips
        // all view setup.
        if (Meta.chart_chosen == null) {
            System.out.println("App retsarttttt");
            Intent intent = new Intent(getActivity(), Activity_Start.class);
            startActivity(intent);
            System.exit(0);
            return;
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.zfragment_listview);
        fab_add = (ImageButton) view.findViewById(R.id.fragment_chartlist_fab);
        fab_add.setOnClickListener(this);
        coordinator_lyt = (CoordinatorLayout) view.findViewById(R.id.fragment_chartlist_coordinatorlayout);
        final RecyclerViewDragDropManager mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // Drags begin on movement, not long press, because a long press on a row is already used
        // to open the options list.
        mRecyclerViewDragDropManager.setInitiateOnMove(true);
        mRecyclerViewDragDropManager.setInitiateOnLongPress(false);
        txt_count_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_count_values);
        txt_sum_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_sum_values);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // From here on recyclerView.getAdapter() returns this wrapper, so refresh notifies through
        // it rather than through MyAdapter directly.
        final RecyclerView.Adapter mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(new MyAdapter());      // wrap for dragging
        recyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        mRecyclerViewDragDropManager.attachRecyclerView(recyclerView);

    }

    /**
     * Appends the imported values in their original order to the end of the current chart, saves,
     * refreshes, then shows the shared import log. The success message is logged and the chart
     * saved even when the imported list is empty.
     */
    public void addImportChart(Chart_Bubble imported_chart) {
        Log.d("Chartmaker", "addImportData aufgerufen...");
        ExportImportManager.mMessages.add(new LogMessage("Success:", "Values has been added to ValueList", LogMessage.TYPE_POSITIVE));
        for (int i = 0; i < imported_chart.valuelist.size(); i++) {
            ((Chart_Bubble) Meta.chart_chosen).valuelist.add(imported_chart.valuelist.get(i));
        }
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        Log.d("Chartmaker", "Daten erfolgreich importiert...");
        refresh();
        Dialog_ShowCSVLogfile dialog = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
        dialog.show(getActivity().getSupportFragmentManager(), "choosename");


    }

    /**
     * Called after every data change; notifyDataSetChanged rebinds all rows, so position labels
     * and click handlers match the current order.
     */
    public void refresh() {
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshMetaInformationInBottomBar();
    }

    /**
     * Requires Meta.bubble_value_chosen to be set first; the picker opens with that value's color
     * and reports the choice through onColorChosen.
     */
    public void show_colorpicker() {
        Dialog_Colorpicker mDialog = new Dialog_Colorpicker(this, Meta.bubble_value_chosen.color);
        mDialog.show(getFragmentManager(), "fuu");
    }

    /**
     * With inactive values, each field shows the active figure and then the figure including
     * inactive values in parentheses. For example, 3 active of 5 values gives "3 (5)". Without
     * inactive values only the plain active figure is shown.
     */
    private void refreshMetaInformationInBottomBar() {
        if (((Chart_Bubble) Meta.chart_chosen).hasInactiveValues()) {
            txt_count_values.setText(((Chart_Bubble) Meta.chart_chosen).getCountActiveValues() + " (" + ((Chart_Bubble) Meta.chart_chosen).valuelist.size() + ")");
            txt_sum_values.setText(((Chart_Bubble) Meta.chart_chosen).getSumWeight() + " (" + ((Chart_Bubble) Meta.chart_chosen).getSumWeightWithInactive() + ")");
        } else {
            txt_count_values.setText("" + ((Chart_Bubble) Meta.chart_chosen).getCountActiveValues());
            txt_sum_values.setText("" + ((Chart_Bubble) Meta.chart_chosen).getSumWeight());
        }
    }


    /**
     * Looks up each row's views once so binding only sets text, color and listeners.
     */
    static class BubbleValueHolder extends AbstractDraggableItemViewHolder {
        public TextView lbl_title, lbl_x_axis, lbl_y_axis, lbl_z_axis, lbl_position;
        public CircleButton btn_color;
        public ImageButton btn_up, btn_down;
        public RelativeLayout lyt_overall;
        public LinearLayout lyt_dragndrop;

        public BubbleValueHolder(View view, final Activity activity) {
            super(view);

            lbl_title = (TextView) view.findViewById(R.id.view_chartvalue_title);
            lbl_x_axis = (TextView) view.findViewById(R.id.view_chartvalue_x_value);
            lbl_y_axis = (TextView) view.findViewById(R.id.view_chartvalue_y_value);
            lbl_z_axis = (TextView) view.findViewById(R.id.view_chartvalue_z_value);
            btn_color = (CircleButton) view.findViewById(R.id.view_chartvalue_color);
            lbl_position = (TextView) view.findViewById(R.id.view_chartvalue_position);
            btn_up = (ImageButton) view.findViewById(R.id.view_chartvalue_up);
            btn_down = (ImageButton) view.findViewById(R.id.view_chartvalue_down);
            lyt_overall = (RelativeLayout) view.findViewById(R.id.view_chartvalue_lyt_overall);
            lyt_dragndrop = (LinearLayout) view.findViewById(R.id.view_chartvalue_lyt_dragndrop);


        }
    }


    /**
     * mItems refers to the chart's own valuelist object, not a copy, so moves made by dragging
     * change the chart's list directly.
     */
    public class MyAdapter extends RecyclerView.Adapter<BubbleValueHolder> implements DraggableItemAdapter<BubbleValueHolder> {
        ArrayList<Value_Bubble> mItems;

        public MyAdapter() {
            setHasStableIds(true); // this is required for D&D feature.
            mItems = ((Chart_Bubble) Meta.chart_chosen).valuelist;
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the value object's hashCode, not from its position, so it can
            // follow the item as it moves.
            return mItems.get(position).hashCode(); // need to return stable (= not filter out) ID
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one layout, so a single fixed view type is enough.
            return 1;
        }

        @Override
        public BubbleValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new View

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bubble_view_value, parent, false);

            return new BubbleValueHolder(view, getActivity());
        }

        @Override
        public void onBindViewHolder(BubbleValueHolder holder, int mPosition) {
            // Copied to a final local so the anonymous listeners can capture it. The captured
            // index stays correct only because every reorder ends in notifyDataSetChanged, which
            // rebinds the rows.
            final int     position = mPosition;

            // Active values get the normal row background and inactive ones the deactivated
            // background.
            if (((Chart_Bubble) Meta.chart_chosen).valuelist.get(position).getValue_active()) {
                holder.btn_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Meta.bubble_value_chosen = ((Chart_Bubble) Meta.chart_chosen).valuelist.get(position);
                        show_colorpicker();
                        System.out.println("ListAdapter.onClick: " + position);
                    }
                });
                holder.lyt_dragndrop.setBackgroundDrawable(getResources().getDrawable(R.drawable.itembackground_selector_balken));
            } else {
                holder.lyt_dragndrop.setBackgroundDrawable(getResources().getDrawable(R.drawable.itembackground_selector_balken_deactivated));
            }


            // Set for every row, active or not; stores the row's value as the chosen one before
            // opening the color picker.
            holder.btn_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Meta.bubble_value_chosen = ((Chart_Bubble) Meta.chart_chosen).valuelist.get(position);
                    show_colorpicker();
                    System.out.println("ListAdapter.onClick: " + position);
                }
            });

            // A tap on the title opens the value dialog in edit mode (false), so onValueSet will
            // change the chosen value in place.
            holder.lbl_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Meta.bubble_value_chosen = ((Chart_Bubble) Meta.chart_chosen).valuelist.get(position);
                    positionclicked = position;
                    showValueOptionsDialog(false);
                }
            });


            // Same as the title tap, so a tap anywhere on the row edits the value.
            holder.lyt_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Meta.bubble_value_chosen = ((Chart_Bubble) Meta.chart_chosen).valuelist.get(position);
                    positionclicked = position;
                    showValueOptionsDialog(false);
                }
            });

            // Returning true consumes the long press, so no ordinary click follows it and only the
            // options list opens.
            holder.lyt_overall.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Meta.bubble_value_chosen = ((Chart_Bubble) Meta.chart_chosen).valuelist.get(position);
                    Log.d("Chartmaker", "mPosition: " + position);
                    positionclicked = position;
                    showOptionsDialog();
                    return true;
                }
            });


            // Mirrors the row long press for the title, whose own click handling would otherwise
            // take the touch.
            holder.lbl_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Meta.bubble_value_chosen = ((Chart_Bubble) Meta.chart_chosen).valuelist.get(position);
                    Log.d("Chartmaker", "mPosition: " + position);
                    positionclicked = position;
                    showOptionsDialog();
                    return true;
                }
            });


            holder.lbl_title.setText(((Chart_Bubble) Meta.chart_chosen).valuelist.get(position).title);
            // Evaluated left to right, so the int sum comes first and index 4 shows "5", not "41";
            // the list is shown 1-based.
            holder.lbl_position.setText(position + 1 + "");
            holder.lbl_x_axis.setText(String.valueOf(((Chart_Bubble) Meta.chart_chosen).valuelist.get(position).x_value));
            holder.lbl_y_axis.setText(String.valueOf(((Chart_Bubble) Meta.chart_chosen).valuelist.get(position).y_value));
            holder.lbl_z_axis.setText(String.valueOf(((Chart_Bubble) Meta.chart_chosen).valuelist.get(position).z_value));
            holder.btn_color.setColor(((Chart_Bubble) Meta.chart_chosen).valuelist.get(position).color);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // Remove then insert at the target index: moving 0 to 2 in [A,B,C,D] gives [B,C,D] and
            // then [B,C,A,D]. The chart is saved after each step, so the stored order follows the
            // drag.
            final Value_Bubble item = mItems.remove(fromPosition);

            mItems.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);

            SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);

        }

        @Override
        public boolean onCheckCanStartDrag(BubbleValueHolder holder, int position, int x, int y) {
            // x, y --- relative from the itemView's top-left
            final View containerView = holder.lyt_overall;
            final View dragHandleView = holder.lyt_dragndrop;
            // Converts the touch point, given relative to the item view, into coordinates relative
            // to lyt_overall. The container's offset plus its translation is rounded by adding 0.5
            // before truncating. Only a point that ViewUtils.hitTest places on lyt_dragndrop
            // starts a drag.
            final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
            final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);
            return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(BubbleValueHolder holder, int position) {
            // Returns no custom range, and onCheckCanDrop accepts every drop, so this adapter
            // refuses no position.
            return null;
        }


        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }
        @Override public void onItemDragStarted(int position) {}
        /**
         * notifyItemMoved does not rebind rows, so a full rebind after the drag updates the
         * 1-based numbers and the positions captured by the listeners.
         */
        @Override public void onItemDragFinished(int fromPosition, int toPosition, boolean result) { notifyDataSetChanged(); }


    }


    /**
     * Callback from Bubble_Dialog_Value_Options. When newValue is true it adds a value and then
     * sets its extra flags on the list's last element. Otherwise it overwrites every field of
     * Meta.bubble_value_chosen, which is the list element itself, and calls neuberechnen on the
     * chart. Both branches then save and refresh.
     */
    @Override
    public void onValueSet(String title, int x_value, float y_value, float z_value, int color, boolean show_value_in_legend, boolean
            as_diamond, boolean show_text_caption, boolean newValue, boolean active) {

        if (newValue) {
            ((Chart_Bubble) Meta.chart_chosen).addValue(new Value_Bubble(title, x_value, y_value, z_value, color, (Chart_Bubble) Meta.chart_chosen), true);
            ((Chart_Bubble) Meta.chart_chosen).valuelist.get(((Chart_Bubble) Meta.chart_chosen).valuelist.size() - 1).show_value_in_legend = show_value_in_legend;
            ((Chart_Bubble) Meta.chart_chosen).valuelist.get(((Chart_Bubble) Meta.chart_chosen).valuelist.size() - 1).as_diamand = as_diamond;
            ((Chart_Bubble) Meta.chart_chosen).valuelist.get(((Chart_Bubble) Meta.chart_chosen).valuelist.size() - 1).show_text_caption = show_text_caption;
            ((Chart_Bubble) Meta.chart_chosen).valuelist.get(((Chart_Bubble) Meta.chart_chosen).valuelist.size() - 1).setValue_active(active);
            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_added),
                    Toast.LENGTH_SHORT).show();
            // Scrolls to the last index so the added row comes into view.
            recyclerView.smoothScrollToPosition(((Chart_Bubble) Meta.chart_chosen).valuelist.size() - 1);

        } else {

            // The chosen value is the list object picked at tap time, so changing its fields
            // updates the list without replacing the element.
            Meta.bubble_value_chosen.show_value_in_legend = show_value_in_legend;
            Meta.bubble_value_chosen.as_diamand = as_diamond;
            Meta.bubble_value_chosen.show_text_caption = show_text_caption;
            Meta.bubble_value_chosen.title = title;
            Meta.bubble_value_chosen.x_value = x_value;
            Meta.bubble_value_chosen.y_value = y_value;
            Meta.bubble_value_chosen.z_value = z_value;
            Meta.bubble_value_chosen.color = color;
            Meta.bubble_value_chosen.setValue_active(active);
            ((Chart_Bubble) Meta.chart_chosen).neuberechnen();

        }
        // Runs for both branches so new and edited values are both persisted before the list is
        // rebound.
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        refresh();

    }

    @Override
    public void onListItemChosen(String item) {

        // Labels are matched against the same string resources showOptionsDialog put in the list,
        // so both places must use identical strings; an unmatched label does nothing.
        if (item.equals(getString(R.string.options_up))) {

            ((Chart_Bubble) Meta.chart_chosen).swapValue(getActivity(), true, positionclicked);
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);

        } else if (item.equals(getString(R.string.options_delete))) {
            // The last remaining value is never deleted; with one value left, only a toast is
            // shown.
            if (((Chart_Bubble) Meta.chart_chosen).valuelist.size() > 1) {
                // Kept in final locals because Meta.bubble_value_chosen and positionclicked can
                // point elsewhere before undo is tapped.
                final Value_Bubble restore_value = Meta.bubble_value_chosen;
                final int restore_position = positionclicked;
                ((Chart_Bubble) Meta.chart_chosen).deleteValue(Meta.bubble_value_chosen, true);

                // Attached to the coordinator layout so the snackbar appears over this fragment's
                // layout.
                Snackbar snackbar = Snackbar.make(coordinator_lyt, getString(R.string.value_deleted), Snackbar.LENGTH_LONG);

                // snackbar_text is the message view inside the Material snackbar; it is recolored
                // white to stand apart from the green action text.
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));

                // Undo puts the removed object back at its old index and saves again; without undo
                // the deletion stays saved.
                snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Chart_Bubble) Meta.chart_chosen).addValue(restore_value, restore_position, true);
                        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                        refresh();
                    }
                });


                snackbar.show();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.last_value), Toast.LENGTH_SHORT).show();
            }


            // Runs after both branches, so the chart is refreshed and saved even when nothing was
            // deleted.
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);

        } else if (item.equals(getString(R.string.options_copy))) {
            //Wenn zu viel Daten vorhanden und keine PRO Version aktiviert ist nein

            if (!Meta.PROVERSION & ((Chart_Bubble) Meta.chart_chosen).valuelist.size() > Meta.PRO_VALUE_BUBBLE) {
                // Reached only without the pro version and with more values than
                // Meta.PRO_VALUE_BUBBLE. Because the test is strictly greater, a list with exactly
                // that many values may still be copied. The non-short-circuit & evaluates both
                // sides but gives the same result as &&.
                Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                Dialog_Billing dialog = new Dialog_Billing();
                dialog.show(getActivity().getSupportFragmentManager(), "choosename");

            } else {
                // After copying, the view scrolls to the last index, where the copy is expected to
                // appear.
                Meta.bubble_value_chosen.copyValue(getActivity(), Meta.bubble_value_chosen);
                refresh();
                SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
                recyclerView.smoothScrollToPosition(((Chart_Bubble) Meta.chart_chosen).valuelist.size() - 1);
            }
        } else if (item.equals(getString(R.string.change))) {
            // Opens the edit dialog for the value the long press stored, the same as a plain tap
            // on the row.
            Bubble_Fragment_Valuelist.this.showValueOptionsDialog(false);
        } else if (item.equals(getString(R.string.options_down))) {
            ((Chart_Bubble) Meta.chart_chosen).swapValue(getActivity(), false, positionclicked);
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);

        }


    }

    /**
     * Applies the picked color to the value stored when the color button was tapped, then rebinds
     * so the button shows it, and saves.
     */
    @Override
    public void onColorChosen(int color) {

        System.out.println("Title: " + Meta.bubble_value_chosen.title);
        Meta.bubble_value_chosen.color = color;
        refresh();

        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    @Override
    public void onResume() {
        System.out.println("OnResume aufgerufen!!!!");

        // Rebinds from the shared chart each time the fragment resumes, so the list and bottom bar
        // match the chart's current state.
        refresh();

        super.onResume();
    }

    /**
     * Registered only on fab_add, so every click here means "add value". It uses the same
     * free-version limit check as copying before opening the dialog in add mode.
     */
    @Override
    public void onClick(View view) {

        if (!Meta.PROVERSION & ((Chart_Bubble) Meta.chart_chosen).valuelist.size() > Meta.PRO_VALUE_BUBBLE) {
            Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
            Dialog_Billing dialog = new Dialog_Billing();
            dialog.show(getActivity().getSupportFragmentManager(), "choosename");
        } else {
            showValueOptionsDialog(true);
        }

    }

    /**
     * true opens the dialog to create a value and false to edit Meta.bubble_value_chosen; either
     * way the result arrives in onValueSet.
     */
    private void showValueOptionsDialog(Boolean newValue) {
        Bubble_Dialog_Value_Options mDialog = new Bubble_Dialog_Value_Options(this, newValue);
        mDialog.show(getFragmentManager(), "fuu");
    }

    private void showOptionsDialog() {

        // options and drawables are parallel lists: index i of each goes together, in the order
        // up, copy, change, delete, down.
        ArrayList<String> options = new ArrayList<String>();
        ArrayList<Drawable> drawables = new ArrayList<Drawable>();

        options.add(getString(R.string.options_up));
        options.add(getString(R.string.options_copy));
        options.add(getString(R.string.change));
        options.add(getString(R.string.options_delete));
        options.add(getString(R.string.options_down));

        drawables.add(getResources().getDrawable(R.drawable.ic_up));
        drawables.add(getResources().getDrawable(R.drawable.ic_copy));
        drawables.add(getResources().getDrawable(R.drawable.ic_rename));
        drawables.add(getResources().getDrawable(R.drawable.ic_cancel));
        drawables.add(getResources().getDrawable(R.drawable.ic_down));


        // The dialog returns the chosen label string to onListItemChosen, which dispatches on it.
        Dialog_ListChoose optionsDialog = new Dialog_ListChoose(this, drawables, options);
        optionsDialog.show(getActivity().getFragmentManager(), "options");
    }

}
