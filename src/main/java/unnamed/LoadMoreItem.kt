/*
 * Load-more row with view type 100.
 */
package unnamed

class LoadMoreItem : AvScheduleListItem() {

    override fun getViewType(): Int {
        return 100
    }

}
