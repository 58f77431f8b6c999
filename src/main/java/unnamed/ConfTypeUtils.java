/*
 * Classifies conferences, sessions and members by reading fields of the conference info, session
 * and member objects, plus engine-wide gray switches and the runtime service bean. The checks that
 * take an argument return false, or an empty string, on null rather than throwing. The classroom
 * checks parse the extension JSON through JsonUtils3.parseJsonToMap and compare its bizScene
 * entry, so malformed or missing JSON yields an empty map and false.
 */
package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.bean.AppRuntimeService;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;

public final class ConfTypeUtils {

    public static boolean isWebinarConf(ConfInfo confInfo) {
        return confInfo != null && confInfo.isCustomConf();
    }

    public static boolean isLiveConf(ConfInfo confInfo) {
        return confInfo != null && confInfo.isSingleTalk();
    }

    public static boolean isClassroomSession(IConfSession session) {
        // The extension JSON is parsed on every call, and getConfInfo is called again for each
        // test in the chain.
        return session != null && session.getConfInfo() != null
                && session.getConfInfo().extInfo != null && "classroom".equals(
                JsonUtils3.parseJsonToMap(session.getConfInfo().extInfo).get("bizScene"));
    }

    public static boolean isClassroomConf(ConfInfo confInfo) {
        return confInfo != null && confInfo.extInfo != null && "classroom".equals(
                JsonUtils3.parseJsonToMap(confInfo.extInfo).get("bizScene"));
    }

    public static boolean isGroupMember(ConfMember roster) {
        // Only group type 1 counts; any other value, including 0, gives false.
        return roster != null && roster.getGroupType() == 1;
    }

    public static boolean isProtocolVersionMatch(MoziConfInfoModel infoModel) {
        if (infoModel == null) {
            return false;
        }
        return ConfProtocol.PROTOCOL_VERSION.equals(infoModel.confProtocolVersion);
    }

    public static boolean isLargeConfEnabled() {
        // True when either of the two engine gray keys is on.
        return ConfEngine.Holder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.ENABLE_LARGE_CONF) ||
                ConfEngine.Holder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.ENABLE_LARGE_CONF_UNIFY);
    }

    public static boolean is64BitDevice() {
        // A missing runtime service bean counts as not 64-bit; the bean is looked up once for the
        // null test and again for the call.
        return BeanContext.getBean(AppRuntimeService.class) != null &&
                BeanContext.getBean(AppRuntimeService.class).is64Bit();
    }

    public static boolean hasHostRole(ConfMember member) {
        if (member == null) {
            return false;
        }
        // The role is tested as a bit field where 4 is the host bit, so a role of 6 (4 | 2) counts
        // as host while 2 does not.
        return (member.getRole() & 4) != 0;
    }

    public static String getScreenCastPublicationId(IConfSession confSession) {
        if (confSession == null) {
            // An empty string, not null, is returned when there is no session or RTC client, so
            // callers get a String in every case.
            return "";
        }
        RtcClient client = confSession.getClient();
        if (client == null) {
            return "";
        }
        return client.getPublicationId("screen-cast");
    }
}
