/*
 * Accepts only conference PSTN members whose uid equals the target user's uid; callers must pass
 * ConfMember objects or null.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.Filter;

public final class PstnUserFilter implements Filter {

  private PstnUserInfo target;

  public PstnUserFilter(PstnUserInfo user) {
    this.target = user;
  }

  @Override
  public final boolean filter(Object obj) {
    ConfMember member = (ConfMember) obj;
    if (target == null || member == null || !member.isConfPstnUser()) {
      return false;
    }
    String uid = target.uid;
    // An empty target uid matches nothing.
    return !TextUtils.isEmpty(uid) && uid.equals(member.getUid());
  }
}
