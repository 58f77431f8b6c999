/*
 * extension reads the custom extension from the room state and returns the first bottom-tools item
 * as {title, jumpUrl}. It returns null when the extension, its bottom-tools part or its list is
 * missing, or when the list is empty.
 */
package unnamed;

import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionItemObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionObject;

/** The room's first custom bottom tool, in the place of the link-mic button. */
public class BottomToolsPlugin extends ExtensionButtonPlugin {

    public BottomToolsPlugin(ViewGroup container, ViewGroup.LayoutParams params) {
        super(container, params);
    }

    @Override
    String[] extension(LiveRoomState state) {
        LiveRoomCustomExtensionObject custom = state.getCustomExtension();
        // Each level is checked before the next one is read, so a partly filled state gives null
        // instead of throwing.
        if (custom == null || custom.bottomToolsExtension == null
                || CollectionUtils.isEmpty(custom.bottomToolsExtension.extensions)) {
            return null;
        }
        LiveRoomCustomExtensionItemObject item = custom.bottomToolsExtension.extensions.get(0);
        // A null first item also gives null; the remaining items are never read.
        return item == null ? null : new String[]{item.title, item.jumpUrl};
    }
}
