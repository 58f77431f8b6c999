package unnamed;

import java.util.List;

/** The senders of a folded row that share one category. */
public class CategoryBucket {
    public final CharSequence name;
    public List<SenderMessageItem> items;

    public CategoryBucket(CharSequence name) {
        this.name = name;
    }
}
