/*
 * Pairs a member node with its mutable spoke priority.
 */
package unnamed

data class SpokeMemberNodeWrapper(
    val memberNode: MemberNode,
    var spokePriority: Int
)
