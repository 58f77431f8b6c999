package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.Map;

/**
 * Conference report helper
 */
public class ConfReportHelper {
    
    /**
     * Fill conference report data into extras
     *
     * @param confSession Conference session
     * @param extras Extras map
     */
    public static void fillConfReport(IConfSession confSession, Map<String, String> extras) {
        // A null session or map leaves extras untouched, so no partial report is ever written.
        if (confSession == null || extras == null) {
            return;
        }

        extras.put("conf_id", confSession.getConfId());
        // Conference member count
        int memberCount = 0;
        // The flag only picks which helper counts the members. The other branch passes a null
        // filter to getMemberList.
        if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
            memberCount = ConfMemberChecks.getMemberCount(confSession);
        } else {
            memberCount = CollectionUtils4.sizeOf(confSession.getMemberList(null));
        }
        extras.put("member_count", String.valueOf(memberCount));
        extras.put("biz_type", confSession.getConfInfo() == null ? "" : confSession.getConfInfo().bizType);
        // Caller uid
        ConfMember caller = confSession.getCaller();
        // A missing caller is written as an empty string, so the "caller" key is always present.
        extras.put("caller", caller == null ? "" : confSession.getCaller().getUid());
        // Conference cause
        extras.put("conf_cause", String.valueOf(confSession.getCause()));
        // Conference state
        extras.put("conf_state", String.valueOf(confSession.getState()));
        // Remote user uid, only for talks
        if (ConfUtils2.isTalk(confSession)) {
            // Uses the first non-self member the session yields. When the talk has no other
            // member, "remote_user" is an empty string.
            ConfMember remoteMember = confSession.getMember(new Filter<ConfMember>() {
                @Override
                public boolean filter(ConfMember value) {
                    return value != null && !value.isSelf();
                }
            });
            String uid = remoteMember != null ? remoteMember.getUid() : "";
            extras.put("remote_user", uid);
        }
        extras.put("network_type", String.valueOf(confSession.getNetworkType()));
    }
    
    /**
     * Get poor network tips
     *
     * @param hasVPN Whether has VPN
     * @return Tips text
     */
    public static String getPoorNetworkTips(boolean hasVPN) {
        // Shows the VPN-specific tip when a VPN is present, and the general poor-network tip
        // otherwise.
        return ResourceUtils.getString(hasVPN ?
                R.string.dt_conf_poor_network_tips_with_vpn:R.string.dt_mozi_poor_network_tips);
    }
    
}
