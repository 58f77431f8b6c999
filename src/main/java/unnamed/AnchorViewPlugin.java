package unnamed;

import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionObject;

/** The room's custom anchor view at the top right: its title opens the anchor's page. */
public class AnchorViewPlugin extends ExtensionButtonPlugin {

    public AnchorViewPlugin(ViewGroup container, ViewGroup.LayoutParams params) {
        super(container, params);
    }

    @Override
    String[] extension(LiveRoomState state) {
        LiveRoomCustomExtensionObject custom = state.getCustomExtension();
        if (custom == null || custom.anchorViewExtension == null || custom.anchorViewExtension.extension == null) {
            return null;
        }
        return new String[]{custom.anchorViewExtension.extension.title, custom.anchorViewExtension.extension.jumpUrl};
    }
}
