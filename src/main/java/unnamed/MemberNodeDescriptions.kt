package unnamed

/**
 * The node's stream as the logs describe it (ConfUtils2's form), for the member-node providers.
 */
fun MemberNode?.describeStream(): String = ConfUtils2.describeStream(this)
