/*
 * Binds a personal-page header object, carried inside a content wrapper, to a profile header row:
 * background image, avatar, name, title, description, region, statistics, a related-account
 * button, a live-forecast strip and the follow/subscribe controls. bindData stores the page object
 * in a field that the avatar handler, the follow handler and the presenter callbacks read later,
 * so those handlers do nothing until a bind has succeeded. Follow taps go to a presenter built
 * around the header callback. Its success callbacks flip the stored follow flag and re-run
 * updateFollowState. The vertical layout switches between two fixed margin sets depending on
 * whether the page asks for a header image.
 */
package com.alibaba.android.dingtalk.circle.profession.userhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.circle.profession.ProfessionCircleEditInfoActivity;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CCForecastInfoObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CCLoadForecastsResponseObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CCPersonalPageResponseObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CCRelationAccountObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.presenter.ICircleUserHomeHeaderView;
import com.alibaba.android.dingtalk.circle.profession.viewholder.AbstractProfessionViewHolder;
import com.alibaba.android.dingtalk.circle.profession.viewholder.listener.ICircleViewHolderContext;
import com.alibaba.android.dingtalk.circle.profession.widget.ContentCustomButton;
import com.alibaba.android.dingtalk.circle.profession.widget.ProfessionCircleImageView;
import com.alibaba.android.dingtalk.circle.profession.widget.UserTitleView;
import com.alibaba.android.dingtalk.circle.widget.GroupSubscribeView;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.ut.mini.UTPageHitHelper;

import java.util.Map;

import unnamed.R;
import unnamed.CircleRequestParams;
import unnamed.ContentWrapper;
import unnamed.CircleEventCenter;
import unnamed.CircleFollowEvent;
import unnamed.UserHomePresenter;
import unnamed.CircleTracker;
import unnamed.Dimens;
import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.StringUtils;
import unnamed.ResourceUtils;

public class PCUserProfileHeadViewHolder extends AbstractProfessionViewHolder {
    /**
     * Presenter callbacks. Results for any uid other than the one currently bound are dropped, so
     * a late reply after the row was rebound to another user cannot restyle the wrong header. On
     * success the local flag is changed and the button redrawn. The follow event is posted
     * whenever the uid matches, whatever isSuccess is.
     */
    private final ICircleUserHomeHeaderView headerListener = new ICircleUserHomeHeaderView() {
        @Override
        public final void onFollowAction(long uid, String corpId, boolean isSuccess) {
            if (personalPage == null || personalPage.uid != uid) {
                return;
            }

            if (isSuccess) {
                personalPage.beenFollowed = true;
                updateFollowState(personalPage);
            }

            CircleEventCenter.getInstance().post(new CircleFollowEvent(uid, true));
        }

        @Override
        public final void onUnFollowAction(long uid, String corpId, boolean isSuccess) {
            if (personalPage == null || personalPage.uid != uid) {
                return;
            }

            if (isSuccess) {
                personalPage.beenFollowed = false;
                updateFollowState(personalPage);
            }

            CircleEventCenter.getInstance().post(new CircleFollowEvent(uid, false));
        }
    };

    /**
     * Pixel sizes computed once, at class load, from fixed dp values. They feed the two margin
     * sets chosen at the end of bindData.
     */
    private static final int contentTopOffset = ActivityUtils.dp2px(ResourceUtils.context, 34.0f);
    private static final int headerImageHeight = ActivityUtils.dp2px(ResourceUtils.context, 160.0f);
    private static final int overlapOffset = ActivityUtils.dp2px(ResourceUtils.context, 26.0f);

    /**
     * Top margin of the info group in the layout with a header image and in the one without.
     */
    private static final int infoTopWithHeader = ActivityUtils.dp2px(ResourceUtils.context, 56.0f);
    private static final int infoTopWithoutHeader = ActivityUtils.dp2px(ResourceUtils.context, 74.0f);

    private final UserHomePresenter presenter;

    private final View bgCover;
    private final ProfessionCircleImageView bgImage;
    private final View bgPlaceholder;
    private final ViewGroup infoGroup;
    private final View avatarContainer;
    private final AvatarImageView avatarView;
    private final View contentView;
    private final ContentCustomButton relationButton;
    private final TextView editButton;

    private final TextView nameView;
    private final UserTitleView titleView;
    private final TextView descView;
    private final TextView regionView;
    private final View regionPlaceholder;
    private final UserProfileStatisticsView statisticsView;

    private final ForecastLayout forecastLayout;

    private final View followButton;
    private final TextView followText;
    private final View followIcon;

