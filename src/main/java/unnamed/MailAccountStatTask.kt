/*
 * Counts the user's mail accounts by type and reports the four counts as one statistics event.
 * Each account name from the multi-mail manager is classified through the account API, and the
 * default account is forced into the personal bucket. The tallies go to the STATISTICS artifact
 * when it exists, and any error is logged instead of escaping run.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.alimei.mail.account.MultiMailManager
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.statistics.Statistics

internal object MailAccountStatTask : Runnable {
    override fun run() {
        try {
            val manager = MultiMailManager.getInstance()
            val accountList = manager.getAllAccountNames()
            // All four keys start at zero so that the event carries every count, even for types
            // with no accounts.
            val eventParam = mutableMapOf<String, Double>()
            eventParam["ali_personal_mail_count"] = 0.0
            eventParam["ali_corporation_mail_count"] = 0.0
            eventParam["imap_mail_count"] = 0.0
            eventParam["exchange_mail_count"] = 0.0
            // With no accounts, no event is sent at all.
            if (accountList.isNotEmpty()) {
                var accountType: Int
                for (account in accountList) {
                    val isDefaultAccount = TextUtils.equals(MultiMailManager.getDefaultAccountName(), account)
                    accountType = MailAccountManager.getAccountApi().getAccountType(account)
                    // The default account is always counted as a personal mailbox
                    if (isDefaultAccount) {
                        accountType = 1
                    }
                    // Types other than 0, 1, 10, 11 and 13 are not counted. Example: the default
                    // account plus one type-13 account gives personal 1, exchange 1, and 0 for the
                    // rest.
                    when (accountType) {
                        0 -> {
                            val amount = eventParam["ali_corporation_mail_count"] ?: 0.0
                            eventParam["ali_corporation_mail_count"] = amount + 1.0
                        }
                        1 -> {
                            val amount = eventParam["ali_personal_mail_count"] ?: 0.0
                            eventParam["ali_personal_mail_count"] = amount + 1.0
                        }
                        10,
                        11 -> {
                            val amount = eventParam["imap_mail_count"] ?: 0.0
                            eventParam["imap_mail_count"] = amount + 1.0
                        }
                        13 -> {
                            val amount = eventParam["exchange_mail_count"] ?: 0.0
                            eventParam["exchange_mail_count"] = amount + 1.0
                        }
                    }
                }

                // If the artifact is absent, the counts are dropped without a log.
                val statistics = Doraemon.getArtifact("STATISTICS")
                if (statistics != null) {
                    (statistics as Statistics).commitStatEvent("CMail", "mail_account", mutableMapOf(), eventParam)
                }
            }
        } catch (t: Throwable) {
            AppLog.logError("CMailStatUtils", t)
        }
    }
}
