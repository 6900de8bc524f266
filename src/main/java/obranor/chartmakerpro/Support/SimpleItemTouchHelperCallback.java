/*
 * Drives dragging and swiping of rows in the chart list: swipes go to the adapter's dismiss
 * handler, drags reorder rows through its move handler, and dropping a dragged chart onto a folder
 * row moves it into that folder. When a drag starts, onSelectedChanged records the dragged chart.
 * On each frame of an active drag, onChildDraw finds the row under the dragged row's centre,
 * highlights it and keeps it in folder and chart_being_over_at_the_moment. When the drag returns
 * to idle, onSelectedChanged reads these fields, changes the chart's folder and removes the chart
 * from the adapter's list.
 */
package obranor.chartmakerpro.Support;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Fragment_Chartlist;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

    private Fragment_Chartlist.MyAdapter mAdapter;

    /**
     * The row currently highlighted as the drop target, or null; set in onChildDraw, then read and
     * cleared when the drag ends.
     */
    private View folder;

    private Chart_Master chart_being_moved;
    private int chart_being_moved_start_position;
    /**
     * The list item under that row, whose order_number becomes the dragged chart's folder on drop.
     */
    private Chart_Master chart_being_over_at_the_moment;

    public SimpleItemTouchHelperCallback(int dragDirs, int swipeDirs, Fragment_Chartlist.MyAdapter adapter) {
        super(dragDirs, swipeDirs);
        mAdapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping is allowed only while a folder other than the main one is shown.
        if(Meta.folder_chosen != Meta.FOLDER_MAIN) return true;
        else return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, current, target);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // These flags are fixed: the directions passed to the constructor are not used here, so
        // rows always drag up or down and swipe to either side.
        final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {


        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();

        // Returning true tells ItemTouchHelper the move was made, so it keeps dragging from the
        // new position.
        mAdapter.onItemMove(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if(actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            // Recorded when the drag starts, because the adapter position changes as rows move
            // during the drag.
            chart_being_moved = mAdapter.mItems.get(viewHolder.getAdapterPosition());
            chart_being_moved_start_position = viewHolder.getAdapterPosition();
            // Clears a highlight left over from an earlier drag.
            if(folder != null){
                folder.setBackgroundResource(0);
                folder.setBackgroundColor(Color.WHITE);
                folder = null;
            }
        }else if(actionState == ItemTouchHelper.ACTION_STATE_IDLE){


            if(folder != null) {
                // Dropped over a folder: move the dragged chart into it.
                System.out.println("Moving chart: " + chart_being_moved.chart_type + " " + chart_being_moved.title + " Old folder: " + chart_being_moved.getMfolder());
                System.out.println("Over folder: " + chart_being_over_at_the_moment.chart_type + " " + chart_being_over_at_the_moment.title + "Ordernumber:" + chart_being_over_at_the_moment.order_number);

                // The hovered item's order_number serves as the folder id; for example, dropping
                // on an item with order_number 4 sets the chart's folder to 4.
                chart_being_moved.setMfolder(chart_being_over_at_the_moment.order_number);


                System.out.println("Moving chart after Drop: " + chart_being_moved.chart_type + " " + chart_being_moved.title + "mfolder:" + chart_being_moved.getMfolder());
                folder.setBackgroundColor(Color.WHITE);
                // Cleared, so the next return to idle (after a swipe) moves nothing.
                folder = null;
                // Removed by object, not by position, because positions shift during the drag.
                // The list is told, so no row keeps showing the moved chart.
                mAdapter.mItems.remove(chart_being_moved);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive) {

        if(actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {

            // The highlight is reset on every frame and found again below, so at most one row is
            // highlighted and it follows the dragged row.
            if (folder != null) {
                folder.setBackgroundResource(0);
                folder.setBackgroundColor(Color.WHITE);
                folder = null;
            }

            // The dragged row's centre; for example, top 200, dy 35.5 and height 101 give 200 +
            // 35.5 + 50 = 285.5, because height / 2 is integer division.
            float ypos = viewHolder.itemView.getTop() + dy + viewHolder.itemView.getHeight() / 2;
            // Highlight the folder item the dragged chart is currently hovering over.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View folderview = recyclerView.getChildAt(i);
                View icon = recyclerView.getChildAt(i).findViewById(R.id.listchoose_icon);

                // Skips the dragged row itself and any row without an ImageView with id
                // listchoose_icon, so only such rows can become drop targets.
                if (!folderview.equals(viewHolder.itemView) && icon instanceof ImageView) {
                    if (ypos > folderview.getTop() && ypos < folderview.getBottom()) {
                        folder = folderview;
                        chart_being_over_at_the_moment = mAdapter.mItems.get(recyclerView.findContainingViewHolder(folder).getAdapterPosition());


                        folder.setBackgroundColor(ContextCompat.getColor(recyclerView.getContext(), android.R.color.holo_green_light));


                        // Stops at the first row that contains the centre.
                        break;
                    }
                }
            }

        }
        // Called last, so the dragged row is still translated by dx and dy as usual.
        super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isCurrentlyActive);
    }


}