    private final GroupSubscribeView groupSubscribeView;

    /**
     * Chooses the request from the stored flag: followed means unfollow, otherwise follow, and
     * each choice is tracked. The tap itself does not change the flag. It changes only when the
     * presenter reports success, so a second tap before the reply sends the same request again.
     */
    private final OnClickListener followClickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (personalPage == null) {
                return;
            }

            if (personalPage.beenFollowed) {
                presenter.unfollow(personalPage.uid);
                CircleTracker.getInstance().track("unfollow", "kankan.user", null);
            } else {
                presenter.follow(personalPage.uid);
                CircleTracker.getInstance().track("follow", "kankan.user", null);
            }
        }

    };

    private final OnClickListener editClickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            onEditClick(v);
        }
    };

    private final OnClickListener detailClickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            onDetailClick(v);
        }
    };

    /**
     * Set by bindData and read by the click handlers and presenter callbacks. It is null until the
     * first successful bind, and those readers return early while it is null.
     */
    private CCPersonalPageResponseObject personalPage;

    public PCUserProfileHeadViewHolder(View itemView, ICircleViewHolderContext context) {
        super(itemView, context);
        bgImage = itemView.findViewById(R.id.ipcuhh_bg);
        bgCover = itemView.findViewById(R.id.ipcuhh_bg_cover);
        bgPlaceholder = itemView.findViewById(R.id.ipcuhh_bg_place_holder);
        infoGroup = itemView.findViewById(R.id.ll_user_info_group);
        avatarContainer = itemView.findViewById(R.id.ipcuhh_avatar_container);
        avatarView = itemView.findViewById(R.id.ipcuhh_avatar);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAvatarClick(v);
            }
        });
        contentView = itemView.findViewById(R.id.ipcuhh_content);

        relationButton = itemView.findViewById(R.id.user_home_relation_layout);
        // The relation button's icon size and icon-to-text gap come from shared dimension
        // constants, not from the layout.
        relationButton.setDefaultIconSize(Dimens.iconSize);
        relationButton.setIconTxtMargin(Dimens.iconTxtMargin);
        relationButton.setOnClickCallback(view -> onRelationClick(view));
        editButton = itemView.findViewById(R.id.ipcuhh_edit);

        nameView = itemView.findViewById(R.id.ipcuhh_nick);
        descView = itemView.findViewById(R.id.ipcuhh_user_desc);
        regionView = itemView.findViewById(R.id.ipcuhh_region);
        regionPlaceholder = itemView.findViewById(R.id.ipcuhh_region_placeholder);
        statisticsView = itemView.findViewById(R.id.ipcuhh_circle_statistics);

        titleView = itemView.findViewById(R.id.ipcuhh_user_title);

        followButton = itemView.findViewById(R.id.ipcuhh_follow_bt);
        followText = itemView.findViewById(R.id.ipcuhh_follow_text);
        followIcon = itemView.findViewById(R.id.ipcuhh_follow_icon);

        groupSubscribeView = itemView.findViewById(R.id.ipcuhh_group_subscribe_bt);

        forecastLayout = itemView.findViewById(R.id.user_home_forecast_layout);

        // Text sizes are given in dip, so they do not scale with the user's font-size setting.
        groupSubscribeView.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        groupSubscribeView.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        groupSubscribeView.setBgResource(R.drawable.shape_user_home_been_follow);
        groupSubscribeView.setTextColor(ResourceUtils.getColor(R.color.ui_common_level1_base_color));

        followButton.setOnClickListener(followClickListener);

        editButton.setOnClickListener(editClickListener);

        // headerListener is a field initializer, so it is already built when the constructor body
        // passes it here.
        presenter = new UserHomePresenter(headerListener);
    }

    /**
     * Opens the avatar viewer, preferring the avatar URL. When the URL is empty it falls back to
     * the media id, passing the nick along. Both paths resolve the hosting activity from the
     * clicked view's context.
     */
    private void onAvatarClick(View view) {
        if (personalPage == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivity(view.getContext());
        if (!TextUtils.isEmpty(personalPage.avatarUrl)) {
            CircleRequestParams.openAvatar(activity, personalPage.avatarUrl, (Bundle) null);
        } else {
            CircleRequestParams.openAvatarMedia(
                    ActivityUtils.getActivity(view.getContext()),
                    personalPage.avatarMediaId,
                    personalPage.nick
            );
        }
    }

    /**
     * Only records a tracking event. Any navigation is left to the button widget itself.
     */
    private static void onRelationClick(View v) {
        CircleTracker.getInstance().trackEvent("JumpTo_ServiceWindow", (Map) null);
    }

    /**
     * Returns without touching any view when the wrapper or its data is null, or when the header
     * payload is not a personal-page object. The previously bound page and views then stay as they
     * were.
     */
    @Override
    public final void bindData(ContentWrapper<ContentObject> wrapper) {
        if (wrapper == null || wrapper.data == null) {
            return;
        }

        if (!(wrapper.data.customHeaderData instanceof CCPersonalPageResponseObject)) {
            return;
        }

        CCPersonalPageResponseObject data = (CCPersonalPageResponseObject)wrapper.data.customHeaderData;
        personalPage = data;

        // With an empty cover media id, setImage is not called, so the image view keeps whatever
        // it showed before. Its visibility is decided later by needHeaderImage.
        if (!TextUtils.isEmpty(data.albumCoverMediaId)) {
            bgImage.setImage(data.albumCoverMediaId);
        }

        avatarView.setAvatar(data.nick, data.avatarMediaId);
        nameView.setText(data.nick);

        // Null or empty org name and title are replaced by empty strings before joining, so the
        // join never receives null.
        String orgJobTxt = StringUtils.join(
                !TextUtils.isEmpty(data.orgName) ? data.orgName : "",
                !TextUtils.isEmpty(data.title) ? data.title : ""
        );

        if (data.showProfile) {
            titleView.setTitle(orgJobTxt, data.authIconMediaId, data.titleIconActionUrl);
            titleView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the title, and not just hiding it, keeps a reused row from holding the
            // previous user's title and icon.
            titleView.setTitle(null, null, null);
            titleView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(data.desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(data.desc);
            descView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(data.region)) {
            regionView.setVisibility(View.GONE);
        } else {
            regionView.setText(data.region);
            regionView.setVisibility(View.VISIBLE);
        }

        // The placeholder shows when either text is present. For example, desc "x" with an empty
        // region gives a visible desc, a hidden region and a visible placeholder. It is hidden
        // only when both are empty.
        if (TextUtils.isEmpty(data.desc) && TextUtils.isEmpty(data.region)) {
            regionPlaceholder.setVisibility(View.GONE);
        } else {
            regionPlaceholder.setVisibility(View.VISIBLE);
        }

        // 本地缓存数据时不显示关注按钮
        if (personalPage.isMyself) {
            // The user's own page shows edit instead of follow. updateFollowState is skipped
            // there, so the group-subscribe view keeps the visibility it had from an earlier bind.
            followButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            // Locally cached data hides the follow button. updateFollowState never sets it visible
            // again; it can only hide it further.
            followButton.setVisibility(data.isLocalCache ? View.GONE : View.VISIBLE);
            editButton.setVisibility(View.GONE);

            updateFollowState(data);
        }

        // The last argument is true for every account type except "creator".
        statisticsView.setData(personalPage, personalPage.isMyself, false,
                !TextUtils.equals(data.accountType, "creator"));

        // 展示relation的内容
        if (CollectionUtils.isEmpty(data.relationAccountList)) {
            // Only the first relation account is shown. A null first entry, or one with no content
            // button, hides the button even if later entries exist.
            relationButton.setVisibility(View.GONE);
        } else {
            // 取第一个
            CCRelationAccountObject relationAccount = data.relationAccountList.get(0);
            if (relationAccount == null || relationAccount.contentButton == null) {
                relationButton.setVisibility(View.GONE);
            } else {
                relationButton.setVisibility(View.VISIBLE);
                relationButton.setContent(relationAccount.contentButton);
                // Exposure is tracked at most once per content-button object, by marking the data
                // itself. Rebinding the same object does not track again, and cached data never
                // tracks.
                if (!personalPage.isLocalCache && !relationAccount.contentButton.exposed) {
                    CircleTracker.getInstance().trackExposure(UTPageHitHelper.getInstance().getCurrentPageName(), "JumpTo_ServiceWindow", null);
                    relationAccount.contentButton.exposed = true;
                }
            }
        }

        // 展示直播预告
        CCLoadForecastsResponseObject forecasts = personalPage.forecasts;
        if (forecasts == null || CollectionUtils.isEmpty(forecasts.forecasts)) {
            forecastLayout.setVisibility(View.GONE);
        } else {
            // Reset first so a forecast chosen on a previous bind cannot survive into this one.
            forecastLayout.currentForecast = null;
            // 优先展示选中的直播, 否则取第一个
            if (!TextUtils.isEmpty(forecasts.selectedLiveUuid)) {
                for (CCForecastInfoObject forecast : forecasts.forecasts) {
                    if (forecast != null && TextUtils.equals(forecasts.selectedLiveUuid, forecast.liveUuid)) {
                        forecastLayout.currentForecast = forecast;
                        break;
                    }
                }
            }
            if (forecastLayout.currentForecast == null) {
                forecastLayout.currentForecast = forecasts.forecasts.get(0);
            }
            forecastLayout.moreUrl = forecasts.moreUrl;
            // The count is the list size, including any null entries.
            forecastLayout.forecastCount = forecasts.forecasts.size();
            forecastLayout.refresh();
        }

        // Margins change only when the existing layout params are margin params; otherwise that
        // view keeps its margin. With a header image, content starts at 160dp and the avatar at
        // 160−26 = 134dp, so the avatar overlaps the image's bottom edge by 26dp, and the info
        // group sits at 56dp.
        if (personalPage != null) {
            if (personalPage.needHeaderImage) {
                bgCover.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.VISIBLE);
                bgPlaceholder.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = headerImageHeight;
                }

                layoutParams = infoGroup.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = infoTopWithHeader;
                }

                layoutParams = avatarContainer.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = headerImageHeight - overlapOffset;
                }
            } else {
                // Without a header image, the cover and image are hidden and the placeholder
                // shown. Content and avatar both start at 34−26 = 8dp, and the info group moves to
                // 74dp.
                bgCover.setVisibility(View.GONE);
                bgImage.setVisibility(View.GONE);
                bgPlaceholder.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = contentTopOffset - overlapOffset;
                }

                layoutParams = infoGroup.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = infoTopWithoutHeader;
                }

                layoutParams = avatarContainer.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = contentTopOffset - overlapOffset;
                }
            }
        }
    }

    /**
     * Picks the value passed to the group-subscribe view as "from". It is 2 when group subscribe
     * is enabled, 1 for a followed "creator" account, and 0 otherwise; in the 0 case the view is
     * hidden. Cached data hides the view and skips setData entirely. When group subscribe is
     * enabled, the follow button is hidden and its styling is left untouched. Otherwise the
     * button's text, icon, background and text color follow beenFollowed.
     */
    private void updateFollowState(final CCPersonalPageResponseObject data) {
        if (data == null) {
            return;
        }

        int from;
        if (data.enableGroupSubscribe) {
            groupSubscribeView.setVisibility(View.VISIBLE);
            from = 2;
        } else if (data.beenFollowed && TextUtils.equals(data.accountType, "creator")) {
            groupSubscribeView.setVisibility(View.VISIBLE);
            from = 1;
        } else {
            groupSubscribeView.setVisibility(View.GONE);
            from = 0;
        }

        // 在缓存卡片状态下不显示
        if (data.isLocalCache) {
            groupSubscribeView.setVisibility(View.GONE);
        } else {
            groupSubscribeView.setData(from, data.uid, data.groupSubscribeCid, data.isSubscribe);
            groupSubscribeView.setFrom(getPageFrom());
        }

        // 加入订阅群模块打开后, 关注按钮不可见
        if (data.enableGroupSubscribe) {
            followButton.setVisibility(View.GONE);
            return;
        }

        // Followed: no icon, the "followed" text and a light background. Not followed: the icon,
        // the "follow" text and white text on the follow background.
        if (data.beenFollowed) {
            followIcon.setVisibility(View.GONE);
            followText.setText(R.string.dt_circle_been_followed);
            followButton.setBackgroundResource(R.drawable.shape_user_home_followed);
            followText.setTextColor(ResourceUtils.getColor(R.color.ui_common_level1_base_color));
        } else {
            followIcon.setVisibility(View.VISIBLE);
            followText.setText(R.string.dt_circle_category_follow);
            followButton.setBackgroundResource(R.drawable.shape_user_home_follow);
            followText.setTextColor(ResourceUtils.getColor(R.color.ui_common_white1_color));
        }
    }

    /**
     * Does nothing when the view's activity is no longer alive. Otherwise it starts the edit
     * screen for a result with request code 16, which any result handler in that activity has to
     * match.
     */
    private static void onEditClick(View view) {
        Activity activity = ActivityUtils.getActivity(view.getContext());
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, ProfessionCircleEditInfoActivity.class);
        activity.startActivityForResult(intent, 16);
    }

    /**
     * Opens the detail screen from the activity that hosts the clicked view.
     */
    private static void onDetailClick(View view) {
        CircleRequestParams.openDetail(ActivityUtils.getActivity(view.getContext()));
    }
}
