/*
 * Binds and handles chat bubbles for drive files and links: it fills the file icon, lock badge,
 * name and subtitle views, loads thumbnails and sized images, and builds the bottom operation bar.
 * Clicks go through openFileMessage, openSpaceMessage or openSpaceFileInConversation, which gather
 * a Bundle of conversation extras and send click events. Unusable files then get a fresh entry
 * fetch and a warning dialog instead of a preview; other files get a PreviewParams handed to
 * SpaceInterface. The operation binders collect an ordered list of label, icon and listener
 * triples, and showOperations puts only the first two on the view. Static state is shared by every
 * bubble: a JSON cache keyed by space and file id, a file-name label cache, and the last alert
 * time used to drop repeated dialogs.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDoAction;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.MsgItemOperationsView;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.adapters.AbsUserMsgHolder;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageCountDownManager;
import com.alibaba.android.dingtalkim.space.SpaceFileBizTypeEnum;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.dingtalk.cspacebase.constants.EnumCSpaceSourceOperate;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.laiwang.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.rules.TFSImageStrategy;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Triple;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理文件、文件夹、钉钉文档等item的展示的Helper<br/>
 * 包括文件名称、文件状态、大小、是否加密等文件信息的展示<br/>
 * 包括钉盘消息点击跳转的处理
 */
public final class SpaceFileBubbleHelper {

    //避免快速点击 打开附件【alert 被执行多次】
    private static long lastAlertTime = 0;
    /**
     * Maps "spaceId:fileId" keys to the JSON text built by buildSpaceJson. It lives as long as the
     * class and shrinks only through clearJsonCache.
     */
    private static final Map<String, String> jsonCache = new HashMap<String, String>();

