package com.alibaba.android.user;

import android.widget.Toast;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.ResourceIds4;

/** Base of the account and contact pages. */
public abstract class UserBaseActivity extends DingtalkBaseActivity {

    /** Tells the user the network cannot be reached. */
    public void showNetworkUnavailable() {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, ResourceIds4.StringResources.network_error, Toast.LENGTH_SHORT).show();
    }

    /** The pages of this module show their toolbar flat, without the divider shadow. */
    public void hideToolbarDivide() {
        if (mActionBar != null) {
            mActionBar.setElevation(0f);
        }
    }

    /**
     * How long after showing the page its necessary permissions are asked for; a negative value
     * means the page asks for none.
     */
    public long getNecessaryPermissionsDelayMillis() {
        return 0L;
    }
}
