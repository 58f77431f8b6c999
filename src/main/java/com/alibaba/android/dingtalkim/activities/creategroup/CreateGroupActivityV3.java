/*
 * Screen for creating a group chat, acting as the view half of a presenter pair. onCreate builds
 * the presenter, lets it read the launch intent and load data, then wires up widgets whose clicks
 * are all forwarded to the presenter. The presenter calls back into the update methods (members,
 * organisation, scene type, cool apps) to redraw each section, and those methods read the state
 * they show, such as the member list and current organisation, back from the presenter. The member
 * grid adapter is built once from the presenter's list and is refreshed through
 * notifyDataSetChanged. Cool-app reloads go through showCoolAppLoading, which hasSelectionChanged
 * can skip once the user has picked an app.
 */
package com.alibaba.android.dingtalkim.activities.creategroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.KeyboardDetectionLinearLayout;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.grouptag.GroupTagView;
import com.alibaba.android.dingtalkim.models.GroupOrgsChooseObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppInfoObject;
import com.alibaba.android.dingtalkim.models.SceneGroupTemplateV2Object;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.ResourceIds2;
import unnamed.CreateGroupPresenter;
import unnamed.GroupOrgInfo;
import unnamed.ResourceUtils;

public class CreateGroupActivityV3 extends IMBaseActivity implements CreateGroupContract.NewCreateGroupView {

    private CreateGroupContract.NewCreateGroupPresenter presenter;

    private AvatarImageView groupAvatarView;
    private EditText conversationTitleEdit;
    private TextView memberCountText;
    private MemberGridAdapter memberAdapter;
    private final int maxMembers = 50;
    String groupNameInput = "";

    // 企业归属
    private TextView enterpriseNameText;
    private GroupTagView enterpriseTagView;
    private TextView enterpriseDescText;

    // 场景类型
    private LinearLayout coolAppContainer;
    private TextView sceneTypeNameText;
    private View coolAppDivider;
    private TextView coolAppTitleText;
    private LinearLayout coolAppViewContainer;
    private LinearLayout coolAppLoadingView;

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast means only a CreateGroupPresenter can be attached; any other BasePresenter
        // throws ClassCastException here.
        this.presenter = (CreateGroupPresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.LayoutIds.activity_create_group_v3);
        // The new object is discarded and presenter is assigned only in setPresenter, so the calls
        // below depend on this constructor having called setPresenter already, or they throw
        // NullPointerException.
        new CreateGroupPresenter(this, this);
        presenter.initIntent(getIntent());
        presenter.initData();

