package unnamed;

import com.alibaba.wukong.auth.AuthService;

/** Whether a user is signed in. */
public final class SessionChecker {
    private SessionChecker() {
    }

    public static boolean isValid() {
        return AuthService.getInstance().isLogin();
    }
}
