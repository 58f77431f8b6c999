/*
 * Builds a tabbed bottom panel for a meeting page from a JSON description. init inflates the
 * layout, reads the tabs and the panel height from the JSON, and then calls refreshTabs.
 * refreshTabs rebuilds the fragment list from tabs, reusing each key's fragment through
 * fragmentMap, and installs a new pager adapter. The panel needs a FragmentActivity; onDestroy
 * drops the adapter, the fragments, the tab lists and the references.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper
import org.json.JSONObject

/**
 * The minutes panel at the bottom of a meeting page: tabs given by the page ("tabs": key, title,
 * url), each showing its web page.
 */
class FlashMinutesMeetingBottomWidget {
    class Tab(val key: String, val title: String, val url: String?)

    /** Told how far the panel was dragged down, px. */
    fun interface DragListener {
        fun onDrag(offset: Float)
    }

    val tabs: MutableList<Tab> = ArrayList()
    val pendingTabs: MutableList<Tab> = ArrayList()
    val fragmentMap: MutableMap<String, Fragment> = LinkedHashMap()
    val fragments: MutableList<Fragment> = ArrayList()
    var tabStrip: PagerSlidingTabStrip? = null
    var activity: Activity? = null
    var contentView: View? = null
    var mDefaultHeightInPx = 0
    /**
     * Fades the panel as it is dragged, with a minimum alpha of 0.5. With a height of 960 px, an
     * offset of 240 gives 1 − 240/961 ≈ 0.75, and any offset of about 481 or more gives 0.5.
     * Adding 1 to the height avoids dividing by zero before init sets it.
     */
    val dragListener = DragListener { offset -> contentView?.alpha = 1f - (offset / (mDefaultHeightInPx + 1)).coerceAtMost(0.5f) }
    private var pager: ViewPager? = null

    fun init(
        context: Context,
        activity: Activity?,
        webViewWrapper: WebViewWrapper?,
        info: JSONObject,
        callback: FlashMinutesInterface.JSAPIAsyncCallback?,
    ): Boolean {
        this.activity = activity
        val result = FlashMinutesInterface.JSAPIResult()
        // loadTabs runs even when the activity is not a FragmentActivity; failure is reported to
        // the callback as "no tabs" with success left unset.
        if (activity !is FragmentActivity || !loadTabs(info, false)) {
            result.message = "no tabs"
            callback?.onResult(result)
            return false
        }
        val view = LayoutInflater.from(context).inflate(R.layout.flash_minutes_meeting_panel_layout, null, false)
        tabStrip = view.findViewById(R.id.flash_minutes_panel_tabs)
        pager = view.findViewById(R.id.flash_minutes_panel_pager)
        // The height is given in dp, defaults to 320, and is converted to pixels.
        mDefaultHeightInPx = ActivityUtils.dp2px(context, info.optInt("height", 320).toFloat())
        contentView = view
        refreshTabs()
        result.success = true
        callback?.onResult(result)
        return true
    }

    /** Reads the tabs of data, into pendingTabs when reloading; false when it has none. */
    fun loadTabs(data: JSONObject, reload: Boolean): Boolean {
        // With reload true, tabs are read into pendingTabs and the visible tabs are left alone.
        // The target list is cleared first, so a missing "tabs" array leaves it empty.
        val target = if (reload) pendingTabs else tabs
        target.clear()
        val array = data.optJSONArray("tabs") ?: return false
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val key = item.optString("key")
            // Items without a key are skipped, and an empty url is stored as null, so that tab's
            // page loads nothing.
            if (key.isNotEmpty()) {
                target.add(Tab(key, item.optString("title"), item.optString("url").ifEmpty { null }))
            }
        }
        return target.isNotEmpty()
    }

    fun refreshTabs() {
        fragments.clear()
        for (tab in tabs) {
            // Fragments are kept per key, so refreshing keeps the existing page of a tab whose key
            // stays the same.
            val fragment = fragmentMap.getOrPut(tab.key) { TabPageFragment.of(tab.url) }
            fragments.add(fragment)
        }
        // Without a FragmentActivity, the fragment list is rebuilt but no adapter is installed.
        val host = activity as? FragmentActivity ?: return
        pager?.adapter = object : FragmentStatePagerAdapter(host.supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            // Titles come from tabs by position, so tabs and fragments must stay the same length
            // and in the same order.
            override fun getPageTitle(position: Int): CharSequence = tabs[position].title
        }
        pager?.let { tabStrip?.setViewPager(it) }
    }

    fun selectTab(index: Int) {
        tabStrip?.setCurrentItem(index)
    }

    fun show(animate: Boolean) {
        contentView?.visibility = View.VISIBLE
    }

    fun hide(animate: Boolean) {
        contentView?.visibility = View.GONE
    }

    /**
     * Detaches the adapter before clearing the lists, so the pager does not read emptied lists.
     */
    fun onDestroy() {
        pager?.adapter = null
        fragments.clear()
        fragmentMap.clear()
        tabs.clear()
        pendingTabs.clear()
        activity = null
        contentView = null
    }

    /** A tab's web page. */
    class TabPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
            val web = WebView(inflater.context)
            arguments?.getString("url")?.let { web.loadUrl(it) }
            return web
        }

        override fun onDestroyView() {
            (view as? WebView)?.destroy()
            super.onDestroyView()
        }

        companion object {
            /**
             * The url travels in the fragment's arguments, so it is still available when the
             * fragment manager recreates the fragment.
             */
            fun of(url: String?) = TabPageFragment().apply { arguments = android.os.Bundle().apply { putString("url", url) } }
        }
    }
}
