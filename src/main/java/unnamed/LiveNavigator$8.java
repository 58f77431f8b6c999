package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Gives the video player page what it plays. */
public final class LiveNavigator$8 implements IntentRewriter {
    final Bundle params;

    public LiveNavigator$8(Bundle params) {
        this.params = params;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        if (params != null) {
            intent.putExtras(params);
        }
        return intent;
    }
}
