package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;
import com.alibaba.android.dingtalkim.grouptag.GroupTagView;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * One link of the chain that draws a chat row's group tags into a layout. A link that finds no
 * tag hands the chat to the next one; the last leaves the layout hidden when it shows nothing.
 * The layout's tag holds the id of the chat it is being bound to, until the tags are drawn.
 */
public abstract class ConversationTagBase {

    /** The next link, asked when this one has no tag for the chat. */
    public ConversationTagBase next;

    public void bindConversationTags(Context context, LinearLayout layout, Conversation conversation) {
        bindTags(context, layout, conversation);
    }

    public void bindTags(Context context, LinearLayout layout, DingtalkConversation conversation) {
        bindDingtalkTags(context, layout, conversation);
    }

    public void bindTags(Context context, LinearLayout layout, Conversation conversation) {
        handleNoTag(context, layout, conversation);
    }

    public void bindDingtalkTags(Context context, LinearLayout layout, DingtalkConversation conversation) {
        handleNoTag(context, layout, conversation);
    }

    /** Asks the chain, from the next link, for the tags of a chat or a search row. */
    protected final <T> void requestTags(Context context, LinearLayout layout, T type) {
        handleNoTag(context, layout, type);
    }

    /** Hands the chat to the next link; at the end, hides the layout if it shows nothing. */
    protected final void handleNoTag(Context context, LinearLayout layout, Object type) {
        if (next != null) {
            if (type instanceof Conversation) {
                next.bindTags(context, layout, (Conversation) type);
                return;
            }
            if (type instanceof DingtalkConversation) {
                next.bindDingtalkTags(context, layout, (DingtalkConversation) type);
                return;
            }
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        layout.setTag(null);
    }

    /** Whether the layout is already being bound to this chat. */
    protected static boolean isAlreadyBound(String cid, LinearLayout layout) {
        return cid != null && cid.equals(layout.getTag());
    }

    /** Whether the layout still belongs to this chat (an answer for another one is dropped). */
    protected static boolean isLayoutBoundTo(String cid, LinearLayout layout) {
        return layout != null && cid != null && cid.equals(layout.getTag());
    }

    /** Removes the tags drawn before (the encryption and PC icons stay). */
    protected static void clearTags(LinearLayout layout) {
        if (layout == null) {
            return;
        }
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child.getId() != ResourceIds2.ViewIds.safe_chat_icon
                    && child.getId() != ResourceIds2.ViewIds.chat_pc_state_icon_view_id) {
                layout.removeViewAt(i);
            }
        }
    }

    /** Draws the tags in place of those drawn before. */
    protected static void showTags(Context context, LinearLayout layout, List<GroupTagConfig> tags) {
        clearTags(layout);
        addTagConfigs(context, layout, tags);
    }

    protected static void addTagConfigs(Context context, LinearLayout layout, List<GroupTagConfig> tags) {
        int index = 0;
        if (tags != null) {
            for (GroupTagConfig tag : tags) {
                if (tag == null) {
                    continue;
                }
                if (GroupTagConfig.isTagNameInvalid(tag)) {
                    if (tag.drawableRes != 0) {
                        addDrawableTag(context, layout, tag.drawableRes);
                        index++;
                    }
                    continue;
                }
                addTagView(context, layout, tag.getTagName(), tag.getColor(), index++);
            }
        }
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The tags of the mask's bits (see ConversationUtils.getTagMask). */
    protected static void addTagsByMask(Context context, LinearLayout layout, int mask) {
        addTagConfigs(context, layout, ConversationUtils.getTagConfigsOfMask(mask));
    }

    protected static void addDrawableTag(Context context, LinearLayout layout, int drawableRes) {
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        layout.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A tag with its text and colour; tags after the first keep a gap before them. */
    protected static void addTagView(Context context, LinearLayout layout, String name, int color, int index) {
        GroupTagView tag = new GroupTagView(context);
        tag.setTagStyle(name, color);
        tag.setContentDescription(name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (index > 0) {
            params.leftMargin = ActivityUtils.dipToPixel(context, 4.0F);
        }
        layout.addView(tag, params);
    }

    /** A tag whose colour is given as text ("#RRGGBB"); the theme's colour when it can't be read. */
    protected final void addColoredTag(Context context, LinearLayout layout, String text, String color) {
        addTagView(context, layout, text, parseColor(context, color), layout.getChildCount());
    }

    protected final void addColoredTag(Context context, LinearLayout layout, String text, int color) {
        addTagView(context, layout, text, color, layout.getChildCount());
    }

    protected final void addTextTag(Context context, LinearLayout layout, String text) {
        addTagView(context, layout, text, parseColor(context, null), layout.getChildCount());
    }

    static int parseColor(Context context, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // falls through to the theme's colour
            }
        }
        return context.getResources().getColor(ResourceIds2.ColorIds.ui_theme_primary1_color);
    }
}
