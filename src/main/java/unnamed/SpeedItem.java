package unnamed;

/** One row of the playback speed sheet: its label, and whether it is the speed now in use. */
public class SpeedItem {
    public final String text;
    public final boolean selected;

    public SpeedItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
