package unnamed;

import java.util.List;

/** The users who asked to join the anchor on the mic, each once, in the order they asked. */
public class ApplyWheatListResult {
    public List<Long> uids;
}
