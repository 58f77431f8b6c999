package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Points the live session list's address at its page. */
public final class LiveNavigator$1 implements IntentRewriter {
    final Context context;

    public LiveNavigator$1(Context context) {
        this.context = context;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        return intent.setClassName(context, LiveNavigator.SESSIONS);
    }
}
