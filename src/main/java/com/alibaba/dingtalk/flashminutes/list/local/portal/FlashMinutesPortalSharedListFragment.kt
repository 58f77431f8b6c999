/*
 * Loads a paged list of shared minutes into the inherited list, using the string filterType as the
 * paging cursor. loadMore sends the cursor with bizTypeList. Its callback rebuilds taskModels when
 * the cursor is "0" and appends otherwise, then saves the server's hasMore flag and next cursor.
 * An optional corpId filter is attached before each request.
 */
package com.alibaba.dingtalk.flashminutes.list.local.portal

import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListRequestModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListResponseModel
import unnamed.ActivityUtils
import unnamed.CorpIdFilter
import unnamed.FlashMinutesApi
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesLogger
import unnamed.LoadCallback

class FlashMinutesPortalSharedListFragment : FlashMinutesPortalBaseListFragment() {

    companion object {
        private const val TAG = "FlashMinutesPortalMineListFragment"
    }

    override fun loadMore() {
        val model = MinutesShareListRequestModel()
        // filterType is sent as the offset, so the same field both selects the first-page branch
        // and carries the server's cursor.
        model.offset = filterType
        model.pageSize = 20
        model.bizTypeList = bizTypeList
        val minutesShareList = object : LoadCallback<MinutesShareListResponseModel>() {
            override fun onLoadSuccess(response: MinutesShareListResponseModel?) {
                // Late results after the activity has gone are dropped, leaving filterType and
                // hasMore unchanged.
                if (!ActivityUtils.isActivityActive(activity)) {
                    FlashMinutesLogger.log(TAG, "[minutesList]: activity not active")
                    return
                }
                if (response == null) {
                    FlashMinutesLogger.log(
                        "FlashMinutesPortalSharedListFragment",
                        "[minutesShareList]: result empty"
                    )
                    return
                }
                if (filterType == "0") { //"0"代表初始状态
                    taskModels.clear()
                    // An empty first page shows the empty state and returns before hasMore and
                    // filterType are updated, so the cursor stays "0".
                    if (FlashMinutesConfig.isListEmptyViewEnabled()) {
                        if (response.itemList == null || response.itemList!!.isEmpty()) {
                            showEmptyState()
                            return
                        }
                    }
                    taskModels.addAll(response.itemList ?: ArrayList())
                    refreshList()
                    FlashMinutesLogger.log(
                        "FlashMinutesPortalSharedListFragment",
                        "[minutesShareList]: init load"
                    )
                } else {
                    appendTasks(response.itemList)
                    FlashMinutesLogger.log(
                        "FlashMinutesPortalSharedListFragment",
                        "[minutesShareList]: next page: ${response.itemList?.size}"
                    )
                }
                // A null hasMore becomes false. A null offset becomes "", which is not "0", so the
                // next load appends. For example, a returned offset of "20" is sent back as the
                // next request's offset.
                hasMore = response.hasMore ?: false
                filterType = response.offset ?: ""
            }

            override fun onException(code: String?, reason: String?, throwable: Throwable?) {
                FlashMinutesLogger.log(TAG, "code: $code reason: $reason")
                // On failure the cursor is kept, so a retry asks for the same page.
                showLoadFailState()
            }
        }
        // With org info enabled, orgId is added as a corpId filter on the callback before the
        // request goes out.
        if (FlashMinutesConfig.isPortalShowOrgInfo()) {
            val corpIdFilter = CorpIdFilter()
            corpIdFilter.put("corpId", orgId)
            minutesShareList.addBeforeFiler(corpIdFilter)
        }
        FlashMinutesApi().minutesShareList(model,minutesShareList)

    }


}
