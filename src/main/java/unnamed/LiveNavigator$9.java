package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Points the live show address at the live page, with what it shows. */
public final class LiveNavigator$9 implements IntentRewriter {
    final Bundle params;

    public LiveNavigator$9(Bundle params) {
        this.params = params;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        if (params != null) {
            intent.putExtras(params);
        }
        return intent.setClassName(AppContextHolder.getInstance().getContext(), LiveNavigator.SLIDE);
    }
}
