/*
 * Orders entries by ascending priority alone, ignoring name and tag; a null argument sorts before
 * this entry.
 */
package unnamed;

public final class SortableEntry implements Comparable {
    public String name, tag;
    public int priority;

    @Override
    public final int compareTo(Object o) {
        SortableEntry oe = (SortableEntry) o;
        return oe == null ? 1 : (priority > oe.priority ? 1 : (priority < oe.priority ? -1 : 0));
    }
}
