package unnamed;

/** The org a group is made in. */
public class GroupOrgInfo {
    public long orgId;
    public String orgName;
}
