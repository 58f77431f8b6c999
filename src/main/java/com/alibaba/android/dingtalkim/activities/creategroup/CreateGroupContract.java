/*
 * Declares the two sides of the create-group screen and holds no behaviour except an empty default
 * for name edits. The view side takes display updates and loading and error state. The presenter
 * side takes the screen's clicks and activity results, and gives getters for the current type,
 * org, scene, members and cool-app selections.
 */
package com.alibaba.android.dingtalkim.activities.creategroup;

import android.content.Intent;
import android.text.Editable;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.models.GroupOrgsChooseObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppInfoObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.models.SceneGroupCategoryV2Object;
import com.alibaba.android.dingtalkim.models.SceneGroupTemplateV2Object;

import java.util.List;

import unnamed.GroupOrgInfo;
import unnamed.GroupTypeSelection;
import unnamed.GroupTypesAndOrgs;

/** The create-group screen and its presenter. */
public interface CreateGroupContract {

    /**
     * The view is typed against the generic BasePresenter, so it reaches this contract's presenter
     * only through that base type.
     */
    interface NewCreateGroupView extends BaseView<BasePresenter> {
        void setGroupAvatar(String fontColor, String mediaId);

        void setGroupDesc(String desc);

        void updateGroupBelong(boolean isTakeColumn);

        void updateGroupType();

        /**
         * Both updateGroupType overloads are abstract, so an implementing view must supply the one
         * without arguments as well as the one taking isTakeColumn.
         */
        void updateGroupType(boolean isTakeColumn);

        void updateCoolApp();

        String getGroupName();

        void updateMemberList();

        void showLoading();

        void dismissLoading();

        boolean isActive();

        void showError(String errorCode, String errorMsg);

        boolean isHistoryToggleChecked();
    }

    /**
     * Every presenter method except onGroupNameTextChanged must be implemented, since that one is
     * the only default.
     */
    interface NewCreateGroupPresenter extends BasePresenter {
        void initIntent(Intent intent);

        void initData();

        void loadGroupTypeData();

        void loadRecommendedCoolApp();

        void updateGroupAvatar();

        List<UserIdentityObject> getMemberList();

        void nav2AlbumPage();

        void nav2EditGroupIcon();

        void handleGroupTypeSwitchOnClick();

        void handleGroupTypeOrgSwitchOnClick();

        void handleMemberAddOnClick();

        void handleMemberDeleteOnClick();

        boolean isShowGroupDesc();

        void handleCreateGroupOnClick();

        GroupTypeSelection getCurrentSelectedType();

        GroupOrgInfo getCurrentOrganization();

        SceneGroupCategoryV2Object getCurrentSceneCategory();

        SceneGroupTemplateV2Object getCurrentSceneTemplate();

        GroupTypesAndOrgs getGroupTypesAndOrgsObject();

        OrgIdNameObject getCurrentSelectedOrg();

        List<OrgIdNameObject> getCurrentSelectedMemberOrgs();

        List<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> getCoolAppInfoList();

        GroupRecommendedCoolAppInfoObject.RecommendOfficialInfo getOfficialCoolApp();

        /**
         * The org id is a primitive long, so "no forced org" cannot be null and has to be some
         * value the implementation chooses.
         */
        long getForceOrgId();

        boolean isPublicGroup();

        String getOrgSceneType();

        boolean isOrgSelfBuildGroup();

        /**
         * Takes a position and a selected flag, the same shape as the index and isSelect that
         * CoolAppAdapter's listener reports.
         */
        void onSelectChange(int position, boolean selected);

        GroupOrgsChooseObject.OrgItem getGroupOrgsChooseObject();

        /**
         * Has the same three arguments as Activity.onActivityResult.
         */
        void handleOnActivityResult(int requestCode, int resultCode, Intent data);

        void handleGroupDescContainerOnClick();

        /** The name is read from the screen when the group is made, so an edit needs nothing here. */
        default void onGroupNameTextChanged(Editable text) {
        }
    }
}
