package com.alibaba.android.user.login;

import android.view.View;

import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataMasker;

final class NewUserLoginActivity$15 implements View.OnClickListener {
    final NewUserLoginActivity this$0;

    NewUserLoginActivity$15(NewUserLoginActivity activity) {
        this$0 = activity;
    }

    /**
     * Registration entry. Uploads the area code and a masked number with the click, then registers
     * with auth type "new_user_bottom".
     */
    @Override
    public final void onClick(View v) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("country_id", this$0.areaCode);
        properties.put("phone", DataMasker.mask(this$0.phoneInput.getTrimText().toString()));
        DoraemonUT.uploadClickPropsWithSpmD(v, "signup", properties, "signup");
        this$0.startRegister("new_user_bottom");
    }
}
