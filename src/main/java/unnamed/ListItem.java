package unnamed;

/**
 * One row of the transfer list: the entry it shows, and its section (the title, and the row's
 * index in the section; the first row of a section shows the title above it).
 */
public class ListItem {
    public final String dentryId;
    public String sectionTitle;
    public int indexInSection;

    public ListItem(String dentryId) {
        this.dentryId = dentryId;
    }
}
