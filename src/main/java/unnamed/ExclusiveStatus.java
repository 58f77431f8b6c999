package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * The user's exclusive-realm state: whether an exclusive realm is in force, the main org (-1 for
 * none) and the orgs that have a realm.
 */
public class ExclusiveStatus implements Serializable {

    public boolean exclusive;
    public long mainOrgId;
    public List<Long> realmOrgIds;
}
