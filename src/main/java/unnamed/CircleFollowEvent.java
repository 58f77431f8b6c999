package unnamed;

/** A follow or unfollow made on a user page. */
public class CircleFollowEvent extends UserFollowStatusEvent {
    public CircleFollowEvent(long uid, boolean followed) {
        super(uid, followed);
    }
}
