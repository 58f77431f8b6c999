package unnamed;

import java.util.List;

/** The senders found for a list of uids; complete when every one has its name and profile. */
public class SenderInfoResult {
    public List<SenderInfo> items;
    public boolean complete;
}
