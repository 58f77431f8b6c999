package unnamed;

import com.alibaba.android.rimet.realm.model.RealmAppOrgModel;

import java.io.Serializable;

/** The apps of a realm org the server sends: the org and its app ids. */
public class RealmAppResult implements Serializable {
    public RealmAppOrgModel appOrgModel;
}
