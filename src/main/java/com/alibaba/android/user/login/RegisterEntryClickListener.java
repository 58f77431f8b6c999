/*
 * Sends a "signup" click event carrying the stored area code and a masked form of the typed
 * number. It then opens registration through startRegister with the "new_user_bottom" label.
 */
package com.alibaba.android.user.login;

import android.view.View;

import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.HashMap;
import java.util.Map;

import unnamed.DataMasker;

final class RegisterEntryClickListener implements View.OnClickListener {
    final NewUserLoginActivity activity;

    RegisterEntryClickListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("country_id", activity.areaCode);
        // Only the masked number enters the analytics properties; the raw text is not sent.
        properties.put("phone", DataMasker.mask(activity.phoneInput.getTrimText().toString()));
        DoraemonUT.uploadClickPropsWithSpmD(v, "signup", properties, "signup");
        activity.startRegister("new_user_bottom");
    }
}
