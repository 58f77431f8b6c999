// Stand-in for the Doraemon navigator's intent rewriter: lets the caller fill or replace the intent before
// it is started (null cancels the navigation).
package com.alibaba.doraemon.navigator;

import android.content.Intent;

public interface IntentRewriter {

    Intent onIntentRewrite(Intent intent);
}
