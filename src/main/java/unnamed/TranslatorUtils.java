/*
 * Decides whether a member is a simultaneous interpreter by asking the session's language service.
 * A null member, a null session or a missing language service all give false.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.language.LanguageService;

public final class TranslatorUtils {
    /**
     * 会议内同声传译员与观众判断逻辑
     */
    public static boolean isTranslatorMember(final IConfSession confSession, final ConfMember confMember) {
        if (confMember == null || confSession == null) {
            return false;
        }

        // 用户是否是同传员类型
        LanguageService service = confSession.getAPI(LanguageService.class);
        if (null == service) {
            return false;
        }
        return service.isTranslator(confMember);
    }
}
