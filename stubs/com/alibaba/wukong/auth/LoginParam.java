// Stand-in for the IM engine's app-key sign-in parameters.
package com.alibaba.wukong.auth;

public class LoginParam {
    public String appKey;
    public String domain;
    public long openId;
    public String secretToken;
    public String nickname;
}
