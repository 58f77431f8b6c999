package unnamed;

/** The log tag of a message row in search results. */
public class MsgViewLogTag extends ViewLogTag {
}
