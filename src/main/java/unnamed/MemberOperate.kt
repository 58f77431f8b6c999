package unnamed

/**
 * The operations offered on a conference member: what they are worked out from, and each item.
 */
class MemberOperate {
    /** Whom the operations are for. */
    class Param

    /** One operation. */
    class Item
}
