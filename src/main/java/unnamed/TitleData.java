package unnamed;

/** What the title bar of a live screen shows: the title, the anchor's nick and avatar, a subtitle. */
public class TitleData {
    public String title;
    public String nick;
    public String avatarMediaId;
    public String subtitle;
    /** How the bar lays itself out; 5 is a live room's, with the anchor first. */
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
