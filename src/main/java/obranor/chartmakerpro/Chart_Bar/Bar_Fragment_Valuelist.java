/*
 * Shows the values of the bar chart held in Meta.chart_chosen as a list that can be reordered by
 * dragging, and applies every edit to that chart. A tap or long press on a row first stores the
 * row's value in Meta.bar_value_chosen and its index in positionclicked, then opens a dialog. The
 * dialog's answer comes back through onValueSet, onListItemChosen or onColorChosen, which change
 * the chart, call refresh and save the chart with SpeicherLadeManager. The adapter holds the
 * chart's own valuelist, so a drag reorders the chart itself. Adding, copying and inserting a
 * space are blocked by a billing dialog when Meta.PROVERSION is false and the list is past
 * Meta.PRO_VALUE_BAR.
 */
package obranor.chartmakerpro.Chart_Bar;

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
import androidx.fragment.app.DialogFragment;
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
import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Value_Bar;
import obranor.chartmakerpro.Dialogs.Bar_Dialog_Value_Options;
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
 * Listens for its own dialogs' callbacks and for clicks on the add button, so each dialog gets
 * this fragment as its listener.
 */
public class Bar_Fragment_Valuelist extends Fragment implements Bar_Dialog_Value_Options.OnValueSetListener, Dialog_ListChoose.OnListChooseListener, Dialog_Colorpicker.OnColorChosenListener, View.OnClickListener {
    ImageButton fab_add;
    View view;
    RecyclerView recyclerView;
    TextView txt_count_values;
    TextView txt_sum_values;
    CoordinatorLayout coordinator_lyt;
    /**
     * Index of the row last tapped or long-pressed, set by the row listeners; onListItemChosen
     * reads it to know which row to move, insert after or restore into.
     */
    int positionclicked = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bar_fragment_listviewfragment, container, false);
        initComponents();
        return view;
    }

    /**
     * Must run after view is inflated, because every lookup below searches that view.
     */
    public void initComponents() {
        // With no chart chosen, for example after the process was recreated, none of the casts
        // below could work, so the app goes back to the start screen and ends the process.
        if (Meta.chart_chosen == null) {
            System.out.println("App retsarttttt");
            startActivity(new Intent(getActivity(), Activity_Start.class));
            System.exit(0);
            return;
        }
        this.recyclerView = (RecyclerView) this.view.findViewById(R.id.zfragment_listview);
        this.fab_add = (ImageButton) this.view.findViewById(R.id.fragment_chartlist_fab);
        this.fab_add.setOnClickListener(this);
        this.coordinator_lyt = (CoordinatorLayout) view.findViewById(R.id.fragment_chartlist_coordinatorlayout);
        this.txt_count_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_count_values);
        this.txt_sum_values = (TextView) view.findViewById(R.id.fragment_chartlist_textview_bottom_sum_values);
        final RecyclerViewDragDropManager dragMgr = new RecyclerViewDragDropManager();
        // Dragging starts on a move inside the drag handle rather than on a long press, because
        // long press on a row is already bound to the options dialog in onBindViewHolder.
        dragMgr.setInitiateOnMove(true);
        dragMgr.setInitiateOnLongPress(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list gets the wrapped adapter, not MyAdapter directly, so the drag manager can pass
        // moves on through onMoveItem; it is attached to the list only after the adapter is set.
        RecyclerView.Adapter mWrappedAdapter = dragMgr.createWrappedAdapter(new MyAdapter());
        this.recyclerView.setAdapter(mWrappedAdapter);
        dragMgr.attachRecyclerView(this.recyclerView);
    }

    /**
     * Rebinds every row, so position labels and the positions captured by click listeners match
     * the list again, then updates the count and sum in the bottom bar.
     */
    public void refresh() {
        this.recyclerView.getAdapter().notifyDataSetChanged();
        refreshMetaInformationInBottomBar();
    }

    public void show_colorpicker() {
        // Opens the picker on the chosen value's current color; the result comes back through
        // onColorChosen.
        Dialog_Colorpicker colorpicker = new Dialog_Colorpicker(this, Meta.bar_value_chosen.color);
        colorpicker.show(getFragmentManager(), "fuu");
    }


    @Override
    public void onListItemChosen(String option) {
        Log.d("Chartmaker", "Positionclicked: " + positionclicked);
        // Each branch matches the option's displayed text, so these strings must equal the ones
        // added in showOptionsDialog.
        if (option.equals(getString(R.string.options_up))) {
            ((Chart_Bar) Meta.chart_chosen).swapValue(getActivity(), true, positionclicked); //true, weil nach oben
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (option.equals(getString(R.string.options_delete))) {
            // The last remaining value cannot be deleted; only a toast is shown, but the list is
            // still refreshed and saved below.
            if (((Chart_Bar) Meta.chart_chosen).valuelist.size() > 1) {
                // Kept in final locals because Meta.bar_value_chosen and positionclicked can point
                // at a different value by the time the undo is tapped.
                final Value_Bar restore_value = Meta.bar_value_chosen;
                final int restore_position = positionclicked;
                ((Chart_Bar) Meta.chart_chosen).deleteValue(Meta.bar_value_chosen, true);
                Snackbar snackbar = Snackbar.make(coordinator_lyt, getString(R.string.value_deleted), Snackbar.LENGTH_LONG);
                final TextView txtv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                txtv.setTextColor(Color.WHITE);
                snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));
                snackbar.setAction(getString(R.string.undo),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((Chart_Bar) Meta.chart_chosen).addValue(restore_value, restore_position, true);
                                SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                                refresh();
                            }
                        });
                snackbar.show();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.last_value), Toast.LENGTH_SHORT).show();
            }
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        } else if (option.equals(getString(R.string.options_copy))) {
            // Both sides are always evaluated because of the single &. If the limit were 5, a list
            // of 5 passes (5 > 5 is false) and grows to 6, and the next copy is blocked.
            if (!Meta.PROVERSION & ((Chart_Bar) Meta.chart_chosen).valuelist.size() > Meta.PRO_VALUE_BAR) {
                Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                DialogFragment newFragment = new Dialog_Billing();
                newFragment.show(getActivity().getSupportFragmentManager(), "choosename");
            } else {
                Meta.bar_value_chosen.copyValue(getActivity(), Meta.bar_value_chosen);
                refresh();
                SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
                // Scrolls to the last row, where the list is expected to show the copy.
                this.recyclerView.smoothScrollToPosition(((Chart_Bar) Meta.chart_chosen).valuelist.size() - 1);

            }
        } else if (option.equals(getString(R.string.change))) {
            // false opens the value dialog to edit the chosen value, which onValueSet then
            // receives.
            Bar_Dialog_Value_Options dia_ce = new Bar_Dialog_Value_Options(this, false);
            dia_ce.show(getFragmentManager(), "fuu");
        } else if (option.equals(getString(R.string.options_space))) {
            if (!Meta.PROVERSION & ((Chart_Bar) Meta.chart_chosen).valuelist.size() > Meta.PRO_VALUE_BAR) {
                Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                DialogFragment newFragment = new Dialog_Billing();
                newFragment.show(getActivity().getSupportFragmentManager(), "choosename");
            } else {
                ((Chart_Bar) Meta.chart_chosen).addSpacebarAfter(positionclicked + 1);    //Ein neue Space einfügen
                refresh();    //Deklarieren, dass Listviewinhalt sich verändert haben
                SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
            }
        } else if (option.equals(getString(R.string.options_down))) {
            ((Chart_Bar) Meta.chart_chosen).swapValue(getActivity(), false, positionclicked);
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        }
    }

    /**
     * With inactive values present, shows active figures with the full figures in brackets, for
     * example "3 (5)" for 3 active values out of 5; otherwise shows only the active figures.
     */
    private void refreshMetaInformationInBottomBar() {
        if (((Chart_Bar) Meta.chart_chosen).hasInactiveValues()) {
            txt_count_values.setText(((Chart_Bar) Meta.chart_chosen).getCountActiveValues() + " (" + ((Chart_Bar) Meta.chart_chosen).valuelist.size() + ")");
            txt_sum_values.setText(((Chart_Bar) Meta.chart_chosen).getSumWeight() + " (" + ((Chart_Bar) Meta.chart_chosen).getSumWeightWithInactive() + ")");
        } else {
            txt_count_values.setText("" + ((Chart_Bar) Meta.chart_chosen).getCountActiveValues());
            txt_sum_values.setText("" + ((Chart_Bar) Meta.chart_chosen).getSumWeight());
        }

    }

    @Override
    public void onValueSet(String title, float weight, int color, boolean show_value_in_legend, boolean show_value_above_bar, boolean add_new, boolean show_title, boolean active) {
        if (add_new) {
            ((Chart_Bar) Meta.chart_chosen).addValue(new Value_Bar(title, weight, color, ((Chart_Bar) Meta.chart_chosen)), true);
            ((Chart_Bar) Meta.chart_chosen).valuelist.get(((Chart_Bar) Meta.chart_chosen).valuelist.size() - 1).show_value_in_legend = show_value_in_legend;
            ((Chart_Bar) Meta.chart_chosen).valuelist.get(((Chart_Bar) Meta.chart_chosen).valuelist.size() - 1).show_value_above_bar = show_value_above_bar;
            ((Chart_Bar) Meta.chart_chosen).valuelist.get(((Chart_Bar) Meta.chart_chosen).valuelist.size() - 1).show_title = show_title;
            ((Chart_Bar) Meta.chart_chosen).valuelist.get(((Chart_Bar) Meta.chart_chosen).valuelist.size() - 1).setValue_active(active);
            Toast.makeText(Meta.getContext(), Meta.getContext().getString(R.string.value_added), Toast.LENGTH_SHORT).show();
            this.recyclerView.smoothScrollToPosition(((Chart_Bar) Meta.chart_chosen).valuelist.size() - 1);
        } else {
            Meta.bar_value_chosen.show_value_in_legend = show_value_in_legend;
            Meta.bar_value_chosen.show_value_above_bar = show_value_above_bar;
            Meta.bar_value_chosen.show_title = show_title;
            Meta.bar_value_chosen.title = title;
            Meta.bar_value_chosen.weight = weight;
            Meta.bar_value_chosen.color = color;
            Meta.bar_value_chosen.setValue_active(active);
            ((Chart_Bar) Meta.chart_chosen).neuberechnen();
        }

        // Runs on both paths, so either change is shown and saved.
        refresh();
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    /**
     * Appends each imported value in order to the chosen chart, saves, and shows the shared import
     * log, which includes the success message added first.
     */
    public void addImportChart(Chart_Bar imported_chart) {
        Log.d("Chartmaker", "addImportData aufgerufen...");
        // Added to the shared ExportImportManager.mMessages list before copying, so it is among
        // the messages the log dialog shows at the end.
        ExportImportManager.mMessages.add(new LogMessage("Success:", "Values has been added to ValueList", LogMessage.TYPE_POSITIVE));
        for (int i = 0; i < imported_chart.valuelist.size(); i++) {
            ((Chart_Bar) Meta.chart_chosen).valuelist.add(imported_chart.valuelist.get(i));
        }
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        Log.d("Chartmaker", "Daten erfolgreich importiert...");
        refresh();
        DialogFragment newFragment = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
        newFragment.show(getActivity().getSupportFragmentManager(), "choosename");
    }

    /**
     * Builds two parallel lists: the drawable at each index is the icon for the text at the same
     * index, so both lists must be kept in the same order.
     */
    private void showOptionsDialog() {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<Drawable> drawable = new ArrayList<Drawable>();
        items.add(getString(R.string.options_up));
        items.add(getString(R.string.options_copy));
        items.add(getString(R.string.change));
        items.add(getString(R.string.options_delete));
        items.add(getString(R.string.options_space));
        items.add(getString(R.string.options_down));
        drawable.add(getResources().getDrawable(R.drawable.ic_up));
        drawable.add(getResources().getDrawable(R.drawable.ic_copy));
        drawable.add(getResources().getDrawable(R.drawable.ic_rename));
        drawable.add(getResources().getDrawable(R.drawable.ic_cancel));
        drawable.add(getResources().getDrawable(R.drawable.ic_space));
        drawable.add(getResources().getDrawable(R.drawable.ic_down));
        Dialog_ListChoose fragment = new Dialog_ListChoose(this, drawable, items);
        // The chosen text comes back through onListItemChosen.
        fragment.show(getActivity().getFragmentManager(), "options");
    }

    @Override
    public void onColorChosen(int color) {
        // Meta.bar_value_chosen was set by the row's color button just before the picker opened,
        // so the color goes to that value.
        Log.d("Chartmaker", "Farbe ausgewählt: " + color);
        Meta.bar_value_chosen.color = color;
        refresh();
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    @Override
    public void onResume() {
        System.out.println("OnResume aufgerufen!!!!");
        this.refresh();
        super.onResume();
    }

    /**
     * Holds the views of one row; the drag handle area, lyt_dragndrop, is the only place a drag
     * may start.
     */
    static class ValueHolder extends AbstractDraggableItemViewHolder {

        public TextView lbl_title;
        public TextView lbl_weight;
        public CircleButton btn_color;
        public TextView lbl_position;
        public ImageButton btn_up;
        public ImageButton btn_down;
        public RelativeLayout lyt_overall;
        public RelativeLayout lyt_bottom;
        public LinearLayout lyt_dragndrop;

        public ValueHolder(View itemView, Activity activity) {
            super(itemView);
            lbl_title = (TextView) itemView.findViewById(R.id.view_chartvalue_title);
            lbl_weight = (TextView) itemView.findViewById(R.id.view_chartvalue_weight);
            btn_color = (CircleButton) itemView.findViewById(R.id.view_chartvalue_color);
            lbl_position = (TextView) itemView.findViewById(R.id.view_bar_chartvalue_position);
            btn_up = (ImageButton) itemView.findViewById(R.id.view_bar_chartvalue_up);
            btn_down = (ImageButton) itemView.findViewById(R.id.view_bar_chartvalue_down);
            lyt_overall = (RelativeLayout) itemView.findViewById(R.id.view_chartvalue_lyt_overall);
            lyt_bottom = (RelativeLayout) itemView.findViewById(R.id.view_chartvalue_lyt_bottom);
            lyt_dragndrop = (LinearLayout) itemView.findViewById(R.id.view_chartvalue_lyt_dragndrop);
            // Night-mode colors are applied once, when the holder is created, not on each bind.
            if (Meta.nightmode) {
                lbl_title.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                lbl_weight.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                lyt_overall.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey));
                lyt_bottom.setBackgroundDrawable(Meta.getContext().getResources().getDrawable(R.drawable.shadow_orange));
                lyt_dragndrop.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_middle));
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (!Meta.PROVERSION & ((Chart_Bar) Meta.chart_chosen).valuelist.size() > Meta.PRO_VALUE_BAR) {
            Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
            DialogFragment newFragment = new Dialog_Billing();
            newFragment.show(getActivity().getSupportFragmentManager(), "choosename");
        } else {
            showValueOptionsDialog(true);
        }
    }


    /**
     * Adapter that works on the chosen chart's valuelist and also handles the drag manager's move
     * callbacks.
     */
    public class MyAdapter extends RecyclerView.Adapter<ValueHolder>
            implements DraggableItemAdapter<ValueHolder> {
        ArrayList<Value_Bar> mItems;

        public MyAdapter() {
            setHasStableIds(true);
            // Keeps a reference to the chart's own list, not a copy, so onMoveItem reorders the
            // chart and getItemCount follows its adds and deletes.
            mItems = ((Chart_Bar) Meta.chart_chosen).valuelist;
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the value object's hashCode instead of its position, so a moved
            // row keeps its id while that hash stays the same.
            return mItems.get(position).hashCode();
        }

        @Override
        public ValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.bar_view_value, parent, false);

            return new ValueHolder(v, getActivity());
        }

        @Override
        public void onBindViewHolder(ValueHolder holder, final int mPosition) {

            //Value inactive -> deactivated background
            if (((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition).getValue_active()) {
                holder.btn_color.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Meta.bar_value_chosen = ((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition);    //des dialog color change greift auf value zu
                        show_colorpicker();    //colorpicker-dialog öffnen
                        System.out.println("ListAdapter.onClick: " + mPosition);
                    }
                });
                // The background selector shows whether the value is active or inactive.
                holder.lyt_dragndrop.setBackgroundDrawable(getResources().getDrawable(R.drawable.itembackground_selector_balken));
            } else {
                holder.lyt_dragndrop.setBackgroundDrawable(getResources().getDrawable(R.drawable.itembackground_selector_balken_deactivated));
            }

            holder.btn_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the chosen value before opening the picker, because onColorChosen
                    // writes to Meta.bar_value_chosen.
                    Meta.bar_value_chosen = ((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition);    //des dialog color change greift auf value zu
                    show_colorpicker();    //colorpicker-dialog öffnen
                    System.out.println("ListAdapter.onClick: " + mPosition);
                }
            });
            holder.lbl_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Meta.bar_value_chosen = ((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition);
                    // Recorded so a later choice from the options dialog acts on this row.
                    positionclicked = mPosition;
                    Log.d("Chartmaker", "mPosition: " + mPosition + " Title: " + Meta.bar_value_chosen.title);
                    showValueOptionsDialog(false);


                }
            });
            holder.lyt_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Meta.bar_value_chosen = ((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition);
                    positionclicked = mPosition;
                    Log.d("Chartmaker", "mPosition: " + mPosition + " Title: " + Meta.bar_value_chosen.title);
                    showValueOptionsDialog(false);

                }
            });
            holder.lyt_overall.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Meta.bar_value_chosen = ((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition);
                    Log.d("Chartmaker", "mPosition: " + mPosition + " Title: " + Meta.bar_value_chosen.title);
                    positionclicked = mPosition;
                    showOptionsDialog();
                    // Returning true consumes the long press, so it does not also fire the row's
                    // normal click.
                    return true;

                }
            });
            holder.lbl_title.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Meta.bar_value_chosen = ((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition);
                    Log.d("Chartmaker", "mPosition: " + mPosition);
                    positionclicked = mPosition;
                    showOptionsDialog();
                    return true;

                }
            });

            holder.lbl_title.setText(((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition).title);
            // Shown position is one-based: index 0 reads as "1".
            holder.lbl_position.setText("" + (mPosition + 1));
            holder.lbl_weight.setText(String.valueOf(((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition).weight));
            holder.btn_color.setColor(((Chart_Bar) Meta.chart_chosen).valuelist.get(mPosition).color);
        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }


        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            final Value_Bar item = mItems.remove(fromPosition);
            mItems.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
            SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
        }

        @Override
        public boolean onCheckCanStartDrag(ValueHolder holder, int position, int x, int y) {
            final View dragView = holder.lyt_overall;
            final int offsetX = dragView.getLeft() + (int) (ViewCompat.getTranslationX(dragView) + 0.5f);
            final int offsetY = dragView.getTop() + (int) (ViewCompat.getTranslationY(dragView) + 0.5f);

            return ViewUtils.hitTest(holder.lyt_dragndrop, x - offsetX, y - offsetY);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(ValueHolder holder, int position) {
            // null sets no range limit on where the item may be dragged.
            return null;
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return false;
        }
        @Override public void onItemDragStarted(int position) {}
        /**
         * Rebinds all rows after a drag, so position numbers and the positions captured by
         * listeners match the new order.
         */
        @Override public void onItemDragFinished(int fromPosition, int toPosition, boolean result) { notifyDataSetChanged(); }

    }

    /**
     * neu is true when the add button opens the dialog and false when a row is tapped to edit
     * Meta.bar_value_chosen.
     */
    private void showValueOptionsDialog(Boolean neu) {
        Bar_Dialog_Value_Options dia_ce = new Bar_Dialog_Value_Options(this, neu);
        dia_ce.show(getFragmentManager(), "fuu");
    }

}
