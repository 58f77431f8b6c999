package unnamed;

/** One callee of a phone (PSTN) invite into a conference: who, at which number, under which nick. */
public final class PstnUserInfo {
    public String uid;
    public String phoneNumber;
    public String nick;

    public PstnUserInfo(String uid, String phoneNumber, String nick) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.nick = nick;
    }

    @Override
    public final String toString() {
        return "PstnUserInfo{uid=" + uid + ", phoneNumber=" + phoneNumber + ", nick=" + nick + '}';
    }
}
