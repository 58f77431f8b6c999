/*
 * Maps the live server's response models to the app's objects field by field, and maps the
 * interaction setting back the other way. Nullable boxed numbers and flags go through the i, l and
 * b helpers, so absent values arrive as 0, 0L or false. Nested models reach their own converters
 * through overloads: a detail converts its live info and statistics, and a record list converts
 * each live info, which in turn converts its interaction setting. The byte-array form parses JSON
 * text into a setting model and then runs the same model converter.
 */
package unnamed;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.dingtalk.live.idl.models.ListLiveRecordsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListLiveViewersRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveDetailModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveDynamicMsgModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveInteractionSettingModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveStatistics;
import com.alibaba.android.dingtalk.live.idl.models.open.LiveRoomCardExtensionModel;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersRspObject;
import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;
import com.alibaba.android.dingtalk.livebase.model.LiveDynamicMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCardExtensionObject;
import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts the live server's models into the objects the app keeps, and back. Each converter
 * gives null for null; missing numbers and flags become 0 and false.
 */
public final class InteractionSettingConverter {

    private InteractionSettingConverter() {
    }

    /**
     * Reads a null Integer as 0; l and b do the same for Long (0L) and Boolean (false).
     */
    private static int i(Integer v) {
        return v == null ? 0 : v;
    }

    private static long l(Long v) {
        return v == null ? 0L : v;
    }

    private static boolean b(Boolean v) {
        return v != null && v;
    }

    public static LiveInfoObject convert(LiveInfoModel m) {
        if (m == null) {
            return null;
        }
        LiveInfoObject o = new LiveInfoObject();
        o.liveUuid = m.liveUuid;
        o.cid = m.cid;
        o.title = m.title;
        o.nick = m.nick;
        o.coverUrl = m.coverUrl;
        o.anchorId = l(m.anchorId);
        o.anchorDevice = m.anchorDevice;
        o.deviceId = m.deviceId;
        o.conferenceId = m.conferenceId;
        o.status = i(m.status);
        // These two keep the model's own references and stay null when the server omits them,
        // unlike bizSceneExtension and shareToCids.
        o.liveRecordStatus = m.liveRecordStatus;
        o.anchorReportStatusList = m.anchorReportStatusList;
        // An absent extension map becomes a new empty HashMap; a present one is shared with the
        // model rather than copied.
        o.bizSceneExtension = m.bizSceneExtension == null ? new HashMap<String, String>() : m.bizSceneExtension;
        o.codeLevel = i(m.codeLevel);
        o.datetime = l(m.datetime);
        o.duration = l(m.duration);
        o.enableH265 = b(m.enableH265);
        o.enableLinkMic = b(m.enableLinkMic);
        o.enableMultiLinkMic = b(m.enableMultiLinkMic);
        o.linkMicType = i(m.linkMicType);
        o.hasWatched = b(m.hasWatched);
        o.inputStreamUrl = m.inputStreamUrl;
        o.isLandscape = i(m.isLandscape);
        o.isLiveAbord = b(m.isLiveAbord);
        o.liveFromType = m.liveFromType;
        o.unifyLiveType = m.unifyLiveType;
        // Resolves to the LiveInteractionSettingModel overload, so an absent setting stays null on
        // the object.
        o.liveInteractionSetting = convert(m.liveInteractionSetting);
        o.mcsToken = m.mcsToken;
        o.mcsConfig = m.mcsConfig;
        o.orgIdList = OrgIdConverter.convert(m.orgIdList);
        o.playUrl = m.playUrl;
        o.token = m.token;
        o.praiseCount = i(m.praiseCount);
        o.uv = i(m.uv);
        o.publicLandingUrl = m.publicLandingUrl;
        o.publicType = i(m.publicType);
        o.recordSeenLevel = i(m.recordSeenLevel);
        // The cid list is copied into a new ArrayList, so later changes to the model's list don't
        // show in the object.
        o.shareToCids = m.shareToCids == null ? new ArrayList<String>() : new ArrayList<>(m.shareToCids);
        o.watchProgressMs = l(m.watchProgressMs);
        return o;
    }

    /** The non-null converted records, in order. */
    public static List<LiveInfoObject> convert(List<LiveInfoModel> models) {
        if (models == null) {
            return null;
        }
        // Sized for every model, but null entries are skipped, so [a, null, b] yields a
        // two-element list.
        List<LiveInfoObject> out = new ArrayList<>(models.size());
        for (LiveInfoModel model : models) {
            LiveInfoObject object = convert(model);
            if (object != null) {
                out.add(object);
            }
        }
        return out;
    }

    public static LiveInteractionSettingObject convert(LiveInteractionSettingModel m) {
        if (m == null) {
            return null;
        }
        LiveInteractionSettingObject o = new LiveInteractionSettingObject();
        o.disableComment = b(m.disableComment);
        o.allowAudienceLinkMic = b(m.allowAudienceLinkMic);
        o.disableThumbup = b(m.disableThumbup);
        o.disableSyncGroupMsg = b(m.disableSyncGroupMsg);
        o.enableWaterMask = b(m.enableWaterMask);
        return o;
    }

