// Stand-in for the carrier one-tap login (SIM number authentication): a device with a ready SIM
// card is supported, but the carrier's gateway cannot be reached here, so every token request
// fails.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.TokenResultListener;

public final class SimAuthManager {

    private static final SimAuthManager INSTANCE = new SimAuthManager();

    private SimAuthManager() {
    }

    public static SimAuthManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public void getLoginToken(final TokenResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"carrier gateway unreachable\"}");
            }
        });
    }
}