        setTitle(ResourceIds2.StringIds.create_normal_conversation);
        groupAvatarView = findViewById(ResourceIds2.ViewIds.group_avatar);
        groupAvatarView.setImageResource(ResourceIds2.DrawableIds.avatar_setting_take_photo_black);
        groupAvatarView.setOnClickListener(this :: onGroupAvatarClick);
        conversationTitleEdit = findViewById(ResourceIds2.ViewIds.edt_conversation_title);
        conversationTitleEdit.setSingleLine(true);
        conversationTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the title, including deletions, is pushed to the presenter after
                // it is applied.
                presenter.onGroupNameTextChanged(s);
            }
        });

        memberCountText = findViewById(ResourceIds2.ViewIds.tv_group_member_count);
        GridView memberGridView = findViewById(ResourceIds2.ViewIds.group_member_grid_view);

        // Seven columns match the adapter's cap of seven cells, so the grid always stays on one
        // row.
        memberGridView.setNumColumns(7);
        // 是否有剩余空间放 margin
        final int margin = ActivityUtils.dipToPixel(this, 12.0F);
        // Width left over once a 48 dp inset and seven 36 dp avatars are subtracted. For example,
        // with a 1080 px screen, 48 dp as 144 px and 36 dp as 108 px, this gives 1080 - 144 - 756
        // = 180.
        final int extraPadding = ActivityUtils.getScreenWidth(this) - ActivityUtils.dipToPixel(this, 48.0F) - ActivityUtils.dipToPixel(this, 36.0F) * 7;
        final int numOfSpaces = 7;
        // Integer division spreads the leftover over seven gaps, so 180 gives 25 px; when nothing
        // is left over, the fixed 12 dp margin is used instead.
        memberGridView.setHorizontalSpacing(extraPadding > 0 ? (extraPadding/numOfSpaces) : margin);
        memberAdapter = new MemberGridAdapter(presenter.getMemberList());
        memberGridView.setAdapter(memberAdapter);
        memberGridView.setOnItemClickListener(this::onMemberItemClick);

        enterpriseNameText = findViewById(ResourceIds2.ViewIds.tv_enterprise_belong_to_name);
        enterpriseTagView = findViewById(ResourceIds2.ViewIds.enterprise_belong_to_icon_tag);
        enterpriseDescText = findViewById(ResourceIds2.ViewIds.tv_enterprise_belong_to_desc);
        findViewById(ResourceIds2.ViewIds.ll_enterprise_belong_to).setOnClickListener(this::onOrgSwitchClick);
        ViewStub viewStub = findViewById(ResourceIds2.ViewIds.cool_app_stub_scene);
        // Inflating replaces the stub in the layout, and a second inflate of the same stub throws
        // IllegalStateException, so this runs exactly once and all cool-app views are looked up
        // from its result.
        View coolAppView = viewStub.inflate();
        coolAppContainer = coolAppView.findViewById(ResourceIds2.ViewIds.ll_cool_app_container);
        sceneTypeNameText = coolAppView.findViewById(ResourceIds2.ViewIds.tv_scene_type_name);
        coolAppView.findViewById(ResourceIds2.ViewIds.ll_scene_type_switch).setOnClickListener(this::onSceneTypeClick);
        coolAppDivider = coolAppView.findViewById(ResourceIds2.ViewIds.cool_app_divider);
        coolAppTitleText = coolAppView.findViewById(ResourceIds2.ViewIds.tv_cool_app_title);
        coolAppLoadingView = coolAppView.findViewById(ResourceIds2.ViewIds.ll_cool_app_loading);
        coolAppViewContainer = coolAppView.findViewById(ResourceIds2.ViewIds.ll_cool_app_view_container);
        findViewById(ResourceIds2.ViewIds.btn_create_group).setOnClickListener(this::onCreateGroupClick);

        // Runs after the adapter is set, so the first draw fills both the grid and the member
        // count text.
        updateMemberList(); //展示头像View
        ((LinearLayout)findViewById(ResourceIds2.ViewIds.container)).setOnClickListener(this::hideKeyboard);
        ((KeyboardDetectionLinearLayout) findViewById(ResourceIds2.ViewIds.container)).setKeyboardListener(new KeyboardDetectionLinearLayout.KeyboardListener() {
            @Override
            public void onShow(int keyboardHeight) {
            }

            @Override
            public void onHide() {
                // Dropping focus when the keyboard closes removes the cursor from the title field.
                conversationTitleEdit.clearFocus();
            }
        });
        presenter.updateGroupAvatar();

        // Loads the group type data after the avatar request; the results come back later through
        // the update methods below.
        presenter.loadGroupTypeData();
    }

    private void onGroupAvatarClick(View v) {
        presenter.nav2EditGroupIcon();
    }

    private void onMemberItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Avatar cells (type 0) do nothing; only the two trailing action cells react to taps.
        if (memberAdapter == null || memberAdapter.getItemViewType(position) == 0) {
            return;
        }
        // Type 2 is always the last cell (remove) and type 1 the second to last (add); each click
        // is tracked before it is handed to the presenter.
        if (memberAdapter.getItemViewType(position) == 2) { //remove member
            SpmTracker.getInstance().ctrlClicked("Page_Chat_CreateCoolGroup", "GroupSetting_ReduceMember", getPageArgs());
            presenter.handleMemberDeleteOnClick();
        } else {
            SpmTracker.getInstance().ctrlClicked("Page_Chat_CreateCoolGroup", "GroupSetting_AddMember", getPageArgs());
            presenter.handleMemberAddOnClick();
        }
    }

    private void onOrgSwitchClick(View v) {
        presenter.handleGroupTypeOrgSwitchOnClick();
    }

    private void onSceneTypeClick(View v) {
        presenter.handleGroupTypeSwitchOnClick();
    }

    /**
     * Shows the divider and spinner, hides the title and list, and then asks the presenter for
     * recommendations, so the loading state is visible while they are fetched.
     */
    final void showCoolAppLoading() {
        coolAppDivider.setVisibility(View.VISIBLE);
        coolAppTitleText.setVisibility(View.GONE);
        coolAppViewContainer.setVisibility(View.GONE);
        coolAppLoadingView.setVisibility(View.VISIBLE);
        presenter.loadRecommendedCoolApp();
    }

    private void onCreateGroupClick(View v) {
        presenter.handleCreateGroupOnClick();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the title field's window token to close the keyboard; the null checks turn a
        // missing service or field into a no-op.
        if (imm != null && conversationTitleEdit != null) {
            imm.hideSoftInputFromWindow(conversationTitleEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void setGroupAvatar(String fontColor, String mediaId) {
        // Only the media id is used; the font colour argument is ignored and no name is passed.
        groupAvatarView.setAvatar(null, mediaId);
    }

    @Override
    public void setGroupDesc(String desc) {

    }

    @Override
    public void updateGroupBelong(boolean isTakeColumn) {
        // A forced organisation locks the group to that organisation: the tag is hidden, the
        // internal description is shown and the whole cool-app block is hidden. The early return
        // means isTakeColumn has no effect in this case.
        if (presenter.getForceOrgId() > 0) {
            GroupOrgInfo orgInfo = presenter.getCurrentOrganization();
            if (orgInfo != null) {
                enterpriseNameText.setText(orgInfo.orgName);
                enterpriseTagView.setVisibility(View.GONE);
                enterpriseDescText.setText(getString(ResourceIds2.StringIds.dt_im_create_group_belong_to_internal_desc, orgInfo.orgName));
            }
            if (presenter.getForceOrgId() > 0) {
                coolAppContainer.setVisibility(View.GONE);
            }
            return;
        } else {
            // Without a forced organisation, the chosen organisation and its scene type decide the
            // tag. With no choice, all three fields are cleared.
            GroupOrgsChooseObject.OrgItem orgInfo = presenter.getGroupOrgsChooseObject();
            if (orgInfo == null) {
                enterpriseNameText.setText("");
                enterpriseTagView.setVisibility(View.GONE);
                enterpriseDescText.setText("");
            } else {
                enterpriseNameText.setText(orgInfo.orgName);
                enterpriseTagView.setVisibility(View.VISIBLE);

                // externalGroup gets an orange external tag, internalGroup gets an internal tag in
                // the primary theme colour, and any other value hides the tag and shows the
                // individual description.
                if ("externalGroup".equals(presenter.getOrgSceneType())) {
                    enterpriseTagView.setTagStyle(ResourceUtils.getString(ResourceIds2.StringIds.dt_im_create_group_external),
                            ResourceUtils.getColor(ResourceIds2.ColorIds.ui_common_orange1_color));
                    enterpriseDescText.setText(getString(ResourceIds2.StringIds.dt_im_create_group_belong_to_external_desc, orgInfo.orgName));
                } else if ("internalGroup".equals(presenter.getOrgSceneType())) {
                    enterpriseTagView.setVisibility(View.VISIBLE);
                    enterpriseTagView.setTagStyle(ResourceUtils.getString(ResourceIds2.StringIds.dt_im_create_group_internal),
                            ResourceUtils.getColor(ResourceIds2.ColorIds.ui_theme_primary1_color));
                    enterpriseDescText.setText(getString(ResourceIds2.StringIds.dt_im_create_group_belong_to_internal_desc, orgInfo.orgName));
                } else {
                    enterpriseTagView.setVisibility(View.GONE);
                    enterpriseDescText.setText(ResourceIds2.StringIds.dt_im_create_group_belong_to_individu_desc);
                }
            }
        }
        // Only on this path can the scene type and cool apps be refreshed, and that always reloads
        // them because updateGroupType() passes true.
        if (isTakeColumn) {
            updateGroupType();
        }
    }

    @Override
    public void updateGroupType() {
        updateGroupType(true);
    }

    /**
     * Set by the first cool-app select or deselect and never reset in this class; it stops
     * implicit reloads from discarding the user's choice.
     */
    boolean hasSelectionChanged = false;

    @Override
    public void updateGroupType(boolean isTakeColumn) {
        // Reloads cool apps unless the user has already changed a selection and the caller passed
        // false. So false with no prior change still reloads, and true always reloads.
        if (!hasSelectionChanged || isTakeColumn) {
            showCoolAppLoading();
        }
        SceneGroupTemplateV2Object sceneGroupItem = presenter.getCurrentSceneTemplate();
        // With no scene template, the label falls back to the organisation's scene type,
        // defaulting to the individual label for any other value.
        if (sceneGroupItem == null) {
            if ("externalGroup".equals(presenter.getOrgSceneType())) {
                sceneTypeNameText.setText(ResourceIds2.StringIds.dt_im_create_group_external);
            } else if ("internalGroup".equals(presenter.getOrgSceneType())) {
                sceneTypeNameText.setText(ResourceIds2.StringIds.dt_im_create_group_internal);
            } else {
                sceneTypeNameText.setText(ResourceIds2.StringIds.dt_im_create_group_individu);
            }
        } else {
            sceneTypeNameText.setText(sceneGroupItem.sceneGroupName);
        }
    }

    @Override
    public void updateCoolApp() {
        List<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> list = presenter.getCoolAppInfoList();
        GroupRecommendedCoolAppInfoObject.RecommendOfficialInfo item = presenter.getOfficialCoolApp();
        // A null list hides the section even when an official app exists. An empty list hides it
        // only when there is also no official app.
        if (list == null || (list.size() <= 0 && item == null)) {
            coolAppDivider.setVisibility(View.GONE);
            coolAppTitleText.setVisibility(View.GONE);
            coolAppViewContainer.setVisibility(View.GONE);
            coolAppLoadingView.setVisibility(View.GONE);
            return;
        }
        coolAppDivider.setVisibility(View.VISIBLE);
        coolAppTitleText.setVisibility(View.VISIBLE);
        coolAppTitleText.setText(ResourceIds2.StringIds.dt_im_create_group_cool_app_title);
        coolAppViewContainer.setVisibility(View.VISIBLE);
        coolAppLoadingView.setVisibility(View.GONE);
        CoolAppAdapter adapter = new CoolAppAdapter(this, list, item);
        adapter.selectListener = this::onCoolAppSelected;
        List<View> viewList = adapter.createItemViews();
        // Old cells are removed before the new ones are added, so repeated loads replace the list
        // instead of appending to it.
        coolAppViewContainer.removeAllViews();
        for (View cell : viewList) {
            coolAppViewContainer.addView(cell);
        }
    }

    /**
     * The first argument is ignored; only the index and the selected flag reach the presenter.
     */
    private void onCoolAppSelected(Object o, int index, boolean isSelect) {
        presenter.onSelectChange(index, isSelect);
        hasSelectionChanged = true;
    }

    @Override
    public String getGroupName() {
        return conversationTitleEdit.getText().toString();
    }

    @Override
    public void updateMemberList() {
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        // The member count is formatted from the presenter's list size as a string, so
        // getMemberList must not return null here.
        memberCountText.setText(getString(ResourceIds2.StringIds.member_count, presenter.getMemberList().size()+""));
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean isActive() {
        return ActivityUtils.isActivityAlive(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(String errorCode, String errorMsg) {
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the activity's own destroy runs.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean isHistoryToggleChecked() {
        // Always reports the history toggle as checked; this screen shows no such toggle.
        return true;
    }

    @Override
    public String getPageName() {
        return "Chat_CreateCoolGroup";
    }

    @Override
    public String getPageSpmCnt() {
        return "a2o5v.b63812648";
    }

    /**
     * Cells are member avatars followed by an add cell and a remove cell, capped at seven.
     */
    final class MemberGridAdapter extends BaseAdapter {
        private final List<UserIdentityObject> members;

        MemberGridAdapter(List<UserIdentityObject> members) {
            this.members = members;
        }

        @Override
        public final int getCount() {
            // Members plus two action cells, capped at seven. For example, 3 members give 5 cells
            // (avatars 0-2, add at 3, remove at 4), while 10 members give 7 cells (avatars 0-4,
            // add at 5, remove at 6). An empty or null list gives no cells, not even the add cell.
            if (members != null && members.size() > 0) {
                int count = members.size()+2;
                return count < 7 ? count : 7;
            } else {
                return 0;
            }
        }

        @Override
        public final int getItemViewType(int position) {
            // Types are derived only from the position relative to the end, so a member always
            // occupies any position before the last two.
            if (position == getCount()-1) {
                return 2;
            } else if (position == getCount()-2) {
                return 1;
            }
            return 0;
        }

        @Override
        public final Object getItem(int position) {
            // No item or id is exposed, so click handling works from the position and view type
            // alone.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, so cells of
            // different types are never reused for one another.
            convertView = LayoutInflater.from(CreateGroupActivityV3.this).inflate(ResourceIds2.LayoutIds.view_conversation_setting_name, null);
            AvatarImageView avatarView = convertView.findViewById(ResourceIds2.ViewIds.tv_avatar);
            switch (getItemViewType(position)) {
                case 0:
                    // Safe to index here because type 0 positions are below count - 2, which never
                    // exceeds the member list size.
                    avatarView.setAvatar(members.get(position).nick, members.get(position).mediaId);
                    avatarView.setContentDescription(members.get(position).nick);
                    break;
                case 1:
                    avatarView.setImageResource(ResourceIds2.DrawableIds.im_conversation_add_round_rect_icon);
                    avatarView.setContentDescription(getString(ResourceIds2.StringIds.add_group_member_operation));
                    break;
                case 2:
                    avatarView.setImageResource(ResourceIds2.DrawableIds.im_conversation_delete_round_rect_icon);
                    avatarView.setContentDescription(getString(ResourceIds2.StringIds.dt_accessibility_conversation_member_delete));
                    break;
            }
            return convertView;
        }
    }
}
