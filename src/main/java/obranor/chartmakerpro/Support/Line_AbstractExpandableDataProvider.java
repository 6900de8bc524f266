/*
 * Declares, without any state or implementation, the operations a two-level list of line datasets
 * (groups) and their line values (children) must offer: counts and lookup by group and child
 * position, adding, moving and removing at given positions, and undoing the last removal, whose
 * long result subclasses define.
 */
package obranor.chartmakerpro.Support;

import obranor.chartmakerpro.Dataobjects.Dataset_Line;
import obranor.chartmakerpro.Dataobjects.Value_Line;

public abstract class Line_AbstractExpandableDataProvider {
    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract Dataset_Line getGroupItem(int groupPosition);

    public abstract Value_Line getChildItem(int groupPosition, int childPosition);

    public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

    public abstract void removeGroupItem(int groupPosition);

    public abstract void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);

    public abstract void removeChildItem(int groupPosition, int childPosition);

    public abstract void addGroupItem(int groupPosition);

    public abstract void addChildItem(int groupPosition, int childPosition);

    public abstract long undoLastRemoval();

    public Line_AbstractExpandableDataProvider() {
    }
}
