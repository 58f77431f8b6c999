package unnamed;

/**
 * Points at a conference member by uid; the uid may be given as a SIP uri.
 */
public interface MemberRef {
    String getUid();
}
