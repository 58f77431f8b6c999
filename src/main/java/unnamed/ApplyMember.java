package unnamed;

/** A viewer asking the anchor to link. */
public class ApplyMember {
    public String uid;
    public String nick;
}
