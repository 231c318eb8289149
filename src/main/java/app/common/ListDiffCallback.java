package app.common;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import compare.ItemComparator;
import diff.FlowBuilder;

/**
 * Diff callback over two lists; a null list counts as empty, and comparisons go to the shared
 * ItemComparator callbacks.
 */
public final class ListDiffCallback extends FlowBuilder {

    public final List oldItems;
    public final List newItems;
    public final Function2 itemsTheSame;
    public final Function2 contentsTheSame;

    public ListDiffCallback(ArrayList list, List list2) {
        super();
        Function2 beaconCallback = ItemComparator.sameItem;
        Function2 beaconCallback2 = ItemComparator.sameContent;
        this.oldItems = list;
        this.newItems = list2;
        this.itemsTheSame = beaconCallback;
        this.contentsTheSame = beaconCallback2;
    }

    @Override
    public final boolean areContentsSame(int oldItemPosition, int newItemPosition) {
        List list = this.oldItems;
        Object obj = null;
        Object x2 = list == null ? null : kotlin.collections.h_2.x(oldItemPosition, list);
        List list2 = this.newItems;
        if (list2 != null) {
            obj = kotlin.collections.h_2.x(newItemPosition, list2);
        }
        return ((Boolean) this.contentsTheSame.invoke(x2, obj)).booleanValue();
    }

    @Override
    public final boolean areItemsSame(int oldItemPosition, int newItemPosition) {
        List list = this.oldItems;
        Object obj = null;
        Object x2 = list == null ? null : kotlin.collections.h_2.x(oldItemPosition, list);
        List list2 = this.newItems;
        if (list2 != null) {
            obj = kotlin.collections.h_2.x(newItemPosition, list2);
        }
        return ((Boolean) this.itemsTheSame.invoke(x2, obj)).booleanValue();
    }

    @Override
    public final int getNewSize() {
        List list = this.newItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final int getOldSize() {
        List list = this.oldItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
