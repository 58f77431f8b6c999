package unnamed;

import com.alibaba.android.mcslive.LiveEngine;
import com.alibaba.wukong.WKManager;

/** Tells the live engine the signed-in user and this device. */
public class LiveEngineAdapter implements LiveEngine.EngineAdapter {
    @Override
    public String getUserId() {
        return String.valueOf(UserEngine.getInstance().getUid());
    }

    @Override
    public String getDeviceId() {
        return WKManager.getDeviceId(AppContextHolder.getInstance().getContext());
    }
}
