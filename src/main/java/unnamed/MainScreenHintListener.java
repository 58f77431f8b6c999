/*
 * Answers a request for a user profile: on success it shows a toast whose text is the given string
 * resource formatted with the profile's display name; on failure it only logs the code and reason.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The profile of the member now on the main screen came: the hint names it. */
public class MainScreenHintListener implements ApiEventListener<UserProfileObject> {
    private final Activity activity;
    private final int resId;

    public MainScreenHintListener(Activity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void onDataReceived(UserProfileObject profile) {
        String name = ContactInterface.getInstance().getDisplayName(profile);
        // A null display name is passed as an empty string, so the resource's placeholder still
        // receives an argument.
        ToastUtils.showToastMessage(activity.getString(resId, name == null ? "" : name), null, 0);
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("MainScreenHintListener-", code, reason);
    }
}
