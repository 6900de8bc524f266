/*
 * Presents the chosen radar chart's datasets as groups and their values as children for an
 * expandable RecyclerView, editing the chart's own list in place. Moves save the chart through
 * SpeicherLadeManager at once, while removals, additions and undo change the list without saving
 * in this class. One level of undo is kept: the last removed dataset or value with its old
 * position. Each removal clears the other kind, so undoLastRemoval restores only the latest one.
 */
package obranor.chartmakerpro.Chart_Radar;

import androidx.core.util.Pair;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import obranor.chartmakerpro.Dataobjects.Chart_Radar;
import obranor.chartmakerpro.Dataobjects.Dataset_Radar;
import obranor.chartmakerpro.Dataobjects.Value_Radar;
import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;
import obranor.chartmakerpro.Support.Radar_AbstractExpandableDataProvider;
import obranor.chartmakerpro.Support.SpeicherLadeManager;

public class Radar_DataProvider extends Radar_AbstractExpandableDataProvider {
    /**
     * The chart's own datasetlist, not a copy, so every edit here changes Meta.chart_chosen
     * directly.
     */
    private ArrayList<Dataset_Radar> mData;
    private Pair<Dataset_Radar, List<Value_Radar>> mLastRemovedGroup;
    /**
     * A value of -1 in the position and parent fields means nothing is waiting to be undone.
     */
    private int mLastRemovedGroupPosition = -1;
    private Value_Radar mLastRemovedChild;
    private long mLastRemovedChildParentGroupId = -1;
    private int mLastRemovedChildPosition = -1;

    // Constructor
    public Radar_DataProvider() {
        // Liste mit den Daten des Charts füllen
        mData = ((Chart_Radar) Meta.chart_chosen).datasetlist;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // No range check here: a bad position fails inside the list lookup.
        return mData.get(groupPosition).valuelist.size();
    }

    @Override
    public Dataset_Radar getGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition);

    }

    @Override
    public Value_Radar getChildItem(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }
        // Only the group index is checked; a bad child index fails in the value list itself.
        return mData.get(groupPosition).valuelist.get(childPosition);
    }

    @Override
    public void moveGroupItem(int fromGroupPosition, int toGroupPosition) {
        if (fromGroupPosition == toGroupPosition) {
            return;
        }

        // The target index applies to the list after removal: moving 0 to 2 in A, B, C gives B, C,
        // then A at index 2.
        final Dataset_Radar item = mData.remove(fromGroupPosition);

        mData.add(toGroupPosition, item);
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);
    }

    @Override
    public void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition) {
        if ((fromGroupPosition == toGroupPosition) && (fromChildPosition == toChildPosition)) {
            return;
        }

        // The value goes back into the dataset at fromGroupPosition, at toChildPosition;
        // toGroupPosition only takes part in the no-op check above.
        final Value_Radar item = mData.get(fromGroupPosition).valuelist.remove(fromChildPosition);

        mData.get(fromGroupPosition).valuelist.add(toChildPosition, item);
        SpeicherLadeManager.saveChart(Meta.getContext(), Meta.chart_chosen);


    }

    @Override
    public void removeGroupItem(int groupPosition) {
        // Keeps the dataset with its value list and clears the child fields, so the next undo
        // brings back this dataset.
        final Dataset_Radar group = mData.remove(groupPosition);

        mLastRemovedGroup = new Pair<Dataset_Radar, List<Value_Radar>>(group, group.valuelist);
        mLastRemovedGroupPosition = groupPosition;
        mLastRemovedChild = null;
        mLastRemovedChildParentGroupId = -1;
        mLastRemovedChildPosition = -1;
    }

    @Override
    public void removeChildItem(int groupPosition, int childPosition) {
        // Clears the group-removal fields, so the next undo cannot pick a stale group. The parent
        // is kept by its hashCode, which stays with the dataset when groups move.
        mLastRemovedChild = mData.get(groupPosition).valuelist.remove(childPosition);

        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;
        mLastRemovedChildParentGroupId = mData.get(groupPosition).hashCode();
        this.mLastRemovedChildPosition = childPosition;
    }


    @Override
    public void addGroupItem(int groupPosition) {
        // New datasets get the title "Dataset" and the green color resource, and are not saved
        // here.
        mData.add(groupPosition, new Dataset_Radar("Dataset", Meta.getContext().getResources().getColor(R.color.sms_green), true));
    }

    @Override
    public void addChildItem(int groupPosition, int childPosition) {
    }

    @Override
    public long undoLastRemoval() {
        if (mLastRemovedGroup != null) {
            return undoGroupRemoval();
        } else if (mLastRemovedChild != null) {
            return undoChildRemoval();
        } else {
            return RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION;
        }
    }

    private long undoGroupRemoval() {
        int insertedPosition;
        // If the list shrank since the removal, the dataset is appended: removed at 3 with 2 left,
        // it goes in at 2.
        if (mLastRemovedGroupPosition >= 0 && mLastRemovedGroupPosition < mData.size()) {
            insertedPosition = mLastRemovedGroupPosition;
        } else {
            insertedPosition = mData.size();
        }
        // Only the dataset is reinserted; its values return with it because they live in the
        // dataset's own valuelist.
        mData.add(insertedPosition, mLastRemovedGroup.first);

        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;

        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(insertedPosition);
    }

    /**
     * The value goes back into its dataset at its old index, or at the end as for groups. With the
     * dataset gone, NO_EXPANDABLE_POSITION is returned.
     */
    private long undoChildRemoval() {
        // Scans for the first dataset with the saved hashCode and packs its group index with the
        // insert index for the caller.
        for (int groupPosition = 0; groupPosition < mData.size(); groupPosition++) {
            final List<Value_Radar> values = mData.get(groupPosition).valuelist;
            if (mData.get(groupPosition).hashCode() == mLastRemovedChildParentGroupId) {
                int insertedPosition = (mLastRemovedChildPosition >= 0 && mLastRemovedChildPosition < values.size()) ? mLastRemovedChildPosition : values.size();
                values.add(insertedPosition, mLastRemovedChild);

                mLastRemovedChild = null;
                mLastRemovedChildParentGroupId = -1;
                mLastRemovedChildPosition = -1;
                return RecyclerViewExpandableItemManager.getPackedPositionForChild(groupPosition, insertedPosition);
            }
        }
        return RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION;
    }

}
