package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The rows of a folder list as loaded so far, and whether more can be loaded. */
public class DentryListWrapper {
    public final List<DentryItem> items = new ArrayList<>();
    public String loadMoreId;
}
