/*
 * Copies the values a live permission check produced onto an outgoing intent as extras, each under
 * its own key, and returns that same intent. The constructor only stores the values and
 * onIntentRewrite is their only reader. Each source is optional: a null field or a null nested
 * config simply leaves its extras out, so the receiving page must cope with any of them being
 * absent.
 */
package unnamed;

import android.content.Intent;

import com.alibaba.android.dingtalk.live.ui.create.LiveCloudEncodeConfig;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.doraemon.navigator.IntentRewriter;

import java.util.ArrayList;

/**
 * Gives the create or anchor page what the permission check allowed: the live to continue, the
 * clarity and beauty it may use, link mic, the org, the encode config and the members to notify.
 */
final class AnchorIntentRewriter implements IntentRewriter {
    final String conversationId;
    final LiveInfoObject liveInfo;
    final LivePermissionResult result;
    final String feedId;
    final String fromSource;
    final ArrayList<String> membersUserId;
    final LiveCloudEncodeConfig cloudEncodeConfig;

    /**
     * The members list is kept by reference until the rewrite, so changes the caller makes to it
     * before then reach the intent.
     */
    AnchorIntentRewriter(String conversationId, LiveInfoObject liveInfo, LivePermissionResult result, String feedId,
            String fromSource, ArrayList<String> membersUserId, LiveCloudEncodeConfig cloudEncodeConfig) {
        this.conversationId = conversationId;
        this.liveInfo = liveInfo;
        this.result = result;
        this.feedId = feedId;
        this.fromSource = fromSource;
        this.membersUserId = membersUserId;
        this.cloudEncodeConfig = cloudEncodeConfig;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        if (conversationId != null) {
            intent.putExtra("cid", conversationId);
        }
        if (liveInfo != null) {
            // The check above guarantees liveInfo is non-null, so reading liveUuid here cannot
            // throw.
            intent.putExtra("intent_extra_live_info", liveInfo);
            intent.putExtra("liveUuid", liveInfo.liveUuid);
        }
        if (result != null) {
            intent.putExtra("intent_extra_is_enable_hd", result.enableHD);
            intent.putExtra("intent_extra_is_enable_save_live", result.enableSaveVideo);
            intent.putExtra("intent_extra_is_enable_hw_code", result.enableHwCode);
            intent.putExtra("intent_extra_is_enable_hd_beauty", result.enableHdBeauty);
            intent.putExtra("intent_extra_linkmic_on", result.enableMic);
            intent.putExtra("intent_extra_degrade_mcs", result.degradeMCS);
            intent.putExtra("intent_extra_live_h265_bitrate", result.bitrateH265);
            intent.putExtra("enable_hevc", result.enableH265);
            // The two bitrates exist only when the degrade config does; without it both extras are
            // absent rather than zero.
            if (result.degradeLiveConfig != null) {
                intent.putExtra("intent_extra_live_bitrate", result.degradeLiveConfig.bitrate);
                intent.putExtra("intent_extra_live_bitrate_hd", result.degradeLiveConfig.bitrateHD);
            }
            // Unlike the other optional values, these three are put without a null check.
            intent.putExtra("intent_extra_commerce_ability", result.commerceAbilityObject);
            intent.putExtra("intent_extra_live_owner_org_info", result.ownerOrgInfoObject);
            intent.putExtra("intent_extra_start_live_setting", result.startLiveSettingObject);
            // The bundle is merged after the result's own extras, so a key it shares with them
            // replaces them. The config, members, feed and source extras come after it, so they
            // win over the bundle's keys.
            if (result.bundle != null) {
                intent.putExtras(result.bundle);
            }
        }
        if (cloudEncodeConfig != null) {
            intent.putExtra("intent_extra_live_encode_config", cloudEncodeConfig);
        }
        if (membersUserId != null) {
            intent.putStringArrayListExtra("intent_extra_at_members", membersUserId);
        }
        if (feedId != null) {
            intent.putExtra("feed_id", feedId);
        }
        if (fromSource != null) {
            intent.putExtra("from_source", fromSource);
        }
        // The intent passed in is changed in place and returned, not copied.
        return intent;
    }
}
