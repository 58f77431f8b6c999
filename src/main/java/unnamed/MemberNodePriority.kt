package unnamed

/** The priority by which a member's acting node is chosen: the default one. */
typealias MemberNodePriority = DefaultMemberNodePriority
