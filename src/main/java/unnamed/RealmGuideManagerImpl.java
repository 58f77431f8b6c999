package unnamed;

import com.alibaba.android.rimet.realm.interfaces.IRealmGuideManager;

/** The realm's guides; the guide interface asks nothing of it yet. */
public final class RealmGuideManagerImpl implements IRealmGuideManager {
}
