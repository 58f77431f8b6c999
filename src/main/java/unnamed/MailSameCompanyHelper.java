package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/** Whether a link's host belongs to the company of a mail account: its mail domain or a subdomain of it. */
public final class MailSameCompanyHelper {
    private static final MailSameCompanyHelper INSTANCE = new MailSameCompanyHelper();

    private MailSameCompanyHelper() {
    }

    public static MailSameCompanyHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSameCompany(String host, String accountName) {
        if (TextUtils.isEmpty(host) || accountName == null || accountName.indexOf('@') < 0) {
            return false;
        }
        String domain = accountName.substring(accountName.indexOf('@') + 1).toLowerCase(Locale.ROOT);
        String h = host.toLowerCase(Locale.ROOT);
        return !domain.isEmpty() && (h.equals(domain) || h.endsWith("." + domain));
    }
}
