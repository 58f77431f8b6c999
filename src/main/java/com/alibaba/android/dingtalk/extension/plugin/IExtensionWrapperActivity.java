package com.alibaba.android.dingtalk.extension.plugin;

import android.content.Intent;
import android.os.Bundle;

/** The host activity as a plugin sees it: intents, starts for a result by appId, whether it is alive. */
public interface IExtensionWrapperActivity {
    Intent createIntent(Class<?> target);

    void startActivityForResult(String appId, Intent intent, int requestCode);

    void startActivityForResult(String appId, Intent intent, int requestCode, Bundle options);

    void startActivity(Intent intent);

    void startActivity(Intent intent, Bundle bundle);

    boolean isActivityActive();
}
