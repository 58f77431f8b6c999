package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Puts a bundle's extras on the intent of the page being opened. */
public final class BundleExtrasRewriter implements IntentRewriter {

    private final Bundle extras;

    public BundleExtrasRewriter(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
