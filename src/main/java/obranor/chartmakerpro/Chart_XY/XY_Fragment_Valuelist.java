/*
 * Shows the values of the shared chart Meta.chart_chosen as a reorderable list and lets the user
 * add, edit, recolor, copy, delete and move them. Row listeners store the touched value in
 * Meta.xy_value_chosen and its index in positionclicked, then open a dialog. The dialog answers
 * through onValueSet, onListItemChosen or onColorChosen, and each of these changes the chart's
 * valuelist, calls refresh() to redraw the list and the bottom bar, and saves the chart through
 * SpeicherLadeManager. Drag and drop edits the same list object inside the adapter and saves after
 * every move.
 */
package obranor.chartmakerpro.Chart_XY;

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
import obranor.chartmakerpro.Dataobjects.Chart_XY;
import obranor.chartmakerpro.Dataobjects.Value_XY;
import obranor.chartmakerpro.Dialogs.Dialog_Billing;
import obranor.chartmakerpro.Dialogs.Dialog_Colorpicker;
import obranor.chartmakerpro.Dialogs.Dialog_ListChoose;
import obranor.chartmakerpro.Dialogs.Dialog_ShowCSVLogfile;
import obranor.chartmakerpro.Dialogs.XY_Dialog_Value_Options;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.ExportImportManager;
import obranor.chartmakerpro.Support.LogMessage;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.ViewUtils;

