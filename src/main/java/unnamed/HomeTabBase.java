package unnamed;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

public abstract class HomeTabBase implements IHomeTabApp {
}
