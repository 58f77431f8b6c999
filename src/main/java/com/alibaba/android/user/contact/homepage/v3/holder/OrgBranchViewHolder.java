/*
 * Binds the entry rows under an organisation to their SubBranchModel. The row's views are found
 * once, when the holder is built. Each bind then sets the row's size and visibility, the left
 * icon, title, badge and right text. A tap is passed to whatever model is bound at that moment.
 */
package com.alibaba.android.user.contact.homepage.v3.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.config.model.IconFontModel;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.user.contact.homepage.v3.model.SubBranchModel;
import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;

import unnamed.OaModel;
import unnamed.R;
import unnamed.ResourceUtils;

/**
 * An entry row under an organisation (its structure, smart devices, more): icon, title, badge and
 * right-hand text; a tap does what the row's model does. The rows of a folded organisation take no
 * room.
 */
public class OrgBranchViewHolder extends BaseViewHolder {

    private IconFontTextView leftIcon;
    private TextView titleView;
    private AdsView unreadView;
    private TextView rightView;
    private SubBranchModel model;

    public OrgBranchViewHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutResId() {
        return R.layout.user_contact_home_branch_row;
    }

    /**
     * Called from the BaseViewHolder constructor, before this class's own field initialisers run.
     * The fields therefore have none, so these assignments are not overwritten.
     */
    @Override
    public void initViews(View itemView) {
        leftIcon = (IconFontTextView) itemView.findViewById(R.id.branch_left_icon);
        titleView = (TextView) itemView.findViewById(R.id.branch_title);
        unreadView = (AdsView) itemView.findViewById(R.id.branch_unread);
        rightView = (TextView) itemView.findViewById(R.id.branch_right_text);
        // The listener reads model at tap time, so one listener serves every later bind. A null
        // model makes the tap do nothing.
        itemView.setOnClickListener(v -> {
            if (model != null) {
                model.onClick(v);
            }
        });
    }

    @Override
    public void bindData(Object data) {
        // Data of any other type throws ClassCastException. A null model returns early, leaving
        // the previous contents on screen.
        model = (SubBranchModel) data;
        if (model == null) {
            return;
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            // A view not yet laid out in the list has no params, so new ones are made for the
            // RecyclerView.
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A folded organisation's rows get zero height and GONE. Both are set back on every bind
        // because recycled holders keep their last state.
        params.height = model.isVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        itemView.setLayoutParams(params);
        itemView.setVisibility(model.isVisible ? View.VISIBLE : View.GONE);

        titleView.setText(model.getTitle());
        IconFontModel left = model.getLeftIconFont();
        // An iconRes of 0 means no icon; null clears any glyph left from an earlier bind.
        leftIcon.setText(left == null || left.iconRes == 0 ? null : ResourceUtils.getString(left.iconRes));
        OaModel unread = model.getUnRead();
        // A badge that is not visible is passed as null, which clears the badge.
        unreadView.setAdsData(unread != null && unread.visible ? unread : null);
        IconFontModel right = model.getRightIconFont();
        String rightText = model.getRightTextTag();
        // The model's text tag wins. Otherwise the right icon's textRes is used, and with neither
        // the text is cleared.
        if (rightText == null && right != null && right.textRes != 0) {
            rightText = ResourceUtils.getString(right.textRes);
        }
        rightView.setText(rightText);
    }
}
