/*
 * Runs the create-group screen. It gathers members, picks the owning organization and group kind,
 * matches a scene template, loads recommended cool apps, and finally creates the conversation. The
 * constructor registers a local broadcast receiver for picker, cropped-avatar and icon-editor
 * results. initIntent and then initData must run before member ids are used, because initData
 * builds memberUids from memberList and subscribes to the shared "im.create" channel, which web
 * panels use to send scene, invite and auth answers. Each member change calls loadGroupTypeData,
 * which picks an org and then calls checkGroupSceneType. The create button starts a chain:
 * cool-app auth query, invitation check, safety check, profile fetch, createConversation and
 * onConversationCreated. destroy removes the subscriptions and the receiver.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.activities.creategroup.BelongToAdapter;
import com.alibaba.android.dingtalkim.activities.creategroup.BelongToDialogFragment;
import com.alibaba.android.dingtalkim.activities.creategroup.CreateGroupContract;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.safe.PreSafeCheckResult;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.CoolAppAuthQueryObject;
import com.alibaba.android.dingtalkim.models.CoolAppInfoAuthQueryObject;
import com.alibaba.android.dingtalkim.models.CoolAppLaunchedSceneResultObject;
import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckRequestObject;
import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckResultObject;
import com.alibaba.android.dingtalkim.models.GroupOrgsChooseObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppInfoObject;
import com.alibaba.android.dingtalkim.models.GroupRecommendedCoolAppReqObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.models.SceneGroupCategoryV2Object;
import com.alibaba.android.dingtalkim.models.SceneGroupIntelligentEntranceV2Object;
import com.alibaba.android.dingtalkim.models.SceneGroupIntelligentEntranceV2ReqObject;
import com.alibaba.android.dingtalkim.models.SceneGroupTemplateV2Object;
import com.alibaba.android.dingtalkim.monitor.BizType;
import com.alibaba.android.dingtalkim.safe.IOuterPreSafeCheckResult;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.CustomIconObject;
import com.alibaba.wukong.im.GroupIconObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Several sources change the fields below: the broadcast receiver, server callbacks and channel
 * subscribers. The change-scene, invite and cool-app auth handlers post to MainThreadHandler
 * before they touch the view. onSceneGroupMessage only changes fields.
 */
public final class CreateGroupPresenter implements CreateGroupContract.NewCreateGroupPresenter {

    /**
     * In this class it is used only as the category sent to the scene-switch page when
     * orgSceneType is empty.
     */
    public static final String DEFAULT_GROUP_TYPE = "internalGroup";

    final CreateGroupContract.NewCreateGroupView view;
    final Activity activity;
    Intent intent;
    /**
     * Incremented on each getOrgsFromUids call and captured by its callback. A reply whose
     * captured value no longer matches is dropped, so only the latest member set's org list is
     * applied. For example, two quick member changes send requests 1 and 2, and a late reply to
     * request 1 is ignored.
     */
    private int requestId;
    /**
     * Read from the "intent_key_type" extra and defaulted to "contactGroup". Only the value
     * "sceneGroup" changes behaviour here, in how loadGroupTypeData picks its default external
     * flag.
     */
    private String groupTypeParam;
    /**
     * currentType and currentOrg are assigned only on the forced-org path of loadGroupTypeData.
     * createConversation checks them first to decide the tip message and the extension id.
     */
    private GroupTypeSelection currentType;
    private GroupOrgInfo currentOrg;
    /**
     * A positive value fixes the organization from the intent. Org and scene switching are then
     * refused, the member picker is limited to that org, and a public group starts with the
     * enterprise icon.
     */
    private long forceOrgId;
    /**
     * initIntent sets this to "externalGroup", "internalGroup", "individuGroup" or "default".
     * Later it is replaced from the selected org's groupType, or from the type of a scene category
     * that a web panel sent.
     */
    String orgSceneType;
    boolean publicGroup;
    String conversationId;
    /**
     * Set true by the first member result. From then on, loadGroupTypeData adjusts the scene type
     * to a newly picked org instead of deriving it from scratch.
     */
    private boolean membersChosen;
    /**
     * The server's org list shown in the belong-to dialog. It is null until the first
     * getOrgsFromUids reply arrives, and the dialog is not opened while it is null or empty.
     */
    private List<GroupOrgsChooseObject.OrgItem> orgs;
    private SceneGroupCategoryV2Object sceneCategory;
    private SceneGroupTemplateV2Object sceneTemplate;
    /**
     * Set when the invite panel confirms. After that, checkBeforeCreate skips both invitation
     * checks for the rest of this screen.
     */
    private boolean inviteConfirmed;
    /**
     * True from the start of an avatar upload until its success or failure callback. nav2AlbumPage
     * does nothing while it is set.
     */
    private boolean uploadingAvatar;
    /**
     * Generated on the first create click only. Retries after a failure pass the same uuid to
     * createConversationV2.
     */
    private String uuid;
    private IUniSubscriber sceneGroupSubscriber;
    private IUniSubscriber changeSceneSubscriber;
    private IUniSubscriber confirmInviteSubscriber;
    private IUniSubscriber coolAppAuthSubscriber;
    /**
     * selectedOrgIndex is the position of selectedOrg in orgs and starts at -1. Both are replaced
     * together so the dialog's highlighted row matches the org used in requests.
     */
    private GroupOrgsChooseObject.OrgItem selectedOrg;
    private int selectedOrgIndex;
    /**
     * Set by a dialog pick or a sceneGroup channel message. While it is set, a refreshed org list
     * keeps that org if it is still present, instead of auto-picking one.
     */
    private boolean orgChosenByUser;
    private List<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> coolAppList;
    /**
     * Positions into coolAppList, not app codes. The list is cleared on every reload in
     * loadRecommendedCoolApp, and onSelectChange adds or removes entries.
     */
    private final List<Integer> selectedCoolAppIndexes;
    private GroupRecommendedCoolAppInfoObject.RecommendOfficialInfo officialCoolApp;
    /**
     * Holds "directInstall", "confirm" or "cancel". fillCoolAppParams sends it as clickActionType
     * whenever any app is to be installed.
     */
    private String coolAppAuthAction;
    /**
     * Holds a Conversation.GroupIconType value. AUTOMATIC icons are regenerated from members.
     * ENTERPRISE uses the org logo. CUSTOM shows groupAvatar.
     */
    private int groupIconType;
    /**
     * Holds the media id of an uploaded or edited icon, or the icon string returned by
     * generateGroupIcon.
     */
    private String groupAvatar;
    private CustomIconObject customIcon;
    /**
     * The same literal is passed to every picker launched here and is checked by the receiver
     * against each result's "activity_identify" extra.
     */
    private final String activityIdentify = "confirm";

    private BroadcastReceiver receiver = null;

    /**
     * memberList holds identities for display. memberUids holds ids for requests. Each place that
     * fills them puts the current user at index 0 when that user is missing.
     */
    private final List<UserIdentityObject> memberList = new ArrayList();
    private final List<Long> memberUids = new ArrayList();

