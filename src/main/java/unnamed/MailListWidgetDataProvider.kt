/*
 * Supplies the mail list widget with mail snippets from an account's inbox. refresh chooses the
 * account, unregisters the observer from a previous account's displayer and asks for the inbox
 * through InboxFolderListener. loadMailData takes an account and a folder, fetches that account's
 * displayer, registers displayerObserver on it and switches it to the folder. Displayer events and
 * the no-data paths send the UPDATE_MAIL_LIST_WIDGET_UI local broadcast, which the receiver
 * registered in init handles, and getDataList reads whatever the current displayer holds.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.alimei.appwidget.data.IWidgetDataProvider
import com.alibaba.alimei.appwidget.provider.MailListWidgetProvider
import com.alibaba.alimei.framework.exception.AlimeiSdkException
import com.alibaba.alimei.mail.account.MultiMailManager
import com.alibaba.alimei.sdk.displayer.AbsTiledMailDisplayer
import com.alibaba.alimei.sdk.displayer.DisplayerObserver
import com.alibaba.alimei.sdk.model.FolderModel
import com.alibaba.alimei.sdk.model.MailSnippetModel

class MailListWidgetDataProvider : IWidgetDataProvider {
    private var folder: FolderModel? = null
    private var displayer: AbsTiledMailDisplayer? = null
    var accountName: String? = null

    /**
     * Every new instance registers another MailListWidgetProvider receiver;
     * WidgetDataProviderFactory caches one instance for MailList.
     */
    init {
        LocalBroadcastManager.getInstance(ResourceUtils.context())
            .registerReceiver(
                MailListWidgetProvider(), IntentFilter("UPDATE_MAIL_LIST_WIDGET_UI")
            )
    }

    override fun refresh() {
        var accoutName: String? = null
        // A name is looked up only when a profile exists and MultiMailManager.a().l() is not
        // empty; AccountHelper is tried first, then t(), then u().
        if (UserEngine.getInstance().profile != null && !CollectionUtils.isEmpty(
                MultiMailManager.a().l()
            )
        ) {
            accoutName = AccountHelper.getAccountName()
            if (accoutName == null) {
                accoutName = MultiMailManager.t() ?: MultiMailManager.u()
            }
        }
        AppLog.info("MailListWidgetDataProvider", "refresh accoutName: $accoutName, mAccountName: $accountName")
        // An empty name on either side, or isSameAccount returning false, counts as a switch: the
        // old observer is removed and accountName takes the new value, which may be null.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accoutName) || !StringUtils5.isSameAccount(
                accoutName,
                accountName,
                true
            )
        ) {
            if (!TextUtils.isEmpty(accountName) && displayer != null) {
                displayer!!.unregisterObserver(displayerObserver)
            }
            accountName = accoutName
        }
        if (accoutName != null) {
            AppLog.info("MailListWidgetDataProvider", "loadInboxFolder accountName: $accoutName")
            val folderApi = MailAccountManager.getFolderApi(accoutName)
            if (folderApi != null) {
                folderApi.queryInboxFolder(InboxFolderListener(this, accoutName))
            }
        } else {
            // With no account, the displayer is released but the field still holds it, and the
            // widget is asked to redraw.
            if (displayer != null) {
                displayer!!.release()
            }

            sendUpdateBroadcast()
        }
    }

    /**
     * Inspects at most the first 20 entries and skips nulls, so nulls still use up slots: 3 nulls
     * among the first 20 give 17 snippets. No displayer gives an empty list.
     */
    override fun getDataList(): List<MailSnippetModel> {
        val result = mutableListOf<MailSnippetModel>()
        val allDatas = displayer?.getAllDatas()
        if (allDatas != null) {
            var index = 0
            for (model in allDatas) {
                if (model != null) {
                    result.add(model)
                }
                if (++index >= 20) {
                    break
                }
            }
        }
        return result
    }

    companion object {
        fun notifyUpdate() {
            sendUpdateBroadcast()
        }

        fun loadMailData(dataProvider: MailListWidgetDataProvider, accountName: String, folder: FolderModel?) {
            AppLog.info("MailListWidgetDataProvider", "loadMailData accountName: $accountName, folder: ${folder?.name}")
            // Without a name or a folder only a redraw is requested, and the current displayer is
            // left as it was.
            if (TextUtils.isEmpty(accountName) || folder == null) {
                sendUpdateBroadcast()
                return
            }

            dataProvider.displayer = DisplayerFactory.getDisplayer(accountName)
            dataProvider.displayer?.registerObserver(dataProvider.displayerObserver)
            dataProvider.displayer?.switchToFolder(folder, true)
        }

        /**
         * Builds the intent for the action the init receiver listens for, addressed to
         * MailListWidgetProvider.
         */
        private fun sendUpdateBroadcast() {
            val intent = Intent("UPDATE_MAIL_LIST_WIDGET_UI")
            intent.component = ComponentName(
                ResourceUtils.context(),
                MailListWidgetProvider::class.java
            )
            LocalBroadcastManager.getInstance(ResourceUtils.context())
                .sendBroadcast(intent)
        }
    }

    private val displayerObserver = object : DisplayerObserver {
        override fun onDataChanged() {
            notifyUpdate()
        }

        override fun onPreloadSuccess() {
            notifyUpdate()
        }

        // Only load start is ignored; data changes, preload, success and errors all redraw the
        // widget.
        override fun onLoadStarted() {
        }

        override fun onLoadSuccess() {
            notifyUpdate()
        }

        override fun onLoadError(e: AlimeiSdkException) {
            notifyUpdate()
        }

    }
}
