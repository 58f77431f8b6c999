/*
 * Tracks which conference members failed to be invited, so callers can ask isInviteFailed for a
 * uid. recordInviteTime stores an uptime stamp per uid when an invite goes out. Member state
 * events then either add a uid to the failed set or clear it. Two session gray flags, read once in
 * attach, choose between a timed rule and an untimed one, and whether only Attend-type events are
 * handled.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InviteTracker extends BaseComponent implements IConfSession.MemberListener {

  // 邀请失败成员列表
  private final Set<String> inviteFailedUids = new HashSet<>();
  private final Map<String, Long> inviteTimes = new HashMap<>();
  private boolean callLimitNoSpreadOpt = false;
  private boolean optMemberStateListener = false;

  public static InviteTracker getInstance(IConfSession session) {
    return getComponent(session, InviteTracker.class);
  }

  @Override
  public final void attach(IConfSession session) {
    super.attach(session);
    session.addMemberListener(this);
    // The flags are read only here, so a later change to the session config has no effect on an
    // attached tracker.
    callLimitNoSpreadOpt = session.getSessionConfig().getProperty(SessionConfig.GrayKey.CALL_LIMIT_NO_SPREAD_OPT_ENABLE);
    optMemberStateListener = session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER);
  }

  @Override
  public void onMemberAdd(ConfMember member) {
  }

  @Override
  public void onMemberRemove(ConfMember member) {
  }

  public final void recordInviteTime(String uid) {
    if (StringUtils.isEmpty(uid)) {
      return;
    }
    inviteTimes.put(uid, SystemClock.uptimeMillis());
  }

  @Override
  public void onMemberStateChange(ConfMember.StateChangeEvent event) {
    if (event == null || event.member == null) {
      return;
    }
    if (optMemberStateListener && event.type != ConfMember.StateType.Attend) {
      return;
    }
    ConfMember member = event.member;
    // Sub code 4 is the only failure kind tracked; other InviteFailed codes fall through to the
    // clearing branches below.
    if (member.getAttendState() == ConfMember.AttendState.InviteFailed
        && member.getSubCode() == 4) {
      String uid = member.getUid();
      // Untimed rule: any stored positive invite time counts, however old. The stamp is consumed,
      // so the uid needs a new recordInviteTime before it can be counted again.
      if (callLimitNoSpreadOpt) {
        if (!TextUtils.isEmpty(uid)) {
          if (NumberUtils.unbox(inviteTimes.get(uid)) > 0) {
            inviteFailedUids.add(uid);
            inviteTimes.remove(uid);
          }
        }
        return;
      }
      // only a failure within 3 seconds of the recorded invite counts
      long inviteTime = NumberUtils.unbox(inviteTimes.get(uid));
      // Example: an invite recorded at uptime 10000 ms and a failure seen at 12500 ms give a
      // useTime of 2500, so the uid is marked failed; a failure at 13500 ms gives 3500 and is
      // ignored.
      long useTime = SystemClock.uptimeMillis() - inviteTime;
      if (useTime <= 3000) {
        inviteFailedUids.add(uid);
        inviteTimes.remove(uid);
      }
    } else if (callLimitNoSpreadOpt) {
      if (member.getAttendState() != ConfMember.AttendState.Inviting) {
        removeInviteFailed(member.getUid());
      }
    } else if (member.getAttendState() == ConfMember.AttendState.Active) {
      removeInviteFailed(member.getUid());
    }
  }

  private void removeInviteFailed(String uid) {
    if (StringUtils.isEmpty(uid)) {
      return;
    }
    inviteFailedUids.remove(uid);
  }

  public final boolean isInviteFailed(String uid) {
    if (StringUtils.isEmpty(uid)) {
      return false;
    }
    return inviteFailedUids.contains(uid);
  }
}
