/*
 * Base class for chat title-bar menu plugins. prepare copies the context's activity and
 * conversation into protected fields, and keeps the whole context too, because subclasses read
 * these in isVisible, getMenuObject and onClick. So prepare has to run before those methods. By
 * default a plugin reports itself enabled and ignores bound data, and loadIcon builds the shared
 * 24dp text icon.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.wukong.im.Conversation;

abstract class BaseChatTitleMenuPlugin extends BaseChatEntry {
    protected Activity activity;
    protected Conversation conversation;
    protected ChatContext menuParams;

    @Override
    public void prepare(ChatContext menuParams) {
        this.activity = menuParams.activity;
        this.conversation = menuParams.conversation;
        this.menuParams = menuParams;

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void bindData(Object data) {

    }

    /**
     * The icon color is the context mode when that is nonzero, otherwise the common action color.
     * An activity of the skin-capable base type that reports skin support overrides both with its
     * toolbar skin color. A true dot wraps the finished icon with a red dot.
     */
    protected final Drawable loadIcon(int icon, boolean dot) {
        int defaultColor = ResourceUtils.getColor(BaseR.color.ui_common_action_icon_color);
        int color = menuParams.mode != 0 ? menuParams.mode : defaultColor;
        int size = ActivityUtils.dpToPx(activity, 24.0F);
        TextIconDrawable drawable = new TextIconDrawable(ResourceUtils.getString(icon), color);
        drawable.height = size;
        drawable.width = size;
        if (activity instanceof DingtalkBaseActivity && ((DingtalkBaseActivity) activity).isSupportSkin()) {
            drawable.color = ((DingtalkBaseActivity) activity).getToolbarSkinColor();
        }
        if (dot) {
            return RedDotDrawables.withDot(drawable);
        } else {
            return drawable;
        }
    }

}
