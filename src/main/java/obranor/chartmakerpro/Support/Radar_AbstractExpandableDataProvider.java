/*
 * Declares, without any state or implementation, the operations a two-level list of radar datasets
 * (groups) and their radar values (children) must offer: counts and lookup by group and child
 * position, adding, moving and removing at given positions, and undoing the last removal, whose
 * long result subclasses define.
 */
package obranor.chartmakerpro.Support;

import obranor.chartmakerpro.Dataobjects.Dataset_Radar;
import obranor.chartmakerpro.Dataobjects.Value_Radar;

public abstract class Radar_AbstractExpandableDataProvider {
    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract Dataset_Radar getGroupItem(int groupPosition);

    public abstract Value_Radar getChildItem(int groupPosition, int childPosition);

    public abstract void moveGroupItem(int fromGroupPosition, int toGroupPosition);

    public abstract void removeGroupItem(int groupPosition);

    public abstract void moveChildItem(int fromGroupPosition, int fromChildPosition, int toGroupPosition, int toChildPosition);

    public abstract void removeChildItem(int groupPosition, int childPosition);

    public abstract void addGroupItem(int groupPosition);

    public abstract void addChildItem(int groupPosition, int childPosition);

    public abstract long undoLastRemoval();

    public Radar_AbstractExpandableDataProvider() {
    }
}
