package unnamed;

import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCardExtensionObject;

/** The room's floating card at the bottom right, while the card is to show. */
public class CardPlugin extends ExtensionButtonPlugin {

    public CardPlugin(ViewGroup container, ViewGroup.LayoutParams params) {
        super(container, params);
    }

    @Override
    String[] extension(LiveRoomState state) {
        LiveRoomCardExtensionObject card = state.getCustomExtension() == null ? null : state.getCustomExtension().cardExtension;
        return card == null || !card.show ? null : new String[]{card.title, card.jumpUrl};
    }
}
