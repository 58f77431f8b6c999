/*
 * Base for all list rows, each of which reports an integer view type.
 */
package unnamed

abstract class AvScheduleListItem {

    abstract fun getViewType(): Int

}