public class XY_Fragment_Valuelist
        extends Fragment
        implements
        XY_Dialog_Value_Options.OnValueSetListener,
        Dialog_ListChoose.OnListChooseListener,
        Dialog_Colorpicker.OnColorChosenListener,
        View.OnClickListener {

    View view;
    TextView txt_count_values;
    TextView txt_sum_values;
    CoordinatorLayout coordinator_lyt;
    ImageButton fab_add;
    /**
     * Index of the row last tapped or long-pressed; swapValue for up and down and the delete undo
     * read it after the dialog answers.
     */
    int positionclicked = 0;
    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater Inflater, ViewGroup parent, Bundle savedInstanceState) {
        view = Inflater.inflate(R.layout.xy_fragment_listviewfragment,parent,false);
        initComponents();
        return view;
    }

    /**
     * Requires the inflated view; refresh() later depends on recyclerView and the bottom-bar
     * TextViews bound here.
     */
    public void initComponents(){
        //Check to ensure that chart_chosen is not null. Return to main if it is.
        if(Meta.chart_chosen == null){
            Intent starter = new Intent(getActivity(),Activity_Start.class);
            startActivity(starter);
        }else{
            //Initiate GUI-Components
            recyclerView = (RecyclerView) view.findViewById(R.id.zfragment_listview);

            txt_count_values = (TextView)view.findViewById(R.id.fragment_chartlist_textview_bottom_count_values);
            txt_sum_values = (TextView)view.findViewById(R.id.fragment_chartlist_textview_bottom_sum_values);
            fab_add = (ImageButton)view.findViewById(R.id.fragment_chartlist_fab);
            fab_add.setOnClickListener(this);
            coordinator_lyt = (CoordinatorLayout)view.findViewById(R.id.fragment_chartlist_coordinatorlayout);

            RecyclerViewDragDropManager recyclerViewDragDropManager = new RecyclerViewDragDropManager();
            // drag & drop manager
            recyclerViewDragDropManager.setInitiateOnMove(true);
            recyclerViewDragDropManager.setInitiateOnLongPress(false);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The list gets the wrapped adapter, not MyAdapter itself; the manager is attached
            // only after the adapter is in place.
            RecyclerView.Adapter adapter = recyclerViewDragDropManager.createWrappedAdapter(new MyAdapter());

            recyclerView.setAdapter(adapter);

            recyclerViewDragDropManager.attachRecyclerView(recyclerView);
        }
    }

    public void refresh(){
        // Rebinds every row, which also refreshes the 1-based position labels and the mPosition
        // captured in each row's listeners.
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshMetaInformationInBottomBar();
    }

    public void show_colorpicker(){
        // The picker opens with the chosen value's current color, and the picked color comes back
        // through onColorChosen.
        Dialog_Colorpicker picker = new Dialog_Colorpicker(this,Meta.xy_value_chosen.getColor());
        picker.show(getFragmentManager(),"fuu");
    }

    @Override
    public void onListItemChosen(String item) {
        boolean pro;
        Log.d("Chartmaker","Positionclicked: "+positionclicked);
        // The chosen entry is matched by its text against the same string resources
        // showOptionsDialog used to build the list, so both must use identical labels.
        if (item.equals(getString(R.string.options_up))) {
            ((Chart_XY)Meta.chart_chosen).swapValue(getActivity(),true,positionclicked);
            // The list and bottom bar are redrawn first, then the reordered chart is written to
            // storage.
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);

        } else if (item.equals(getString(R.string.options_delete))) {
            //Wenn mehr als 1 Element in Liste steht, lösche den Wert aus valuelist
            if (((Chart_XY)Meta.chart_chosen).valuelist.size() > 1) {
                // The deleted value and its row are kept so the undo action can add it back where
                // it was, even if another row is chosen before Undo is tapped.
                final Value_XY restore_value = Meta.xy_value_chosen;
                final int restore_position = positionclicked;
                ((Chart_XY)Meta.chart_chosen).deleteValue(Meta.xy_value_chosen,true);
                // The value is already removed at this point; the Snackbar only offers to put it
                // back.
                Snackbar snackbar = Snackbar
                        .make(coordinator_lyt,  getString(R.string.value_deleted), Snackbar.LENGTH_LONG );

                //Style Snackbar
                TextView snackbartext = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                snackbartext.setTextColor(Color.WHITE);
                snackbar.setActionTextColor(Meta.getContext().getResources().getColor(R.color.sms_green));

                snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((Chart_XY)Meta.chart_chosen).addValue(restore_value,restore_position,true);
                        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
                        refresh();

                    }
                });
                snackbar.show();

            }else {
                //Sonst gib den Hinweis, dass das das letzte Element der Liste ist, welches nicht gelöscht werden kann!
                Toast.makeText(getActivity(), getActivity().getString(R.string.last_value), Toast.LENGTH_SHORT).show();
            }
            // Runs after both the delete and the refused-delete paths, so the list and storage
            // match the chart either way.
            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
            //Wenn der Punkt kopieren ausgewählt wird, füge das Element zur Liste hinzu
        } else if (item.equals(getString(R.string.options_copy))) {
            // The comparison is strict, so a list holding exactly the limit may still be copied
            // once, giving limit plus one values; only a larger list is blocked.
            pro = (((Chart_XY)Meta.chart_chosen).valuelist.size() > Meta.PRO_VALUE_XY) ? true : false;
            //FREE-Version: Zeige den Billing-Dialog, wenn das Limit überschritten ist
            if (!Meta.PROVERSION & pro) {
                Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
                new Dialog_Billing().show(getActivity().getSupportFragmentManager(), "choosename");

                //Pro-Version: Proceed as usual
            } else {
                Meta.xy_value_chosen.copyValue(getActivity(), Meta.xy_value_chosen);
                refresh();

                SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);

                // Scrolls to the last index, size minus one, of the list that has just grown.
                recyclerView.smoothScrollToPosition(((Chart_XY)Meta.chart_chosen).valuelist.size()-1);
            }

            //Wenn der Punkt bearbeiten ausgewählt wird, öffne den Dialog, welcher die Manipulation erlaubt
        } else if (item.equals(getString(R.string.change))) {
            // false opens the value dialog for editing Meta.xy_value_chosen, and its result
            // arrives in onValueSet.
            XY_Dialog_Value_Options dialog = new XY_Dialog_Value_Options(this, false);
            dialog.show(getFragmentManager(), "fuu");

        } else if (item.equals(getString(R.string.options_down))){
            ((Chart_XY)Meta.chart_chosen).swapValue(getActivity(),false,positionclicked);

            refresh();
            SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        }
    }

    @Override
    public void onValueSet(String title, float x_value, float y_value, int color,
                           boolean show_value_in_legend, boolean show_value_above_bar,
                           boolean newValue, boolean show_title, boolean value_active) {
        // The flags below are set on the last element of valuelist, so this path depends on
        // addValue placing the new value at the end.
        if(newValue){
            ((Chart_XY)Meta.chart_chosen).addValue(new Value_XY(title,x_value,y_value,color,(Chart_XY)Meta.chart_chosen),true);
            //Set additional filters...
            ((Chart_XY)Meta.chart_chosen).valuelist.get(((Chart_XY)Meta.chart_chosen).valuelist.size()-1).setShow_value_in_legend(show_value_in_legend);
            ((Chart_XY)Meta.chart_chosen).valuelist.get(((Chart_XY)Meta.chart_chosen).valuelist.size()-1).setShow_value_above_bar(show_value_above_bar);
            ((Chart_XY)Meta.chart_chosen).valuelist.get(((Chart_XY)Meta.chart_chosen).valuelist.size()-1).setShow_title(show_title);
            ((Chart_XY)Meta.chart_chosen).valuelist.get(((Chart_XY)Meta.chart_chosen).valuelist.size()-1).setValue_active(value_active);
            Toast.makeText(Meta.getContext(),Meta.getContext().getString(R.string.value_added),Toast.LENGTH_SHORT).show();
            //Scroll to last element in recyclerview.
            recyclerView.smoothScrollToPosition(((Chart_XY)Meta.chart_chosen).valuelist.size()-1);
        }else{
            //Wert muss angepasst werden...
            Meta.xy_value_chosen.setShow_value_in_legend(show_value_in_legend);
            Meta.xy_value_chosen.setShow_value_above_bar(show_value_above_bar);
            Meta.xy_value_chosen.setShow_title(show_title);
            Meta.xy_value_chosen.setTitle(title);
            Meta.xy_value_chosen.setX_value(x_value);
            Meta.xy_value_chosen.setY_value(y_value);
            Meta.xy_value_chosen.setColor(color);
            Meta.xy_value_chosen.setValue_active(value_active);
        }
        // Both the add and edit paths end here, redrawing and saving once.
        refresh();
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    /**
     * Appends every value of the imported chart directly to the chosen chart's valuelist, saves,
     * redraws, then shows all messages collected in ExportImportManager.mMessages.
     */
    public void addImportChart(Chart_XY chartToWorkWith){
        Log.d("Chartmaker", "addImportData aufgerufen...");
        // The success entry is added before the loop, so it appears in the log even when the
        // imported list is empty.
        ExportImportManager.mMessages.add(new LogMessage("Success:", "Values has been added to ValueList", LogMessage.TYPE_POSITIVE));
        for (int n = 0; n < chartToWorkWith.valuelist.size(); n++) {
            ((Chart_XY)Meta.chart_chosen).valuelist.add(chartToWorkWith.valuelist.get(n));
        }
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
        Log.d("Chartmaker", "Daten erfolgreich importiert...");

        refresh();
        Dialog_ShowCSVLogfile dialog = new Dialog_ShowCSVLogfile(ExportImportManager.mMessages);
        dialog.show(getActivity().getSupportFragmentManager(), "choosename");
    }

    /**
     * Builds two parallel lists: the icon at index i belongs to the label at index i, and this
     * order is the order shown to the user.
     */
    private void showOptionsDialog() {
        //Sequence in listenview
        ArrayList<String> liste = new ArrayList<>();
        ArrayList<Drawable> icons = new ArrayList<>();

        liste.add(getString(R.string.options_up));
        liste.add(getString(R.string.options_copy));
        liste.add(getString(R.string.change));
        liste.add(getString(R.string.options_delete));
        liste.add(getString(R.string.options_down));

        icons.add(getResources().getDrawable(R.drawable.ic_up));
        icons.add(getResources().getDrawable(R.drawable.ic_copy));
        icons.add(getResources().getDrawable(R.drawable.ic_rename));
        icons.add(getResources().getDrawable(R.drawable.ic_cancel));
        icons.add(getResources().getDrawable(R.drawable.ic_down));

        // The fragment is passed as listener, so the chosen label returns to onListItemChosen.
        Dialog_ListChoose listview_dialog_options = new Dialog_ListChoose(this, icons,liste);
        listview_dialog_options.show(getActivity().getFragmentManager(), "options");
    }

    /**creates the bottom bar information for countValues and sumValues with correct parsing*/
    private void refreshMetaInformationInBottomBar() {
        if(((Chart_XY)Meta.chart_chosen).hasInactiveValues()) {
            txt_count_values.setText(((Chart_XY) Meta.chart_chosen).getCountActiveValues() + " (" + ((Chart_XY) Meta.chart_chosen).valuelist.size() + ")");
            txt_sum_values.setText(((Chart_XY) Meta.chart_chosen).getSumWeight() + " (" + ((Chart_XY) Meta.chart_chosen).getSumWeightWithInactive() + ")");
        }else{
            txt_count_values.setText(((Chart_XY) Meta.chart_chosen).getCountActiveValues() + "");
            txt_sum_values.setText(((Chart_XY) Meta.chart_chosen).getSumWeight() + "");
        }
    }

    //Holt die Farbe des im Dialog gewählten Elements und setzt als Farbe in die Liste
    @Override
    public void onColorChosen(int color) {
        Log.d("Chartmaker","Farbe ausgewählt: "+color);
        Meta.xy_value_chosen.setColor(color);
        refresh();
        SpeicherLadeManager.saveChart(getActivity(), Meta.chart_chosen);
    }

    @Override
    public void onResume() {
        System.out.println("OnResume aufgerufen!!!!");
        // Redraws on every return to the fragment, so changes to the chart made elsewhere are
        // shown.
        refresh();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Applies the same free-version limit as copying before the add dialog may open.
        if (!Meta.PROVERSION & ( ((Chart_XY)Meta.chart_chosen).valuelist.size() > Meta.PRO_VALUE_XY)) {
            Dialog_Billing.openingReason = Dialog_Billing.MODE_TO_MUCH_VALUES;
            new Dialog_Billing().show(getActivity().getSupportFragmentManager(), "choosename");
        } else {
            // true puts the value dialog in create mode, so its answer reaches the newValue branch
            // of onValueSet.
            showValueOptionsDialog(true);
        }
    }

    private void showValueOptionsDialog(Boolean createMode) {
        XY_Dialog_Value_Options dialog = new XY_Dialog_Value_Options(this, createMode);
        dialog.show(getFragmentManager(), "fuu");
    }


    /**
     * Adapter over the chosen chart's valuelist, with rows that can be dragged by their handle.
     */
    public class MyAdapter
            extends RecyclerView.Adapter<ValueHolder>
            implements DraggableItemAdapter<ValueHolder> {
        ArrayList<Value_XY> mItems;

        public MyAdapter() {
            setHasStableIds(true);
            // mItems is the chart's own list object, not a copy, so a move here changes the chart
            // and edits made elsewhere show after a notify.
            mItems = ((Chart_XY)Meta.chart_chosen).valuelist;
        }

        @Override
        public long getItemId(int position) {
            // Stable ids come from each value's hashCode, so a row keeps its id while it moves.
            return mItems.get(position).hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public ValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.xy_view_value, parent, false);

            return new ValueHolder(v,getActivity());
        }

        @Override
        public void onBindViewHolder(ValueHolder holder, final int mPosition) {

            // Active values get the normal handle background and inactive ones the deactivated
            // background.
            if(((Chart_XY)Meta.chart_chosen).valuelist.get(mPosition).getValue_active()) {
                holder.btn_color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Meta.xy_value_chosen = ((Chart_XY)Meta.chart_chosen).valuelist.get(mPosition);
                        show_colorpicker();
                        System.out.println("ListAdapter.onClick: "+ mPosition);
                    }
                });
                holder.lyt_dragndrop.setBackgroundDrawable(getResources().getDrawable(R.drawable.itembackground_selector_balken));
            }else{
                holder.lyt_dragndrop.setBackgroundDrawable(getResources().getDrawable(R.drawable.itembackground_selector_balken_deactivated));
            }

            // The color button opens the picker for this row's value whether or not the value is
            // active.
            holder.btn_color.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Meta.xy_value_chosen = ((Chart_XY)Meta.chart_chosen).valuelist.get(mPosition);
                                                        show_colorpicker();
                                                        System.out.println("ListAdapter.onClick: "+ mPosition);
                                                    }
                                                }
            );
            // A tap on the title or on the whole row stores the value and its index, then opens
            // the edit dialog.
            holder.lbl_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Meta.xy_value_chosen = ((Chart_XY)Meta.chart_chosen).valuelist.get(mPosition);
                    positionclicked = mPosition;
                    Log.d("Chartmaker", "mPosition: " + mPosition + " Title: " + Meta.xy_value_chosen.getTitle());
                    showValueOptionsDialog(false);
                }
            });
            holder.lyt_overall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Meta.xy_value_chosen = ((Chart_XY)Meta.chart_chosen).valuelist.get(mPosition);
                    positionclicked = mPosition;
                    Log.d("Chartmaker", "mPosition: " + mPosition + " Title: " + Meta.xy_value_chosen.getTitle());
                    showValueOptionsDialog(false);
                }
            });

            // A long press on the row or the title opens the options list; positionclicked is set
            // first because up, down and undo read it later.
            holder.lyt_overall.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Meta.xy_value_chosen = ((Chart_XY)Meta.chart_chosen).valuelist.get(mPosition);
                    Log.d("Chartmaker", "mPosition: " + mPosition+" Title: "+Meta.xy_value_chosen.getTitle());
                    positionclicked = mPosition;
                    showOptionsDialog();
                    return true;
                }
            });

            holder.lbl_title.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    Meta.xy_value_chosen = ((Chart_XY)Meta.chart_chosen).valuelist.get(mPosition);
                    Log.d("Chartmaker", "mPosition: " + mPosition);
                    positionclicked = mPosition;
                    showOptionsDialog();
                    return true;
                }
            });
            holder.lbl_title.setText(((Chart_XY) Meta.chart_chosen).valuelist.get(mPosition).getTitle());
            // Evaluated left to right as an int sum and then a string, so index 0 shows "1", not
            // "01".
            holder.lbl_position.setText(mPosition+1+"");
            holder.lbl_x_value.setText(((Chart_XY) Meta.chart_chosen).valuelist.get(mPosition).getX_value()+ "");
            holder.lbl_y_value.setText(((Chart_XY) Meta.chart_chosen).valuelist.get(mPosition).getY_value()+ "");
            holder.btn_color.setColor(((Chart_XY) Meta.chart_chosen).valuelist.get(mPosition).getColor());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            Value_XY item = mItems.remove(fromPosition);
            mItems.add(toPosition,item);
            notifyItemMoved(fromPosition, toPosition);
            // Each single step of a drag is saved at once, since mItems is the chart's valuelist.
            SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
        }

        @Override
        public boolean onCheckCanStartDrag(ValueHolder holder, int position, int x, int y) {
            // x, y --- relative from the itemView's top-left
            final View containerView = holder.lyt_overall;
            final View dragHandleView = holder.lyt_dragndrop;

            // Adding 0.5 before the int cast rounds a positive translation to the nearest pixel:
            // 3.6 becomes (int)4.1, which is 4.
            final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
            final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

            return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange (ValueHolder holder, int position){
            return null;
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return false;
        }
        @Override public void onItemDragStarted(int position) {}
        /**
         * A full rebind after a drag renumbers the position labels and renews the indexes captured
         * by the row listeners.
         */
        @Override public void onItemDragFinished(int fromPosition, int toPosition, boolean result) { notifyDataSetChanged(); }


    }

    /**
     * Looks up the row's views once, when the holder is created; the adapter then fills them for
     * each position.
     */
    static class ValueHolder extends AbstractDraggableItemViewHolder{
        public TextView lbl_title;
        public TextView lbl_x_value;
        public TextView lbl_y_value;
        public CircleButton btn_color;
        public TextView lbl_position;
        public ImageButton btn_up;
        public ImageButton btn_down;
        public RelativeLayout lyt_overall;
        public RelativeLayout lyt_bottom;
        public LinearLayout lyt_dragndrop;

        public ValueHolder(View Layout, final Activity act){
            super(Layout);
            lbl_title = (TextView)Layout.findViewById(R.id.view_chartvalue_title);
            lbl_x_value = (TextView)Layout.findViewById(R.id.view_chartvalue_x_value);
            lbl_y_value = (TextView)Layout.findViewById(R.id.view_chartvalue_y_value);
            btn_color = (CircleButton)Layout.findViewById(R.id.view_chartvalue_color);
            lbl_position = (TextView)Layout.findViewById(R.id.view_bar_chartvalue_position);
            btn_up = (ImageButton)Layout.findViewById(R.id.view_bar_chartvalue_up);
            btn_down = (ImageButton)Layout.findViewById(R.id.view_bar_chartvalue_down);

            lyt_overall = (RelativeLayout)Layout.findViewById(R.id.view_chartvalue_lyt_overall);
            lyt_bottom = (RelativeLayout)Layout.findViewById(R.id.view_chartvalue_lyt_bottom);
            lyt_dragndrop = (LinearLayout)Layout.findViewById(R.id.view_chartvalue_lyt_dragndrop);

            // Night colors are applied only when a holder is created, so holders that already
            // exist keep the colors they were created with.
            if(Meta.nightmode) {
                lbl_title.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                lbl_y_value.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                lyt_overall.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey));
                lyt_bottom.setBackgroundDrawable(Meta.getContext().getResources().getDrawable(R.drawable.shadow_orange));
                lyt_dragndrop.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_middle));
            }

        }
    }

}
