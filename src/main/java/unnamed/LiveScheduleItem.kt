/*
 * Live row with view type 2.
 */
package unnamed

class LiveScheduleItem : AvScheduleItem() {

    override fun getViewType(): Int {
        return 2
    }

}
