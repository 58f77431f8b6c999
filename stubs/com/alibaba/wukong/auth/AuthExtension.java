// Stand-in for the IM engine's auth extras: holds the signed-in user's main organisation id
// (0 until one is set).
package com.alibaba.wukong.auth;

public final class AuthExtension {
    public static long sMainOrgId;

    private AuthExtension() {
    }
}