    /**
     * Defaults are set before the view gets this presenter, because the view may call back into
     * getters right away. The receiver is registered on the activity's LocalBroadcastManager, and
     * only destroy unregisters it.
     */
    public CreateGroupPresenter(Activity activity, CreateGroupContract.NewCreateGroupView view) {
        this.selectedOrgIndex = -1;
        this.orgChosenByUser = false;
        this.selectedCoolAppIndexes = new ArrayList();
        this.coolAppAuthAction = "directInstall";
        this.groupIconType = Conversation.GroupIconType.AUTOMATIC.typeValue();
        this.uploadingAvatar = false;
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
        if (this.receiver == null) {
            // Member picker, avatar crop and icon editor results arrive as local broadcasts.
            this.receiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    // Results from pickers opened by other screens carry a different
                    // "activity_identify" and are ignored here, so they cannot overwrite this
                    // screen's members.
                    String action = intent.getAction();
                    if ("com.workapp.choose.people.from.contact".equals(action)) {
                        if (!"confirm".equals(intent.getStringExtra("activity_identify"))) {
                            return;
                        }

                        // A missing id array counts as empty, so after the next step the member
                        // ids hold only the current user.
                        long[] chosenIds = intent.getExtras().getLongArray("choose_user_ids");
                        long[] uids;
                        if (chosenIds != null) {
                            uids = chosenIds;
                        } else {
                            uids = new long[0];
                        }

                        // The ids replace the previous list; they are not merged into it.
                        CreateGroupPresenter.this.memberUids.clear();
                        int count = uids.length;

                        for (int index = 0; index < count; ++index) {
                            long uid = uids[index];
                            CreateGroupPresenter.this.memberUids.add(Long.valueOf(uid));
                        }

                        // The current user is put first when absent. For example, picked ids [7,
                        // 9] with current uid 3 become [3, 7, 9].
                        if (!CreateGroupPresenter.this.memberUids.contains(UserEngineInterface.getInstance().getCurrentUid())) {
                            CreateGroupPresenter.this.memberUids.add(0, Long.valueOf(UserEngineInterface.getInstance().getCurrentUid()));
                        }

                        // The identity list gets the same treatment. Whether the current user is
                        // found depends on UserIdentityObject's equals.
                        ArrayList identities = intent.getExtras().getParcelableArrayList("choose_user_identities");
                        UserIdentityObject self = UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInstance().getCurrentUser());
                        if (!identities.contains(self)) {
                            identities.add(0, self);
                        }

                        CreateGroupPresenter.this.memberList.clear();
                        CreateGroupPresenter.this.memberList.addAll(identities);
                        // onMembersChosen refreshes the member view, reloads the org list and may
                        // regenerate the automatic icon.
                        CreateGroupPresenter.onMembersChosen(CreateGroupPresenter.this);
                    } else if ("action_select_contact_result".equals(intent.getAction())) {
                        if ("confirm".equals(intent.getStringExtra("activity_identify"))) {
                            ArrayList selectedUsers = intent.getParcelableArrayListExtra("key_selected_user_list");
                            if (selectedUsers == null) {
                                selectedUsers = new ArrayList();
                            }

                            ArrayList selectedUids = new ArrayList();
                            Iterator iterator = selectedUsers.iterator();

                            while (iterator.hasNext()) {
                                UserIdentityObject user = (UserIdentityObject) iterator.next();
                                if (user != null) {
                                    Long uid = user.uid;
                                    selectedUids.add(uid);
                                }
                            }

                            // As in the other branch, the list is replaced and the current user is
                            // put first when missing.
                            CreateGroupPresenter.this.memberUids.clear();
                            CreateGroupPresenter.this.memberUids.addAll(selectedUids);
                            if (!CreateGroupPresenter.this.memberUids.contains(UserEngineInterface.getInstance().getCurrentUid())) {
                                CreateGroupPresenter.this.memberUids.add(0, Long.valueOf(UserEngineInterface.getInstance().getCurrentUid()));
                            }

                            UserIdentityObject self = UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInstance().getCurrentUser());
                            if (!selectedUsers.contains(self)) {
                                selectedUsers.add(0, self);
                            }

                            CreateGroupPresenter.this.memberList.clear();
                            CreateGroupPresenter.this.memberList.addAll(selectedUsers);
                            CreateGroupPresenter.onMembersChosen(CreateGroupPresenter.this);
                        }
                    } else if ("com.workapp.choose.pictire.from.crop".equals(intent.getAction())) {
                        // The extra holds the cropped file path that is uploaded below. An empty
                        // value means nothing was chosen.
                        String pictureIds = intent.getStringExtra("choose_picture_ids");
                        if (TextUtils.isEmpty(pictureIds)) {
                            return;
                        }

                        // The flag is set before the upload starts so nav2AlbumPage cannot open a
                        // second album while this one is pending.
                        CreateGroupPresenter.this.uploadingAvatar = true;
                        CreateGroupPresenter.this.view.showLoading();
                        UploadParams params = new UploadParams();
                        params.filePath = pictureIds;
                        params.bizType = "groupAvatar";
                        UploadServiceDelegate.getInstance().doUploadFile(params, new UploadObserver() {
                            @Override
                            public final void onUploadFinished(String filePath, final String mediaId) {
                                // The reply is posted to MainThreadHandler before it touches the
                                // view or fields.
                                MainThreadHandler.getInstance().post(() -> handleUploadedAvatar(mediaId));
                            }

                            private void handleUploadedAvatar(String mediaId) {
                                CreateGroupPresenter.this.view.dismissLoading();
                                CreateGroupPresenter.this.uploadingAvatar = false;
                                // An empty media id leaves the old avatar and icon type as they
                                // were. Success switches to CUSTOM, so later member changes no
                                // longer regenerate the automatic icon.
                                if (!TextUtils.isEmpty(mediaId)) {
                                    CreateGroupPresenter.this.groupAvatar = mediaId;
                                    CreateGroupPresenter.this.groupIconType = Conversation.GroupIconType.CUSTOM.typeValue();
                                    CreateGroupPresenter.this.updateGroupAvatar();
                                }

                            }

                            @Override
                            public final void onUploadFail(String filePath, final int code, final String reason) {
                                MainThreadHandler.getInstance().post(() -> handleUploadFailure(code, reason));
                            }

                            private void handleUploadFailure(int code, String reason) {
                                // Failure clears the flag so the user can pick a picture again,
                                // and it shows the upload code and reason.
                                CreateGroupPresenter.this.view.dismissLoading();
                                CreateGroupPresenter.this.uploadingAvatar = false;
                                ActivityUtils.showError(String.valueOf(code), reason);
                            }

                            @Override
                            public final void updateUploadProgress(String filePath, int progress, int sent, int total) {
                            }
                        });
                    } else if ("intent_action_im_save_edit_group_icon".equals(action)) {
                        // Edits that carry a conversation id are skipped. Only edits with an empty
                        // cid are applied to the group being built.
                        String cid = intent.getStringExtra("cid");
                        if (TextUtils.isEmpty(cid)) {
                            // The whole custom icon is kept so nav2EditGroupIcon can reopen the
                            // editor with the same content, color and style.
                            CreateGroupPresenter.this.customIcon = (CustomIconObject) intent.getSerializableExtra("intent_key_custom_group_icon");
                            if (CreateGroupPresenter.this.customIcon != null) {
                                CreateGroupPresenter.this.groupAvatar = CreateGroupPresenter.this.customIcon.customIconMediaId;
                                CreateGroupPresenter.this.groupIconType = Conversation.GroupIconType.CUSTOM.value;
                                CreateGroupPresenter.this.updateGroupAvatar();
                            }
                        }

                    }
                }
            };
            // These four actions match the branches of onReceive.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.workapp.choose.people.from.contact");
            filter.addAction("action_select_contact_result");
            filter.addAction("com.workapp.choose.pictire.from.crop");
            filter.addAction("intent_action_im_save_edit_group_icon");
            LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.receiver, filter);
        }

    }

    /**
     * Must run before initData. The shared users added to memberList here become memberUids there,
     * and loadGroupTypeData depends on forceOrgId read here.
     */
    @Override
    public final void initIntent(Intent intent) {
        this.intent = intent;
        this.forceOrgId = IntentExtras.getLongExtra(intent, "org_id", 0L);
        this.publicGroup = IntentExtras.getBooleanExtra(intent, "intent_key_public_group", false);
        this.conversationId = IntentExtras.getStringExtra(intent, "conversation_id");
        this.groupTypeParam = IntentExtras.getStringExtra(intent, "intent_key_type");
        // A missing or empty type becomes "contactGroup".
        if (TextUtils.isEmpty(this.groupTypeParam)) {
            this.groupTypeParam = "contactGroup";
        }

        this.orgSceneType = IntentExtras.getStringExtra(intent, "intent_key_scene_type");
        // Any other value, including null, becomes "default". adjustGroupType then handles
        // "default" in its last branch.
        if (!"externalGroup".equals(this.orgSceneType) && !"internalGroup".equals(this.orgSceneType) && !"individuGroup".equals(this.orgSceneType)) {
            this.orgSceneType = "default";
        }

        // Members chosen on an earlier screen are passed through ContactInterface's shared list
        // and appended to memberList.
        List<UserIdentityObject> sharedUsers = ContactInterface.getInstance().getSharedUserList("key_share_data_create_group_select_users_result", true);
        if (sharedUsers != null && sharedUsers.size() > 0) {
            this.memberList.addAll(sharedUsers);
        }

    }

    /**
     * With a forced org, the type and org are built locally without a server call, and the belong
     * section is updated with true. Otherwise the server is asked which orgs the current members
     * share.
     */
    @Override
    public final void loadGroupTypeData() {
        long orgId = this.forceOrgId;
        if (orgId > 0L) {
            this.currentType = new GroupTypeSelection();
            this.currentType.orgType = 2L;
            this.currentType.name = this.activity.getString(StringIds.org_conv);
            this.currentOrg = new GroupOrgInfo();
            this.currentOrg.orgId = orgId;
            this.currentOrg.orgName = UserEngineInterface.getInstance().getOrgName(orgId);
            this.view.updateGroupBelong(true);
        } else {
            // Pre-increment, so the first request is numbered 1 and the callback compares against
            // the live field.
            final int currentRequest = ++this.requestId;
            RequestCallback2 callback = new RequestCallback2() {
                @Override
                public final void onDataReceived(Object data) {
                    GroupOrgsChooseObject result = (GroupOrgsChooseObject) data;
                    if (currentRequest == CreateGroupPresenter.this.requestId && result != null) {
                        boolean externalByDefault;
                        // Before any member pick, in "sceneGroup" mode, the fallback follows the
                        // caller's scene type. In every other case it is external when the server
                        // reports no common org. For example, a null or empty commonOrgIds gives
                        // external.
                        if (!CreateGroupPresenter.this.membersChosen && "sceneGroup".equals(CreateGroupPresenter.this.groupTypeParam)) {
                            externalByDefault = "externalGroup".equals(CreateGroupPresenter.this.orgSceneType);
                        } else {
                            externalByDefault = result.commonOrgIds == null || result.commonOrgIds.size() <= 0;
                        }

                        // The list is replaced on every fresh reply, even when the previous
                        // selection is kept.
                        CreateGroupPresenter.this.orgs = GroupOrgsChooseObject.convertToCommon(result.orgWithEcologicalOrgChooseObjects);
                        boolean shouldPickOrg;
                        // matchOrgInList returns false when the user's org is still in the new
                        // list and re-points the selection to it, so auto-pick is skipped. It
                        // returns true when that org disappeared or nothing was chosen.
                        if (CreateGroupPresenter.this.orgChosenByUser) {
                            shouldPickOrg = CreateGroupPresenter.this.matchOrgInList();
                        } else {
                            shouldPickOrg = true;
                        }

                        if (CreateGroupPresenter.this.orgs != null && shouldPickOrg) {
                            int count = CreateGroupPresenter.this.orgs.size();
                            boolean firstSelectable = true;

                            // Only selectable items count. The first one flagged defaultSelected
                            // wins and stops the loop; otherwise the first selectable item is
                            // kept. For example, [A not selectable, B, C default] first picks B at
                            // index 1, then C at index 2. If nothing is selectable, the old
                            // selection stays.
                            for (int index = 0; index < count; ++index) {
                                GroupOrgsChooseObject.OrgItem item = CreateGroupPresenter.this.orgs.get(index);
                                if (item != null && item.selectable) {
                                    if (item.defaultSelected) {
                                        CreateGroupPresenter.this.selectedOrgIndex = index;
                                        CreateGroupPresenter.this.selectedOrg = item;
                                        break;
                                    }

                                    if (firstSelectable) {
                                        CreateGroupPresenter.this.selectedOrgIndex = index;
                                        CreateGroupPresenter.this.selectedOrg = item;
                                        firstSelectable = false;
                                    }
                                }
                            }
                        }

                        // Before members are chosen, the scene type comes from the picked org's
                        // groupType, or from externalByDefault when no org exists. The template is
                        // then matched again and the belong view refreshed.
                        if (!CreateGroupPresenter.this.membersChosen) {
                            if (CreateGroupPresenter.this.selectedOrg != null) {
                                CreateGroupPresenter.this.orgSceneType = toGroupTypeString(CreateGroupPresenter.this.selectedOrg.groupType);
                            } else {
                                CreateGroupPresenter presenter = CreateGroupPresenter.this;
                                String sceneType;
                                if (externalByDefault) {
                                    sceneType = "externalGroup";
                                } else {
                                    sceneType = "internalGroup";
                                }

                                presenter.orgSceneType = sceneType;
                            }

                            CreateGroupPresenter.this.checkGroupSceneType();
                            CreateGroupPresenter.this.view.updateGroupBelong(false);
                        } else if (shouldPickOrg) {
                            CreateGroupPresenter.clearOrgChosenByUser(CreateGroupPresenter.this);
                            CreateGroupPresenter.this.adjustGroupType();
                            CreateGroupPresenter.this.checkGroupSceneType();
                            CreateGroupPresenter.this.view.updateGroupBelong(false);
                        }

                    }
                }

                @Override
                public final void onException(String code, String reason) {
                    // Failures are only logged, so the view keeps its previous org and type.
                    ImLogger.logStrings("NewCreateGroupPresenter", new String[]{"getOrgsFromUids error:code=", code, ",reason=", reason});
                }
            };
            // The current member ids and scene type drive the server's org choice. The callback is
            // wrapped with the activity.
            ImApiService.getInstance().getOrgsFromUids(this.memberUids, this.orgSceneType, CallbackWrapper.wrap(callback, ApiEventListener.class, this.activity));
        }

    }

    // Re-selects the previously chosen org in the refreshed list; returns false when it was found.
    private boolean matchOrgInList() {
        // A match needs a selectable item whose orgId and masterOrgId both equal the stored
        // selection. With no selection or no list, it returns true so the caller auto-picks.
        if (this.selectedOrg != null && this.orgs != null) {
            int count = this.orgs.size();

            for (int index = 0; index < count; ++index) {
                GroupOrgsChooseObject.OrgItem item = this.orgs.get(index);
                if (item != null && item.selectable && item.orgId == this.selectedOrg.orgId && item.masterOrgId == this.selectedOrg.masterOrgId) {
                    this.selectedOrgIndex = index;
                    this.selectedOrg = item;
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Builds the recommendation request from the current template, org, members and typed group
     * name. The reply replaces the list, the official group and the preselection, then asks the
     * view to redraw.
     */
    @Override
    public final void loadRecommendedCoolApp() {
        GroupRecommendedCoolAppReqObject request = new GroupRecommendedCoolAppReqObject();
        Long subOrgId = null;
        request.sceneGroupCode = this.sceneTemplate != null ? this.sceneTemplate.sceneGroupCode : null;
        // An external group sends the org's masterOrgId as orgId and its own orgId as subOrgId.
        // Other groups send only orgId. Non-positive ids are sent as null.
        if (this.isExternalGroup()) {
            request.orgId = this.selectedOrg != null && this.selectedOrg.masterOrgId > 0L ? Long.valueOf(this.selectedOrg.masterOrgId) : null;
            if (this.selectedOrg != null && this.selectedOrg.orgId > 0L) {
                subOrgId = Long.valueOf(this.selectedOrg.orgId);
            }

            request.subOrgId = subOrgId;
        } else {
            request.orgId = this.selectedOrg != null && this.selectedOrg.orgId > 0L ? Long.valueOf(this.selectedOrg.orgId) : null;
        }

        request.memberUidList = this.memberUids;
        request.groupName = this.view.getGroupName();
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public final void onDataReceived(Object data) {
                GroupRecommendedCoolAppInfoObject result = (GroupRecommendedCoolAppInfoObject) data;
                // Each reply builds a new list. A reply with no recommendations leaves it empty,
                // while an error sets it to null, so getCoolAppInfoList can return either.
                CreateGroupPresenter.this.coolAppList = new ArrayList();
                List<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> recommendList = GroupRecommendedCoolAppInfoObject.toRecommendList(result);
                if (recommendList != null && recommendList.size() > 0) {
                    CreateGroupPresenter.this.coolAppList.addAll(recommendList);
                }

                GroupRecommendedCoolAppInfoObject.RecommendOfficial official = GroupRecommendedCoolAppInfoObject.toRecommendOfficial(result);
                if (official != null) {
                    CreateGroupPresenter.this.officialCoolApp = official.officialCoolAppGroup;
                } else {
                    CreateGroupPresenter.this.officialCoolApp = null;
                }

                // Old positions are cleared first because they indexed the previous list.
                CreateGroupPresenter.this.selectedCoolAppIndexes.clear();
                // Only the first five items can be preselected, and only those marked isSelected
                // or cannotUpdate. For example, with eight items where only index 6 is isSelected,
                // nothing is preselected.
                int limit = Math.min(5, CreateGroupPresenter.this.coolAppList.size());

                for (int index = 0; index < limit; ++index) {
                    GroupRecommendedCoolAppInfoObject.RecommendInfoItem item = CreateGroupPresenter.this.coolAppList.get(index);
                    if (item != null && (item.isSelected || item.cannotUpdate)) {
                        CreateGroupPresenter.this.selectedCoolAppIndexes.add(Integer.valueOf(index));
                    }
                }

                // Reset so an earlier auth panel answer does not carry over to the newly loaded
                // selection.
                CreateGroupPresenter.this.coolAppAuthAction = "directInstall";
                CreateGroupPresenter.this.view.updateCoolApp();
            }

            @Override
            public final void onException(String code, String reason) {
                // On failure all cool-app state is emptied, so creation installs nothing unless a
                // later reload succeeds.
                CreateGroupPresenter.this.officialCoolApp = null;
                CreateGroupPresenter.this.coolAppList = null;
                CreateGroupPresenter.this.selectedCoolAppIndexes.clear();
                CreateGroupPresenter.this.coolAppAuthAction = "directInstall";
                CreateGroupPresenter.this.view.updateCoolApp();
                ImLogger.logStrings("NewCreateGroupPresenter", new String[]{"getRecommendedCoolAppForGroup error:code=", code, ",reason=", reason});
            }

            @Override
            public final void onProgress(Object data, int progress) {
            }
        };
        ImApiService.getInstance().getRecommendedCoolAppForGroup(request, CallbackWrapper.wrap(listener, ApiEventListener.class, this.activity));
    }

    /**
     * ENTERPRISE shows the forced org's logo media id when the employee extension provides one.
     * Without a logo it falls back to AUTOMATIC for good and generates from members. CUSTOM shows
     * groupAvatar.
     */
    @Override
    public final void updateGroupAvatar() {
        if (this.groupIconType == Conversation.GroupIconType.ENTERPRISE.typeValue()) {
            OrgEmployeeExtensionObject extension = ContactInterface.getInstance().getOrgEmployeeExtension(this.forceOrgId);
            if (extension != null && extension.orgDetail != null && extension.orgDetail.logoMediaId != null) {
                String logoMediaId = extension.orgDetail.logoMediaId;
                this.view.setGroupAvatar(null, logoMediaId);
                return;
            }

            this.groupIconType = Conversation.GroupIconType.AUTOMATIC.typeValue();
            this.generateGroupIcon(this.memberUids);
        } else {
            if (this.groupIconType == Conversation.GroupIconType.AUTOMATIC.typeValue()) {
                this.generateGroupIcon(this.memberUids);
            } else {
                this.view.setGroupAvatar(null, this.groupAvatar);
            }
        }

    }

    /**
     * Uses at most the first four ids. The copy keeps the subList from being a view of the live
     * memberUids. For example, six members give the first four, with the current user at index 0.
     */
    private void generateGroupIcon(List<Long> uids) {
        List allUids = new ArrayList(uids);
        List iconUids;
        if (allUids.size() > 4) {
            iconUids = allUids.subList(0, 4);
        } else {
            iconUids = allUids;
        }

        IMEngine.getIMService(ConversationService.class).generateGroupIcon(iconUids, new Callback() {
            @Override
            public final void onSuccess(Object data) {
                String icon = (String) data;
                // The result is dropped when the icon type has left AUTOMATIC while the call was
                // pending, so a late reply cannot overwrite a custom or enterprise avatar.
                if (CreateGroupPresenter.this.groupIconType == Conversation.GroupIconType.AUTOMATIC.typeValue()) {
                    CreateGroupPresenter.this.groupAvatar = icon;
                    CreateGroupPresenter.this.view.setGroupAvatar(null, icon);
                }

            }

            // Errors are ignored and the previous avatar stays shown.
            @Override
            public final void onException(String code, String reason) {
            }

            @Override
            public final void onProgress(Object data, int progress) {
            }
        });
    }

    @Override
    public final List<UserIdentityObject> getMemberList() {
        // Returns the live list, so the view sees later changes made by the receiver and initData.
        return this.memberList;
    }

    @Override
    public final void nav2AlbumPage() {
        // Ignored while an upload is pending. The picker asks for one picture with crop, no
        // preview and transparency support, and the cropped path comes back through the crop
        // broadcast.
        if (!this.uploadingAvatar) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("album_single", true);
            bundle.putBoolean("album_need_crop", true);
            bundle.putBoolean("album_need_preview", false);
            bundle.putBoolean("key_transparent_support", true);
            PhotoUIInterface.getInstance().navToAlbum(this.activity, this.activity.getPackageName(), bundle);
        }
    }

    @Override
    public final void nav2EditGroupIcon() {
        // Reopens the editor with the last saved custom icon. Otherwise it opens empty with style
        // 0. The result arrives as the save-edit-group-icon broadcast.
        if (this.customIcon != null) {
            ActivityLauncher.openGroupIconEditor(this.activity, this.customIcon.customIconContent, this.customIcon.customIconColor, this.customIcon.customIconStyle);
        } else {
            ActivityLauncher.openGroupIconEditor(this.activity, null, null, 0);
        }

    }

    @Override
    public final void handleGroupTypeSwitchOnClick() {
        // Does nothing when the org is forced. Otherwise it opens the scene-switch web page, whose
        // answer arrives as a "changeScene" channel message.
        if (this.forceOrgId <= 0L) {
            StringBuilder url = new StringBuilder();
            // Environment type 1 selects the page host with the "pre." prefix; any other value
            // uses the plain host.
            if (1 == ContactInterface.getInstance().getEnvType()) {
                url.append("https://pre.workgroup.example/h5-create-cool-group/home/index.html?dd_darkmode=true&type=changeScene&module=%5B%22scene%22%5D");
            } else {
                url.append("https://workgroup.example/h5-create-cool-group/home/index.html?dd_darkmode=true&type=changeScene&module=%5B%22scene%22%5D");
            }

            // The category list holds one entry. For example, "externalGroup" appends
            // &categories=["externalGroup"]. The org id and current scene code are added only when
            // present.
            JSONArray categories = new JSONArray();
            categories.add(TextUtils.isEmpty(this.orgSceneType) ? DEFAULT_GROUP_TYPE : this.orgSceneType);
            url.append("&categories=").append(categories.toJSONString());
            if (this.selectedOrg != null) {
                url.append("&orgId=").append(this.selectedOrg.orgId);
            }

            if (this.sceneTemplate != null) {
                url.append("&sceneGroupCode=").append(this.sceneTemplate.sceneGroupCode);
            }

            ActivityLauncher.openUrl(this.activity, url.toString(), false);
        }
    }

    @Override
    public final void handleGroupTypeOrgSwitchOnClick() {
        // With a forced org a toast refuses the change. The dialog needs a FragmentActivity and a
        // non-empty org list, and a pick goes to onOrgSelected.
        if (this.forceOrgId > 0L) {
            ActivityUtils.showToast(StringIds.dt_im_create_group_type_cannot_modify);
        } else if (this.activity instanceof FragmentActivity && this.orgs != null && this.orgs.size() > 0) {
            BelongToDialogFragment fragment = BelongToDialogFragment.newInstance();
            BelongToAdapter.OnItemClickerListener listener = (item, position) -> this.onOrgSelected(item, position);
            fragment.orgList = this.orgs;
            // selectedIndex and initialIndex both start at the current position, which is -1 when
            // no org was picked yet.
            fragment.selectedIndex = this.selectedOrgIndex;
            fragment.initialIndex = this.selectedOrgIndex;
            fragment.itemClickListener = listener;
            fragment.show(((FragmentActivity) this.activity).getSupportFragmentManager(), "BelongToDialogFragment");
            trackClick("OrgList-Click", null);
        }
    }

    @Override
    public final void handleMemberAddOnClick() {
        // The current user is taken out of the preselection, because both result handlers in the
        // receiver add that user back at the front.
        ArrayList members = new ArrayList(this.memberList);
        members.remove(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInstance().getCurrentUser()));
        // With a forced org the people picker stays inside that org, hides external contacts and
        // cannot choose the current user. Otherwise the general member chooser is used. Both cap
        // the count with ConversationUtils.getMemberLimit(null).
        if (this.forceOrgId > 0L) {
            Bundle bundle = new Bundle();
            bundle.putLong("choose_enterprise_oid", this.forceOrgId);
            bundle.putBoolean("hide_org_external", true);
            bundle.putInt("choose_mode", 0);
            bundle.putInt("count_limit", ConversationUtils.getMemberLimit(null));
            bundle.putString("title", this.activity.getString(ResourceIds2.StringIds.create_normal_conversation));
            bundle.putString("activity_identify", "confirm");
            bundle.putInt("choose_people_action", 0);
            bundle.putParcelableArrayList("seleced_members", members);
            bundle.putBoolean("can_choose_current_user", false);
            bundle.putBoolean("filter_myself", false);
            ContactInterface.getInstance().navToChoosePeople(this.activity, bundle);
        } else {
            ContactInterface.getInstance().navToChooseMembers(this.activity, ConversationUtils.getMemberLimit(null), this.activity.getString(ResourceIds2.StringIds.create_normal_conversation), "confirm", members);
        }

    }

    @Override
    public final void handleMemberDeleteOnClick() {
        // The delete page gets every member except the current user, so the current user cannot be
        // removed. The remaining count is passed along with the list.
        ArrayList members = new ArrayList(this.memberList);
        members.remove(UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInstance().getCurrentUser()));
        ContactInterface.getInstance().navToDeleteMembers(this.activity, members.size(), members, "confirm");
    }

    /**
     * Accepts only sceneGroup events on "im.create" that carry both objects and parse into both
     * types. It stores the scene, takes the category type as the scene type and marks the org as
     * user-chosen. It does not refresh the view itself.
     */
    private void onSceneGroupMessage(String channel, String event, boolean sticky, String origin, JSONObject data) {
        if ("im.create".equalsIgnoreCase(channel) && "sceneGroup".equalsIgnoreCase(event) && data != null) {
            JSONObject typeModel = data.getJSONObject("groupTypeModel");
            JSONObject scene = data.getJSONObject("groupScene");
            if (typeModel != null && scene != null) {
                SceneGroupCategoryV2Object category = JsonUtils.parseObject(typeModel.toJSONString(), SceneGroupCategoryV2Object.class);
                SceneGroupTemplateV2Object template = JsonUtils.parseObject(scene.toJSONString(), SceneGroupTemplateV2Object.class);
                if (category != null && template != null) {
                    this.sceneCategory = category;
                    this.sceneTemplate = template;
                    this.orgSceneType = category.type;
                    this.orgChosenByUser = true;
                }

            }
        }
    }

    /**
     * Parsed the same way as sceneGroup, but it leaves orgChosenByUser unchanged. The view refresh
     * is posted to the main thread.
     */
    private void onChangeSceneMessage(String channel, String event, boolean sticky, String origin, JSONObject data) {
        if ("im.create".equalsIgnoreCase(channel) && "changeScene".equalsIgnoreCase(event) && data != null) {
            JSONObject typeModel = data.getJSONObject("groupTypeModel");
            JSONObject scene = data.getJSONObject("groupScene");
            if (typeModel != null && scene != null) {
                SceneGroupCategoryV2Object category = JsonUtils.parseObject(typeModel.toJSONString(), SceneGroupCategoryV2Object.class);
                SceneGroupTemplateV2Object template = JsonUtils.parseObject(scene.toJSONString(), SceneGroupTemplateV2Object.class);
                if (category != null && template != null) {
                    this.sceneCategory = category;
                    this.sceneTemplate = template;
                    this.orgSceneType = category.type;
                    MainThreadHandler.getInstance().post(CreateGroupPresenter.this::refreshGroupType);
                }

            }
        }
    }

    /**
     * Passes false to updateGroupType, unlike the no-argument form used after template matching.
     */
    private void refreshGroupType() {
        this.view.updateGroupType(false);
    }

    private void subscribeConfirmInvite() {
        // Subscribed lazily, on the first invite panel. It is not sticky, so only answers
        // published after subscribing arrive.
        if (this.confirmInviteSubscriber == null) {
            this.confirmInviteSubscriber = (channel, event, sticky, origin, data) -> this.onConfirmInviteMessage(channel, event, sticky, origin, data);
            getUniqueChannel().subscribe("confirmInvite", false, this.confirmInviteSubscriber);
        }
    }

    private void onConfirmInviteMessage(String channel, String event, boolean sticky, String origin, JSONObject data) {
        if ("im.create".equalsIgnoreCase(channel) && "confirmInvite".equalsIgnoreCase(event) && data != null) {
            // When the user turns off "prompt next time", a preference is stored. Later create
            // flows then skip the invite check even on new screens.
            if (!data.getBooleanValue("isPromptNextTime")) {
                PreferenceStore.putBoolean(null, "pre_im_create_group_invite_confirm_hide", true);
            }

            // The flag is set before the chain restarts, so checkBeforeCreate skips the invite
            // check and does not reopen the panel.
            this.inviteConfirmed = true;
            MainThreadHandler.getInstance().post(CreateGroupPresenter.this::proceedAfterInvite);
        }
    }

    private void proceedAfterInvite() {
        this.view.showLoading();
        this.checkBeforeCreate();
    }

    private void onCoolAppAuthMessage(String channel, String event, boolean sticky, String origin, JSONObject data) {
        if ("im.create".equalsIgnoreCase(channel) && "coolAppAuth".equalsIgnoreCase(event) && data != null) {
            // Either answer resumes creation. Only the clickActionType sent with the install list
            // differs.
            boolean authorized = data.getBooleanValue("isAuth");
            if (authorized) {
                trackClick("CoolAppAuth_Enable-Click", null);
                this.coolAppAuthAction = "confirm";
            } else {
                trackClick("CoolAppAuth_Cancel-Click", null);
                this.coolAppAuthAction = "cancel";
            }

            MainThreadHandler.getInstance().post(CreateGroupPresenter.this::proceedAfterCoolAppAuth);
        }
    }

    private void proceedAfterCoolAppAuth() {
        this.view.showLoading();
        this.checkBeforeCreate();
    }

    private static IUniqueChannel getUniqueChannel() {
        // Every subscribe and publish in this class goes through this single "im.create" channel.
        return LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("im.create");
    }

    private boolean isExternalGroup() {
        return "externalGroup".equals(this.orgSceneType);
    }

    private void checkGroupSceneType() {
        // The current code and default flag are captured before both scene fields are cleared.
        // While the request is pending, or if it fails, the getters return null.
        final String templateCode = this.sceneTemplate != null && !TextUtils.isEmpty(this.sceneTemplate.sceneGroupCode) ? this.sceneTemplate.sceneGroupCode : "";
        final boolean isDefaultTemplate = this.sceneTemplate != null && this.sceneTemplate.isDefaultForGroupType;
        this.sceneCategory = null;
        this.sceneTemplate = null;
        SceneGroupIntelligentEntranceV2ReqObject request = new SceneGroupIntelligentEntranceV2ReqObject();
        // With no selected org, orgId keeps the request object's default.
        if (this.selectedOrg != null) {
            request.orgId = this.selectedOrg.orgId;
        }

        ApiEventListener listener = new ApiEventListener() {
            @Override
            public final void onDataReceived(Object data) {
                SceneGroupIntelligentEntranceV2Object result = (SceneGroupIntelligentEntranceV2Object) data;
                if (result != null && result.categories != null) {
                    // An empty scene type skips matching, and the view refreshes with no scene.
                    if (!TextUtils.isEmpty(CreateGroupPresenter.this.orgSceneType)) {
                        Iterator<SceneGroupCategoryV2Object> categoryIterator = result.categories.iterator();
                        SceneGroupCategoryV2Object category;
                        // Only the first category matching the current group type is used.
                        do {
                            // When no category has the current type, the view refreshes with the
                            // scene still null.
                            if (!categoryIterator.hasNext()) {
                                CreateGroupPresenter.this.view.updateGroupType();
                                return;
                            }

                            category = categoryIterator.next();
                        } while (category == null || !CreateGroupPresenter.this.orgSceneType.equals(category.type));

                        // An exact match on both code and default flag wins and stops the loop;
                        // otherwise the first default template is kept. For example, with previous
                        // code X (not default) and templates [D default, X not default], D is
                        // picked first, then X matches and stops the loop, so X is kept.
                        if (category.recommendedTemplates != null && category.recommendedTemplates.size() > 0) {
                            boolean defaultFound = false;

                            for (SceneGroupTemplateV2Object template : category.recommendedTemplates) {
                                if (template != null) {
                                    if (templateCode.equals(template.sceneGroupCode) && isDefaultTemplate == template.isDefaultForGroupType) {
                                        CreateGroupPresenter.this.sceneCategory = category;
                                        CreateGroupPresenter.this.sceneTemplate = template;
                                        break;
                                    }

                                    if (!defaultFound && template.isDefaultForGroupType) {
                                        CreateGroupPresenter.this.sceneCategory = category;
                                        CreateGroupPresenter.this.sceneTemplate = template;
                                        defaultFound = true;
                                    }
                                }
                            }
                        }
                    }

                    CreateGroupPresenter.this.view.updateGroupType();
                } else {
                    CreateGroupPresenter.this.view.updateGroupType();
                }
            }

            @Override
            public final void onException(String code, String reason) {
                // On failure the scene stays cleared, the view still refreshes, and the error is
                // logged.
                CreateGroupPresenter.this.view.updateGroupType();
                ImLogger.logStrings("NewCreateGroupPresenter", new String[]{"checkGroupSceneType error:code=", code, ",reason=", reason});
            }

            @Override
            public final void onProgress(Object data, int progress) {
            }
        };
        ImApiService.getInstance().getIntelligentEntranceV2(request, CallbackWrapper.wrap(listener, ApiEventListener.class, this.activity));
    }

    /**
     * toGroupTypeString maps 1 to external, 2 to individual and anything else to internal. When
     * the selected org's groupType disagrees with the scene type, the scene type follows the org
     * and the scene is cleared. For example, external with an org of groupType 0 becomes
     * "internalGroup".
     */
    private void adjustGroupType() {
        if ("externalGroup".equals(this.orgSceneType)) {
            if (this.selectedOrg != null && 1 != this.selectedOrg.groupType) {
                this.orgSceneType = toGroupTypeString(this.selectedOrg.groupType);
                this.sceneCategory = null;
                this.sceneTemplate = null;
            }
        } else if ("internalGroup".equals(this.orgSceneType)) {
            if (this.selectedOrg != null && this.selectedOrg.groupType != 0) {
                this.orgSceneType = toGroupTypeString(this.selectedOrg.groupType);
                this.sceneCategory = null;
                this.sceneTemplate = null;
            }
        } else if (this.selectedOrg != null && 2 != this.selectedOrg.groupType) {
            this.orgSceneType = toGroupTypeString(this.selectedOrg.groupType);
            this.sceneCategory = null;
            this.sceneTemplate = null;
        }

    }

    private void onOrgSelected(Object item, int position) {
        // Other item types from the adapter are ignored.
        if (item instanceof GroupOrgsChooseObject.OrgItem) {
            this.orgChosenByUser = true;
            this.selectedOrgIndex = position;
            this.selectedOrg = (GroupOrgsChooseObject.OrgItem) item;
            // The scene type is corrected before templates are matched, so the lookup uses the
            // type of the newly picked org.
            this.adjustGroupType();
            this.checkGroupSceneType();
            this.view.updateGroupBelong(false);
        }
    }

    @Override
    public final boolean isShowGroupDesc() {
        // The description section shows only for a public group under a forced org.
        return this.forceOrgId > 0L && this.publicGroup;
    }

    @Override
    public final void handleCreateGroupOnClick() {
        // Begins tracking step "1", which fetchMemberProfilesAndCreate closes or fails later.
        CreateGroupTracker.getInstance().begin("v2");
        CreateGroupTracker.getInstance().startStep("1");
        if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = UUID.randomUUID().toString();
        }

        this.view.showLoading();
        List<CoolAppInfoAuthQueryObject> authQueries = new ArrayList();
        // Each selected position is turned into an auth query with the app's code and open mode.
        if (this.coolAppList != null && this.coolAppList.size() > 0 && this.selectedCoolAppIndexes.size() > 0) {
            Iterator<Integer> iterator = this.selectedCoolAppIndexes.iterator();

            while (iterator.hasNext()) {
                int index = iterator.next();
                // Positions come from onSelectChange and the preselection, so they assume the list
                // order has not changed since the last reload.
                GroupRecommendedCoolAppInfoObject.RecommendInfoItem item = this.coolAppList.get(index);
                if (item != null) {
                    CoolAppInfoAuthQueryObject query = new CoolAppInfoAuthQueryObject();
                    query.coolAppCode = item.coolAppCode;
                    query.openMode = item.openMode;
                    authQueries.add(query);
                }
            }
        }

        if (authQueries.size() > 0) {
            CoolAppAuthQueryObject request = new CoolAppAuthQueryObject();
            request.coolAppInfoList = authQueries;
            ApiEventListener listener = new ApiEventListener() {
                @Override
                public final void onDataReceived(Object data) {
                    CoolAppLaunchedSceneResultObject result = (CoolAppLaunchedSceneResultObject) data;
                    // Any protocol or authorized scope means the user must decide first. Loading
                    // is dismissed and the auth panel opens, and the answer resumes the chain
                    // through the coolAppAuth subscriber.
                    if (result != null && (result.protocolModelList != null && result.protocolModelList.size() > 0 || result.authorizedScopeList != null && result.authorizedScopeList.size() > 0)) {
                        CreateGroupPresenter.this.view.dismissLoading();
                        CreateGroupPresenter.showCoolAppAuthPanel(CreateGroupPresenter.this, result);
                    } else {
                        // Nothing needs consent, so the action is reset and the chain continues at
                        // once.
                        CreateGroupPresenter.this.coolAppAuthAction = "directInstall";
                        CreateGroupPresenter.this.checkBeforeCreate();
                    }

                }

                @Override
                public final void onException(String code, String reason) {
                    ImLogger.logStrings("NewCreateGroupPresenter", new String[]{"checkCoolAppAuth error:code=", code, ",reason=", reason});
                    // A failed auth query is logged, and creation continues with the current
                    // action.
                    CreateGroupPresenter.this.checkBeforeCreate();
                }

                @Override
                public final void onProgress(Object data, int progress) {
                }
            };
            CoolAppApi.getInstance().getAuthorizedInfo(request, CallbackWrapper.wrap(listener, ApiEventListener.class, this.activity));
        } else {
            this.checkBeforeCreate();
        }

    }

    // Invitation check first, then the safety check, then the profile fetch that creates the group.
    private void checkBeforeCreate() {
        // When the invitation-check switch is on, every group is checked unless the invite was
        // already confirmed or the "don't prompt" preference is set. When it is off, only external
        // groups get the outer invite check.
        List uids;
        if (ImSwitchUtils.isJoinGroupInvitationCheckEnabled()) {
            if (this.inviteConfirmed || PreferenceStore.getBoolean(null, "pre_im_create_group_invite_confirm_hide", false)) {
                this.checkSafetyThenFetch();
                return;
            }

            uids = new ArrayList(this.memberUids);
            // remove with a Long removes that value, not an index. The checks are sent only the
            // other members.
            uids.remove(Long.valueOf(UserEngineInterface.getInstance().getCurrentUid()));
            GroupCreateAndAddCheckRequestObject request = new GroupCreateAndAddCheckRequestObject();
            if (this.selectedOrg != null) {
                request.setOrgId(this.selectedOrg.orgId);
            }

            // Org and external flags come from the scene type. "individuGroup" and "default" set
            // neither.
            request.setOrgGroup("internalGroup".equals(this.orgSceneType));
            request.setExternalGroup("externalGroup".equals(this.orgSceneType));
            request.setMembers(uids);
            SafeCheckService.checkCreateAndAdd(request, new RequestCallback2() {
                @Override
                public final void onDataReceived(Object data) {
                    GroupCreateAndAddCheckResultObject result = (GroupCreateAndAddCheckResultObject) data;
                    // The invite panel opens only when the server refuses creation and reports at
                    // least one blocked member. A refusal with zero blocked, a null result or an
                    // error lets the chain continue.
                    if (result != null && !result.getAllowCreate() && result.blockTotalSize() > 0) {
                        CreateGroupPresenter.this.view.dismissLoading();
                        CreateGroupPresenter.showInvitePanelFromCheck(CreateGroupPresenter.this, result);
                    } else {
                        CreateGroupPresenter.this.checkSafetyThenFetch();
                    }

                }

                @Override
                public final void onException(String code, String reason) {
                    ImLogger.logStrings("NewCreateGroupPresenter", new String[]{"groupCreateAndAddCheck failed, code=", code, ", reason=", reason});
                    CreateGroupPresenter.this.checkSafetyThenFetch();
                }
            });
        } else {
            if (this.isExternalGroup() && !this.inviteConfirmed && !PreferenceStore.getBoolean(null, "pre_im_create_group_invite_confirm_hide", false)) {
                uids = new ArrayList(this.memberUids);
                uids.remove(Long.valueOf(UserEngineInterface.getInstance().getCurrentUid()));
                Long orgId;
                if (this.selectedOrg != null) {
                    orgId = this.selectedOrg.orgId;
                } else {
                    orgId = null;
                }

                // With no selected org, a null org id is passed.
                SafeCheckService.checkOuterInvite(orgId, uids, new IOuterPreSafeCheckResult() {
                    @Override
                    public final void onConfirm(List<Long> blockedUids) {
                        // Blocked ids open the invite panel with those ids. No blocked ids, or
                        // onContinue, moves on to the safety check.
                        if (blockedUids != null && blockedUids.size() > 0) {
                            CreateGroupPresenter.this.view.dismissLoading();
                            CreateGroupPresenter.showInvitePanelForUids(CreateGroupPresenter.this, blockedUids);
                        } else {
                            CreateGroupPresenter.this.checkSafetyThenFetch();
                        }

                    }

                    @Override
                    public final void onContinue() {
                        CreateGroupPresenter.this.checkSafetyThenFetch();
                    }
                });
            } else {
                this.checkSafetyThenFetch();
            }

        }
    }

    private void checkSafetyThenFetch() {
        // This gray switch decides whether the safety pre-check runs at all. Otherwise the profile
        // fetch starts directly.
        if (ImGrayUtil.isConvSafePreCheckEnabled()) {
            List uids = new ArrayList(this.memberUids);
            uids.remove(Long.valueOf(UserEngineInterface.getInstance().getCurrentUid()));
            SafeCheckService.checkGroupSafety(this.activity, null, uids, new PreSafeCheckResult() {
                @Override
                public final void onContinue() {
                    CreateGroupPresenter.this.fetchMemberProfilesAndCreate();
                }

                @Override
                public final void onStop() {
                    // A stop from the safety check ends the chain with only the loading dismissed,
                    // so the user can edit and press create again.
                    CreateGroupPresenter.this.view.dismissLoading();
                }
            });
        } else {
            this.fetchMemberProfilesAndCreate();
        }

    }

    private void fetchMemberProfilesAndCreate() {
        // Profiles are fetched for every member id, including the current user. They feed the tip
        // message, the default name and the default icon in createConversation.
        ContactInterface.getInstance().getUserProfileList(this.memberUids, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ApiEventListener() {
            @Override
            public final void onDataReceived(Object data) {
                List profiles = (List) data;
                CreateGroupTracker.getInstance().markStep("1");
                CreateGroupPresenter.createConversation(CreateGroupPresenter.this, profiles);
            }

            @Override
            public final void onException(String code, String reason) {
                ImLogger.logInfo("NewCreateGroupPresenter", StringUtils.join(new String[]{"getUserProfileList exp, code: ", code, ", reason: ", reason}));
                // A failed fetch shows the error, ends loading and records step "1" as failed with
                // "1010" and the server code.
                ActivityUtils.showError(code, reason);
                CreateGroupPresenter.this.view.dismissLoading();
                CreateGroupTracker.getInstance().failStep("1", "1010", code);
            }

            @Override
            public final void onProgress(Object data, int progress) {
            }
        }, ApiEventListener.class, this.activity));
    }

    /**
     * Sends one Create-click event. The member count includes the current user. The title is set
     * before this call, so a name built from member profiles also reports hasGroupName as true.
     */
    private void reportCreateConversation(CreateConversationParams params) {
        HashMap<String, String> properties = new HashMap();
        properties.put("memberCount", String.valueOf(this.memberList.size()));
        properties.put("groupType", this.orgSceneType);
        properties.put("hasGroupName", TextUtils.isEmpty(params.getTitle()) ? "false" : "true");
        properties.put("orgType", String.valueOf(params.groupType));
        properties.put("orgId", String.valueOf(params.getOrgId()));
        if (this.sceneCategory != null && this.sceneTemplate != null) {
            properties.put("groupScene", StringUtils.join(new String[]{this.sceneCategory.name, " ", this.sceneTemplate.sceneGroupName}));
        }

        // Names are collected from the selected positions in order. For example, two selected apps
        // give a count of "2" and their names in a bracketed array string.
        List coolAppNames = new ArrayList();
        if (this.coolAppList != null && this.coolAppList.size() > 0 && this.selectedCoolAppIndexes.size() > 0) {
            Iterator<Integer> iterator = this.selectedCoolAppIndexes.iterator();

            while (iterator.hasNext()) {
                int index = iterator.next();
                GroupRecommendedCoolAppInfoObject.RecommendInfoItem item = this.coolAppList.get(index);
                if (item != null) {
                    coolAppNames.add(item.coolAppName);
                }
            }
        }

        properties.put("selectedCoolAppCount", String.valueOf(coolAppNames.size()));
        properties.put("selectedCoolAppNames", Arrays.toString(coolAppNames.toArray()));
        trackClick("Create-click", properties);
    }

    private static void trackClick(String controlName, Map<String, String> properties) {
        // Every click event in this class is recorded under the same page name.
        AppMonitor.getStatistics().ctrlClicked("Page_Chat_CreateCoolGroup", controlName, properties);
    }

    /**
     * Official cool apps come first, then the selected recommended ones, each with the same four
     * fields. For example, one official and two selected apps give a three-entry
     * coolAppInstallList. With none, neither key is written.
     */
    private void fillCoolAppParams(Map<String, String> extension) {
        JSONArray installList = new JSONArray();
        if (this.officialCoolApp != null && this.officialCoolApp.coolAppInfoList != null) {
            Iterator<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> officialIterator = this.officialCoolApp.coolAppInfoList.iterator();

            while (officialIterator.hasNext()) {
                GroupRecommendedCoolAppInfoObject.RecommendInfoItem item = officialIterator.next();
                if (item != null) {
                    JSONObject entry = new JSONObject();
                    entry.put("coolAppCode", item.coolAppCode);
                    entry.put("openMode", item.openMode);
                    entry.put("tipsText", item.tipsText);
                    entry.put("marketingRule", item.marketingRule);
                    installList.add(entry);
                }
            }
        }

        Iterator<Integer> selectedIterator;
        Integer index;
        GroupRecommendedCoolAppInfoObject.RecommendInfoItem selectedItem;
        if (this.coolAppList != null && this.coolAppList.size() > 0 && this.selectedCoolAppIndexes.size() > 0) {
            selectedIterator = this.selectedCoolAppIndexes.iterator();

            while (selectedIterator.hasNext()) {
                index = selectedIterator.next();
                selectedItem = this.coolAppList.get(index.intValue());
                if (selectedItem != null) {
                    JSONObject entry = new JSONObject();
                    entry.put("coolAppCode", selectedItem.coolAppCode);
                    entry.put("openMode", selectedItem.openMode);
                    entry.put("tipsText", selectedItem.tipsText);
                    entry.put("marketingRule", selectedItem.marketingRule);
                    installList.add(entry);
                }
            }
        }

        if (installList.size() > 0) {
            extension.put("coolAppInstallList", installList.toJSONString());
            // The auth action is sent only next to a non-empty install list, and only when it is
            // not empty itself.
            if (!TextUtils.isEmpty(this.coolAppAuthAction)) {
                extension.put("clickActionType", this.coolAppAuthAction);
            }
        }

    }

    @Override
    public final GroupTypeSelection getCurrentSelectedType() {
        return this.currentType;
    }

    @Override
    public final GroupOrgInfo getCurrentOrganization() {
        return this.currentOrg;
    }

    @Override
    public final SceneGroupCategoryV2Object getCurrentSceneCategory() {
        return this.sceneCategory;
    }

    @Override
    public final SceneGroupTemplateV2Object getCurrentSceneTemplate() {
        return this.sceneTemplate;
    }

    @Override
    public final GroupTypesAndOrgs getGroupTypesAndOrgsObject() {
        return null;
    }

    @Override
    public final OrgIdNameObject getCurrentSelectedOrg() {
        return null;
    }

    @Override
    public final List<OrgIdNameObject> getCurrentSelectedMemberOrgs() {
        return null;
    }

    @Override
    public final List<GroupRecommendedCoolAppInfoObject.RecommendInfoItem> getCoolAppInfoList() {
        return this.coolAppList;
    }

    @Override
    public final GroupRecommendedCoolAppInfoObject.RecommendOfficialInfo getOfficialCoolApp() {
        return this.officialCoolApp;
    }

    @Override
    public final long getForceOrgId() {
        return this.forceOrgId;
    }

    @Override
    public final boolean isPublicGroup() {
        return this.publicGroup;
    }

    @Override
    public final String getOrgSceneType() {
        return this.orgSceneType;
    }

    @Override
    public final boolean isOrgSelfBuildGroup() {
        return false;
    }

    @Override
    public final void onSelectChange(int position, boolean selected) {
        // Tracking parameters come from the item's utParams JSON. An out-of-range position tracks
        // with null parameters.
        Map utParams = null;
        if (this.coolAppList != null && this.coolAppList.size() > position) {
            GroupRecommendedCoolAppInfoObject.RecommendInfoItem item = this.coolAppList.get(position);
            if (item != null) {
                utParams = JsonUtils.parseObject(item.utParams, HashMap.class);
            }
        }

        if (selected) {
            trackClick("CoolApp_Select-click", utParams);
            this.selectedCoolAppIndexes.add(Integer.valueOf(position));
        } else {
            trackClick("CoolApp_Cancel-click", utParams);
            // Passing an Integer removes the stored position by value rather than by index.
            this.selectedCoolAppIndexes.remove(Integer.valueOf(position));
        }

    }

    @Override
    public final GroupOrgsChooseObject.OrgItem getGroupOrgsChooseObject() {
        return this.selectedOrg;
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void initData() {
        // Each subscriber is created once. The sceneGroup and changeScene subscriptions pass true
        // as the sticky flag, so a value published before this screen subscribed is delivered too.
        if (this.sceneGroupSubscriber == null) {
            this.sceneGroupSubscriber = (channel, event, sticky, origin, data) -> this.onSceneGroupMessage(channel, event, sticky, origin, data);
            getUniqueChannel().subscribe("sceneGroup", true, this.sceneGroupSubscriber);
        }

        if (this.changeSceneSubscriber == null) {
            this.changeSceneSubscriber = (channel, event, sticky, origin, data) -> this.onChangeSceneMessage(channel, event, sticky, origin, data);
            getUniqueChannel().subscribe("changeScene", true, this.changeSceneSubscriber);
        }

        if (this.coolAppAuthSubscriber == null) {
            this.coolAppAuthSubscriber = (channel, event, sticky, origin, data) -> this.onCoolAppAuthMessage(channel, event, sticky, origin, data);
            getUniqueChannel().subscribe("coolAppAuth", false, this.coolAppAuthSubscriber);
        }

        // A public group under a forced org starts with the enterprise icon, which
        // updateGroupAvatar resolves to the org logo.
        if (this.forceOrgId > 0L && this.publicGroup) {
            this.groupIconType = Conversation.GroupIconType.ENTERPRISE.typeValue();
        }

        // Ids are appended from whatever memberList holds after initIntent.
        for (UserIdentityObject member : this.memberList) {
            this.memberUids.add(Long.valueOf(member.uid));
        }

        // The current user is added to the front of both lists only when the id is missing, which
        // keeps the two lists in the same order.
        if (!this.memberUids.contains(UserEngineInterface.getInstance().getCurrentUid())) {
            this.memberUids.add(0, Long.valueOf(UserEngineInterface.getInstance().getCurrentUid()));
            this.memberList.add(0, UserIdentityObject.getUserIdentityObject(UserEngineInterface.getInstance().getCurrentUser()));
        }

    }

    @Override
    public final void destroy() {
        // After unsubscribing, an empty sticky payload is published on both scene events, so a
        // later subscriber does not get this screen's last scene.
        if (this.sceneGroupSubscriber != null) {
            getUniqueChannel().unsubscribe("sceneGroup", this.sceneGroupSubscriber);
            getUniqueChannel().publish("sceneGroup", true, new JSONObject());
            this.sceneGroupSubscriber = null;
        }

        if (this.changeSceneSubscriber != null) {
            getUniqueChannel().unsubscribe("changeScene", this.changeSceneSubscriber);
            getUniqueChannel().publish("changeScene", true, new JSONObject());
            this.changeSceneSubscriber = null;
        }

        if (this.confirmInviteSubscriber != null) {
            getUniqueChannel().unsubscribe("confirmInvite", this.confirmInviteSubscriber);
            this.confirmInviteSubscriber = null;
        }

        if (this.coolAppAuthSubscriber != null) {
            getUniqueChannel().unsubscribe("coolAppAuth", this.coolAppAuthSubscriber);
            this.coolAppAuthSubscriber = null;
        }

        // Unregisters the receiver registered in the constructor; the field is nulled so the block
        // runs once.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.receiver);
            this.receiver = null;
        }

    }

    @Override
    public final void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public final void handleGroupDescContainerOnClick() {
    }


    /**
     * Always returns false, and the only caller ignores the value.
     */
    static boolean clearOrgChosenByUser(CreateGroupPresenter presenter) {
        presenter.orgChosenByUser = false;
        return false;
    }

    /**
     * membersChosen is set before loadGroupTypeData, so the reply takes its after-members branch.
     * The icon is regenerated here only for at most four members with an automatic icon. For
     * example, six members skip regeneration.
     */
    static void onMembersChosen(CreateGroupPresenter presenter) {
        presenter.view.updateMemberList();
        presenter.membersChosen = true;
        presenter.loadGroupTypeData();
        if (presenter.memberUids.size() <= 4 && presenter.groupIconType == Conversation.GroupIconType.AUTOMATIC.typeValue()) {
            presenter.generateGroupIcon(presenter.memberUids);
        }

    }

    /**
     * Any value other than 1 or 2, including 0, maps to "internalGroup".
     */
    private static String toGroupTypeString(int groupType) {
        if (2 == groupType) {
            return "individuGroup";
        } else {
            return 1 == groupType ? "externalGroup" : "internalGroup";
        }
    }

    /**
     * The auth data is published sticky before the panel opens, so the page can read it when it
     * loads. Environment type 1 swaps in the "pre." host. The page is added as the pageUrl of a
     * hybrid panel opened floating at half height.
     */
    static void showCoolAppAuthPanel(CreateGroupPresenter presenter, CoolAppLaunchedSceneResultObject result) {
        JSONObject payload = new JSONObject();
        payload.put("coolAppAuthData", result);
        getUniqueChannel().publish("coolAppAuthData", true, payload);
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append("workgroup://client/action/im_open_hybrid_panel?hybridType=online&pageUrl=");
        String pageUrl = "https://workgroup.example/h5-create-cool-group/coolAppAuth/index.html?dd_darkmode=true";
        if (1 == ContactInterface.getInstance().getEnvType()) {
            pageUrl = "https://pre.workgroup.example/h5-create-cool-group/coolAppAuth/index.html?dd_darkmode=true";
        }

        pageUrl = UrlUtil.addParam(pageUrl, "ddMode", "float");
        pageUrl = UrlUtil.addParam(pageUrl, "panelHeight", "percent50");
        String url = builder.append(pageUrl).toString();
        ActivityLauncher.openUrl(presenter.activity, url, false);
    }

    /**
     * The confirm subscriber is attached before the panel opens, so the confirmation cannot be
     * missed. The whole check result is serialized, parsed back into a JSONObject and published
     * sticky as "inviteUser".
     */
    static void showInvitePanelFromCheck(CreateGroupPresenter presenter, GroupCreateAndAddCheckResultObject result) {
        if (result != null) {
            presenter.subscribeConfirmInvite();
            String url = "https://workgroup.example/h5-create-cool-group/invite/index.html?dd_darkmode=true&target=panel&dd_amplify=false";
            if (1 == ContactInterface.getInstance().getEnvType()) {
                url = "https://pre.workgroup.example/h5-create-cool-group/invite/index.html?dd_darkmode=true&target=panel&dd_amplify=false";
            }

            String json = JsonUtils.toJsonString(result);
            JSONObject payload = JsonUtils.parseJsonObject(json);
            getUniqueChannel().publish("inviteUser", true, payload);
            ActivityLauncher.openUrl(presenter.activity, url, false);
        }

    }

    /**
     * An empty or null list does nothing. Otherwise only non-null ids go into "uidList".
     */
    static void showInvitePanelForUids(CreateGroupPresenter presenter, List uids) {
        if (uids != null && uids.size() > 0) {
            presenter.subscribeConfirmInvite();
            String url = "https://workgroup.example/h5-create-cool-group/invite/index.html?dd_darkmode=true&target=panel&dd_amplify=false";
            if (1 == ContactInterface.getInstance().getEnvType()) {
                url = "https://pre.workgroup.example/h5-create-cool-group/invite/index.html?dd_darkmode=true&target=panel&dd_amplify=false";
            }

            JSONObject payload = new JSONObject();
            JSONArray uidList = new JSONArray();

            for (Long uid : (List<Long>) uids) {
                if (uid != null) {
                    uidList.add(uid);
                }
            }

            payload.put("uidList", uidList);
            getUniqueChannel().publish("inviteUser", true, payload);
            ActivityLauncher.openUrl(presenter.activity, url, false);
        }

    }

    /**
     * Picks the tip message and tag. A forced org with an org conversation type uses tip type 11,
     * tag 2 and that org as the extension id. Otherwise a positive selected org gives type 11 and
     * tag 2 for non-external groups, and an external group gets no message and tag 0. With no
     * positive org, type 10 and tag 0 are used.
     */
    static void createConversation(final CreateGroupPresenter presenter, List profiles) {
        // Step "2" covers the createConversationV2 call and is closed or failed in its callback.
        CreateGroupTracker.getInstance().startStep("2");
        HashMap<String, String> extension = new HashMap();
        int tag = 0;
        Message message = null;
        if (presenter.currentType != null && ConversationUtils.isOrgConversationType(presenter.currentType.orgType) && presenter.currentOrg != null && presenter.currentOrg.orgId > 0L) {
            message = IMInterface.getInstance().createGroupTipMessage(profiles, 11);
            tag = 2;
            extension.put("id", String.valueOf(presenter.currentOrg.orgId));
        } else if (presenter.selectedOrg != null && presenter.selectedOrg.orgId > 0L) {
            if (!presenter.isExternalGroup()) {
                tag = 2;
                message = IMInterface.getInstance().createGroupTipMessage(profiles, 11);
            }
        } else {
            message = IMInterface.getInstance().createGroupTipMessage(profiles, 10);
        }

        // The member ids are copied and the current user's id is appended at the end.
        ArrayList openIds = new ArrayList(presenter.memberUids);
        openIds.add(Long.valueOf(UserEngineInterface.getInstance().getCurrentUid()));
        int showHistoryType;
        // The history toggle becomes showHistoryType: 1 when checked, 0 otherwise.
        if (presenter.view.isHistoryToggleChecked()) {
            showHistoryType = 1;
        } else {
            showHistoryType = 0;
        }

        CreateConversationParams params = new CreateConversationParams();
        params.setMessage(message);
        params.setOpenIds(openIds);
        params.setTypeMask(2);
        params.setTag(tag);
        params.setShowHistoryType(showHistoryType);
        params.setUuid(presenter.uuid);
        String groupName = presenter.view.getGroupName();
        String title;
        // The scene group code comes from currentType here, and the org from currentOrg. The icon
        // is sent only when it is not automatic. A blank name is trimmed, and an empty result is
        // replaced by a name built from member profiles; for example, "  " becomes the generated
        // name.
        if (presenter.currentType != null && presenter.currentType.type == 3 && !TextUtils.isEmpty(presenter.currentType.sceneGroupCode)) {
            params.setSceneGroup(true);
            params.setSceneGroupCode(presenter.currentType.sceneGroupCode);
            params.setExternalGroup(false);
            long orgId;
            if (presenter.currentOrg != null) {
                orgId = presenter.currentOrg.orgId;
            } else {
                orgId = 0L;
            }

            params.setOrgId(orgId);
            if (presenter.groupIconType != Conversation.GroupIconType.AUTOMATIC.typeValue()) {
                params.setIcon(presenter.groupAvatar);
            }

            title = groupName;
            if (!TextUtils.isEmpty(groupName)) {
                title = groupName.trim();
            }

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
                title = IMInterface.getInstance().buildGroupName(profiles, false);
            }
        } else {
            // Scene groups picked through a template send masterOrgId, orgId and the org name as
            // sub-org. The scene type maps to 2, 1 or 0. Here the name is trimmed but not
            // replaced, so a blank name is sent as empty text.
            if (presenter.sceneTemplate != null && !TextUtils.isEmpty(presenter.sceneTemplate.sceneGroupCode)) {
                params.setSceneGroup(true);
                params.setSceneGroupCode(presenter.sceneTemplate.sceneGroupCode);
                params.setExternalGroup(presenter.isExternalGroup());
                long orgId;
                if (presenter.selectedOrg != null) {
                    orgId = presenter.selectedOrg.masterOrgId;
                } else {
                    orgId = 0L;
                }

                params.setMasterOrgId(orgId);
                if (presenter.selectedOrg != null) {
                    orgId = presenter.selectedOrg.orgId;
                } else {
                    orgId = 0L;
                }

                params.setOrgId(orgId);
                String subOrgName;
                if (presenter.selectedOrg != null) {
                    subOrgName = presenter.selectedOrg.orgName;
                } else {
                    subOrgName = "";
                }

                params.setSubOrgName(subOrgName);
                int groupType;
                if ("individuGroup".equals(presenter.orgSceneType)) {
                    groupType = 2;
                } else if ("externalGroup".equals(presenter.orgSceneType)) {
                    groupType = 1;
                } else {
                    groupType = 0;
                }

                params.setGroupType(groupType);
                if (presenter.groupIconType != Conversation.GroupIconType.AUTOMATIC.typeValue()) {
                    params.setIcon(presenter.groupAvatar);
                }

                title = groupName;
                if (!TextUtils.isEmpty(groupName)) {
                    title = groupName.trim();
                }

                presenter.fillCoolAppParams(extension);
            } else {
                // Plain groups send the selected org id in the extension. They always send a
                // profile-built icon together with a GroupIconObject that holds the chosen type,
                // avatar and custom icon. The name is sent untrimmed unless it is blank.
                if (presenter.selectedOrg != null && presenter.selectedOrg.orgId > 0L) {
                    extension.put("id", String.valueOf(presenter.selectedOrg.orgId));
                }

                params.setIcon(IMInterface.getInstance().buildGroupIcon(profiles, false));
                GroupIconObject iconObject = new GroupIconObject();
                iconObject.groupIconType = presenter.groupIconType;
                iconObject.groupIcon = presenter.groupAvatar;
                iconObject.customIconObject = presenter.customIcon;
                params.setGroupIconObject(iconObject);
                presenter.fillCoolAppParams(extension);
                title = groupName;

                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
                    title = IMInterface.getInstance().buildGroupName(profiles, false);
                }
            }
        }

        params.setTitle(title);
        params.setExtension(extension);
        // Reported before the call, so failed creations are counted in the click event too.
        presenter.reportCreateConversation(params);
        IMEngine.getIMService(ConversationService.class).createConversationV2(AppMonitor.wrapCallback(new Callback() {
            @Override
            public final void onSuccess(Object data) {
                final Conversation conversation = (Conversation) data;
                CreateGroupTracker.getInstance().markStep("2");
                // Public internal groups need two more steps: generating a group id (step 3) and
                // making the group searchable (step 4). Each failure is logged and still ends in
                // onConversationCreated, so the chat opens either way.
                if (presenter.publicGroup && "internalGroup".equals(presenter.orgSceneType)) {
                    CreateGroupTracker.getInstance().startStep("3");
                    conversation.genGroupId(AppMonitor.wrapCallback(new Callback() {
                        @Override
                        public final void onSuccess(Object groupIdResult) {
                            CreateGroupTracker.getInstance().markStep("3");
                            CreateGroupTracker.getInstance().startStep("4");
                            conversation.updateSearchable(AppMonitor.wrapCallback(new Callback() {
                                @Override
                                public final void onSuccess(Object searchableResult) {
                                    CreateGroupTracker.getInstance().markStep("4");
                                    CreateGroupTracker.getInstance().finish();
                                    CreateGroupPresenter.onConversationCreated(presenter, conversation);
                                }

                                @Override
                                public final void onException(String code, String reason) {
                                    CreateGroupTracker.getInstance().failStep("4", "1040", code);
                                    ImLogger.logInfo("NewCreateGroupPresenter", StringUtils.join(new String[]{"updateSearchable exp, code: ", code, ", reason: ", reason}));
                                    CreateGroupPresenter.onConversationCreated(presenter, conversation);
                                }

                                @Override
                                public final void onProgress(Object progressData, int progress) {
                                }
                            }, Callback.class, presenter.activity), true, true);
                        }

                        @Override
                        public final void onException(String code, String reason) {
                            CreateGroupTracker.getInstance().failStep("3", "1030", code);
                            ImLogger.logInfo("NewCreateGroupPresenter", StringUtils.join(new String[]{"genGroupId exp, code: ", code, ", reason: ", reason}));
                            CreateGroupPresenter.onConversationCreated(presenter, conversation);
                        }

                        @Override
                        public final void onProgress(Object progressData, int progress) {
                        }
                    }, Callback.class, presenter.activity));
                } else {
                    CreateGroupTracker.getInstance().finish();
                    CreateGroupPresenter.onConversationCreated(presenter, conversation);
                }

                // Reported once the conversation exists, even while the extra steps for public
                // groups are still running.
                BizTypeReporter.report(BizType.CREATE_CONVERSATION);
            }

            @Override
            public final void onException(String code, String reason) {
                ImLogger.logInfo("NewCreateGroupPresenter", StringUtils.join(new String[]{"createConversation exp, code: ", code, ", reason: ", reason}));
                presenter.view.dismissLoading();
                // ErrorDispatcher gets the first chance at the error code. The generic error is
                // shown only when it declines.
                if (!ErrorDispatcher.handle(presenter.activity, code, reason)) {
                    ActivityUtils.showError(code, reason);
                }

                BizTypeReporter.reportError(BizType.CREATE_CONVERSATION, code, reason);
                CreateGroupTracker.getInstance().failStep("2", "1020", code);
            }

            @Override
            public final void onProgress(Object progressData, int progress) {
            }
        }, Callback.class, presenter.activity), params);
    }

    /**
     * Tags the new conversation with the conversation it was started from, if any. An
     * ActivityLogicInjecter in the intent then replaces the default ending. Otherwise the activity
     * finishes and the new chat opens with the caller's extras copied into the bundle.
     */
    static void onConversationCreated(CreateGroupPresenter presenter, Conversation conversation) {
        if (!TextUtils.isEmpty(presenter.conversationId)) {
            ConversationTagHelper.init();
            ConversationTagHelper.tag(conversation, presenter.conversationId);
        }

        presenter.view.dismissLoading();
        Serializable logic = IntentExtras.getSerializableExtra(presenter.intent, "intent_on_conversation_create");
        if (logic instanceof ActivityLogicInjecter) {
            ((ActivityLogicInjecter) logic).doLogic(presenter.activity, new Object[]{conversation});
        } else {
            // finish runs before navToChat, which still uses this activity as its context.
            presenter.activity.finish();
            if (conversation != null) {
                String cid = conversation.conversationId();
                Bundle bundle = new Bundle();
                Bundle extras = IntentExtras.getBundleExtra(presenter.intent);
                if (extras != null) {
                    bundle.putAll(extras);
                }

                IMInterface.getInstance().navToChat(presenter.activity, cid, bundle, true);
            }
        }

    }
}
