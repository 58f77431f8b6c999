package unnamed;

/**
 * A member invited into a live conference.
 */
public class InviteMember {
}
