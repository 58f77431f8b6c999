package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.user.datasource.LoginRecordDataSource;
import com.alibaba.android.user.login.change.model.LoginRecordObject;
import com.alibaba.wukong.auth.AuthService;

import java.util.UUID;

/** Builds, saves and deletes the login records the account switch page lists. */
public final class LoginRecordHelper {

    private LoginRecordHelper() {
    }

    /**
     * The signed-in account's record: its profile and IM tokens, in the group of its earlier
     * record, else the given group, else a new one. Null without a profile.
     */
    public static LoginRecordObject buildRecord(UserProfileObject profile, LoginRecordObject current, String groupId) {
        if (profile == null) {
            return null;
        }
        LoginRecordObject record = new LoginRecordObject();
        record.openId = profile.uid;
        record.nick = profile.nick;
        record.mediaId = profile.avatarMediaId;
        record.mobile = profile.mobile;
        record.stateCode = profile.stateCode;
        record.mail = profile.email;
        AuthService auth = AuthService.getInstance();
        record.accessToken = auth.getAccessToken();
        record.refreshToken = auth.getRefreshToken();
        record.domain = auth.getDomain();
        record.lastLoginTime = System.currentTimeMillis();
        if (current != null && current.groupId != null && !current.groupId.isEmpty()) {
            record.groupId = current.groupId;
        } else if (groupId != null && !groupId.isEmpty()) {
            record.groupId = groupId;
        } else {
            record.groupId = UUID.randomUUID().toString();
        }
        return record;
    }

    public static void saveRecord(LoginRecordDataSource dataSource, LoginRecordObject record) {
        if (dataSource != null && record != null) {
            dataSource.saveRecord(record);
        }
    }

    public static void deleteRecord(LoginRecordDataSource dataSource, LoginRecordObject record) {
        if (dataSource != null && record != null) {
            dataSource.deleteRecord(record.openId);
        }
    }
}
