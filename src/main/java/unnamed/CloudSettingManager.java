package unnamed;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSettingService;

/** The IM engine's cloud setting service under another name. */
public final class CloudSettingManager {

    private CloudSettingManager() {
    }

    public static CloudSettingService getInstance() {
        return IMEngine.getIMService(CloudSettingService.class);
    }
}
