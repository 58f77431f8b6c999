/*
 * Conference row; its view type of 1 matches ConfViewHolderCreator.getType.
 */
package unnamed

class ConfScheduleItem : AvScheduleItem() {

    override fun getViewType(): Int {
        return 1
    }

}
