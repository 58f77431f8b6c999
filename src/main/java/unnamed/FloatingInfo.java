package unnamed;

/** What the projection's floating window shows: its kind and title. */
public final class FloatingInfo {
    public int type;
    public String title;
}
