package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.SessionItemListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.chat.notify.util.SessionNotifyEnum;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.Callback;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 分类视图holder.
 */
public final class CategoryViewHolder extends SessionViewHolder {
    private static boolean showManageNotify
            = ImGrayUtil.isNotifyManageEntrance();

    private TextView titleView;
    private View topLine;
    private TextView manageNotifyView;
    private final boolean manageEnabled
            = ImGrayUtil.isMsgMuteSettingExposureEnabled();
    private DtIconFontTextView arrowIconView;
    private final boolean categoryFoldEnabled = ImGrayUtil.isCategoryExpandEnabled();
    private DtIconFontTextView expandIconView;
    private TextView categoryTipsView;
    private DtRedView unreadView;
    private final boolean animEnabled = ImGrayUtil.isCategoryExpandAnimEnabled();
    boolean tipsShown;
    private int tipsHeight = 0;
    private float tipsScale = 1f;

    public CategoryViewHolder(Activity activity, AbsListView listView
            , SessionItemListener listener, List<DingtalkConversation> items) {
        super(activity, listView, listener, items);
    }

    @Override
    protected final int getLayoutId() {
        return ResourceIds2.LayoutIds.session_item_category_span;
    }

    @Override
    protected final void bindViews(View contentView) {
        titleView = (TextView) contentView.findViewById(ResourceIds2.ViewIds.tv_title);
        topLine = contentView.findViewById(ResourceIds2.ViewIds.top_line);
        manageNotifyView = (TextView) contentView.findViewById(ResourceIds2.ViewIds.tv_manage_notify);
        arrowIconView = (DtIconFontTextView)contentView.findViewById(ResourceIds2.ViewIds.dt_icon_tv);
        manageNotifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(manageEnabled){
                    if (boundConversation == null) {
                        return;
                    }
                    if (5L != boundConversation.categoryType) {
                        if (6L == boundConversation.categoryType) {
                            CategoryHelper.openMsgMuteSetting(activity);
                        }
                        return;
                    }
                }
                SpmTracker.getInstance().ctrlClicked("focus_category_option_click");
                ActivityLauncher.openNotifyManage(activity);
            }
        });
        if (categoryFoldEnabled) {
            expandIconView = (DtIconFontTextView) contentView.findViewById(ResourceIds2.ViewIds.dt_category_expand_icon);
            expandIconView.setVisibility(View.VISIBLE);
            categoryTipsView = (TextView) contentView.findViewById(ResourceIds2.ViewIds.tv_category_tips);
            unreadView = (DtRedView) contentView.findViewById(ResourceIds2.ViewIds.category_unread);
        }
    }

    @Override
    protected final void bindConversation(DingtalkConversation conv) {
        renderCategory(conv);
    }

    @Override
    public final void onConversationChanged(DingtalkConversation holder) {
        renderCategory(holder);
    }

    @Override
    public final void renderCategory(DingtalkConversation holder) {
        if (null == holder) {
            return;
        }
        if (manageEnabled) {
            if (5L == holder.categoryType) {
                boolean showNotify = showManageNotify;
                if (showNotify) {
                    manageNotifyView.setText(ResourceUtils.getString(ResourceIds2.StringIds.dt_manage_notify));
                }
                manageNotifyView.setVisibility(showNotify ? View.VISIBLE : View.GONE);
            } else if (6L == holder.categoryType) {
                manageNotifyView.setText(ResourceUtils.getString(ResourceIds2.StringIds.dt_im_msg_mute_setting));
                manageNotifyView.setVisibility(View.VISIBLE);
            } else {
                manageNotifyView.setVisibility(View.GONE);
            }
        } else {
            manageNotifyView.setVisibility(
                    showManageNotify && 5L == holder.categoryType
                            ?
                            View.VISIBLE : View.GONE
            );
        }
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(CategoryHelper.formatTitle(holder.categoryTitle == null ? "" : holder.categoryTitle,
                holder.categoryType));
        if (null != topLine) {
            topLine.setVisibility(1L != holder.categoryType ? View.VISIBLE : View.GONE);
        }
        updateFoldState(holder);
    }

    final void updateFoldState(DingtalkConversation conv) {
        if (!categoryFoldEnabled) {
            return;
        }
        if (CategoryFoldHelper.Companion.getInstance().isFolded(conv)) {
            manageNotifyView.setVisibility(View.GONE);
            expandIconView.setText(ResourceIds2.StringIds.XDS_arrow_fold_txl);
            arrowIconView.setVisibility(View.GONE);
            if (!tipsShown) {
                categoryTipsView.setVisibility(View.GONE);
            }
            List<DingtalkConversation> convList = getConversationsOf(conv.categoryType);
            int unreadTotal = countUnread(convList);
            if (unreadTotal > 0) {
                unreadView.setText(String.valueOf(unreadTotal));
                unreadView.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.GONE);
            }
        } else {
            expandIconView.setText(ResourceIds2.StringIds.XDS_arrow_unfold_txl);
            arrowIconView.setVisibility(View.VISIBLE);
            unreadView.setVisibility(View.GONE);
            List<DingtalkConversation> convList = getConversationsOf(conv.categoryType);
            if (CollectionUtils.isEmpty((Collection) convList)) {
                categoryTipsView.setVisibility(View.VISIBLE);
            } else {
                categoryTipsView.setVisibility(View.GONE);
            }
        }
    }

    private List<DingtalkConversation> getConversationsOf(long categoryType) {
        return itemHost != null
                ? itemHost.getConvListByCategory(categoryType) : null;
    }

    private static int countUnread(List<DingtalkConversation> convList) {
        int total = 0;
        if (CollectionUtils.isEmpty((Collection) convList)) {
            return total;
        }
        SessionNotifyEnum dndType;
        for (DingtalkConversation conversation : convList) {
            if (conversation.mConversation != null) {
                dndType = NotifyTypeUtils.getNotifyType(conversation.mConversation);
                if (dndType == SessionNotifyEnum.UNREAD_COUNT) {
                    total += conversation.mConversation.unreadMessageCount();
                }
            }
        }
        return total;
    }

    @Override
    public final boolean onSwipeFold(float distanceX) {
        boolean folded = CategoryFoldHelper.Companion.getInstance().isFolded(boundConversation);
        if (!folded && !(distanceX < listView.getWidth() * 0.6f)) {
            return false;
        }
        if (itemListener != null && boundConversation != null) {
            boolean fold = !CategoryFoldHelper.Companion.getInstance().isFolded(boundConversation);
            if (animEnabled) {
                if (categoryTipsView != null) {
                    if (!fold) {
                        List<DingtalkConversation> convList = getConversationsOf(boundConversation.categoryType);
                        tipsShown = CollectionUtils.isEmpty((Collection) convList);
                    } else {
                        tipsShown = categoryTipsView.getVisibility() == View.VISIBLE;
                    }
                } else {
                    tipsShown = false;
                }
                if (tipsShown && tipsHeight == 0) {
                    if (categoryTipsView != null) {
                        categoryTipsView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        categoryTipsView.setMaxHeight(Integer.MAX_VALUE);
                        categoryTipsView.measure(0, 0);
                        tipsHeight = categoryTipsView.getMeasuredHeight();
                    } else {
                        tipsHeight = 0;
                    }
                }
            }
            long catetype = boundConversation.categoryType;
            HashMap<String, String> map = new HashMap<>();
            map.put("catetype", String.valueOf(catetype));
            SpmTracker.getInstance().ctrlClicked(fold ? "Fold_Category"
                    : "Unfold_Category",
                    map);
            itemListener.switchFoldState(boundConversation.categoryType, fold, new Callback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onException(String code, String reason) {
                    tipsShown = false;
                }

                @Override
                public void onProgress(Void aVoid, int progress) {
                }
            });
        }
        return true;
    }

    @Override
    public final void onSwipeMove(float distanceRatio, float categoryType) {
        if (!animEnabled || !tipsShown) return;
        if (categoryTipsView == null) return;
        categoryTipsView.setVisibility(View.VISIBLE);
        if (boundConversation == null || boundConversation.categoryType != categoryType) {
            this.collapseTips();
        } else {
            animateTips(tipsHeight, distanceRatio);
        }
    }

    @Override
    public final void collapseTips() {
        if (tipsScale != 1f) {
            animateTips(tipsHeight, 1f);
        }
        tipsShown = false;
    }

    private void animateTips(int tipsHeight, float scale) {
        if (categoryTipsView == null) {
            return;
        }
        tipsScale = scale;
        int height = (int) (tipsHeight * scale);
        int minHeight = height;
        int maxHeight = height;
        if (scale == 1f) {
            maxHeight = Integer.MAX_VALUE;
            minHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        categoryTipsView.setMinimumHeight(height);
        categoryTipsView.setMinHeight(height);
        categoryTipsView.setMaxHeight(maxHeight);
        ViewGroup.LayoutParams params = categoryTipsView.getLayoutParams();
        if (params != null) {
            params.height = minHeight;
            categoryTipsView.setLayoutParams(params);
        }
    }
}
