package unnamed;

/** What a list header tells its page (each page's own callback type). */
public interface HeaderCallback {
}
