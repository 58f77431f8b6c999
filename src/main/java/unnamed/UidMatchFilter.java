/*
 * Accepts a ConfMember whose uid equals the target's uid after SipUriUtils.parseUid extracts it;
 * other objects must not be passed, since each argument is cast to ConfMember.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.Filter;

public final class UidMatchFilter implements Filter {

  private MemberRef target;

  public UidMatchFilter(MemberRef target) {
    this.target = target;
  }

  @Override
  public final boolean filter(Object obj) {
    ConfMember member = (ConfMember) obj;
    if (target == null || member == null) {
      return false;
    }
    String uid = SipUriUtils.parseUid(target.getUid());
    if (TextUtils.isEmpty(uid)) {
      return false;
    }
    return StringUtils.isEqual(uid, member.getUid());
  }
}
