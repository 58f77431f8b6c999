/*
 * Refreshes the mail list home-screen widget by sending an explicit broadcast to its provider, but
 * only when at least one instance of that widget is placed.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.alibaba.alimei.appwidget.provider.MailListWidgetProvider

object MailListWidgetRefresher {
    @JvmStatic
    fun sendRefreshBroadcast(context: Context?, isBackground: Boolean) {
        // A null context yields no intent, so nothing is sent.
        val intent = createRefreshIntent(context) ?: return
        intent.putExtra("isBackground", isBackground)
        val widgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(context?.let { ComponentName(it, MailListWidgetProvider::class.java) })
        if (widgetIds.isNotEmpty()) {
            context?.sendBroadcast(intent)
            AppLog.i("anr_detect", "anr_detect send MailList Widget isBackground $isBackground")
        } else {
            AppLog.i("anr_detect", "anr_detect MailList Widget Not Installed")
        }
    }

    @JvmStatic
    fun createRefreshIntent(context: Context?): Intent? {
        if (context == null) {
            return null
        }
        val intent = Intent("MAIL_LIST_WIDGET_REFRESH")
        // The explicit component limits delivery to MailListWidgetProvider.
        intent.component = ComponentName(context, MailListWidgetProvider::class.java)
        return intent
    }
}
