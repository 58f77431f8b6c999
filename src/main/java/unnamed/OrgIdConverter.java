package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Org ids as the server sends them (boxed, maybe null) to the ids a live keeps. */
public final class OrgIdConverter {

    private OrgIdConverter() {
    }

    /** The non-null ids of the list, in order; empty for null. */
    public static List<Long> convert(List<Long> ids) {
        List<Long> out = new ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                if (id != null) {
                    out.add(id);
                }
            }
        }
        return out;
    }
}
