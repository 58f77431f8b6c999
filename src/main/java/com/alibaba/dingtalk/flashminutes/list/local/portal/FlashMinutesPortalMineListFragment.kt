/*
 * Loads a paged list of minutes into the inherited list and, when a config flag is on, listens on
 * a runtime channel for a "selectFinish" event. loadMore sends a request built from pageIndex and
 * bizTypeList. Its callback replaces taskModels when pageIndex is 0 and appends otherwise, then
 * stores the server's returned offset in pageIndex for the next call. The subscription made in
 * onActivityCreated is removed in onDestroy, before the base class tears down.
 */
package com.alibaba.dingtalk.flashminutes.list.local.portal

import android.os.Bundle
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllResponse
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.fastjson.JSONObject
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber
import unnamed.ActivityUtils
import unnamed.CorpIdFilter
import unnamed.FlashMinutesApi
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesLogger
import unnamed.LoadCallback

class FlashMinutesPortalMineListFragment : FlashMinutesPortalBaseListFragment(), IUniSubscriber {

    companion object {
        private const val TAG = "FlashMinutesPortalMineListFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The subscription happens only under this flag, and is skipped if the channel lookup
        // returns null, so handleEvent then never fires.
        if (FlashMinutesConfig.isDutterLiveList()){
            val interfaceImpl = LightAppRuntimeReverseInterface.getInterfaceImpl()
            val uniqueChannel = interfaceImpl.getUniqueChannel("flashminutes-select-live")
            uniqueChannel?.subscribe("selectFinish", true, this)
        }
    }

    /**
     * Each call asks for one page of 20 items starting at pageIndex; pageIndex only advances
     * later, inside the asynchronous success callback.
     */
    override fun loadMore() {
        val request = MinutesListAllRequest()
        request.pageSize = 20
        request.offset = pageIndex
        request.bizTypeList = bizTypeList
        val minutesList = object : LoadCallback<MinutesListAllResponse>() {
            override fun onLoadSuccess(response: MinutesListAllResponse?) {
                // A result that arrives after the activity is gone is dropped without touching the
                // list or pageIndex.
                if (!ActivityUtils.isActivityActive(activity)) {
                    FlashMinutesLogger.log(TAG, "[minutesList]: activity not active")
                    return
                }
                if (response == null) {
                    FlashMinutesLogger.log(TAG, "[minutesList]: result empty")
                    return
                }
                // A pageIndex of 0 marks the first page, so earlier items are cleared before the
                // new ones are added.
                if (pageIndex == 0) {
                    taskModels.clear()
                    if (FlashMinutesConfig.isListEmptyViewEnabled()) {
                        // A null or empty first page shows the empty state and returns before
                        // pageIndex is updated, so it stays 0.
                        if (response.itemList == null || response.itemList!!.isEmpty()) {
                            showEmptyState()
                            return
                        }
                    }
                    taskModels.addAll(response.itemList ?: ArrayList())
                    refreshList()
                    FlashMinutesLogger.log(TAG, "[minutesList]: init load")
                } else {
                    appendTasks(response.itemList)
                    FlashMinutesLogger.log(
                        TAG,
                        "[minutesList]: next page: ${response.itemList?.size}"
                    )
                }
                // The server's offset becomes the next request's offset, e.g. 20 after a first
                // page, so the next call takes the append branch; a null offset gives 0, and the
                // next load then clears the list again.
                pageIndex = response.offset ?: 0
            }

            override fun onException(code: String?, reason: String?, throwable: Throwable?) {
                FlashMinutesLogger.log(TAG, "code: $code reason: $reason")
                // Failure leaves pageIndex unchanged, so a later loadMore asks for the same page.
                showLoadFailState()
            }
        }
        // When org info is shown, a corpId filter holding orgId is attached to the callback before
        // the request is sent.
        if (FlashMinutesConfig.isPortalShowOrgInfo()) {
            val corpIdFilter = CorpIdFilter()
            corpIdFilter.put("corpId", orgId)
            minutesList.addBeforeFiler(corpIdFilter)
        }
        FlashMinutesApi().minutesListAll(request, minutesList)

    }

    override fun handleEvent(
        namespace: String?,
        eventName: String?,
        sticky: Boolean,
        sender: String?,
        msgObj: JSONObject?
    ) {
        if (eventName == null) return
        if (eventName == "selectFinish"){
            val error = msgObj?.getString("error")
            // A non-empty error string from the event payload is shown as a toast; an absent or
            // empty one reloads the list through resetAndLoad.
            if (!error.isNullOrEmpty()){
                DtToastTool.showBlackToast(error, 0)
            } else {
                resetAndLoad()
            }
        }
    }

    override fun onDestroy() {
        val interfaceImpl = LightAppRuntimeReverseInterface.getInterfaceImpl()
        // The channel is looked up again here, and unsubscribing runs before super.onDestroy.
        interfaceImpl.getUniqueChannel("flashminutes-select-live")?.unsubscribe("selectFinish",this)
        super.onDestroy()
    }

}
