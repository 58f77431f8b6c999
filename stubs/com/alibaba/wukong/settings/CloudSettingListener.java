// Stand-in for the IM engine's listener of changed cloud settings.
package com.alibaba.wukong.settings;

import java.util.List;

public interface CloudSettingListener {

    void onChanged(List<CloudSetting> settings);
}
