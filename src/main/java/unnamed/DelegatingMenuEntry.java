/*
 * Wraps another MenuEntry and forwards visibility, enablement, data binding, the menu object and
 * prepare calls to it. createMenuItems turns the wrapped entry's menu object into one custom chat
 * menu item; clicking the item's model runs the wrapped entry's onPrepare with the given activity.
 * Without a wrapped entry it acts as a visible, enabled entry that has no menu object and produces
 * no items.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.dingtalk.im.openservice.extensionpoint.DynamicMenuObject;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Collections;
import java.util.List;

public class DelegatingMenuEntry extends MenuEntry {
    /**
     * Set only by the constructor; the click listeners read it later and rely on the null check at
     * the start of createMenuItems.
     */
    private MenuEntry delegate = null;

    @Override
    public void bindData(Object obj) {
        // Casts to the open-service Conversation, so any other type throws ClassCastException.
        bindConversation((Conversation) obj);
    }

    public DelegatingMenuEntry() {
    }

    public DelegatingMenuEntry(MenuEntry menuEntry) {
        this.delegate = menuEntry;
    }

    public List<ChatMenuItem> createMenuItems(final Activity activity, IChatMsgView iChatMsgView) {
        if (this.delegate == null || !isVisible()) {
            // Returns null, not an empty list, when there is no wrapped entry or it is hidden.
            return null;
        }
        MenuObject menuObject = this.delegate.getMenuObject();
        if (menuObject == null) {
            return null;
        }
        // The item's own onClick does nothing; clicks reach the wrapped entry through the
        // AddAppModel listener set below.
        ChatMenuItem menuItem = new ChatMenuItem(activity, iChatMsgView, ConversationPlusConfig.EntryType.Custom) {

            @Override
            public final boolean isCustom() {
                return true;
            }

            @Override
            public final void onClick(View view) {
            }
        };
        // Uses the local icon and title unless the object is a DynamicMenuObject with no icon and
        // the dynamic gray switch is on.
        if (menuObject.icon != null || !(menuObject instanceof DynamicMenuObject) || !ImGrayUtil.isAddAppDynamicEnabled()) {
            menuItem.model = new AddAppModel(activity, menuObject.icon, menuObject.title, new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    DelegatingMenuEntry.this.delegate.onPrepare(activity);
                }
            });
        } else {
            // Dynamic menus without a local icon show the icon from their URL, or a default one.
            DynamicMenuObject dynamicMenuObject = (DynamicMenuObject) menuObject;
            String str = dynamicMenuObject.iconUrl;
            // A failed media-id conversion is swallowed, which leaves the original iconUrl in
            // place.
            try {
                if (MediaIdManager.isMediaIdUri(str)) {
                    str = MediaIdManager.transferToHttpUrl(str);
                }
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(str)) {
                // An empty or null URL falls back to the default drawable.
                menuItem.model = new AddAppModel(activity, ResourceIds.DrawableIds.oa_entry_icon_default, (String) null, dynamicMenuObject.title, false, new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        DelegatingMenuEntry.this.delegate.onPrepare(activity);
                    }
                });
            } else {
                AddAppModel addAppModel = new AddAppModel(activity, 0, str, dynamicMenuObject.title, false, new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        DelegatingMenuEntry.this.delegate.onPrepare(activity);
                    }
                });
                // Turns off tinting for the icon loaded from the URL.
                addAppModel.tintIcon = false;
                menuItem.model = addAppModel;
            }
        }
        return Collections.singletonList(menuItem);
    }

    @Override
    public final void onPrepare(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onPrepare(activity);
        }
    }

    @Override
    public MenuObject getMenuObject() {
        if (this.delegate != null) {
            return this.delegate.getMenuObject();
        }
        return null;
    }

    @Override
    public boolean isVisible() {
        if (this.delegate != null) {
            return this.delegate.isVisible();
        }
        // With no wrapped entry the entry counts as visible and, below, as enabled.
        return true;
    }

    @Override
    public boolean isEnabled() {
        if (this.delegate != null) {
            return this.delegate.isEnabled();
        }
        return true;
    }

    public final void bindConversation(Conversation conversation) {
        if (this.delegate != null) {
            this.delegate.bindData(conversation);
        }
    }
}
