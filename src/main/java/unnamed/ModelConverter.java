/*
 * Translates between the server models (MoziConfUserModel, MoziConfInfoModel,
 * MoziPermissionInfoModel) and the SDK's conference objects (ConfMember, UserAgent, ConfInfo,
 * StatusInfo). createConfMember and toConfInfo build a fresh object and then delegate to
 * updateConfMember or updateConfInfo, so initial creation and later server pushes share one
 * mapping. toUserModel and agentToUserModel go the other way, packing a member's state into a user
 * model. They use the same 2/1 mic and camera codes that updateConfMember reads. convert and
 * convertList are a generic reflection copy between any two classes with matching field names and
 * types.
 */
package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.Source;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziPermissionInfoModel;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ModelConverter {

  private static final String TAG = "ModelConvertor";

  /**
   * 用于会议模型转换
   */
  public static <S, T> T convert(S s, Class<T> tClass) {
    // Returns null on null input, or when tClass cannot be built through its no-argument
    // constructor.
    if (s == null || tClass == null) {
      return null;
    }

    T t;
    try {
      t = tClass.newInstance();
    } catch (Throwable e) {
      DDLog.a(TAG, "convert newInstance error: ", e.getCause());
      return null;
    }

    // Only fields declared directly on the source's class are read, not inherited ones. A field is
    // copied only if tClass declares one of the same name with an identical generic type; for
    // example, List<String> does not match List<Object>. A missing target field throws, is logged
    // and skipped, so the remaining fields still copy.
    for (Field field : s.getClass().getDeclaredFields()) {
      try {
        field.setAccessible(true);
        Field otherField = tClass.getDeclaredField(field.getName());
        if (field.getGenericType().equals(otherField.getGenericType())) {
          otherField.setAccessible(true);
          otherField.set(t, field.get(s));
        }
      } catch (Throwable e) {
        DDLog.a(TAG, "convert field error: ", s.getClass(), "->", tClass, ", ", String.valueOf(e.getCause()));
      }
    }
    return t;
  }

  public static <S, T> List<T> convertList(List<S> list, Class<T> tClass) {
    List<T> others = new ArrayList<>();
    // The list must not be null; elements that convert to null are dropped, so the result can be
    // shorter than the input.
    for (S obj : list) {
      T model = convert(obj, tClass);
      if (model != null) {
        others.add(model);
      }
    }
    return others;
  }

  public static ConfMember createConfMember(MoziConfUserModel userModel, boolean isSelf, IConfSession session) {
    ConfMember.ConfMemberBuilder memberBuilder = new ConfMember.ConfMemberBuilder(session);
    memberBuilder.agent = toUserAgent(userModel);
    memberBuilder.self = isSelf;
    ConfMember member = memberBuilder.build();
    // A new member gets its agent from the model, then every state field through updateConfMember
    // with no caller user id.
    updateConfMember(userModel, member, null, session);
    return member;
  }

  public static void updateConfMember(MoziConfUserModel userModel, ConfMember member, String callerUserId, IConfSession session) {
    if (userModel == null || member == null) {
      return;
    }

    // The server sub status is used by default; for the self member it may be replaced below by
    // the member's current sub code.
    int subCode = NumberUtils.unbox(userModel.subStatus);
    if (!member.isSelf()) {
      if (userModel.micStatus != null) {
        // A value of 2 opens and 1 closes; null or any other value leaves the member's flag as it
        // was.
        if (userModel.micStatus == 2) {
          member.setMicOpen(true);
        } else if (userModel.micStatus == 1) {
          member.setMicOpen(false);
        }
      }

      if (userModel.cameraStatus != null) {
        if (userModel.cameraStatus == 2) {
          member.setCameraOpen(true);
        } else if (userModel.cameraStatus == 1) {
          member.setCameraOpen(false);
        }
      }

      // 1 means the member shares the screen, as toUserModel writes it; when it stops, the member
      // goes back to not publishing.
      if (userModel.screenSharingStatus != null && (userModel.screenSharingStatus == 1
          || member.getPublishState() == ConfMember.PublishState.ScreenPublished)) {
        // Example: a ScreenPublished member receiving status 0 drops to NotPublish, while a member
        // with any other publish state and status 0 is left untouched.
        member.setPublishState(userModel.screenSharingStatus == 1
            ? ConfMember.PublishState.ScreenPublished : ConfMember.PublishState.NotPublish);
      }

      member.setSessionId(userModel.participantId);
    } else {
      // For self, the server's raw mic and camera codes are stored separately instead of changing
      // the local open flags.
      if (userModel.micStatus != null) {
        member.setServerMicStatus(userModel.micStatus);
      }
      if (userModel.cameraStatus != null) {
        member.setServerCameraStatus(userModel.cameraStatus);
      }

      // With optSelfPstnStatus on, a server sub status of 22 or 23 is ignored for self and the
      // current sub code is kept.
      if (ConfEngine.Holder.getInstance().getConfig().optSelfPstnStatus
          && (NumberUtils.unbox(userModel.subStatus) == 22 || NumberUtils.unbox(userModel.subStatus) == 23)) {
        subCode = member.getSubCode();
      }
    }

    member.setRole(NumberUtils.unbox(userModel.role), callerUserId);
    member.setJoinTime(NumberUtils.unbox(userModel.startTimestamp));
    member.setRecording(NumberUtils.unbox(userModel.recordStatus) == 1);

    member.getRemoteExtension().update(userModel.extInfo);

    member.setRangPlatformList(userModel.rangPlatforms);
    // A null permission map from the server is passed on as null.
    member.setPermissionInfos(toPermissionInfoMap(userModel.userPermissionInfos));

    // set group type
    if (userModel.groupType != null) {
      member.setGroupType(userModel.groupType);
    }

    // set last modify time
    member.setLastModifyTime(NumberUtils.unbox(userModel.lastModifyTime));

    // A missing "source" attribute clears any earlier source rather than keeping it.
    if (userModel.attributes != null && userModel.attributes.containsKey("source")) {
      member.setSource(Source.fromServer(userModel.attributes.get("source")));
    } else {
      member.setSource(null);
    }

    if (SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)) {
      member.setCallerUserId(userModel.callerUserId);
    }

    // User Agent update
    UserAgent userAgent = member.getAgent();
    userAgent.avatarMediaId = userModel.avatarMediaId;

    // Under the nickname gray flag the nick goes through setNickname with an Unknown cause.
    // Otherwise, or with a null session, it is written straight into the agent.
    if (session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE)) {
      member.setNickname(userModel.nick, ConfMember.StateCause.Unknown);
    } else {
      userAgent.userNick = userModel.nick;
    }
    userAgent.originNick = userModel.originalNick;
    userAgent.deviceId = userModel.deviceId;
    userAgent.protocol = userModel.protocol;
    userAgent.deviceType = userModel.deviceType;

    // Attend state is applied last, in one call that takes the sub code chosen above, the reject
    // description and the pdp code.
    int attendState = NumberUtils.unbox(userModel.attendStatus);
    member.setAttendState(ConfMember.AttendState.fromServerState(attendState),
        subCode, userModel.rejectDescription, NumberUtils.unbox(userModel.pdpCode));
    member.setAttributes(userModel.attributes);
  }

  public static MoziConfUserModel toUserModel(IConfSession session, ConfMember member, Map<Integer, Integer> mediaStatusMap) {
    if (member == null) {
      return null;
    }
    MoziConfUserModel userModel = agentToUserModel(member.getAgent());
    if (userModel == null) {
      return null;
    }

    // Members still being invited or in the default state are sent without a participant id.
    if (member.getAttendState() == ConfMember.AttendState.Inviting
        || member.getAttendState() == ConfMember.AttendState.Default) {
      userModel.participantId = null;
    }

    // Entries under key 9 (mic) and key 8 (camera) in mediaStatusMap override the member's flags,
    // which otherwise encode as 2 for open and 1 for closed.
    if (mediaStatusMap != null && mediaStatusMap.containsKey(9)) {
      userModel.micStatus = mediaStatusMap.get(9);
    } else {
      userModel.micStatus = member.isMicOpen() ? 2 : 1;
    }

    if (mediaStatusMap != null && mediaStatusMap.containsKey(8)) {
      userModel.cameraStatus = mediaStatusMap.get(8);
    } else {
      userModel.cameraStatus = member.isCameraOpen() ? 2 : 1;
    }

    userModel.attendStatus = member.getAttendState().serverState();
    userModel.subStatus = member.getSubCode();
    userModel.screenSharingStatus = member.isScreenSharing() ? 1 : 0;
    userModel.audioSharingStatus = member.isSelfAudioSharing() ? 1 : 0;

    // The screen-cast publication id is attached only for the self member while sharing, and only
    // under the lock-all gray flag.
    if (SessionGrayFlags.isLockAllParticipantActionEnabled(session)) {
      if (member.isSelf() && member.isScreenSharing()) {
        userModel.screenSharingStreamId = ConfTypeUtils.getScreenCastPublicationId(session);
      }
    }

    return userModel;
  }

  /**
   * Copies identity and display fields only; media and attend fields are left for toUserModel to
   * fill.
   */
  public static MoziConfUserModel agentToUserModel(UserAgent userAgent) {
    if (userAgent == null) {
      return null;
    }
    MoziConfUserModel userModel = new MoziConfUserModel();
    userModel.userId = userAgent.userId;
    userModel.participantId = userAgent.participantId;

    userModel.deviceId = userAgent.deviceId;
    userModel.uidDomain = userAgent.uidDomain;
    userModel.protocol = userAgent.protocol;
    userModel.deviceType = userAgent.deviceType;
    userModel.nick = userAgent.userNick;
    userModel.avatarMediaId = userAgent.avatarMediaId;

    return userModel;
  }

  public static List<MoziConfUserModel> agentsToUserModels(List<UserAgent> userAgents) {
    List<MoziConfUserModel> userModels = new LinkedList<>();
    // Always returns a list: it is empty when CollectionUtils4 reports the input empty, and null
    // agents are skipped.
    if (CollectionUtils4.isEmpty((Collection<?>) userAgents)) {
      return userModels;
    }
    for (UserAgent userAgent : userAgents) {
      MoziConfUserModel userModel = agentToUserModel(userAgent);
      if (userModel != null) {
        userModels.add(userModel);
      }
    }
    return userModels;
  }

  public static UserAgent toUserAgent(MoziConfUserModel userModel) {
    if (userModel == null) {
      return null;
    }

    UserAgent userAgent = new UserAgent(userModel.userId);
    userAgent.uidDomain = userModel.uidDomain;
    userAgent.protocol = userModel.protocol;
    userAgent.participantId = userModel.participantId;
    userAgent.deviceId = userModel.deviceId;
    userAgent.deviceType = userModel.deviceType;
    userAgent.userNick = userModel.nick;
    userAgent.originNick = userModel.originalNick;
    userAgent.avatarMediaId = userModel.avatarMediaId;

    return userAgent;
  }

  public static ConfInfo toConfInfo(MoziConfInfoModel confModel) {
    if (confModel == null) {
      return null;
    }
    // Conferences with no type from the server default to VideoConf.
    ConfType confType = ConfType.VideoConf;
    if (confModel.confType != null) {
      confType = ConfType.parse(confModel.confType);
    }
    ConfInfo confInfo = new ConfInfo(confType);
    updateConfInfo(confModel, confInfo);
    return confInfo;
  }

  public static void updateConfInfo(MoziConfInfoModel confModel, ConfInfo confInfo) {
    if (confModel == null || confInfo == null) {
      return;
    }
    // Model fields land in ConfInfo fields with different names, as paired on each line.
    // Unconditional assignments overwrite with null when the model field is null, while the
    // guarded ones below keep the old value.
    confInfo.bizKey = confModel.conferenceId;
    // duration is filled only while it is 0, from startTime, or from the current time when
    // startTime is null, so later updates do not move it.
    if (confInfo.duration == 0) {
      confInfo.duration = confModel.startTime == null ? System.currentTimeMillis() : confModel.startTime;
    }
    confInfo.subject = confModel.title;
    confInfo.confName = confModel.bizType;
    confInfo.bizType = confModel.bizType;
    confInfo.roomNo = confModel.extInfo;
    confInfo.hostName = confModel.roomCode;
    confInfo.confCode = confModel.conversationId;
    confInfo.joinUrl = confModel.pstnNum;
    confInfo.tutorUserId = confModel.globalConfigVersion;
    if (confModel.liveInfo != null) {
      confInfo.roleType = confModel.liveInfo.status;
    }
    if (confModel.lockStatus != null) {
      confInfo.lockStatus = ConfInfo.LockStatus.valueOf(confModel.lockStatus);
    }
    if (confModel.lastModifyTime != null) {
      confInfo.modifyTime = confModel.lastModifyTime;
    }
    if (confModel.liveInfo != null) {
      confInfo.liveInfo = confModel.liveInfo;
    }
    if (confModel.controlInfo != null) {
      confInfo.controlInfo = confModel.controlInfo;
    }
    confInfo.region = confModel.onScreenSharingStatusUid;
    confInfo.token = confModel.onScreenSharingParticipantId;
    confInfo.ownerId = NumberUtils.unbox(confModel.orgId);
    confInfo.nickLockStatus = ConfInfo.NickLockStatus.valueOf(NumberUtils.unbox(confModel.nickLockStatus));
    if (confModel.onScreenSharingStartTime != null) {
      confInfo.startTime = confModel.onScreenSharingStartTime;
    }
  }

  private static StatusInfo toPermissionInfo(MoziPermissionInfoModel permissionInfo) {
    if (permissionInfo == null) {
      return null;
    }

    StatusInfo statusInfo = new StatusInfo();
    statusInfo.label = permissionInfo.permissionKey;
    statusInfo.phase = NumberUtils.unbox(permissionInfo.state);
    statusInfo.state = NumberUtils.unbox(permissionInfo.subState);
    statusInfo.message = permissionInfo.stateDescription;
    statusInfo.detail = permissionInfo.referenceId;

    return statusInfo;
  }

  private static Map<String, StatusInfo> toPermissionInfoMap(Map<String, MoziPermissionInfoModel> permissionInfos) {
    if (permissionInfos == null) {
      return null;
    }
    Map<String, StatusInfo> permissionMap = new HashMap<>();
    // Keys are kept as given; a null model value becomes a null StatusInfo under the same key.
    for (Map.Entry<String, MoziPermissionInfoModel> entry : permissionInfos.entrySet()) {
      permissionMap.put(entry.getKey(), toPermissionInfo(entry.getValue()));
    }
    return permissionMap;
  }
}
