/*
 * Names a location in the subscribe-configuration tree as an ordered list of segments and carries
 * a cursor, index, that SubscribeConfig.resolve resets and advances while walking the tree. Paths
 * are built with KeyPathBuilder or the varargs constructor and compared by segment content with
 * pathsEqual.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class KeyPath {

    // 业务上的流类型
    public static String CAMERA = "camera";
    public static String SCREENCAST = "screencast";

    // 业务上的模式
    public static String LECTURE = "lecture";
    public static String FLUID = "fluid";

    // 业务上的流布局
    public static String UNIQUE_GRID = "uniqueGrid";
    public static String NINE_GRID = "nineGrid";

    // 业务上的流方向
    public static String MAIN_WINDOW = "mainWindow";
    public static String SLIDE_WINDOW = "slideWindow";

    /**
     * Appends the id to a fixed prefix, e.g. 3 gives "activeStreams_3".
     */
    public static String activeStreamKey(int streamId) {
        return String.valueOf("activeStreams_".concat(String.valueOf(streamId)));
    }

    private String[] segments;
    /**
     * Cursor into segments, package-visible so the tree walk can move it; current() returns null
     * once the cursor passes the end.
     */
    int index;

    public static final class KeyPathBuilder {
        public String first;
        public String second;
        public String third;

        public final KeyPathBuilder setFirst(String first) {
            this.first = first;
            return this;
        }

        public final KeyPathBuilder setSecond(String second) {
            this.second = second;
            return this;
        }

        public final KeyPathBuilder setThird(String third) {
            this.third = third;
            return this;
        }

        /**
         * Empty or null segments are dropped rather than kept as gaps, so setting only first and
         * third yields a two-segment path whose third value sits at position 1.
         */
        public final KeyPath build() {
            List<String> segments = new LinkedList<>();
            if (!StringUtils.isEmpty(first)) {
                segments.add(first);
            }
            if (!StringUtils.isEmpty(second)) {
                segments.add(second);
            }
            if (!StringUtils.isEmpty(third)) {
                segments.add(third);
            }

            String[] array = new String[segments.size()];
            array = segments.toArray(array);
            return new KeyPath(array);
        }
    }

    /**
     * Keeps the caller's array itself, so later writes to that array change this path.
     */
    public KeyPath(String... segments) {
        this.segments = segments;
    }

    /**
     * Returns whatever the set's iterator yields first; for a HashMap key set that order is
     * unspecified.
     */
    public static String firstOf(Set<String> set) {
        if (CollectionUtils4.isEmpty(set)) {
            return null;
        } else {
            return set.iterator().next();
        }
    }

    public final String current() {
        if (index < segments.length) {
            return segments[index];
        }

        return null;
    }

    /**
     * Paths are equal when they are the same object, or when they have the same segment count with
     * pairwise-equal strings by StringUtils.isEqual. The cursor is not compared, and null equals
     * only null.
     */
    public static boolean pathsEqual(KeyPath path1, KeyPath path2) {

        if (path1 == path2) {
            return true;
        }

        if (null == path1 || null == path2) {
            return false;
        }

        if (path1.segments != path2.segments) {
            if (null == path1.segments || null == path2.segments
                || path1.segments.length != path2.segments.length) {
                return false;
            }
            for (int i = 0, length = path1.segments.length; i < length; i++) {
                if (!StringUtils.isEqual(path1.segments[i], path2.segments[i])) {
                    return false;
                }
            }
        }

        return true;
    }


    /** The path of a stream subscribed without a business layout: a camera in fluid mode, main window. */
    public static String DEFAULT_FIRST = CAMERA;
    public static String DEFAULT_SECOND = FLUID;
    public static String DEFAULT_THIRD = MAIN_WINDOW;
}
