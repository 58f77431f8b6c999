package unnamed;

/** A user was followed (followStatus true) or unfollowed. */
public class UserFollowStatusEvent {
    public final long userId;
    public final boolean followStatus;

    public UserFollowStatusEvent(long userId, boolean followStatus) {
        this.userId = userId;
        this.followStatus = followStatus;
    }
}