    public static LiveInteractionSettingModel convert(LiveInteractionSettingObject o) {
        if (o == null) {
            return null;
        }
        LiveInteractionSettingModel m = new LiveInteractionSettingModel();
        // The round trip can't restore a null flag: the forward converter already turned null into
        // false, so false is what is written back.
        m.disableComment = o.disableComment;
        m.allowAudienceLinkMic = o.allowAudienceLinkMic;
        m.disableThumbup = o.disableThumbup;
        m.disableSyncGroupMsg = o.disableSyncGroupMsg;
        m.enableWaterMask = o.enableWaterMask;
        return m;
    }

    /** A setting pushed as JSON text; null when it does not parse. */
    public static LiveInteractionSettingObject convert(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // Decodes the bytes with the platform default charset. fastjson reports bad text as a
            // RuntimeException, which is caught below so that a malformed push gives null instead
            // of throwing.
            return convert(JSON.parseObject(new String(data, Charset.defaultCharset()), LiveInteractionSettingModel.class));
        } catch (RuntimeException e) {
            LiveLogger.log("InteractionSettingConverter-convert setting failed: ", e.getMessage());
            return null;
        }
    }

    public static LiveStatisticsObject convert(LiveStatistics m) {
        if (m == null) {
            return null;
        }
        LiveStatisticsObject o = new LiveStatisticsObject();
        o.uv = i(m.uv);
        o.pv = i(m.pv);
        o.praiseCount = i(m.praiseCount);
        o.onlineCount = i(m.onlineCount);
        return o;
    }

    public static LiveDetailObject convert(LiveDetailModel m) {
        if (m == null) {
            return null;
        }
        LiveDetailObject o = new LiveDetailObject();
        // Live info and statistics use their own converters, so either is null when the server
        // leaves it out.
        o.liveInfo = convert(m.liveInfo);
        o.statistics = convert(m.statistics);
        o.isReplayLive = b(m.isReplayLive);
        o.isNotice = b(m.isNotice);
        o.classSource = i(m.classSource);
        return o;
    }

    public static ListLiveRecordsRspObject convert(ListLiveRecordsRspModel m) {
        if (m == null) {
            return null;
        }
        ListLiveRecordsRspObject o = new ListLiveRecordsRspObject();
        o.records = convert(m.records);
        // Only an isEnd of exactly 1 reads as true; null (taken as 0), 0, 2 and all other values
        // read as false.
        o.isEnd = i(m.isEnd) == 1;
        o.recordSaveText = m.recordSaveText;
        o.recordSaveTextNoRecord = m.recordSaveTextNoRecord;
        return o;
    }

    /**
     * The response model has no id of its own, so the caller passes it and it is stored unchanged
     * beside the viewers.
     */
    public static ListLiveViewersRspObject convert(long id, ListLiveViewersRspModel m) {
        if (m == null) {
            return null;
        }
        ListLiveViewersRspObject o = new ListLiveViewersRspObject();
        o.id = id;
        // The viewer uids are copied into a new list; a missing list becomes empty rather than
        // null.
        o.viewers = m.viewers == null ? new ArrayList<Long>() : new ArrayList<>(m.viewers);
        o.isEnd = i(m.isEnd) == 1;
        return o;
    }

    public static LiveDynamicMsgObject convert(LiveDynamicMsgModel m) {
        if (m == null) {
            return null;
        }
        LiveDynamicMsgObject o = new LiveDynamicMsgObject();
        o.unreadCount = i(m.unreadCount);
        o.lastMsgTime = l(m.lastMsgTime);
        return o;
    }

    public static LiveRoomCardExtensionObject convert(LiveRoomCardExtensionModel m) {
        if (m == null) {
            return null;
        }
        LiveRoomCardExtensionObject o = new LiveRoomCardExtensionObject();
        o.title = m.title;
        o.iconMediaId = m.iconMediaId;
        o.jumpUrl = m.jumpUrl;
        o.bizType = m.bizType;
        o.show = b(m.show);
        return o;
    }

    /** A copy of a set of named settings. */
    public static Map<String, String> convert(Map<String, String> m) {
        // Gives a shallow copy: a new HashMap holding the same keys and value strings.
        return m == null ? null : new HashMap<>(m);
    }

    public static LiveConversationObject convert(LiveConversationModel m) {
        if (m == null) {
            return null;
        }
        LiveConversationObject o = new LiveConversationObject();
        o.liveUuid = m.liveUuid;
        o.cid = m.cid;
        o.title = m.title;
        o.anchorNickname = m.anchorNickname;
        // Copied straight across with no default, unlike the boxed fields the other converters
        // unbox.
        o.startTime = m.startTime;
        return o;
    }
}
