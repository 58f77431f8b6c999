package unnamed;

/** A header plugin of the conversation list; the sortable variants take their place from their config. */
public class SessionHeaderBase {

    /** Where the header goes among the others; null leaves it in the order the list adds them. */
    public Integer getSortIndex() {
        return null;
    }
}
