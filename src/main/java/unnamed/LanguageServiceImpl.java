/*
 * Answers a conference's multi-language questions from the session's remote extension.
 * processLanguage caches the multi_language flag, while isTranslator scans the comma-separated
 * translators list on each call. isSupportMultiLanguage stays false until processLanguage has run.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.language.LanguageService;

/**
 * Multi-language support of a conference: whether the conference has it and who interprets.
 * Both come from the conference's remote extension ("multi_language", "translators").
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class LanguageServiceImpl extends BaseService implements LanguageService {
    private boolean supportMultiLanguage;

    public LanguageServiceImpl() {
    }

    public LanguageServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public boolean isSupportMultiLanguage() {
        return supportMultiLanguage;
    }

    @Override
    public boolean isTranslator(ConfMember member) {
        if (member == null || member.getUid() == null || session == null) {
            return false;
        }
        // For the list "a, b", split gives "a" and " b", and trimming lets uid "b" match; a
        // missing list splits to a single "", which matches no non-empty uid.
        String translators = session.getRemoteExtension().getString("translators", "");
        for (String uid : translators.split(",")) {
            if (member.getUid().equals(uid.trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void processLanguage() {
        // Only the exact string "1" turns support on; a missing key reads as "0", and with no
        // session the flag is false.
        supportMultiLanguage = session != null
                && "1".equals(session.getRemoteExtension().getString("multi_language", "0"));
    }
}
