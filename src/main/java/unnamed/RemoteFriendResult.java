package unnamed;

import java.util.List;

/** The friend search server's answer: the friends found (ContactSearchItem). */
public class RemoteFriendResult {
    public List<ContactSearchItem> items;
}
