package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/** Opens web pages in the web container, with the page params as the intent's extras. */
public final class ActivityLauncher2 {

    private ActivityLauncher2() {
    }

    public static void launch(Context context, Bundle params) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtras(params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
