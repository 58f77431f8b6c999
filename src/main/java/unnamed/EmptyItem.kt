/*
 * Row for an empty list, with type -1; the flag picks the binder's guide layout.
 */
package unnamed

class EmptyItem(var fromDingXPhone: Boolean) : AvScheduleListItem() {

    override fun getViewType(): Int {
        return -1
    }

}
