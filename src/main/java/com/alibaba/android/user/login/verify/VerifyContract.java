package com.alibaba.android.user.login.verify;

import com.alibaba.android.dingtalk.userbase.idl.InitProfileModel;

import java.io.Serializable;

/** The second-step verification of a login: its page, its presenter and what they share. */
public interface VerifyContract {
    interface View {
    }

    interface Presenter {
    }

    /** What the verify page needs to know about the login it continues. */
    class VerifyContext implements Serializable {
        /** "login", "register" ... */
        public String target;
        /** Ties the page's broadcasts to this verification. */
        public String seed;
        public String phone;
        public String areaCode;
        public String statisticId;
        public boolean needSetPass;
        public boolean isDeviceSecurity;
        public InitProfileModel initProfileModel;
    }
}
