package com.alibaba.lightapp.runtime.miniapp.activity;

import android.os.Bundle;
import android.view.View;

import unnamed.RuntimeNavigator;

final class MiniAppInfoActivity$3$1$1 implements View.OnClickListener {
    final MiniAppInfoActivity$3$1 this$1;

    MiniAppInfoActivity$3$1$1(MiniAppInfoActivity$3$1 this$1) {
        this.this$1 = this$1;
    }

    public final void onClick(View v) {
        Bundle params = new Bundle();
        // The provider page URL is passed exactly as the RPC model returned it.
        params.putString("url", this.this$1.model.providerOrgPage);
        RuntimeNavigator.open(this.this$1.callback.activity, params);
    }
}
