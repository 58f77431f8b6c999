package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** What the server answers to a login: tokens, the IM sign-in data, and the next step if any. */
public class LoginResultModel implements Serializable {
    /** Alipay confirmation state of an Alipay login; status is a number as text. */
    public static class AlipayConfirmModel implements Serializable {
        public String status;
    }

    /** A failure the server reports with the result. */
    public static class GenericErrorModel implements Serializable {
        public String errCode;
        public String reason;
    }

    public String accessToken;
    public String refreshToken;
    public String appKey;
    public String domain;
    public Long openId;
    public String secretToken;
    public String nick;
    public Boolean realm;
    public Boolean inActiveToActive;
    public boolean loginByTmpPwd;
    public String factorSupplement;
    public String tmpCode;
    public String verify2nd;
    public String verifyChannel;
    public AlipayConfirmModel alipayConfirmModel;
    public GenericErrorModel genericErrorModel;
    public UserProfileExtensionModel userProfileExtensionModel;
}
