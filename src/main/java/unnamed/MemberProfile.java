package unnamed;

/** A member of a conversation as the member service gives it: the user and the nick it has in that chat. */
public class MemberProfile {
    public long uid;
    public String cid;
    public String conversationNick;
    public String nick;
    public String avatarMediaId;
}
