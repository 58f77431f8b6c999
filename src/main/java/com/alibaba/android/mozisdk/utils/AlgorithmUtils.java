package com.alibaba.android.mozisdk.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.MemberNodeRange;

/**
 * List helpers of the conference modules: sorted insertion and list differences.
 */
public final class AlgorithmUtils {

    /** Told which items a new list added and removed. */
    public interface DiffCallback<T> {
        void onAdd(List<T> added);

        void onRemove(List<T> removed);
    }

    private AlgorithmUtils() {
    }

    /**
     * Inserts the item into the sorted list after any equal items, found by binary search, and
     * returns the index it got.
     */
    public static <T> int binarySearch(List<T> list, T item, Comparator<? super T> comparator) {
        int low = 0;
        int high = list.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (comparator.compare(list.get(mid), item) <= 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        list.add(low, item);
        return low;
    }

    /** Inserts the item in sorted order; every position from it to the end has changed. */
    public static <T> MemberNodeRange insertSorted(List<T> list, T item, Comparator<? super T> comparator) {
        int pos = binarySearch(list, item, comparator);
        return new MemberNodeRange().extend(pos, list.size() - 1);
    }

    /** Tells the callback the items of the new list missing from the old one, and the reverse. */
    public static <T> void diff(List<T> oldList, List<T> newList, DiffCallback<T> callback) {
        List<T> added = new ArrayList<>();
        List<T> removed = new ArrayList<>();
        if (newList != null) {
            for (T item : newList) {
                if (oldList == null || !oldList.contains(item)) {
                    added.add(item);
                }
            }
        }
        if (oldList != null) {
            for (T item : oldList) {
                if (newList == null || !newList.contains(item)) {
                    removed.add(item);
                }
            }
        }
        callback.onAdd(added);
        callback.onRemove(removed);
    }
}
