/*
 * Backs the expandable value list, with the chosen line chart's datasets as groups and each
 * dataset's values as children, and edits that list in place. Moves reorder entries and save the
 * whole chart through SpeicherLadeManager. Removals remember only the last removed dataset or
 * value, so undoLastRemoval can put it back and report its packed position. Removing a group
 * forgets any pending child undo and the reverse, so only the latest removal can be undone.
 */
package obranor.chartmakerpro.Chart_Line;

import androidx.core.util.Pair;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Dataset_Line;
import obranor.chartmakerpro.Dataobjects.Value_Line;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.Line_AbstractExpandableDataProvider;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Line_DataProvider extends Line_AbstractExpandableDataProvider {

    // for undo group item
    private Pair<Dataset_Line, List<Value_Line>> mLastRemovedGroup;
    private int mLastRemovedGroupPosition = -1;

    // for undo child item
    private Value_Line mLastRemovedChild;
    private long mLastRemovedChildParentGroupId = -1;
    private int mLastRemovedChildPosition = -1;

    /**
     * The chart's own list, not a copy, so every change here changes Meta.chart_chosen.
     */
    private ArrayList<Dataset_Line> mData;

    public Line_DataProvider() {
        this.mData = ((Chart_Line) Meta.chart_chosen).datasetlist;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mData.get(groupPosition).valuelist.size();
    }

    @Override
    public Dataset_Line getGroupItem(int groupPosition) {
        // Group reads reject out-of-range positions with IndexOutOfBoundsException; child
        // positions go straight to the list.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition);
    }

    @Override
    public Value_Line getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition).valuelist.get(childPosition);
    }

    /**
     * The removal shifts later items first, so the target index applies to the shortened list.
     * Moving 0 to 2 in [A, B, C] gives [B, C], then [B, C, A].
     */
    @Override
    public void moveGroupItem(int fromGroupPosition, int toGroupPosition) {
        if (fromGroupPosition == toGroupPosition) {
            return;
        }

       Dataset_Line item = mData.remove(fromGroupPosition);

        mData.add(toGroupPosition, item);
        // Only the two move methods save the chart here.
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
    }

    @Override
    public void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if (fromGroupPosition == toGroupPosition && fromChildPosition == toChildPosition) {
            return;
        }

        Value_Line item = mData.get(fromGroupPosition).valuelist.remove(fromChildPosition);

        mData.get(fromGroupPosition).valuelist.add(toChildPosition, item);
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
    }

    @Override
    public void removeGroupItem(int groupPosition) {


        Dataset_Line removed = mData.remove(groupPosition);

        // Only first is put back on undo. The dataset still carries its own value list, so its
        // values return with it.
        mLastRemovedGroup = new Pair<Dataset_Line, List<Value_Line>>(removed, removed.valuelist);
        mLastRemovedGroupPosition = groupPosition;
        mLastRemovedChild = null;
        mLastRemovedChildParentGroupId = -1;
        mLastRemovedChildPosition = -1;
    }

    @Override
    public void removeChildItem(int groupPosition, int childPosition) {
        mLastRemovedChild = mData.get(groupPosition).valuelist.remove(childPosition);

        // The parent is found again by its hashCode, the source of the adapter's group ids.
        mLastRemovedChildParentGroupId = mData.get(groupPosition).hashCode();
        mLastRemovedChildPosition = childPosition;
        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;
    }

    @Override
    public void addGroupItem(int groupPosition)
    {
// A new dataset gets the title "Dataset" and the sms_green color, read from resources through the
// Meta context.
mData.add(groupPosition, new Dataset_Line("Dataset",Meta.getContext().getResources().getColor(R.color.sms_green),true));
    }
    @Override
    public void addChildItem(int groupPosition, int childPosition) {

    }


    /**
     * Returns the packed position of the restored item for the item manager, or -1 when nothing is
     * pending.
     */
    @Override
    public long undoLastRemoval() {
        if (mLastRemovedGroup != null) {
            return undoGroupRemoval();
        } else if (mLastRemovedChild != null) {
            return undoChildRemoval();
        } else {
            return -1L;
        }
    }

    private long undoGroupRemoval() {
        int insertedPosition;
        // A position past the current end falls back to appending. For example, 3 after the list
        // has shrunk to 2 entries inserts at 2.
        if (mLastRemovedGroupPosition >= 0 && mLastRemovedGroupPosition < mData.size()) {
            insertedPosition = mLastRemovedGroupPosition;
        } else {
            insertedPosition = mData.size();
        }

        mData.add(insertedPosition, mLastRemovedGroup.first);

        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;

        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(insertedPosition);
    }

    private long undoChildRemoval() {
        for (int groupPosition = 0; groupPosition < mData.size(); groupPosition++) {
            // The first dataset whose hashCode matches is taken as the parent.
            if (mData.get(groupPosition).hashCode() == mLastRemovedChildParentGroupId) {
                List<Value_Line> values = mData.get(groupPosition).valuelist;
                // As for groups, a stored position outside the list falls back to its end.
                int insertedPosition = (mLastRemovedChildPosition >= 0 && mLastRemovedChildPosition < values.size()) ? mLastRemovedChildPosition : values.size();

                values.add(insertedPosition, mLastRemovedChild);

                mLastRemovedChild = null;
                mLastRemovedChildParentGroupId = -1;
                mLastRemovedChildPosition = -1;

                // Packs the group and child index into one long, as the item manager expects.
                return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, insertedPosition);
            }
        }
        // The parent dataset is gone, so there is nowhere to put the value back.
        return -1;
    }



}
