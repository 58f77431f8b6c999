/*
 * Finds a WebView in a view tree by depth-first search.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.uc.webview.export.WebView

/**
 * WebView 相关的工具方法。
 */
class WebViewUtils2 {
    companion object {
        /**
         * 查找 View 中的 [WebView]。
         * 确保在 View 是 ViewGroup 时能递归查找。
         */
        fun findWebView(view: View?): WebView? {
            if (view is WebView) {
                return view
            }
            if (view !is ViewGroup) {
                return null
            }
            // Children are searched in index order, each subtree fully before the next. The first
            // WebView found is returned, or null if there is none.
            return (0 until view.childCount).firstNotNullOfOrNull {
                val child = view.getChildAt(it)
                findWebView(child)
            }
        }
    }
}
