package unnamed;

import android.content.Intent;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** The profile page for a user invited from contacts: it opens from login, with no org to pick. */
public final class EditProfileNavigator$1 implements IntentRewriter {

    @Override
    public Intent onIntentRewrite(Intent intent) {
        intent.putExtra("from_login", true);
        return intent;
    }
}
