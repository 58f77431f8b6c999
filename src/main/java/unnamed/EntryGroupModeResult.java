package unnamed;

/** How a group is entered: 0 freely, 1 by paying. */
public class EntryGroupModeResult {
    public int mode;
}
