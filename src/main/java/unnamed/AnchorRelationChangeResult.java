package unnamed;

/** The relation to the anchor after a follow or unfollow. */
public class AnchorRelationChangeResult {
    public AnchorRelationStatusConverter anchorRelationStatus;
}
