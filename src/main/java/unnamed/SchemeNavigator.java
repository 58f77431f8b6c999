package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/** Opens a link (a page of the app or a web page) from an activity, with optional extras. */
public final class SchemeNavigator {

    private SchemeNavigator() {
    }

    public static void open(Activity activity, String url, final Bundle extras) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                if (extras != null) {
                    intent.putExtras(extras);
                }
                return intent;
            }
        });
    }
}
