/*
 * List row that carries an AvScheduleInfo, which must be assigned before it is read.
 */
package unnamed

abstract class AvScheduleItem : AvScheduleListItem() {

    lateinit var avScheduleInfo: AvScheduleInfo

}
