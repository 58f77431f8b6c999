package unnamed

/** A beauty switch's value is on only when it is the Boolean true. */
fun Any?.isTrue(): Boolean = this == true
