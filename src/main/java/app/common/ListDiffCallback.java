/*
 * Lets DiffUtil compare two lists, either of which may be null, using the fixed comparators from
 * ItemComparator. DiffUtil reads both sizes, then calls areItemsTheSame and, for matching pairs,
 * areContentsTheSame with positions into the old and new list.
 */
package app.common;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import compare.ItemComparator;
import androidx.recyclerview.widget.DiffUtil;

public final class ListDiffCallback extends DiffUtil.Callback {

    public final List oldItems;
    public final List newItems;
    public final Function2 itemsTheSame;
    public final Function2 contentsTheSame;

    public ListDiffCallback(List list, List list2) {
        super();
        // Callers cannot supply their own comparison; both checks always come from ItemComparator.
        Function2 beaconCallback = ItemComparator.sameItem;
        Function2 beaconCallback2 = ItemComparator.sameContent;
        this.oldItems = list;
        this.newItems = list2;
        this.itemsTheSame = beaconCallback;
        this.contentsTheSame = beaconCallback2;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        List list = this.oldItems;
        Object obj = null;
        // A null list or an out-of-range position yields null instead of throwing, so the
        // comparator must accept null on either side; for example, position 3 in a two-item list
        // passes null.
        Object x2 = list == null ? null : kotlin.collections.CollectionsKt.getOrNull(list, oldItemPosition);
        List list2 = this.newItems;
        if (list2 != null) {
            obj = kotlin.collections.CollectionsKt.getOrNull(list2, newItemPosition);
        }
        return ((Boolean) this.contentsTheSame.invoke(x2, obj)).booleanValue();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        List list = this.oldItems;
        Object obj = null;
        Object x2 = list == null ? null : kotlin.collections.CollectionsKt.getOrNull(list, oldItemPosition);
        List list2 = this.newItems;
        if (list2 != null) {
            obj = kotlin.collections.CollectionsKt.getOrNull(list2, newItemPosition);
        }
        return ((Boolean) this.itemsTheSame.invoke(x2, obj)).booleanValue();
    }

    @Override
    public final int getNewListSize() {
        // A null list counts as empty, so diffing a null old list against a three-item new list
        // reports three insertions.
        List list = this.newItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final int getOldListSize() {
        List list = this.oldItems;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