    /**
     * Returns JSON with fileId (when non-empty) and spaceId as a number (when it parses above
     * zero), and caches it per id pair. Example: spaceId "123" and fileId "abc" give key "123:abc"
     * and an object holding fileId "abc" and spaceId 123. A null SpaceDo returns null without
     * touching the cache.
     */
    public static String buildSpaceJson(SpaceDo spaceDo) {
        if (spaceDo == null) {
            return null;
        }
        // String.valueOf turns a null id into the text "null", so entries lacking the same id
        // share one key.
        String key = StringUtils.join(new String[]{String.valueOf(spaceDo.spaceId), ":", String.valueOf(spaceDo.fileId)});
        String value = jsonCache.get(key);
        // An empty cached value counts as a miss; any hit skips building entirely.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            JSONObject obj = new JSONObject();
            if (!TextUtils.isEmpty(spaceDo.fileId)) {
                obj.put("fileId", spaceDo.fileId);
            }
            //保证返回的spaceId都是long型数据
            long spaceId = NumberParser.parseLong(spaceDo.spaceId, 0L);
            // spaceId is written only when it parses to a positive long. The parse falls back to
            // 0, so text that is not a positive number leaves the key out instead of writing 0.
            if (spaceId > 0) {
                obj.put("spaceId", spaceId);
            }
            value = obj.toString();
            // Only successful results are stored; after a JSONException nothing is cached and the
            // next call tries again.
            jsonCache.put(key, value);
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties the shared JSON cache; later calls rebuild entries on demand.
     */
    public static void clearJsonCache() {
        jsonCache.clear();
    }

    /**
     * 打开IM文件消息点击事件
     */
    public static View.OnClickListener createOpenFileListener(
            final Activity activity,
            final Message message,
            final AbsChatViewHolder holder,
            final long countDownTime) {

        // Both click events are sent before openFileMessage runs, so they are sent even when that
        // call returns early on a null activity or holder.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ut
                MessageClickTracker.trackClick(activity, message);
                ImUtUtils.sendChatDetailClick(message, "OpenFile");

                openFileMessage(activity, message, holder, countDownTime);
            }
        };
    }

    /**
     * Opens a file message from a bubble. It needs a non-null activity and holder, records the
     * action, and for an unread message from someone else marks it read and starts a countdown
     * before handing over to openSpaceFile.
     */
    public static void openFileMessage(Activity activity,
            Message message,
            AbsChatViewHolder holder,
            long countDownTime) {
        if (activity == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        // Recorded before the read check, so own and already-read messages are recorded as well.
        MessageActionHelper.recordAction(message);

        // Messages sent by the current user are never marked read or counted down here.
        if (!message.iHaveRead()
                && AppContextHolder.getInstance().accountService.getCurrentUid() != message.senderId()) {
            message.read();

            // The countdown handle returned by the manager for countDownTime is bound to the
            // holder, so the row can show it.
            holder.bindCountDown(MessageCountDownManager.getInstance().startCountDown(message, countDownTime));
        }
        openSpaceFile(activity, message);
    }


    /**
     * 点击消息跳转文件预览，不需要传spaceDo
     */
    public static void openSpaceFile(Activity context, Message message) {
        // Passes the message's own conversation and a null biz type, so the FORWARD_VIDEO_PREVIEW
        // branch in openSpaceMessage is never taken from here.
        openSpaceMessage(context, message, message == null ? null : message.conversation(), null);
    }

    /**
     * 点击消息跳转文件预览
     */
    public static void openSpaceMessage(Activity context, final Message message, Conversation conversation, SpaceFileBizTypeEnum bizTypeEnum) {
        // Each missing input (activity, space entity, conversation) ends the call without any
        // feedback.
        if (context == null) {
            return;
        }

        // Only a SpaceDo entity is handled here; any other entity kind, such as a SpaceLinkDo,
        // makes the call return.
        Object obj = MsgDisplayTypeResolver.getSpaceEntity(message);

        if (!(obj instanceof SpaceDo)) {
            return;
        }

        // A conversation passed by the caller wins; otherwise the message's own conversation is
        // used.
        if (conversation == null) {
            conversation = message.conversation();
        }

        if (conversation == null) {
            return;
        }

        SpaceDo spaceDo = (SpaceDo) obj;

        // 0 个人 其他 orgId
        long orgId = ConversationUtils.getOrgId(conversation);

        // This same Bundle is handed to handleOpenSpaceFile and then stored in
        // PreviewParams.extras, so keys set on it travel to the preview.
        Bundle extras = new Bundle();
        extras.putString("space_transfer_src", SpaceTransferHelper.getTransferSource(conversation));
        extras.putLong("space_conversation_owner_id", conversation.getOwnerId());
        extras.putLong("intent_key_conversation_tag", conversation.tag());

        //传递是否为群管理员等参数给钉盘
        UserProfileExtensionObject user = ContactInterface.getInstance().getUserProfileExtension();
        // is_space_admin is true when the current profile's uid equals the conversation owner id;
        // without a profile the key is left out.
        if (user != null) {
            extras.putBoolean("is_space_admin", conversation.getOwnerId() == user.uid);
        }

        // Read-only and watermark values are copied from the conversation extension as they are; a
        // missing key is stored as null.
        if (conversation.extension() != null) {
            extras.putString("doc_readonly", (String) conversation.extension().get("doc_readonly"));
            extras.putString("watermark", (String) conversation.extension().get("watermark"));
        }

        // The "safe" preview type is set only when the gray switch is on and the caller passed
        // FORWARD_VIDEO_PREVIEW.
        if (ImGrayUtil.isForwardDialogVideoPreviewEnabled() && SpaceFileBizTypeEnum.FORWARD_VIDEO_PREVIEW == bizTypeEnum) {
            extras.putString("space_preview_type", "safe");
        }

        SpaceFileOpenHelper.INSTANCE.handleOpenSpaceFile(conversation, message, extras);

        String conversationId = conversation.conversationId();

        // Writes the conversation id into the SpaceDo returned by getSpaceEntity when it has no
        // cid, so the click event and preview both carry a cid.
        if (TextUtils.isEmpty(spaceDo.cid)) {
            spaceDo.cid = conversationId;
        }

        // A privateTag of 1 sends one extra click event; other values send none.
        if (spaceDo.privateTag == 1) {
            SpmTracker.getTracker().ctrlClicked("chat_mail_read_click");
        }

        // 点击打开附件
        Map<String, String> params = new HashMap<String, String>();
        // The orgId in these event params is the SpaceDo's own string field, not the conversation
        // org id computed above.
        params.put("spaceId", spaceDo.spaceId);
        params.put("fileId", spaceDo.fileId);
        params.put("cid", spaceDo.cid);
        params.put("orgId", spaceDo.orgId);
        SpmTracker.getTracker().ctrlClicked("cspace_chat_msg_open_click", params);

        // 风险文件需要从服务器查询文件的最新状态并弹出提示
        if (FilePreviewChecks.isUnusableFile(spaceDo)) {
            // Unusable files never reach the preview: the entry is fetched again and a warning
            // dialog is shown when it returns.
            fetchDentryAndConfirm(context, spaceDo);
            return;
        }
        // Reached only for usable files; the conversation org id, where 0 is the personal case,
        // goes into the preview params.
        launchPreview(context, conversation, message, spaceDo, orgId, extras);
    }

    /**
     * Fills PreviewParams from the SpaceDo, ids, extras and a PREVIEW source and opens the
     * preview. message and conversation must be non-null because their ids are read directly.
     */
    private static void launchPreview(Activity context, Conversation conversation,
                                      Message message, SpaceDo spaceDo, long orgId, Bundle extras) {
        PreviewParams params = new PreviewParams();
        params.spaceDo = spaceDo;
        params.orgId = orgId;
        params.messageId = message.messageId();
        params.conversationId = conversation.conversationId();
        params.extras = extras;
        params.sourceParams = SpaceSourceHelper.buildSourceParams(conversation, EnumCSpaceSourceOperate.PREVIEW);
        // Conversations with a domain limit the preview to the download and open actions;
        // elsewhere actions keeps its default.
        if (ConversationUtils.hasDomain(conversation)) {
            List<String> actions = new ArrayList<String>();
            actions.add("action_file_download");
            actions.add("action_file_open");
            params.actions = actions;
        }

        SpaceInterface.getInstance().openPreview(context, params);
    }

    /**
     * 是否显示缩略图
     *
     * @param message
     * @return
     */
    public static boolean shouldShowThumbnail(Message message) {
        // The feature config is refreshed before each read. Thumbnails show when the switch
        // (default true) is on and the message exists outside a safe-group conversation.
        FeatureConfig.refresh();
        if (!FeatureConfig.getBoolean("f_cspace_file_bubble_show_thumbnail", true)) {
            return false;
        }

        return message != null && !ConversationUtils.isSafeGroup(message.conversation());
    }

    public static boolean isGroupSpaceOptimizeEnabled() {
        // Remote boolean switch read from the cspace group, false when not configured.
        return MainModuleInterface.getInstance().getBooleanConfig("cspace", "group_space_optimize_enable_android", false);
    }

    /**
     * 展示上传进度
     *
     * @param message
     * @return
     */
    public static boolean shouldShowUploadProgress(Message message) {
        // Refreshes config, then allows progress only while the switch (default true) is on and
        // the display type is ToSpace or ToEncryptedFile.
        FeatureConfig.refresh();
        if (!FeatureConfig.getBoolean("f_space_message_upload_progress_enable", true)) {
            return false;
        }

        MsgDisplayType type = MsgDisplayTypeResolver.getDisplayType(message);
        return (type == MsgDisplayType.ToSpace || type == MsgDisplayType.ToEncryptedFile);
    }

    /**
     * Sets the encrypted bubble texts. A null message or content changes nothing.
     */
    public static void setEncryptBubbleTips(Message message, TextView tips, TextView desc) {
        if (message == null || message.messageContent() == null) {
            return;
        }
        if (tips != null) {
            int type = message.messageContent().type();
            // Content type 205 and 206 each pick a tip string; any other type leaves strId at 0
            // and the tip text unchanged.
            int strId = 0;
            if (type == 205) {
                strId = R.string.dt_message_vedio_encrypt_bubble_tips;
            } else if (type == 206) {
                strId = R.string.dt_message_normal_vedio_encrypt_bubble_tips;
            }
            if (strId > 0) {
                tips.setText(AppContextHolder.getInstance().getApplication().getString(strId));
            }
        }

        if (desc != null) {
            // The size line shows the formatted encrypted size only for sent EncryptContent
            // messages; every other state clears it to an empty string.
            if (message.status() == Message.MessageStatus.SENT
                    && message.messageContent() instanceof MessageContent.EncryptContent) {
                desc.setSingleLine(true);
                desc.setMaxLines(1);
                desc.setText(ActivityUtils.formatFileSize(((MessageContent.EncryptContent) message.messageContent()).size()));
            } else {
                desc.setText("");
            }
        }
    }

    /**
     * 打开文件消息，使用消息所在的会话
     */
    public static void openFileWithConversation(Activity activity, Message message) {
        // Uses the message's own conversation; a null message passes a null conversation, which
        // the callee rejects.
        openSpaceFileInConversation(activity, message, message == null ? null : message.conversation());
    }

    /**
     * 点击文件消息跳转预览
     */
    public static void openSpaceFileInConversation(final Activity activity, Message message, Conversation conversation) {
        // Compared with openSpaceMessage, this path reads the SpaceDo through
        // MessageUtils.getSpaceDo, skips blocked files, always sets burnChat and force-send-read,
        // and checks message restrictions right before launching. Missing inputs are only logged.
        if (message == null || conversation == null || message.messageContent() == null) {
            Logger.log("im", "UserSpaceViewHolderHelper", "message is not DingtalkMessage");
            return;
        }

        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        if (spaceDo == null) {
            Logger.log("im", "UserSpaceViewHolderHelper", "spaceDo is null");
            return;
        }

        SpaceFileManager manager = SpaceFileManager.getInstance();
        // 钉云文件是否被屏蔽
        if (manager.isBlocked(spaceDo)) {
            // Blocked files end the call with no feedback.
            return;
        }

        // 0 个人 其他 orgId
        long orgId = ConversationUtils.getOrgId(conversation);

        Bundle extras = new Bundle();
        extras.putString("space_transfer_src", SpaceTransferHelper.getTransferSource(conversation));
        // Unlike openSpaceMessage, no conversation tag or admin flag is added on this path.
        extras.putLong("space_conversation_owner_id", conversation.getOwnerId());

        Map<String, String> convExt = conversation.extension();
        if (convExt != null) {
            extras.putString("doc_readonly", convExt.get("doc_readonly"));
            extras.putString("watermark", convExt.get("watermark"));
        }

        // Only a conversation tag of 4 sets burnChat true; every other tag passes false.
        boolean isBurnChat = conversation.tag() == 4L;
        extras.putBoolean("burnChat", isBurnChat);

        // Duration is added only for type 204 content that is an EncryptAudioContent; both checks
        // must hold before the cast.
        if (message.messageContent().type() == 204
                && message.messageContent() instanceof MessageContent.EncryptAudioContent) {
            extras.putLong("duration", ((MessageContent.EncryptAudioContent) message.messageContent()).duration());
        }

        // Force-send-read is always set here, while handleOpenSpaceFile runs only when the
        // safe-group encryption switch is on.
        extras.putBoolean("intent_key_encrypt_file_force_send_read", true);
        if (ImGrayUtil.isSafeGroupEncryptEnabled()) {
            SpaceFileOpenHelper.INSTANCE.handleOpenSpaceFile(conversation, message, extras);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("spaceId", spaceDo.spaceId);
        params.put("fileId", spaceDo.fileId);
        params.put("cid", spaceDo.cid);
        params.put("orgId", spaceDo.orgId);
        SpmTracker.getTracker().ctrlClicked("cspace_chat_msg_open_click", params);

        // 风险文件需要从服务器查询文件的最新状态并弹出提示
        if (FilePreviewChecks.isUnusableFile(spaceDo)) {
            // The risk check comes before the restriction check, so an unusable file shows its
            // dialog even for a restricted message.
            fetchDentryAndConfirm(activity, spaceDo);
            return;
        }

        // Restricted messages stop here with no feedback, after the click event has already been
        // sent.
        if (MessageRestrictionChecks.isRestricted(message)) {
            return;
        }
        launchPreview(activity, conversation, message, spaceDo, orgId, extras);
    }

    /**
     * 更新预览状态
     *
     * @param useSpaceStatus 是否直接使用文件自身的状态
     */
    public static void updatePreviewStatus(boolean useSpaceStatus, SpaceDo spaceDo, Message message, ProgressBar pbTransporting, View llTransporting, TextView tvTransporting, TextView tvUnwrapFail) {

        // The message and all four views must be non-null or nothing changes; spaceDo is passed on
        // as given.
        if (message == null || pbTransporting == null || llTransporting == null || tvTransporting == null || tvUnwrapFail == null) {
            return;
        }

        // With useSpaceStatus the message's preview status is ignored, and the progress bar and
        // unwrap-fail view are left untouched.
        if (useSpaceStatus) {
            updateSpaceStatus(spaceDo, llTransporting, tvTransporting);
            return;
        }

        // On the message-status path the progress bar is always hidden.
        pbTransporting.setVisibility(View.GONE);

        // LOADING and CREATE show the transporting text in level-3 color; FAIL shows the failure
        // text in red; any other status shows the file's own encrypted tip or hides the row.
        switch (message.previewStatus()) {
            case LOADING:
            case CREATE:
                llTransporting.setVisibility(View.VISIBLE);
                tvTransporting.setVisibility(View.VISIBLE);
                tvTransporting.setText(R.string.dt_message_preview_status_transporting);
                tvTransporting.setTextColor(ResourceUtils.getColor(R.color.ui_common_level3_base_color));
                break;
            case FAIL:
                llTransporting.setVisibility(View.VISIBLE);
                tvTransporting.setVisibility(View.VISIBLE);
                tvTransporting.setText(R.string.dt_message_preview_status_fail);
                tvTransporting.setTextColor(ResourceUtils.getColor(R.color.ui_common_red1_color));
                break;
            default:
                updateSpaceStatus(spaceDo, llTransporting, tvTransporting);
                break;
        }

        tvUnwrapFail.setVisibility(View.GONE);

        // setOnClickListener replaces any earlier listener, so a click on this hidden view now
        // does nothing.
        tvUnwrapFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hides the row when general descs are on, the file is not encrypted, or it has no encrypted
     * tip. Only an encrypted file with a non-empty tip and general descs off shows that tip in
     * level-3 color.
     */
    private static void updateSpaceStatus(SpaceDo spaceDo, View llTransporting, TextView tvTransporting) {
        if (ImGrayUtil.isSpaceMessageGeneralDescs() || !FilePreviewChecks.isEncryptedFile(spaceDo) || TextUtils.isEmpty(FilePreviewChecks.getEncryptedTip(spaceDo))) {
            llTransporting.setVisibility(View.GONE);
            tvTransporting.setVisibility(View.GONE);
        } else {
            llTransporting.setVisibility(View.VISIBLE);
            tvTransporting.setVisibility(View.VISIBLE);
            tvTransporting.setText(FilePreviewChecks.getEncryptedTip(spaceDo));
            tvTransporting.setTextColor(ResourceUtils.getColor(R.color.ui_common_level3_base_color));
        }
    }


    /**
     * Label cache keyed by the raw file name, filled by cacheFileNameLabel and read by
     * bindFileItem. The key ignores view width, so a label measured in one view is reused in every
     * view with the same name.
     */
    private static Map<String, String> fileNameLabels      = new HashMap<String, String>();

    /**
     * Measures the label against this view; an empty result is not cached, so the next bind
     * measures again.
     */
    private static void cacheFileNameLabel(SpaceDo spaceDo,TextView fileNameView){
        final String label = FileNameMeasurer.measureLabel(fileNameView, spaceDo.fileName);
        if (!TextUtils.isEmpty(label)) {
            fileNameLabels.put(spaceDo.fileName, label);
        }
    }

    /**
     * Loads a file thumbnail into imageView and sets its overlay from the operations bar. A
     * missing SpaceDo or URL shows the empty placeholder and stops.
     */
    public static void loadThumbnail(SpaceDo spaceDo, String authUrl, MakeupImageView imageView, AbsListView absListView, MsgItemOperationsView v_operations) {
        if (imageView == null) {
            return;
        }

        if (spaceDo == null || TextUtils.isEmpty(authUrl)) {
            imageView.setImageResource(R.drawable.file_content_empty);
            return;
        }

        String finalFilePath = authUrl;
        int imageFlags = 0;
        // set the config for image loader
        if (spaceDo.picWidth > 0 && spaceDo.picHeight > 0) {

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int width = 0;
            // Width comes from fixed layout params when positive, else from chat_item_max_width.
            if (layoutParams != null && layoutParams.width > 0) {
                width = layoutParams.width;
            }
            if (width <= 0) {
                width = AppContextHolder.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.chat_item_max_width);
            }

            // Narrower images are shifted right by half the free space with a matrix; wider or
            // equal ones are center-cropped.
            if (spaceDo.picWidth < width) {
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                Matrix matrix = new Matrix();
                // Example: width 600 and picWidth 400 shift by 100 px; with 601 the int division
                // still gives 100.
                matrix.postTranslate((width - spaceDo.picWidth) / 2, 0);
                imageView.setImageMatrix(matrix);

            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // The URL is rebuilt for the computed width with 4096 as the second bound, and load
            // flag 8 is used instead of 0.
            finalFilePath = TFSImageStrategy.getInstance().buildUrl(authUrl, width, 4096, true);
            imageFlags = 8;
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        // The placeholder is set first; the loader call below replaces it.
        imageView.setImageResource(R.drawable.file_content_empty);

        String ext = spaceDo.picAuthCode;
        // Request params carry the fixed biz type string, the cached space JSON and the picture
        // auth code.
        Map<String, String> bizParams = CallbackChecks.createParams("DINGDRIVE", buildSpaceJson(spaceDo), ext, null);
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        imageMagician.setImageDrawable(imageView, finalFilePath, absListView, imageFlags, true, false, bizParams, null);

        // The preview overlay appears only while the operations bar is hidden; a visible bar
        // clears the foreground.
        if (v_operations != null) {
            if (v_operations.getVisibility() == View.VISIBLE) {
                imageView.setForgroundDrawable(null);
            } else {
                imageView.setForgroundDrawable(AppContextHolder.getInstance().getApplication().getApplicationContext().getResources().
                        getDrawable(R.drawable.im_chat_file_preview_overlay));
            }
        }
    }

    /**
     * Shows a single left edit operation on a sent message when the edit permission has status 1
     * and the conversation is neither a safe group nor has a domain; otherwise the bar is hidden.
     * Any null input leaves the views as they were.
     */
    public static void bindOnlineEditOperations(final SpaceDo spaceDo, final Message message, MsgItemOperationsView v_operations, MakeupImageView imageView, final Activity activity) {
        if (spaceDo == null || message == null || v_operations == null || activity == null) {
            return;
        }

        if (message.status() != Message.MessageStatus.SENT) {
            v_operations.setVisibility(View.GONE);
            v_operations.setOperationListener(null);
            return;
        }

        ParamsProcessor.prepare();
        // The flag resolved from the message becomes the admin argument of getEditPermission;
        // prepare runs first on every bind.
        boolean isAdmin = ParamsProcessor.resolveEditFlag(message);

        EditPermission editPermission = SpaceInterface.getInstance().getEditPermission(spaceDo.fileType, MessageUtils.isEncryptedMessage(message), isAdmin);
        boolean hasEdit = editPermission != null && editPermission.editStatus == 1
                && !ConversationUtils.isSafeGroup(message.conversation())
                && !ConversationUtils.hasDomain(message.conversation());

        if (!hasEdit) {
            v_operations.setVisibility(View.GONE);
            v_operations.setOnClickListener(null);
        } else {
            v_operations.setVisibility(View.VISIBLE);

            // Only the left slot is used; middle and right are hidden, and dividers are updated
            // after those visibility changes.
            v_operations.setLeftOperation(editPermission.editLabel, R.string.icon_pen_edit);
            v_operations.hideMiddleOperation();
            v_operations.hideRightOperation();
            v_operations.updateDividers();
            v_operations.setOperationListener(new MsgItemOperationsView.OperationListener() {
                @Override
                public void onLeftClick() {
                    // ut
                    MessageClickTracker.trackClick(activity, message);

                    SpmTracker.getTracker().ctrlClicked("dt_space_bubble_online_edit");

                    // An isESafeNetEncrypt value of 2 blocks editing with a toast, after the first
                    // click event has already been sent.
                    if (spaceDo.isESafeNetEncrypt == 2) {
                        ActivityUtils.showToast(R.string.dt_space_edit_failreason_enc);
                        return;
                    }

                    SpmTracker.getTracker().ctrlClicked("chat_file_mobile_online_edit");
                    ImUtUtils.sendChatDetailClick(message, "OnlineEdit");

                    if (spaceDo == null ||
                            message == null ||
                            activity == null) {
                        return;
                    }


                    // As in openFileMessage, only unread messages from someone else are marked
                    // read, but no countdown is started.
                    if (!message.iHaveRead()
                            && AppContextHolder.getInstance().accountService.getCurrentUid() != message.senderId()) {
                        message.read();
                    }

                    // Edit params: editMode 0, message id as text, and lastEditTime from the
                    // sp_last_edit_time extension, with 0 when it is missing or not a number.
                    OnlineEditParams params = new OnlineEditParams();
                    params.conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
                    params.editMode = 0;
                    params.fileId = spaceDo.fileId;
                    params.spaceId = spaceDo.spaceId;
                    params.messageId = String.valueOf(message.messageId());
                    params.extras = null;
                    params.lastEditTime = NumberParser.parseLong(message.extension("sp_last_edit_time"), 0L);
                    params.messageType = MessageUtils.getSourceMessageType(message);
                    params.spaceType = SpaceInterface.getInstance().getSpaceType(message.conversation());
                    params.fileName = spaceDo.fileName;
                    params.encrypted = MessageUtils.isEncryptedMessage(message);
                    params.sourceParams = SpaceSourceHelper.buildSourceParams(message, EnumCSpaceSourceOperate.ONLINE_EDIT);

                    ApiEventListener onlineEditListener = new OnlineEditListener(message, spaceDo, activity);
                    // The listener is wrapped for tracking before use; the action is recorded only
                    // after openOnlineEdit has been called.
                    onlineEditListener = SpmTracker.wrapListener(onlineEditListener, ApiEventListener.class, activity);
                    SpaceInterface.getInstance().openOnlineEdit(activity, params, onlineEditListener);

                    MessageActionHelper.recordAction(message);
                }

                @Override
                public void onMiddleClick() {

                }

                @Override
                public void onRightClick() {

                }
            });
        }

        // On a visible thumbnail the overlay appears only when no edit operation is shown.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            if (hasEdit) {
                imageView.setForgroundDrawable(null);
            } else {
                imageView.setForgroundDrawable(activity.getResources().getDrawable(R.drawable.im_chat_file_preview_overlay));
            }
        }
    }
    /**
     * Builds link-card operations in a fixed order: edit when permitted, open (always), then
     * either save-to-knowledge or the doc save/open entry, and shows the first two. message and
     * v_operations must be non-null.
     */
    public static void bindLinkOperations(SpaceLinkDo spaceLinkDo, Message message, MsgItemOperationsView v_operations, Activity activity) {
        MessageContent content = message.messageContent();
        if (content == null || message.status() != Message.MessageStatus.SENT) {
            v_operations.setVisibility(View.GONE);
            v_operations.setOperationListener(null);
            return;
        }

        // Safe-group and domain conversations get no link operations at all.
        if (ConversationUtils.isSafeGroup(message.conversation()) || ConversationUtils.hasDomain(message.conversation())) {
            v_operations.setVisibility(View.GONE);
            v_operations.setOperationListener(null);
            return;
        }

        final List<Triple<String, Integer, View.OnClickListener>> map = new ArrayList<Triple<String, Integer, View.OnClickListener>>();
        // Permission for links is asked with the link's fileExtension and admin false.
        EditPermission editPermission = SpaceInterface.getInstance().getEditPermission(spaceLinkDo.fileExtension, MessageUtils.isEncryptedMessage(message), false);

        boolean hasEdit = editPermission != null && editPermission.editStatus == 1;

        // Save-to-knowledge and the save-to-my-place entry exclude each other; knowledge wins when
        // both would apply.
        final boolean hasSave2Knowledge = MessageUtils.isSaveAllowed(message.conversation(), message) &&
                MessageUtils.isFileSavable(message);
        final boolean hasSaveToMyPlace = !hasSave2Knowledge && (MessageUtils.isSaveAllowed(message.conversation(), message) &&
                MessageUtils.checkFileMessage(message, false));

        if (hasEdit) {
            map.add(new Triple<String, Integer, View.OnClickListener>(editPermission.editLabel, R.string.icon_pen_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ut
                    MessageClickTracker.trackClick(activity, message);
                    SpmTracker.getTracker().ctrlClicked("dt_space_link_bubble_edit");

                    openOnlineEditLink(spaceLinkDo, message, activity);
                }
            }));
        }

        // This entry is always added. With edit permission the bar shows edit and open, and any
        // save entry falls beyond the two slots; without it the bar shows open and the save entry.
        map.add(new Triple<String, Integer, View.OnClickListener>(ResourceUtils.getString(R.string.dt_im_open_folder), R.string.icon_workfile_line, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageClickTracker.trackClick(activity, message);
                SpmTracker.getTracker().ctrlClicked("dt_space_link_bubble_open_folder");
                // spaceLinkDo 可能为空
                if (spaceLinkDo == null) {
                    return;
                }

                // Folders record the action, mark an unread message from someone else as read and
                // send an event before opening; "file" links open directly without those steps;
                // any other fileType does nothing.
                if (TextUtils.equals(spaceLinkDo.fileType, "folder")) {

                    MessageActionHelper.recordAction(message);

                    if (message != null && !message.iHaveRead() && message.senderId() != AppContextHolder.getInstance().accountService.getCurrentUid()) {
                        message.read();
                    }

                    ImUtUtils.sendChatDetailClick(message, "Button_ClickFilecard");

                    LinkOpenParams params = new LinkOpenParams();
                    params.linkDo = spaceLinkDo;
                    params.sourceParams = SpaceSourceHelper.buildSourceParams(message, EnumCSpaceSourceOperate.PREVIEW);
                    SpaceInterface.getInstance().openLinkFolder(activity, params);
                } else if (TextUtils.equals(spaceLinkDo.fileType, "file")) {
                    LinkOpenParams params = new LinkOpenParams();
                    params.linkDo = spaceLinkDo;
                    params.sourceParams = SpaceSourceHelper.buildSourceParams(message, EnumCSpaceSourceOperate.PREVIEW);
                    SpaceInterface.getInstance().openLinkFile(activity, params);
                }
            }
        }));

        if (hasSave2Knowledge) {
            map.add(new Triple<String, Integer, View.OnClickListener>(ResourceUtils.getString(R.string.dt_space_msg_card_add_to), R.string.icon_todingcloud, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save-to-knowledge sends its own click event, records the action and passes
                    // the message as a one-item list.
                    ImUtUtils.uploadClickWithSpm(
                            message.conversation(),
                            "dt_space_bubble_save_to_knowledgeLib",
                            "dt_space_bubble_save_to_knowledgeLib",
                            null);

                    MessageActionHelper.recordAction(message);

                    SaveToKnowledgeParams params = new SaveToKnowledgeParams();
                    params.conversation = message.conversation();
                    params.messages = Arrays.asList(new Message[]{message});

                    ApiEventListener eventListener = new SaveToKnowledgeListener();
                    eventListener = SpmTracker.wrapListener(eventListener, ApiEventListener.class, activity);
                    SpaceInterface.getInstance().saveToKnowledge(activity, params, eventListener);
                }
            }));
        }

        if (hasSaveToMyPlace) {
            // Available card info turns the entry into an open-doc action; otherwise it opens a
            // save-to-space web page.
            final FileCardInfo fileCardInfo = FileCardInfo.fromMessage(message);
            if (fileCardInfo != null && fileCardInfo.isAvailable()) {
                map.add(
                        new Triple<String, Integer, View.OnClickListener>(
                                ResourceUtils.getString(R.string.cspace_open_file_from_add_place),
                                R.string.icon_wiki_line,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SpmTracker.getTracker().ctrlClicked("dt_space_bubble_open_doc");
                                        MessageActionHelper.recordAction(message);
                                        // The entity is read again at click time; a SpaceDo gives
                                        // spaceId and fileId, a SpaceLinkDo gives its link ids.
                                        Object obj = MsgDisplayTypeResolver.getSpaceEntity(message);
                                        if (!(obj instanceof SpaceDo) && !(obj instanceof SpaceLinkDo)) {
                                            Logger.log("im", "", "[UserSpaceViewHolderHelper]handle failed, spaceDo or spaceLinkDo null");
                                            return;
                                        }

                                        String spaceId = null;
                                        String fileId = null;
                                        if (obj instanceof SpaceDo) {
                                            SpaceDo spaceDo = (SpaceDo) obj;
                                            spaceId = spaceDo.spaceId;
                                            fileId = spaceDo.fileId;
                                        } else if (obj instanceof SpaceLinkDo) {
                                            SpaceLinkDo spaceDo = (SpaceLinkDo) obj;
                                            spaceId = spaceDo.linkSpaceId;
                                            fileId = spaceDo.linkFileId;
                                        }

                                        DocOpenParams params = new DocOpenParams();
                                        params.bizType = "im_dingdoc_file";
                                        params.spaceId = spaceId;
                                        params.fileId = fileId;
                                        params.url = fileCardInfo.url;

                                        // The callback opens the card URL when the reply is true
                                        // or on error, and shows a toast when it is false.
                                        ApiEventListener callback = new FileOpenCallback(activity, fileCardInfo);
                                        callback = SpmTracker.wrapListener(callback, ApiEventListener.class, activity);
                                        SpaceInterface.getInstance().openDoc(activity, params, callback);
                                    }
                                }
                        )
                );
            } else {
                map.add(
                        new Triple<String, Integer, View.OnClickListener>(
                                ResourceUtils.getString(R.string.dt_space_msg_card_add_to),
                                R.string.icon_XDS_wiki,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SpmTracker.getTracker().ctrlClicked("dt_space_bubble_save_to_doc");
                                        MessageActionHelper.recordAction(message);
                                        Object obj = MsgDisplayTypeResolver.getSpaceEntity(message);

                                        if (!(obj instanceof SpaceDo) && !(obj instanceof SpaceLinkDo)) {
                                            Logger.log("im", "", "[UserSpaceViewHolderHelper]handle failed, spaceDo or spaceLinkDo null");
                                            return;
                                        }

                                        String spaceId = null;
                                        String fileId = null;
                                        String url = "http://files.example/i/dentrySelector/saveToSpace?messageType=file";
                                        if (obj instanceof SpaceDo) {
                                            SpaceDo spaceDo = (SpaceDo) obj;
                                            spaceId = spaceDo.spaceId;
                                            fileId = spaceDo.fileId;

                                            // Files add bizFrom im_file_copy; links add bizFrom
                                            // im_file_link plus createLink=true. spaceId, dentryId
                                            // and cid are appended after either.
                                            url = UrlUtil.addParam(url, "bizFrom", "im_file_copy");
                                        } else if (obj instanceof SpaceLinkDo) {
                                            SpaceLinkDo spaceDo = (SpaceLinkDo) obj;
                                            spaceId = spaceDo.linkSpaceId;
                                            fileId = spaceDo.linkFileId;

                                            url = UrlUtil.addParam(url, "bizFrom", "im_file_link");
                                            url = UrlUtil.addParam(url, "createLink", "true");
                                        }

                                        url = UrlUtil.addParam(url, "spaceId", spaceId);
                                        url = UrlUtil.addParam(url, "dentryId", fileId);
                                        // The message's conversation must be non-null here,
                                        // because its id is read without a check.
                                        url = UrlUtil.addParam(url, "cid", message.conversation().conversationId());
                                        WebViewInterface.getInstance().openUrl(activity, url, null);
                                    }
                                })
                );
            }
        }

        if (CollectionChecker.isEmpty(map)) {
            v_operations.setVisibility(View.GONE);
            v_operations.setOnClickListener(null);
            return;
        }

        showOperations(v_operations, map);
    }

    /**
     * Builds file bubble operations for a sent message that allows them and is outside safe-group
     * and domain conversations; otherwise the bar is hidden. Null spaceDo, message, view or
     * activity changes nothing.
     */
    public static void bindFileOperations(final SpaceDo spaceDo, final Message message, MsgItemOperationsView v_operations, MakeupImageView imageView, final AbsChatViewHolder.OnItemListener itemListener, final String param, final AbsUserMsgHolder holder, Activity activity) {

        if (spaceDo == null || message == null || v_operations == null || activity == null) {
            return;
        }

        // Messages whose operations are hidden clear the bar before any permission work.
        if (MessageUtils.isOperationHidden(message)) {
            v_operations.setVisibility(View.GONE);
            v_operations.setOperationListener(null);
            return;
        }

        MessageContent content = message.messageContent();

        if (content == null || message.status() != Message.MessageStatus.SENT) {
            v_operations.setVisibility(View.GONE);
            v_operations.setOperationListener(null);
            return;
        }

        if (MessageUtils.isOperationAllowed(message)) {

            if (ConversationUtils.isSafeGroup(message.conversation()) || ConversationUtils.hasDomain(message.conversation())) {
                v_operations.setVisibility(View.GONE);
                v_operations.setOperationListener(null);
                return;
            }

            // A file whose content is still being checked, or was denied, loses every built-in
            // entry; server-provided actions are still added.
            boolean isBad = FilePreviewChecks.isChecking(spaceDo) || FilePreviewChecks.isCheckDenied(spaceDo);
            EditPermission editPermission = SpaceInterface.getInstance().getEditPermission(spaceDo.fileType, MessageUtils.isEncryptedMessage(message), false);
            final boolean hasPreview = !isBad && SpaceInterface.getInstance().canPreviewOnline(spaceDo.fileType);
            final boolean hasEdit = !isBad && editPermission != null && editPermission.editStatus == 1;
            final long orgId = ConversationUtils.getOrgId(message.conversation());
            // Open-by-Wuying is offered only when edit is not, so the two never appear together.
            final boolean hasOpenByWuying = !isBad && !hasEdit && SpaceInterface.getInstance().canOpenByWuying(orgId, spaceDo.fileType);
            // At most one save-like entry: knowledge wins; otherwise the bottom-save gray flag
            // picks the my-place variant when true and the private-space variant when false.
            final boolean hasSave2Knowledge = !isBad && (MessageUtils.isSaveAllowed(message.conversation(), message) && MessageUtils.isFileSavable(message));
            final boolean hasSaveToMyPlace = !hasSave2Knowledge && !isBad && ImGrayUtil.isSpaceMsgShowSave2DocInBottom() && (MessageUtils.isSaveAllowed(message.conversation(), message) && MessageUtils.checkFileMessage(message, false));
            final boolean hasSaveToPrivateSpace = !hasSave2Knowledge && !isBad && !ImGrayUtil.isSpaceMsgShowSave2DocInBottom() && (MessageUtils.isSaveAllowed(message.conversation(), message) && MessageUtils.isDriveSaveAllowed(message));

            final List<Triple<String, Integer, View.OnClickListener>> map = new ArrayList<Triple<String, Integer, View.OnClickListener>>();

            // Server actions come first, labeled in the device language (empty when missing) with
            // a null icon, and each opens its action URL in a web view. Two such actions fill both
            // slots and push every built-in entry out.
            if (ImGrayUtil.isSpaceMessageGeneralDescs() && !CollectionChecker.isEmpty(spaceDo.actions)) {
                String language = Locale.getDefault().getLanguage();
                if (language != null) {
                    for (final SpaceDoAction action : spaceDo.actions) {
                        if (action == null || action.name == null) {
                            continue;
                        }

                        String label = action.name.getText(language);
                        if (label == null) {
                            label = "";
                        }
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewInterface.getInstance().openUrl(activity, action.action, null);
                            }
                        };
                        map.add(new Triple<String, Integer, View.OnClickListener>(label, null, listener));
                    }
                }
            }


            if (hasPreview) {
                // The label becomes the decrypt-preview text for encrypted files and the
                // online-preview text otherwise.
                String label = FilePreviewChecks.isEncryptedFile(spaceDo) ? ResourceUtils.getString(R.string.dt_cspace_decrypt_preview) : ResourceUtils.getString(R.string.dt_cspace_preview_online);
                Integer icon = R.string.icon_eye;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ut
                        MessageClickTracker.trackClick(activity, message);

                        SpmTracker.getTracker().ctrlClicked("dt_space_bubble_preview");
                        // Preview goes through openFileMessage with the holder's countdown time,
                        // so it also marks the message read and starts the countdown.
                        openFileMessage(activity, message, holder, holder.countDownTime);
                    }
                };

                map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));
            }

            if (hasEdit) {
                String label = editPermission.editLabel;
                Integer icon = R.string.icon_pen_edit;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ut
                        MessageClickTracker.trackClick(activity, message);

                        SpmTracker.getTracker().ctrlClicked("dt_space_bubble_online_edit");
                        SpmTracker.getTracker().ctrlClicked("chat_file_mobile_online_edit");
                        ImUtUtils.sendChatDetailClick(message, "OnlineEdit");

                        if (spaceDo == null ||
                                message == null ||
                                activity == null) {
                            return;
                        }


                        if (!message.iHaveRead()
                                && AppContextHolder.getInstance().accountService.getCurrentUid() != message.senderId()) {
                            message.read();
                        }

                        OnlineEditParams params = new OnlineEditParams();
                        params.conversationId = message.conversation() != null ? message.conversation().conversationId() : null;
                        params.editMode = 0;
                        params.fileId = spaceDo.fileId;
                        params.spaceId = spaceDo.spaceId;
                        params.messageId = String.valueOf(message.messageId());
                        params.extras = null;
                        params.lastEditTime = NumberParser.parseLong(message.extension("sp_last_edit_time"), 0L);
                        params.messageType = MessageUtils.getSourceMessageType(message);
                        params.spaceType = SpaceInterface.getInstance().getSpaceType(message.conversation());
                        params.fileName = spaceDo.fileName;
                        params.encrypted = MessageUtils.isEncryptedMessage(message);
                        params.sourceParams = SpaceSourceHelper.buildSourceParams(message, EnumCSpaceSourceOperate.ONLINE_EDIT);
                        // param2 joins param with the current time in millis, giving the item
                        // listener a value that changes on each click.
                        String param2 = StringUtils.join(new String[]{param, String.valueOf(System.currentTimeMillis())});

                        if (itemListener != null) {
                            // The item listener is told about the edit before the edit screen is
                            // opened.
                            itemListener.onOnlineEdit(message, param2);
                        }

                        ApiEventListener onlineEditListener = new OnlineEditListener(message, spaceDo, activity);
                        onlineEditListener = SpmTracker.wrapListener(onlineEditListener, ApiEventListener.class, activity);
                        SpaceInterface.getInstance().openOnlineEdit(activity, params, onlineEditListener);

                        MessageActionHelper.recordAction(message);
                    }
                };

                map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));
            }

            if (hasOpenByWuying) {
                String label = ResourceUtils.getString(R.string.dt_cspace_open_by_wuying);
                Integer icon = R.string.icon_wuying2_outlined;

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ut
                        MessageClickTracker.trackClick(activity, message);

                        SpmTracker.getTracker().ctrlClicked("dt_space_bubble_open_by_wuying");

                        // Only the ids and a PREVIEW source from the conversation are passed; this
                        // path does not mark the message read.
                        FileDetailParams params = new FileDetailParams();
                        params.spaceId = spaceDo.spaceId;
                        params.fileId = spaceDo.fileId;
                        params.sourceParams = SpaceSourceHelper.buildSourceParams(message != null ? message.conversation() : null, EnumCSpaceSourceOperate.PREVIEW);

                        ApiEventListener eventListener = new FileDetailListener();
                        eventListener = SpmTracker.wrapListener(eventListener, ApiEventListener.class, activity);
                        SpaceInterface.getInstance().openByWuying(activity, params, eventListener);
                        MessageActionHelper.recordAction(message);
                    }
                };
                map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));
            }

            // Same save-to-knowledge behavior as on link cards.
            if (hasSave2Knowledge) {
                String label = ResourceUtils.getString(R.string.dt_space_msg_card_add_to);
                Integer icon = R.string.icon_todingcloud;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImUtUtils.uploadClickWithSpm(
                                message.conversation(),
                                "dt_space_bubble_save_to_knowledgeLib",
                                "dt_space_bubble_save_to_knowledgeLib",
                                null);

                        MessageActionHelper.recordAction(message);

                        SaveToKnowledgeParams params = new SaveToKnowledgeParams();
                        params.conversation = message.conversation();
                        params.messages = Arrays.asList(new Message[]{message});

                        ApiEventListener eventListener = new SaveToKnowledgeListener();
                        eventListener = SpmTracker.wrapListener(eventListener, ApiEventListener.class, activity);
                        SpaceInterface.getInstance().saveToKnowledge(activity, params, eventListener);
                    }
                };
                map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));
            }


            // Shown only when the bottom-save gray flag is on; available card info opens the doc,
            // otherwise a save-to-space page is opened.
            if (hasSaveToMyPlace) {
                final FileCardInfo fileCardInfo = FileCardInfo.fromMessage(message);
                if (fileCardInfo != null && fileCardInfo.isAvailable()) {
                    String label = ResourceUtils.getString(R.string.cspace_open_file_from_add_place);
                    Integer icon = R.string.icon_wiki_line;
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpmTracker.getTracker().ctrlClicked("dt_space_bubble_open_doc");
                            MessageActionHelper.recordAction(message);
                            Object obj = MsgDisplayTypeResolver.getSpaceEntity(message);
                            if (!(obj instanceof SpaceDo) && !(obj instanceof SpaceLinkDo)) {
                                Logger.log("im", "", "[UserSpaceViewHolderHelper]handle failed, spaceDo or spaceLinkDo null");
                                return;
                            }

                            String spaceId = null;
                            String fileId = null;
                            if (obj instanceof SpaceDo) {
                                SpaceDo spaceDo = (SpaceDo) obj;
                                spaceId = spaceDo.spaceId;
                                fileId = spaceDo.fileId;
                            } else if (obj instanceof SpaceLinkDo) {
                                SpaceLinkDo spaceDo = (SpaceLinkDo) obj;
                                spaceId = spaceDo.linkSpaceId;
                                fileId = spaceDo.linkFileId;
                            }

                            DocOpenParams params = new DocOpenParams();
                            params.bizType = "im_dingdoc_file";
                            params.spaceId = spaceId;
                            params.fileId = fileId;
                            params.url = fileCardInfo.url;

                            ApiEventListener callback = new FileOpenCallback(activity, fileCardInfo);
                            callback = SpmTracker.wrapListener(callback, ApiEventListener.class, activity);
                            SpaceInterface.getInstance().openDoc(activity, params, callback);
                        }
                    };
                    map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));
                } else {
                    String label = ResourceUtils.getString(R.string.dt_space_msg_card_add_to);
                    Integer icon = R.string.icon_XDS_wiki;
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpmTracker.getTracker().ctrlClicked("dt_space_bubble_save_to_doc");
                            MessageActionHelper.recordAction(message);
                            Object obj = MsgDisplayTypeResolver.getSpaceEntity(message);

                            if (!(obj instanceof SpaceDo) && !(obj instanceof SpaceLinkDo)) {
                                Logger.log("im", "", "[UserSpaceViewHolderHelper]handle failed, spaceDo or spaceLinkDo null");
                                return;
                            }

                            String spaceId = null;
                            String fileId = null;
                            String url = "http://files.example/i/dentrySelector/saveToSpace?messageType=file";
                            if (obj instanceof SpaceDo) {
                                SpaceDo spaceDo = (SpaceDo) obj;
                                spaceId = spaceDo.spaceId;
                                fileId = spaceDo.fileId;

                                url = UrlUtil.addParam(url, "bizFrom", "im_file_copy");
                            } else if (obj instanceof SpaceLinkDo) {
                                SpaceLinkDo spaceDo = (SpaceLinkDo) obj;
                                spaceId = spaceDo.linkSpaceId;
                                fileId = spaceDo.linkFileId;

                                url = UrlUtil.addParam(url, "bizFrom", "im_file_link");
                                url = UrlUtil.addParam(url, "createLink", "true");
                            }

                            url = UrlUtil.addParam(url, "spaceId", spaceId);
                            url = UrlUtil.addParam(url, "dentryId", fileId);
                            url = UrlUtil.addParam(url, "cid", message.conversation().conversationId());
                            WebViewInterface.getInstance().openUrl(activity, url, null);
                        }
                    };
                    map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));
                }
            }

            // Shown only when the bottom-save gray flag is off. With the open-drive gray flag and
            // available drive info the entry opens the drive; otherwise it saves to the drive.
            if (hasSaveToPrivateSpace) {
                final DriveSaveInfo info = DriveSaveInfo.fromMessage(message);
                if (ImGrayUtil.isMessageCardShowOpenSpaceFolder() && info != null && info.isAvailable()) {
                    String label = ResourceUtils.getString(R.string.dt_cspace_open_drive);
                    Integer icon = R.string.icon_cspace;

                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpmTracker.getTracker().ctrlClicked("dt_space_bubble_open_drive");

                            MessageActionHelper.recordAction(message);

                            DriveOpenHelper.openDrive(activity, message);
                        }
                    };
                    map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));
                } else {
                    String label = ResourceUtils.getString(R.string.dt_im_save_to_drive);
                    Integer icon = R.string.icon_addcspace;

                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpmTracker.getTracker().ctrlClicked("dt_space_bubble_save_to_drive");

                            MessageActionHelper.recordAction(message);

                            // Success is ignored; failures show a toast with the message alone
                            // when the code is empty, else code and message.
                            SpaceInterface.getInstance().saveToDrive(activity, message.conversation(), message, new ApiEventListener<Object>() {
                                @Override
                                public void onDataReceived(Object response) {

                                }

                                @Override
                                public void onException(String errorCode, String errorMsg) {
                                    if (TextUtils.isEmpty(errorCode)) {
                                        ActivityUtils.showToast(errorMsg);
                                    } else {
                                        ActivityUtils.showToast(errorCode, errorMsg);
                                    }

                                }

                                @Override
                                public void onProgress(Object data, int progress) {

                                }
                            });
                        }
                    };

                    map.add(new Triple<String, Integer, View.OnClickListener>(label, icon, listener));

                }
            }

            // An empty list hides the bar and stops, leaving the thumbnail overlay unchanged.
            if (CollectionChecker.isEmpty(map)) {
                v_operations.setVisibility(View.GONE);
                v_operations.setOnClickListener(null);
                return;
            }

            showOperations(v_operations, map);

            // After showOperations the bar is visible, so a visible thumbnail has its foreground
            // cleared.
            if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                if (v_operations.getVisibility() == View.VISIBLE) {
                    imageView.setForgroundDrawable(null);
                } else {
                    imageView.setForgroundDrawable(activity.getResources().getDrawable(R.drawable.im_chat_file_preview_overlay));
                }
            }
        } else {
            v_operations.setVisibility(View.GONE);
            v_operations.setOperationListener(null);
        }
    }

    /**
     * Shows at most two entries: the first in the left slot and the second in the right, with the
     * middle always hidden; later entries are dropped. Clicks call the stored listener with a null
     * View, so these listeners must not use their view argument.
     */
    private static void showOperations(MsgItemOperationsView v_operations, List<Triple<String, Integer, View.OnClickListener>> map) {
        v_operations.setVisibility(View.VISIBLE);

        final Triple<String, Integer, View.OnClickListener> left = map.size() > 0 ? map.get(0) : null;
        final Triple<String, Integer, View.OnClickListener> right = map.size() >= 2 ? map.get(1) : null;

        if (left != null) {
            // The Integer icon id is parsed with 0 as the fallback, which covers the null icons of
            // server actions.
            v_operations.setLeftOperation(left.getFirst(), NumberParser.parseInt(left.getSecond(), 0));
        } else {
            v_operations.hideLeftOperation();
        }

        v_operations.hideMiddleOperation();

        if (right != null) {
            v_operations.setRightOperation(right.getFirst(), NumberParser.parseInt(right.getSecond(), 0));
        } else {
            v_operations.hideRightOperation();
        }

        v_operations.updateDividers();
        v_operations.setOperationListener(new MsgItemOperationsView.OperationListener() {
            @Override
            public void onLeftClick() {
                if (left != null && left.getThird() != null) {
                    left.getThird().onClick(null);
                }
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {
                if (right != null && right.getThird() != null) {
                    right.getThird().onClick(null);
                }
            }
        });
    }

    /**
     * Opens online editing for a link card. The click event is sent even when the call then stops
     * on a null link or activity.
     */
    public static void openOnlineEditLink(final SpaceLinkDo spaceLinkDo, final Message message, final Activity activity) {
        SpmTracker.getTracker().ctrlClicked("chat_file_mobile_online_edit");

        if (spaceLinkDo == null ||
                activity == null) {
            return;
        }

        // Only ids, the space type resolved from the link, the name and an ONLINE_EDIT source are
        // set; no conversation or message id is passed.
        OnlineEditParams params = new OnlineEditParams();
        params.fileId = spaceLinkDo.fileId;
        params.spaceId = spaceLinkDo.spaceId;
        params.spaceType = SpaceTypeUtil.resolveType(spaceLinkDo.spaceType);
        params.fileName = spaceLinkDo.fileName;
        params.sourceParams = SpaceSourceHelper.buildSourceParams(message, EnumCSpaceSourceOperate.ONLINE_EDIT);

        ApiEventListener onlineEditListener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {

            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                // Error code "13020006" leads to an edit-permission request to the link's creator;
                // every other error is shown as a toast.
                if (TextUtils.equals(errorCode, "13020006")) {
                    SpaceInterface.getInstance().requestEditPermission(activity, spaceLinkDo.creatorId);
                } else {
                    ActivityUtils.showToast(errorCode, errorMsg);
                }
            }
        };
        onlineEditListener = SpmTracker.wrapListener(onlineEditListener, ApiEventListener.class, activity);
        SpaceInterface.getInstance().openOnlineEdit(activity, params, onlineEditListener);
    }

    /**
     * 拉取文件最新信息后弹出风险文件提示，可删除时提供删除按钮
     */
    private static void fetchDentryAndConfirm(final Activity context, final SpaceDo spaceDo) {
        // Requests the entry with detail; the dialog is built only in the success callback, and
        // the request takes no part in deciding to open the preview.
        DentryRequest request = new DentryRequest(spaceDo.spaceId, spaceDo.fileId);
        request.withDetail = true;
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                DentryModel dentryModel = (DentryModel) data;
                // A null entry is logged and no dialog appears.
                if (dentryModel == null) {
                    Logger.log("im", "UserSpaceViewHolderHelper", "showDeleteUnsafeConfirmDialog, fetchDentryModel dentryModel null");
                    return;
                }
                long currentTime = ActivityUtils.getCurrentTime();
                // The guard uses the static lastAlertTime shared by all bubbles. Example: a dialog
                // at t=5000 ms, a reply at 5600 returns early, and one at 6000 shows again because
                // 1000 is not below 1000.
                if (currentTime - lastAlertTime < 1000) {
                    return;
                }
                lastAlertTime = ActivityUtils.getCurrentTime();
                //显示警告提示
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
                builder.setTitle(R.string.tip);
                // Virus text takes priority; otherwise malicious-file text appears only with its
                // gray switch on and fileSecurityStatus 2 or 3, and in any other case the dialog
                // shows just a title.
                boolean hasVirus = FilePreviewChecks.isVirusFile(spaceDo);
                if (hasVirus) {
                    builder.setMessage(R.string.dt_cspace_open_virus_file_alert_info);
                } else {
                    boolean isUnsafe = spaceDo != null && ImGrayUtil.isUnsafeSpaceFileCheckEnabled()
                            && (spaceDo.fileSecurityStatus == 2 || spaceDo.fileSecurityStatus == 3);
                    if (isUnsafe) {
                        builder.setMessage(R.string.dt_cspace_open_malicious_file_alert_info);
                    }
                }
                // Delete is offered only when the fetched entry lists the "delete" menu action.
                // The buttons use fresh server data, while the message text uses the local
                // SpaceDo.
                boolean isDeleteEnabled = dentryModel.getMenuActions() != null
                        && dentryModel.getMenuActions().contains("delete");
                if (isDeleteEnabled) {
                    builder.setNegativeButton(R.string.cancel, new CancelClickListener());
                    builder.setPositiveButton(R.string.dt_common_delete, new DeleteClickListener(dentryModel));
                } else {
                    builder.setNegativeButton(R.string.dt_common_i_know, new KnowClickListener());
                }
                builder.show();
            }

            // Fetch failures are only logged; the user sees nothing.
            @Override
            public void onException(String errorCode, String errorMsg) {
                String message = StringUtils.join(new String[]{
                        "showDeleteUnsafeConfirmDialog, fetchDentryModel failed, code:",
                        errorCode,
                        ", reason:",
                        errorMsg});

                Logger.log("im", "UserSpaceViewHolderHelper", message);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        };

        listener = SpmTracker.wrapListener(listener, ApiEventListener.class, context);

        SpaceInterface space = SpaceInterface.getInstance();
        space.fetchDentry(request, listener);
    }

    public static void loadMessageImage(
            Activity activity,
            Message message,
            ImageView iv_image,
            AbsListView absListView_searchListview,
            ImageMagician imageMagician,
            String finalFilePath,
            ChatMsgImageCalculator.DisplayParams params
    ) {
        // The local id is used as the image key when present; otherwise the numeric message id is
        // used as text.
        if (message == null) {
            return;
        }

        if (!TextUtils.isEmpty(message.localId())) {
            ChatMsgImageCalculator.loadImage(
                    activity,
                    iv_image,
                    message.localId(),
                    finalFilePath,
                    imageMagician,
                    absListView_searchListview,
                    params);
        } else {
            ChatMsgImageCalculator.loadImage(
                    activity,
                    iv_image,
                    String.valueOf(message.messageId()),
                    finalFilePath,
                    imageMagician,
                    absListView_searchListview,
                    params);
        }
    }


    /**
     * Scales the picture into bounds with a 120 dp minimum side, clamps it to the max size,
     * resizes the view when allowed, then loads it. spaceDo, params, iv_image and finalFilePath
     * must be non-null.
     */
    public static void loadSizedImage(Activity activity, SpaceDo spaceDo, String finalFilePath, ChatMsgImageCalculator.DisplayParams params, ImageView iv_image, AbsListView absListView_searchListview, ImageMagician imageMagician) {
        ChatMsgImageCalculator.Bounds bounds = ChatMsgImageCalculator.getBounds(activity);

        //计算压缩后的宽和高
        int minSIde = ActivityUtils.dipToPx(activity, 120.0F);
        ChatMsgImageCalculator.Bounds boundsTmp = new ChatMsgImageCalculator.Bounds(bounds.maxSize, new ChatMsgImageCalculator.Size(minSIde, minSIde));

        //真实高度按照比例缩放
        ChatMsgImageCalculator.Size bubbleSize = ChatMsgImageCalculator.scaleToBounds(boundsTmp, new ChatMsgImageCalculator.Size(spaceDo.picWidth, spaceDo.picHeight));

        // targetWidth is taken before clamping and is used only as a non-zero check for URL
        // compression.
        int targetWidth = bubbleSize.getWidth();
        //限制最大宽和高
        bubbleSize = ChatMsgImageCalculator.clampToMax(boundsTmp.maxSize, bubbleSize);

        boolean sizeChangedAllowed = params.sizeChangeAllowed;
        if (sizeChangedAllowed) {
            // 设置最大宽和最大高
            ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = bubbleSize.getWidth();
                layoutParams.height = bubbleSize.getHeight();
                try {
                    // On API 16 and above, a view maxWidth below the new width scales both sides
                    // by the same ratio. Example: 600x400 with maxWidth 300 gives s = 0.5 and
                    // 300x200.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int maxWidth = iv_image.getMaxWidth();
                        if (layoutParams.width > 0 && maxWidth > 0 && maxWidth < layoutParams.width) {
                            float s = 1.0f * maxWidth / layoutParams.width;
                            layoutParams.width = maxWidth;
                            layoutParams.height = (int) (layoutParams.height * s);
                        }
                    }
                } catch (Exception ignore) {
                    // 忽略异常
                }
                iv_image.setLayoutParams(layoutParams);
            }
        }

        // A load with a null path is issued first, with the same headers and callback, before the
        // real request below.
        if (params.asBackground) {
            imageMagician.setImageBackground(iv_image, null, absListView_searchListview, params.headers, params.callback);

        } else {
            imageMagician.setImageDrawable(iv_image, null, absListView_searchListview, params.headers, params.callback);
        }

        String finalFilePathTmp = finalFilePath;
        // Paths starting with "file:" or "/" count as local and are never rewritten; remote ones
        // get a URL bounded by params.maxWidth when compression is on and targetWidth is non-zero.
        boolean isLocalImage = finalFilePath.toLowerCase().startsWith("file:") || finalFilePath.toLowerCase().startsWith("/");

        if (!isLocalImage && targetWidth != 0 && params.compressEnabled) {
            finalFilePathTmp = TFSImageStrategy.getInstance().buildUrl(finalFilePath, params.maxWidth, 4096, true);
        }

        if (params.asBackground) {
            imageMagician.setImageBackground(iv_image,
                    finalFilePathTmp, absListView_searchListview, params.imageFlags, false, false, params.headers, params.callback);

        } else {
            imageMagician.setImageDrawable(
                    iv_image,
                    finalFilePathTmp, absListView_searchListview, params.imageFlags, false, false, params.headers, params.callback);
        }
    }


    /**
     * Plain URLs pass through; a media id string is resolved by MediaIdResolver, then by
     * MediaUtil2 when that gives an empty result.
     */
    public static String getPicAuthUrl(SpaceDo spaceDo) {
        String picAuthUrl = spaceDo.picAuthUrl;
        if (MediaIdManager.isMediaIdString(spaceDo.picAuthUrl)) {
            MediaIdResolver resolver = MediaIdResolver.getInstance();
            picAuthUrl = resolver.resolveUrl(spaceDo.picAuthUrl);
            if (TextUtils.isEmpty(picAuthUrl)) {
                picAuthUrl = MediaUtil2.getResolvedUrl(spaceDo.picAuthUrl);
            }
        }
        return picAuthUrl;
    }


    /**
     * Default params load as a drawable with flags 0 and compression on. Media-id pictures also
     * get request headers from the biz params.
     */
    public static ChatMsgImageCalculator.DisplayParams buildImageParams(SpaceDo spaceDo) {
        ChatMsgImageCalculator.DisplayParams p = new ChatMsgImageCalculator.DisplayParams();
        p.asBackground = false;
        p.imageFlags = 0;
        p.compressEnabled = true;
        if (MediaIdManager.isMediaIdString(spaceDo.picAuthUrl)) {
            Map<String, String> bizParams = CallbackChecks.createParams("DINGDRIVE", buildSpaceJson(spaceDo), spaceDo.picAuthCode, null);
            // bizType is put in only when createParams did not already add it.
            if (!bizParams.containsKey("bizType")) {
                bizParams.put("bizType", "DINGDRIVE");
            }
            MessageUtils.applyImageHeaders(p, bizParams);
        }
        return p;
    }

    /**
     * Fills the icon, lock badge, name, subtitle and notice views of a file bubble; each group is
     * skipped when its views are null. isSpaceMessageGeneralDescs chooses between a colored-span
     * subtitle and the legacy plain subtitle with a separate expired notice.
     */
    public static void bindFileItem(final SpaceDo spaceDo, Message message, ImageView mFileType, ImageView lockImage, TextView mFileName,
                                    LinearLayout mFileAttachLabel, TextView mFileSize, RelativeLayout space_message_iconNotice, DtIconFontTextView tv_iconNotice,
                                    TextView space_message_iconNoticeText) {

        if (mFileType != null && lockImage != null) {
            // Alpha is 0.5 while the placeholder switch is on and the preview is CREATE or
            // LOADING, 0.4 for picStatus 7, and 1 otherwise.
            if (ImGrayUtil.isImFilePlaceholderEnabled() && message != null && (message.previewStatus() == Message.MessagePreviewStatus.CREATE
                    || message.previewStatus() == Message.MessagePreviewStatus.LOADING)) {
                mFileType.setAlpha(0.5f);
                lockImage.setAlpha(0.5f);
            } else if (spaceDo != null && spaceDo.picStatus == 7) {
                mFileType.setAlpha(0.4f);
                lockImage.setAlpha(0.4f);
            } else {
                mFileType.setAlpha(1f);
                lockImage.setAlpha(1f);
            }


            if (spaceDo == null) {
                mFileType.setImageResource(R.drawable.file_unkonwn);
                lockImage.setVisibility(View.GONE);
            } else {
                // privateTag 1 forces the eml icon; other files get an icon chosen from name, file
                // type and type.
                mFileType.setImageResource(spaceDo.privateTag == 1 ? R.drawable.file_eml : SpaceInterface.getInstance().getFileIconRes(spaceDo.fileName, spaceDo.fileType, spaceDo.type));
                // With a null message the lock badge keeps whatever visibility it had before.
                if (message != null) {
                    boolean isShowSecurityIconEnabled = MessageUtils.shouldShowSecurityIcon(spaceDo);
                    boolean isFileEncrypt = spaceDo.isEncrypt();
                    boolean isMessageEncrypt = MessageUtils.isEncryptedMessage(message);
                    // 显示加密icon：消息加密或者文件加密 且 显示加密icon开关开
                    if (isShowSecurityIconEnabled && (isFileEncrypt || isMessageEncrypt)) {
                        lockImage.setVisibility(View.VISIBLE);
                        Application application = AppContextHolder.getInstance().getApplication();
                        // Both encrypted: a 36 dp combined badge with a 2 dp right margin. Only
                        // one: a 16 dp badge whose -4 dp margin pulls it right. The casts need
                        // lockImage inside a RelativeLayout.
                        if (isFileEncrypt && isMessageEncrypt) {
                            lockImage.setImageResource(R.drawable.encrypted_and_protected_file);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lockImage.getLayoutParams();
                            params.width = ActivityUtils.dpToPx(application, 36.0F);
                            params.setMargins(0, 0, ActivityUtils.dpToPx(application, 2.0F), params.bottomMargin);
                            lockImage.setLayoutParams(params);
                        } else {
                            lockImage.setImageResource(isFileEncrypt ? R.drawable.avatar_safe_icon : R.drawable.protected_file);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lockImage.getLayoutParams();
                            params.width = ActivityUtils.dpToPx(application, 16.0F);
                            params.setMargins(0, 0, ActivityUtils.dpToPx(application, -4.0F), params.bottomMargin);
                            lockImage.setLayoutParams(params);
                        }
                    } else {
                        lockImage.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (mFileName != null) {
            // picStatus 7 dims the name to level-3 color; every other state uses level-1.
            if (spaceDo != null && spaceDo.picStatus == 7) {
                mFileName.setTextColor(ResourceUtils.getColor(R.color.ui_common_level3_base_color));
            } else {
                mFileName.setTextColor(ResourceUtils.getColor(R.color.ui_common_level1_base_color));
            }

            mFileName.setEllipsize(TextUtils.TruncateAt.END);

            if (spaceDo != null && !TextUtils.isEmpty(spaceDo.fileName)) {
                // The raw name is stored as a view tag, and set to "" when there is no name.
                mFileName.setTag(R.id.tag_space_view_holder_file_name, spaceDo.fileName);

                mFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                // A cached label is used first. With no cache, a view that already has a width is
                // measured now, falling back to the raw name; an unmeasured view shows the raw
                // name and gets a FileNameLayoutListener.
                String label = fileNameLabels.get(spaceDo.fileName);
                if (!TextUtils.isEmpty(label)) {
                    mFileName.setText(label);
                } else {
                    if (mFileName.getWidth() > 0) {
                        cacheFileNameLabel(spaceDo, mFileName);
                        label = fileNameLabels.get(spaceDo.fileName);
                        mFileName.setText(TextUtils.isEmpty(label) ? spaceDo.fileName : label);
                    } else {
                        mFileName.addOnLayoutChangeListener(new FileNameLayoutListener(spaceDo, mFileName));
                        mFileName.setText(spaceDo.fileName);
                    }
                }
            } else {
                mFileName.setTag(R.id.tag_space_view_holder_file_name, "");
                mFileName.setText("");
            }
        }
        if (ImGrayUtil.isSpaceMessageGeneralDescs()) {

            if (mFileAttachLabel != null && mFileSize != null) {
                if (spaceDo == null) {
                    mFileAttachLabel.setVisibility(View.GONE);
                    mFileSize.setVisibility(View.GONE);
                } else {
                    mFileAttachLabel.setVisibility(View.VISIBLE);
                    mFileSize.setVisibility(View.VISIBLE);
                    // Status order: picStatus 6 (deleted text), then unusable file (virus or bad
                    // text in red), then picStatus 7 (expired in red), then the normal subtitle.
                    if (spaceDo.picStatus == 6) {
                        mFileSize.setMaxLines(1);
                        mFileSize.setSingleLine(true);
                        mFileSize.setText(R.string.dt_cspace_file_has_been_deleted);
                        mFileSize.setTextColor(ResourceUtils.getColor(R.color.ui_common_level2_base_color));
                    } else if (FilePreviewChecks.isUnusableFile(spaceDo)) {
                        mFileSize.setMaxLines(1);
                        mFileSize.setSingleLine(true);
                        if (FilePreviewChecks.isVirusFile(spaceDo)) {
                            mFileSize.setText(R.string.dt_cspace_file_is_virus_and_unuseable);
                        } else {
                            mFileSize.setText(R.string.dt_cspace_file_is_bad_and_unuseable);
                        }
                        mFileSize.setTextColor(ResourceUtils.getColor(R.color.ui_common_red1_color));
                    } else if (spaceDo.picStatus == 7) {
                        mFileSize.setMaxLines(1);
                        mFileSize.setSingleLine(true);
                        mFileSize.setText(R.string.dt_space_file_expired);
                        mFileSize.setTextColor(ResourceUtils.getColor(R.color.ui_common_red1_color));
                    } else {
                        mFileSize.setMaxLines(2);
                        mFileSize.setSingleLine(false);
                        int subTitleColor;
                        // The placeholder state gives the base subtitle color level-3; otherwise
                        // level-2.
                        if (ImGrayUtil.isImFilePlaceholderEnabled() && message != null && (message.previewStatus() == Message.MessagePreviewStatus.CREATE
                                || message.previewStatus() == Message.MessagePreviewStatus.LOADING)) {
                            subTitleColor = ResourceUtils.getColor(R.color.ui_common_level3_base_color);
                        } else {
                            subTitleColor = ResourceUtils.getColor(R.color.ui_common_level2_base_color);
                        }
                        List<Pair<String, Integer>> subTitles = new ArrayList<Pair<String, Integer>>();
                        // Size is skipped for exclusive subtitles. When size hiding applies only a
                        // positive size is shown; otherwise 0 and above is shown. Example:
                        // fileSize 0 appears normally but not when hidden.
                        if (!spaceDo.subTitlesExclusive && (!MessageUtils.isFileSizeHidden(message) && spaceDo.fileSize >= 0 || MessageUtils.isFileSizeHidden(message) && spaceDo.fileSize > 0)) {
                            subTitles.add(new Pair<String, Integer>(ActivityUtils.formatFileSize(spaceDo.fileSize), subTitleColor));
                        }
                        // Server subtitles keep their order and empty ones are skipped. Each takes
                        // the color at the same index in subTitleColors: "red" gives red, "blue"
                        // gives blue, and anything else, or no entry at that index, gives level-3.
                        List<String> spaceSubTitles = spaceDo != null && spaceDo.subTitles != null ? spaceDo.subTitles : Collections.<String>emptyList();
                        if (spaceSubTitles != null) {
                            for (int i = 0; i < spaceSubTitles.size(); ++i) {
                                String subTitle = spaceSubTitles.get(i);
                                if (TextUtils.isEmpty(subTitle)) {
                                    continue;
                                }
                                int subTitleColor2;
                                if (spaceDo != null && spaceDo.subTitleColors != null) {
                                    if (i >= 0 && i < spaceDo.subTitleColors.size()) {
                                        String subTitleColor2Str = spaceDo.subTitleColors.get(i);
                                        if (!TextUtils.equals("red", subTitleColor2Str)) {
                                            if (!TextUtils.equals("blue", subTitleColor2Str)) {
                                                subTitleColor2 = ResourceUtils.getColor(R.color.ui_common_level3_base_color);
                                            } else {
                                                subTitleColor2 = ResourceUtils.getColor(R.color.ui_common_blue1_color);
                                            }
                                        } else {
                                            subTitleColor2 = ResourceUtils.getColor(R.color.ui_common_red1_color);
                                        }
                                    } else {
                                        subTitleColor2 = ResourceUtils.getColor(R.color.ui_common_level3_base_color);
                                    }
                                } else {
                                    subTitleColor2 = ResourceUtils.getColor(R.color.ui_common_level3_base_color);
                                }
                                subTitles.add(new Pair<String, Integer>(subTitle, subTitleColor2));
                            }
                        }

                        // Edit tips are skipped for exclusive subtitles and encrypted files.
                        boolean enableShowEditTips = !spaceDo.subTitlesExclusive && !FilePreviewChecks.isEncryptedFile(spaceDo);
                        if (enableShowEditTips) {
                            //是否可以编辑
                            EditPermission editPermission = SpaceInterface.getInstance().getEditPermission(spaceDo.fileType, MessageUtils.isEncryptedMessage(message), false);
                            String sendHistory = null;
                            // Edit status -1 suppresses the tip. Encrypted files get the
                            // download-only text; otherwise the last editor and time from the
                            // message extensions are used, and only a positive time adds a tip.
                            if (editPermission != null && editPermission.editStatus != -1) {
                                if (spaceDo.isEncrypt()) {
                                    sendHistory = ResourceUtils.getString(R.string.encrypted_files_only_support_download);
                                } else {
                                    String useName = message.extension("sp_last_editor_name");
                                    long l_time = NumberParser.parseLong(message.extension("sp_last_edit_time"), 0L);
                                    if (l_time > 0) {
                                        sendHistory = String.format(ResourceUtils.getString(R.string.dt_im_space_online_edit_modify_tips_at2),
                                                SpaceInterface.getInstance().formatTime(l_time), TextUtils.isEmpty(useName) ? "" : useName);
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(sendHistory)) {
                                subTitles.add(new Pair<String, Integer>(sendHistory, subTitleColor));
                            }
                        }
                        // Pieces are joined with " · " and each gets its own color span. Example:
                        // "A" then "B" builds "A · B", where B's span covers positions 4 to 5.
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        for (int i = 0; i < subTitles.size(); ++i) {
                            Pair<String, Integer> item = subTitles.get(i);
                            String text = item.first;
                            int color = item.second;
                            if (!TextUtils.isEmpty(text)) {
                                if (spannableStringBuilder.length() > 0) {
                                    spannableStringBuilder.append(" · ");
                                }
                                spannableStringBuilder.append(text);
                                spannableStringBuilder.setSpan(
                                        new ForegroundColorSpan(color),
                                        spannableStringBuilder.length() - text.length(),
                                        spannableStringBuilder.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                );
                            }
                        }
                        mFileSize.setText(spannableStringBuilder);
                    }
                }
            }
        } else {
            // Legacy layout: a null SpaceDo hides only the size view, and the attach label keeps
            // its visibility.
            if (mFileAttachLabel != null && mFileSize != null) {
                if (spaceDo == null) {
                    mFileSize.setVisibility(View.GONE);
                } else {

                    // Color is set first: level-3 while the placeholder state is active, level-4
                    // for picStatus 7, level-2 otherwise; some branches below replace it.
                    if (ImGrayUtil.isImFilePlaceholderEnabled() && message != null && (message.previewStatus() == Message.MessagePreviewStatus.CREATE
                            || message.previewStatus() == Message.MessagePreviewStatus.LOADING)) {
                        mFileSize.setTextColor(ResourceUtils.getColor(R.color.ui_common_level3_base_color));
                    } else if (spaceDo.picStatus == 7) {
                        mFileSize.setTextColor(ResourceUtils.getColor(R.color.ui_common_level4_base_color));
                    } else {
                        mFileSize.setTextColor(ResourceUtils.getColor(R.color.ui_common_level2_base_color));
                    }

                    // Deleted files show only the deleted text; the attach label keeps its
                    // previous visibility.
                    if (spaceDo.picStatus == 6) {
                        mFileSize.setVisibility(View.VISIBLE);
                        mFileSize.setMaxLines(1);
                        mFileSize.setSingleLine(true);
                        mFileSize.setText(R.string.dt_cspace_file_has_been_deleted);
                    } else {
                        String fileSize = "";
                        if (spaceDo.fileSize >= 0) {
                            fileSize = ActivityUtils.formatFileSize(spaceDo.fileSize);
                        }
                        // Checking shows the size, three spaces and the checking text in level-2;
                        // denied shows only the denied text in red.
                        boolean isSpaceFileChecking = FilePreviewChecks.isChecking(spaceDo) || FilePreviewChecks.isCheckDenied(spaceDo);
                        if (isSpaceFileChecking) {
                            mFileSize.setVisibility(View.VISIBLE);
                            mFileSize.setMaxLines(1);
                            mFileSize.setSingleLine(true);
                            int statusColor = ResourceUtils.getColor(R.color.ui_common_level2_base_color);
                            String fileSize2 = "";
                            if (FilePreviewChecks.isChecking(spaceDo)) {
                                fileSize2 = StringUtils.join(new String[]{
                                        fileSize,
                                        "   ",
                                        ResourceUtils.getString(R.string.dt_im_file_content_checking)});
                            } else if (FilePreviewChecks.isCheckDenied(spaceDo)) {
                                fileSize2 = ResourceUtils.getString(R.string.dt_im_file_content_check_deny);
                                statusColor = ResourceUtils.getColor(R.color.ui_common_red1_color);
                            }

                            mFileSize.setText(fileSize2);
                            mFileSize.setTextColor(statusColor);
                        } else if (FilePreviewChecks.isUnusableFile(spaceDo)) {
                            mFileSize.setVisibility(View.VISIBLE);
                            mFileSize.setMaxLines(1);
                            mFileSize.setSingleLine(true);
                            if (FilePreviewChecks.isVirusFile(spaceDo)) {
                                mFileSize.setText(R.string.dt_cspace_file_is_virus_and_unuseable);
                            } else {
                                mFileSize.setText(R.string.dt_cspace_file_is_bad_and_unuseable);
                            }

                            mFileSize.setTextColor(ResourceUtils.getColor(R.color.ui_common_red1_color));
                        } else {
                            // Normal case: the size, then " · " and the edit tip when one exists,
                            // following the same tip rules as the general layout.
                            DDStringBuilder stringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                            if (!TextUtils.isEmpty(fileSize)) {
                                stringBuilder.append(fileSize);
                            }

                            // 加密文件不显示编辑时间
                            boolean enableShowEditTips = !FilePreviewChecks.isEncryptedFile(spaceDo);
                            if (enableShowEditTips) {
                                //是否可以编辑
                                EditPermission editPermission = SpaceInterface.getInstance().getEditPermission(spaceDo.fileType, MessageUtils.isEncryptedMessage(message), false);
                                String sendHistory = null;
                                if (editPermission != null && editPermission.editStatus != -1) {
                                    if (spaceDo.isEncrypt()) {
                                        sendHistory = ResourceUtils.getString(R.string.encrypted_files_only_support_download);
                                    } else {
                                        String useName = message.extension("sp_last_editor_name");
                                        long l_time = NumberParser.parseLong(message.extension("sp_last_edit_time"), 0L);
                                        if (l_time > 0) {
                                            sendHistory = String.format(ResourceUtils.getString(R.string.dt_im_space_online_edit_modify_tips_at2),
                                                    SpaceInterface.getInstance().formatTime(l_time), TextUtils.isEmpty(useName) ? "" : useName);
                                        }
                                    }
                                }

                                if (!TextUtils.isEmpty(sendHistory)) {
                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.append(" · ");
                                    }
                                    stringBuilder.append(sendHistory);
                                }
                            }
                            // 文件大小不可用且为0时，不显示size数据
                            boolean shouldHideFileSize = MessageUtils.isFileSizeHidden(message) && spaceDo.fileSize <= 0;
                            // When size hiding applies and the size is 0 or less, both label and
                            // subtitle are hidden, even if an edit tip was built.
                            if (shouldHideFileSize) {
                                mFileAttachLabel.setVisibility(View.GONE);
                                mFileSize.setVisibility(View.GONE);
                            } else {
                                mFileAttachLabel.setVisibility(View.VISIBLE);
                                mFileSize.setVisibility(View.VISIBLE);
                                mFileSize.setMaxLines(3);
                                mFileSize.setSingleLine(false);
                                mFileSize.setText(stringBuilder.toString());
                            }
                        }
                    }
                }
            }
        }

        // Legacy mode shows a red clock notice with the expired text only for picStatus 7 on a
        // usable file; general-desc mode always hides the notice. The early returns end the
        // method, which has nothing after this block.
        if (space_message_iconNotice != null && tv_iconNotice != null && space_message_iconNoticeText != null) {
            if (!ImGrayUtil.isSpaceMessageGeneralDescs()) {
                if (spaceDo == null || message == null) {
                    space_message_iconNotice.setVisibility(View.GONE);
                    return;
                }

                if (FilePreviewChecks.isUnusableFile(spaceDo)) {
                    space_message_iconNotice.setVisibility(View.GONE);
                    return;
                }

                if (spaceDo.picStatus == 7) {
                    space_message_iconNotice.setVisibility(View.VISIBLE);
                    tv_iconNotice.setText(R.string.icon_time_line);
                    tv_iconNotice.setTextColor(ResourceUtils.getColor(R.color.ui_common_red2_color));
                    space_message_iconNoticeText.setText(R.string.dt_space_file_expired);
                    space_message_iconNoticeText.setTextColor(ResourceUtils.getColor(R.color.ui_common_red2_color));
                } else {
                    space_message_iconNotice.setVisibility(View.GONE);
                }

            } else {
                space_message_iconNotice.setVisibility(View.GONE);
            }
        }
    }


}
