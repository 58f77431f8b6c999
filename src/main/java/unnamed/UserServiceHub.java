package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;
import java.util.List;

/** The user services of the IM context: its store of the users this device keeps. */
public final class UserServiceHub {

    /** The users this device keeps a profile of. */
    public static final class UserStore {
        public List<Long> queryAllUids() {
            List<Long> uids = new ArrayList<>();
            for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
                if (profile != null && !uids.contains(profile.uid)) {
                    uids.add(profile.uid);
                }
            }
            return uids;
        }
    }

    private static final UserServiceHub INSTANCE = new UserServiceHub();
    private final UserStore userStore = new UserStore();

    private UserServiceHub() {
    }

    public static UserServiceHub getInstance() {
        return INSTANCE;
    }

    public UserStore getUserStore() {
        return userStore;
    }
}
