/*
 * Supplies live broadcasts as schedule entries. loadLives fetches the list once through
 * LiveInterface. Success and failure both mark the source refreshed and register a change
 * listener. From then on the listener replaces the entries on each change and clears isRefreshed.
 * Entries are kept in mItems, which toItems rebuilds with one entry per live id.
 */
package unnamed

import com.alibaba.android.dingtalk.livebase.LiveInterface
import com.alibaba.android.dingtalk.livebase.LiveListChangeListener
import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.wukong.Callback

@RegisterPlugin("tele_impl_live_schedule_list_data_source")
open class LiveScheduleListDataSource : ScheduleDataSource() {

    /**
     * Before the first load this returns a new empty list on each read, so changes made to it are
     * not kept.
     */
    override val items: MutableList<AvScheduleInfo>
        get() = mItems ?: mutableListOf()

    private var mItems: MutableList<AvScheduleInfo>? = null

    private var mListener: LiveListChangeListener? = null

    override fun clearItems() {
        mItems?.clear()
    }

    override fun loadLives() {
        val callback = object: Callback<Any> {
            override fun onProgress(s: Any?, i: Int) {

            }

            // The result is cast to a list of live objects, and a null result is passed to toItems
            // as null.
            override fun onSuccess(liveConversationObjectList: Any?) {
                @Suppress("UNCHECKED_CAST") val list = liveConversationObjectList as List<LiveConversationObject>?
                mItems = toItems(list)
                isRefreshed = true
                addListener()
            }

            // A failed fetch keeps the old items but still marks the source refreshed and listens
            // for later changes.
            override fun onException(code: String, reason: String) {
                DDLog.error("live_list_model", "onException: s = [$code], s1 = [$reason]")
                isRefreshed = true
                addListener()
            }
        }
        // Nothing happens when LiveInterface has no instance, so isRefreshed stays as it was.
        LiveInterface.getInstance()?.getLiveList(callback)
    }

    /**
     * Setting mListener to null lets a later addListener register a new listener.
     */
    override fun removeListener() {
        if (mListener != null) {
            LiveInterface.getInstance()?.removeLiveListChangeListener(mListener!!)
            mListener = null
        }
    }

    override fun clearCache() {
        mItems?.clear()
    }

    private fun addListener() {
        // The null check means only one listener is registered, however many loads finish.
        if (null == mListener) {
            mListener = object : LiveListChangeListener {
                override fun onLiveListChange(list: List<LiveConversationObject>?) {
                    mItems = toItems(list)
                    isRefreshed = false
                }
            }
            val liveListChangeListener = mListener!!
            LiveInterface.getInstance()?.addLiveListChangeListener(liveListChangeListener)
        }
    }

    companion object {

        /**
         * Objects with invalid ids are dropped. Take three objects with one id and types 1, 0, 1:
         * the first is stored, the type-0 object replaces it, and the last is ignored. The output
         * follows HashMap order, not input order.
         */
        fun toItems(liveConversationObjectList: List<LiveConversationObject>?): MutableList<AvScheduleInfo>? {
            // One entry per live; an object of type 0 replaces one seen before
            val listMap = HashMap<String, LiveConversationObject>()
            liveConversationObjectList?.forEach { liveConversationObject ->
                if (LiveUuidChecker.isValid(liveConversationObject.liveUuid)) {
                    if ((null == listMap[liveConversationObject.liveUuid]) || (liveConversationObject.type == 0)) {
                        listMap[liveConversationObject.liveUuid] = liveConversationObject
                    }
                }
            }
            return ListUtils.map(listMap.toList()) { pair: Pair<String, LiveConversationObject>? ->
                if (pair != null) LiveScheduleInfo(pair.second) else null
            }
        }

    }

}
