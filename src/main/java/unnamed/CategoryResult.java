package unnamed;

import java.util.List;

/** A folded row's senders by category; truncated when some categories did not fit. */
public class CategoryResult {
    public List<CategoryBucket> buckets;
    public boolean truncated;
}
