package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Keeps the log tags of the rows a result list has shown. */
public class ViewLogTracker {

    private final List<ViewLogTag> tags = new ArrayList<>();

    public void addLogTag(ViewLogTag tag) {
        tags.add(tag);
    }
}
