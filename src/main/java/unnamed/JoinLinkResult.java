package unnamed;

/** A paid group's join link. */
public class JoinLinkResult {
    public String joinLink;
}
