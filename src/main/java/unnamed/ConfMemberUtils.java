package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.Filter;

/** The member everybody is made to see (the host's "all watch" focus). */
public final class ConfMemberUtils {

    private ConfMemberUtils() {
    }

    public static boolean isFocusMember(ConfMember member) {
        return member != null && member.isAllWatch();
    }

    /** The focused member of the meeting; null without a session or a focus. */
    public static ConfMember getFocusMember(IConfSession session) {
        if (session == null) {
            return null;
        }
        return session.getMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember member) {
                return isFocusMember(member);
            }
        });
    }

    public static boolean hasHostRole(ConfMember member) {
        return ConfTypeUtils.hasHostRole(member);
    }
}
