package unnamed;

import android.app.Activity;

import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

/** Identification by single sign-on from another signed-in app of the same account. */
public final class SsoDtIdentifyTask extends IdentifyBaseTask {

    public SsoDtIdentifyTask(Activity activity, String scene) {
        super(activity, scene);
    }

    @Override
    public String getIdentifyType() {
        return "SSO_DT";
    }

    @Override
    public String getVerifyChannel() {
        return "SSO_DT";
    }
}
