/*
 * Keeps a row of small bordered text tags inside a TagLayout, one per int type, and orders the row
 * by ascending type. setTag adds or removes a tag, and addTagView builds the tag view and picks
 * its slot. session and currentMember supply the text for type 3 and unlisted types, so set them
 * before enabling those tags. In the dark theme the container is hidden whenever no tag remains.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.v3.view.TagLayout;

/**
 * member tag helper
 */
public final class MemberTagHelper {
    public IConfSession session;
    public ConfMember currentMember;
    /**
     * Every child must carry an Integer tag, because addTagView casts each child's tag while
     * finding the insert slot.
     */
    private final TagLayout tagLayout; // 标签容器
    /**
     * Maps a type to its view. It is created on the first enable, so it can stay null if only
     * disables ever arrive.
     */
    private SparseArray<View> tagViews; // 标签 view
    /**
     * Read once when the instance is built, so a later theme change does not alter this helper.
     */
    private final boolean useFixedLayout = ThemeColors.isDarkTheme();
    public boolean highlighted;

    public MemberTagHelper(TagLayout tagLayout) {
        this.tagLayout = tagLayout;
        if (useFixedLayout) {
            // 初始隐藏标签容器
            BottomSheetUtils.setVisible(tagLayout, false);
        }
    }

    /**
     * Enabling a type that is already shown creates no duplicate. Only type 3 re-reads its text,
     * and all other types are left as they are. Disabling a type that is absent does nothing.
     */
    public void setTag(int type, boolean enable) {
        // 添加
        if (enable) {
            if (tagViews == null) {
                tagViews = new SparseArray<>();
            }
            View tagView = tagViews.get(type);
            if (tagView != null) {
                if (type == 3) {
                    ((TextView) tagViews.get(type)).setText(ConfEndReason.getMemberTagText(session, currentMember));
                }
            } else {
                addTagView(type);
            }
        } else {
            // 移除
            if (tagViews != null) {
                View view = tagViews.get(type);
                if (view != null) {
                    tagViews.remove(type);
                    tagLayout.removeView(view);
                }
            }
        }

        // 没有 tag 的时候，不显示
        if (useFixedLayout) {
            // Runs after every add and remove, so the container is visible exactly when at least
            // one tag exists.
            BottomSheetUtils.setVisible(tagLayout, tagViews != null && tagViews.size() > 0);
        }
    }

    private void addTagView(int type) {
        // 先创建 view
        TextView tagView;
        // Each case chooses a string resource and a text and border colour pair. Type 3 and any
        // unlisted type fall to default, which uses the member tag text in gray.
        switch (type) {
            case 0:
                tagView = createTagViewFromResource(MoziR.IconResources.dt_conf_mozi_member_view_host, greenColors());
                break;

            case 1:
                tagView = createTagViewFromResource(MoziR.IconResources.dt_conf_mozi_member_view_cohost, greenColors());
                break;

            case 2:
                tagView = createTagViewFromResource(MoziR.IconResources.dt_conf_mozi_member_view_interpreter, greenColors());
                break;

            case 7:
                tagView = createTagViewFromResource(MoziR.IconResources.dt_conf_sticky_member, blueColors());
                break;

            case 4:
                tagView = createTagViewFromResource(MoziR.IconResources.dt_conf_video_member_recived_another_call, grayColors());
                break;

            case 5:
                tagView = createTagViewFromResource(MoziR.IconResources.dt_conf_screen_sharing_tips_short, greenColors());
                break;

            case 6:
                tagView = createTagViewFromResource(MoziR.IconResources.dt_conf_apply_speak, new int[]{
                        MoziR.ColorResources.conf_member_list_tag_text_orange,
                        MoziR.ColorResources.conf_member_list_tag_border_orange
                });
                break;

            case 8:
                tagView = createTagViewFromResource(MoziR.IconResources.and_conf_video_conference_indicate_txt, blueColors());
                break;

            default:
                tagView = createTagView(ConfEndReason.getMemberTagText(session, currentMember), grayColors());
                break;
        }

        // The type stored as the view tag is what the slot search below compares against.
        tagView.setTag(type);
        tagViews.put(type, tagView);

        // 计算添加位置
        int index = 0;
        // Counts leading children whose type is not greater than the new one. For example, with
        // existing types [0, 2, 7], adding 4 gives index 2, so the row becomes [0, 2, 4, 7].
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            if (type >= (int) tagLayout.getChildAt(i).getTag()) {
                ++index;
            } else {
                break;
            }
        }
        tagLayout.addView(tagView, index);
    }

    /**
     * colors[0] is the text colour and colors[1] is the border colour. The text is 12dp on one
     * line, with a rounded stroked background.
     */
    private TextView createTagView(String text, int[] colors) {
        Context context = tagLayout.getContext();
        TextView tagView = new TextView(context);
        tagView.setPadding(DimenConstants.PADDING, DimenConstants.SMALL_SPACING, DimenConstants.PADDING, DimenConstants.SMALL_SPACING);
        tagView.setText(text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagView.setTextColor(ContextCompat.getColor(context, colors[0]));
        tagView.setSingleLine();

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DimenConstants.PADDING);
        background.setStroke(DimenConstants.STROKE_WIDTH, ContextCompat.getColor(context, colors[1]));
        tagView.setBackground(background);

        return tagView;
    }

    private TextView createTagViewFromResource(int resId, int[] colors) {
        return createTagView(tagLayout.getResources().getString(resId), colors);
    }

    /**
     * Each palette helper returns a new {text, border} colour pair in the order createTagView
     * reads it.
     */
    private static int[] greenColors() {
        return new int[]{
                MoziR.ColorResources.conf_member_list_tag_text_green,
                MoziR.ColorResources.conf_member_list_tag_border_green
        };
    }

    private static int[] grayColors() {
        return new int[]{
                MoziR.ColorResources.conf_member_list_tag_text_gray,
                MoziR.ColorResources.conf_member_list_tag_border_gray
        };
    }

    private static int[] blueColors() {
        return new int[]{
                MoziR.ColorResources.conf_member_list_tag_text_blue,
                MoziR.ColorResources.conf_member_list_tag_border_blue
        };
    }
}
