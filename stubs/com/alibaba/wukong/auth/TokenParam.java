// Stand-in for the IM engine's token sign-in parameters.
package com.alibaba.wukong.auth;

public class TokenParam {
    public String accessToken;
    public String refreshToken;
    public String domain;
    public long openId;
}
