/*
 * Date header row with view type 0; it holds no AvScheduleInfo field.
 */
package unnamed

class DateTitleItem : AvScheduleListItem() {

    override fun getViewType(): Int {
        return 0
    }

}
