package unnamed;

import com.alibaba.android.dingtalk.live.player.plugin.InterceptScenesManager;

/**
 * Keeps the play token of the public live about to be played: a public live's play carries it
 * in its scene extension under "token".
 */
public class LiveTokenProvider implements InterceptScenesManager.SceneInterceptor {

    private static volatile String token;

    @Override
    public void intercept(LivePlayParams params) {
        if (params != null && params.playObject != null && params.playObject.bizSceneExtension != null) {
            token = params.playObject.bizSceneExtension.get("token");
        }
    }

    /** The token of the public live being played; null before one. */
    public static String getToken() {
        return token;
    }
}
