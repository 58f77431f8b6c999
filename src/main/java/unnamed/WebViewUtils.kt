/*
 * Applies shared settings to a WebView. On targetSDK 30 builds running Android 11 or later it sets
 * the file-access flags, and when the config center allows it, force dark follows the app's
 * dark-mode theme. A null settings object is ignored.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.alibaba.android.dingtalkui.dark.ThemeHelper
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.utils.CommonUtils

object WebViewUtils {
    @JvmStatic
    fun configureWebSettings(context: Context?, settings: WebSettings?) {
        settings ?: return

        // TargetSDK30+: file access stays on, but file URLs may not reach other files or origins
        val androidContext = context ?: Doraemon.getContext()
        if (CommonUtils.isTarget30FeatureEnable(androidContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            settings.allowFileAccess = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
        }

        if (ConfigCenter.isWebViewForceDarkEnabled()) {
            try {
                // Force dark is set only where the WebView supports it, and any error is logged so
                // that the rest of the setup is not interrupted.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    if (ThemeHelper.isDarkMode()) {
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                    } else {
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
                    }
                }
            } catch (t: Throwable) {
                AppLog.logError("WebviewUtils", t)
            }
        }
    }
}
