/*
 * Shows the offline minutes that belong to one business order, using the business type, order,
 * role and list settings read from the fragment arguments. initView registers a local broadcast
 * receiver, and each action it listens for triggers a fresh queryBizMinutes. The query result goes
 * to the abstract showEmptyView or showListView hooks. setupListView builds the adapter and wires
 * item clicks to the detail page and the more menu. UploadStatusTask reloads the pending uploads,
 * posts their task ids to the adapter on the UI thread and starts uploading at most one ready
 * record. The receiver is registered in initView and removed again in onDestroy.
 */
package com.alibaba.dingtalk.flashminutes.list.local.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkbase.mvp.core.BaseFragment
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface
import com.alibaba.dingtalk.flashminutes.base.AbstractBaseRecyclerViewAdapter
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.idl.model.FlashTaskDetailV2
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesRequest
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesResponseV2
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import com.alibaba.dingtalk.flashminutes.list.local.FlashMinutesListParams
import com.alibaba.dingtalk.flashminutes.list.local.adapter.OfflineFlashMinutesBaseListAdapter
import com.alibaba.dingtalk.flashminutes.list.local.adapter.OfflineFlashMinutesDocListAdapter
import com.alibaba.dingtalk.flashminutes.list.local.adapter.OfflineFlashMinutesFlashMeetingAndBottomListAdapter
import com.alibaba.dingtalk.flashminutes.list.local.adapter.OfflineFlashMinutesListAdapter
import com.alibaba.dingtalk.flashminutes.list.local.auth.OfflineFlashMinutesUserRole
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback.IOfflineFlashMinutesLocalFileService
import com.alibaba.dingtalk.flashminutes.offline.server.IOfflineFlashMinutesRecordServerService

import unnamed.ActivityUtils
import unnamed.ActionSheetDialogBuilder
import unnamed.FlashMinutesApi
import unnamed.FlashMinutesBroadcaster
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesDataSource
import unnamed.FlashMinutesLogger
import unnamed.FlashMinutesRecord
import unnamed.FlashMinutesTracker2
import unnamed.LoadCallback
import unnamed.MoreDialog
import unnamed.MoreDialogParams
import unnamed.NightModeHelper
import unnamed.OfflineFlashMinutesServices
import unnamed.PermissionHelper
import unnamed.RecordStateChecker
import unnamed.ResourceIds5

public abstract class OfflineFlashMinutesBaseListFragment : BaseFragment() {

    /**
     * Set only by setupListView; stays null until then, and also when there is no context or when
     * the upload-list switch is on but bizType is null.
     */
    internal var adapter: OfflineFlashMinutesListAdapter? = null
    /**
     * Stays null until UploadStatusTask runs; it feeds the "upload_status" value sent with each
     * detail open.
     */
    internal var uploadingTaskIds: MutableList<Long>? = null
    private var listParams: FlashMinutesListParams? = null
    public var recyclerView: RecyclerView? = null
        private set
    private var moreMenuDialog: MoreDialog? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Owned by the fragment and handed to the adapter; setupListView clears and refills it, so
     * repeated calls replace the rows instead of appending.
     */
    private val taskDetails: MutableList<FlashTaskDetailV2> = ArrayList()
    /**
     * The 0 default is overwritten in initView with the parsed argument, which becomes null when
     * "bizType" is missing or is not an integer string.
     */
    internal var bizType: Int? = 0
    internal var bizOrder: String? = ""
    internal var userRole: OfflineFlashMinutesUserRole = OfflineFlashMinutesUserRole.Editor
    public var bizTitle: String? = ""
        private set
    public var corpId: String? = ""
        private set
    private var darkModeDisabled: Boolean = true
    public val permissionHelper: PermissionHelper = PermissionHelper()
    /**
     * Written by UploadStatusTask, not by the query path.
     */
    internal var flashMinutesList: List<FlashMinutesRecord> = ArrayList()

    public override fun isActive(): Boolean {
        return ActivityUtils.isActivityAlive(activity)
    }

    public override fun getLayoutId(): Int {
        return ResourceIds5.layout.offline_flash_minutes_base_list_layout
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false both when there are no arguments and when the key is absent.
        val disableDarkMode = arguments?.getBoolean("disable_dark_mode", false) ?: false
        activity?.let {
            NightModeHelper.applyNightMode(disableDarkMode, it)
        }
    }

    public override fun initView() {
        recyclerView = rootView.findViewById<RecyclerView>(ResourceIds5.id.recycler_view)
        bizOrder = arguments?.getString("bizOrder")
        bizTitle = arguments?.getString("bizTitle")
        bizType = arguments?.getString("bizType")?.toIntOrNull()
        corpId = arguments?.getString("corpId")
        // A missing "userRole" falls back to Editor's string, while an unrecognised string maps to
        // None.
        val roleValue = arguments?.getString("userRole") ?: OfflineFlashMinutesUserRole.Editor.userRole
        userRole = when (roleValue) {
            OfflineFlashMinutesUserRole.Manager.userRole -> OfflineFlashMinutesUserRole.Manager
            OfflineFlashMinutesUserRole.Editor.userRole -> OfflineFlashMinutesUserRole.Editor
            OfflineFlashMinutesUserRole.Reader.userRole -> OfflineFlashMinutesUserRole.Reader
            OfflineFlashMinutesUserRole.OnlyViewer.userRole -> OfflineFlashMinutesUserRole.OnlyViewer
            OfflineFlashMinutesUserRole.All.userRole -> OfflineFlashMinutesUserRole.All
            else -> OfflineFlashMinutesUserRole.None
        }
        // The safe cast leaves listParams null when "config" is missing or holds another type.
        listParams = arguments?.getSerializable("config") as? FlashMinutesListParams

        // The switches are read once, so switching them on later does not add actions until the
        // view is built again.
        val filter = IntentFilter()
        filter.addAction("com.flash.minutes.detail.delete")
        filter.addAction("com.flash.minutes.record.create")
        filter.addAction("com.offline.minutes.end.success")
        filter.addAction("com.flash.minutes.detail.update")
        filter.addAction("com.flash.minutes.key.words.query.complete")
        if (FlashMinutesConfig.isMediaReadyEnabled()) {
            filter.addAction("com.flash.minutes.media.ready")
        }
        if (FlashMinutesConfig.isUploadListEnabled()) {
            filter.addAction("com.flash.minutes.updata.list")
            filter.addAction("com.flash.minutes.set.uploading.status")
        }
        // The intent's action and extras are only logged; every matching broadcast re-queries the
        // whole list.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                FlashMinutesLogger.log("OfflineFlashMinutesBaseListFragment", "[onReceive]: " + intent?.action)
                queryBizMinutes()
            }
        }
        val context = context
        // Without an attached context nothing is registered, so the list never refreshes on
        // broadcasts; onDestroy then has nothing to remove either.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver as BroadcastReceiver, filter)
        }
        // First load, made after registration so that events arriving during the request still
        // cause another query.
        queryBizMinutes()
        FlashMinutesLogger.log(
            "OfflineFlashMinutesBaseListFragment",
            "bizType: $bizType,bizOrder: $bizOrder, userRole: $userRole,corpId: $corpId"
        )
    }

    public fun isOfflineRecordAllowed(): Boolean {
        // The role is checked first, so RecordStateChecker is not consulted for a role that is not
        // allowed.
        return isRoleAllowed() && RecordStateChecker.checkRecordState(false)
    }

    public fun isRoleAllowed(): Boolean {
        return OfflineFlashMinutesUserRole.isAllowed(userRole)
    }

    private fun queryBizMinutes() {
        val request = QueryBizMinutesRequest()
        // Without the raw biz type switch, flash meeting and doc types are sent as 1 and 2
        request.businessType = if (!FlashMinutesConfig.isRawBizTypeEnabled()) {
            // A null bizType matches neither branch and is sent as null.
            when (val type = bizType) {
                OfflineFlashMinutesBizType.FlashMeeting.type -> "1".toInt()
                OfflineFlashMinutesBizType.Doc.type -> "2".toInt()
                else -> type
            }
        } else {
            bizType
        }
        request.businessOrder = bizOrder
        // The callback goes through the abstract hooks, so the subclass decides how the result is
        // drawn.
        FlashMinutesApi().queryBizMinutesV3(request, object : LoadCallback<QueryBizMinutesResponseV2>() {
            override fun onLoadSuccess(response: QueryBizMinutesResponseV2?) {
                // Results that arrive after the activity has gone are dropped, so no views are
                // touched.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    FlashMinutesLogger.log("OfflineFlashMinutesBaseListFragment", "[queryBizMinutesV3]: activity not active")
                    return
                }
                // A null response or null details keeps whatever is on screen; only a genuinely
                // empty list switches to the empty view.
                val details = response?.details ?: return
                if (details.isEmpty()) {
                    FlashMinutesLogger.log("OfflineFlashMinutesBaseListFragment", "[queryBizMinutesV3]: showEmptyView")
                    showEmptyView()
                    return
                }
                FlashMinutesLogger.log("OfflineFlashMinutesBaseListFragment", "[queryBizMinutesV3]: showListView")
                showListView(details)
            }

            // Failures are only logged, and the previous list or empty view stays visible.
            override fun onException(code: String?, reason: String?, throwable: Throwable?) {
                FlashMinutesLogger.log(
                    "OfflineFlashMinutesBaseListFragment",
                    "[queryBizMinutesV3]: bizType: $bizType,bizOrder: $bizOrder,  code: $code, reason: $reason"
                )
            }
        })
    }

    public fun setupListView(it: List<FlashTaskDetailV2>) {
        taskDetails.clear()
        taskDetails.addAll(it)
        val context = context
        var listAdapter: OfflineFlashMinutesListAdapter? = null
        if (context != null) {
            // Adapter choice: with the upload-list switch on, bizType 7 gets the doc adapter and
            // bizType 3 gets the flash-meeting-and-bottom adapter; with the switch off, the plain
            // list adapter is used for every type.
            if (FlashMinutesConfig.isUploadListEnabled()) {
                var baseAdapter: OfflineFlashMinutesBaseListAdapter? = null
                val type = bizType
                if (type != null) {
                    val fitType: Int? = type
                    // Biz types 2 and 7 are shown with the doc list
                    val isDocType = if (fitType == null) {
                        FlashMinutesLogger.log("OfflineBizTypeFitUtils", "OfflineBizTypeFitUtils bizType value invalid")
                        false
                    } else {
                        fitType == 2 || fitType == 7
                    }
                    baseAdapter = if (isDocType) {
                        OfflineFlashMinutesDocListAdapter(context)
                    } else {
                        OfflineFlashMinutesFlashMeetingAndBottomListAdapter(context)
                    }
                }
                // Both subtype adapters are used through the base list adapter type, so the calls
                // below stay the same for any choice.
                listAdapter = baseAdapter as OfflineFlashMinutesListAdapter?
            } else {
                listAdapter = OfflineFlashMinutesListAdapter(context)
            }
        }
        // The calls below are null-safe, so with no adapter the list is simply left without data
        // and listeners.
        adapter = listAdapter
        adapter?.listParams = listParams
        adapter?.setData(taskDetails)
        adapter?.setOnItemClickListener(object : AbstractBaseRecyclerViewAdapter.OnItemClickListener<Any> {
            override fun onItemClick(view: View?, holder: AbstractBaseRecyclerViewAdapter.BaseViewHolder<Any>) {
                // Clicks on rows whose data is not a task detail are ignored.
                if (holder.data is FlashTaskDetailV2) {
                    val detail = holder.data as FlashTaskDetailV2
                    // A blocked item logs the reason inside isItemBlocked and neither opens the
                    // detail nor dismisses the dialog.
                    if (isItemBlocked(detail)) {
                        return
                    }
                    FlashMinutesLogger.log(
                        "OfflineFlashMinutesBaseListFragment",
                        "[onClick] bizType: $bizType,bizOrder: $bizOrder, data:$detail"
                    )
                    // Clicks are tracked only for flash-meeting items: status 4 counts as a
                    // detail-panel click and any other status as a record-panel click.
                    if (detail.businessType == OfflineFlashMinutesBizType.FlashMeeting.type) {
                        if (detail.status != 4) {
                            FlashMinutesTracker2.trackClick("flashminutes-recordpanel-click")
                        } else {
                            FlashMinutesTracker2.trackClick("flashminutes-detailpanel-click")
                        }
                    }
                    // The two parts are joined as strings, so businessType 3 gives "5003" and a
                    // null type gives "500null".
                    val from = "500" + detail.businessType
                    val itemContext = this@OfflineFlashMinutesBaseListFragment.context
                    if (itemContext != null) {
                        // The "upload_status" entry is "true" or "false" once the ids are known,
                        // and "null" before UploadStatusTask has run.
                        FlashMinutesInterface.getInstance().openDetail(
                            itemContext,
                            mapOf(
                                "taskId" to detail.taskId?.toString(),
                                "status" to detail.status?.toString(),
                                "bizOrder" to detail.businessOrder,
                                "bizType" to detail.businessType?.toString(),
                                "title" to detail.title,
                                "userRole" to userRole.userRole,
                                "from" to from,
                                "upload_status" to uploadingTaskIds?.contains(detail.taskId).toString(),
                                "minutesId" to detail.uuid,
                                "deviceId" to detail.deviceId
                            )
                        )
                    }
                    // The detail opens first, and then the enclosing bottom sheet, if there is
                    // one, is closed.
                    if (parentFragment is AbstractBottomSheetDialogContainerFragment) {
                        (parentFragment as AbstractBottomSheetDialogContainerFragment).dismissDialogFragment()
                    }
                }
            }
        })
        adapter?.setOnMoreMenuClickListener(object : AbstractBaseRecyclerViewAdapter.onMoreMenuClickListener {
            override fun onMoreMenuClick(item: Any?) {
                if (item is FlashTaskDetailV2) {
                    FlashMinutesLogger.log("OfflineFlashMinutesBaseListFragment", "[onClick]: showMoreDialog")
                    showMoreDialog(item)
                }
            }
        })
        // A new layout manager is set on each call, along with the adapter built just above.
        recyclerView?.layoutManager = LinearLayoutManager(getContext())
        recyclerView?.adapter = adapter
    }

    public override fun onDestroy() {
        val context = context
        if (context != null) {
            // This mirrors the registration in initView and uses the same receiver instance.
            receiver?.let {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
            }
        }
        super.onDestroy()
    }

    /**
     * Returns true at the first failing check, in this order: another recording in progress,
     * another client recording (skipped when the config says so), then missing view permission for
     * this item's type under the current role.
     */
    private fun isItemBlocked(detail: FlashTaskDetailV2): Boolean {
        if (!PermissionHelper.isRecordIdle(detail)) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesBaseListFragment",
                "bizType: $bizType,bizOrder: $bizOrder, others is recording"
            )
            return true
        }
        if (!FlashMinutesConfig.isClientCheckSkipped() && !PermissionHelper.isClientRecordIdle(detail.status, detail.clientType)) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesBaseListFragment",
                "bizType: $bizType,bizOrder: $bizOrder, others client is recording"
            )
            return true
        }
        if (!PermissionHelper.hasViewPermission(OfflineFlashMinutesBizType.fromType(detail.businessType), userRole)) {
            FlashMinutesLogger.log(
                "OfflineFlashMinutesBaseListFragment",
                "bizType: $bizType,bizOrder: $bizOrder, no rights view"
            )
            return true
        }
        return false
    }

    private fun showMoreDialog(detail: FlashTaskDetailV2) {
        // Picking an action-sheet entry opens a MoreDialog; its Runnable broadcasts a delete event
        // carrying the item's task id, order and type as strings.
        ActionSheetDialogBuilder(context, fragmentManager).buildDialog(detail.title, AdapterView.OnItemClickListener { _, _, _, _ ->
            val params = MoreDialogParams(
                null,
                detail.businessType,
                detail.taskId,
                detail.flashUserInfo?.uid?.toString(),
                null,
                true
            )
            // Only the latest dialog is kept, and each selection replaces it.
            moreMenuDialog = MoreDialog(activity, params, detail.title, Runnable {
                val bundle = Bundle().apply {
                    putString("taskId", detail.taskId?.toString())
                    putString("bizOrder", detail.businessOrder)
                    putString("bizType", detail.businessType?.toString())
                }
                FlashMinutesBroadcaster.sendDeleteEvent(bundle)
            })
            moreMenuDialog?.show()
        })
    }

    /**
     * Called from the query callback with a non-empty list.
     */
    public abstract fun showListView(details: List<FlashTaskDetailV2>)

    /**
     * Called from the query callback when the server returns an empty list.
     */
    public abstract fun showEmptyView()

    companion object

    /**
     * UI state is changed only inside runOnUiThread; the data loading and upload start happen on
     * whichever thread calls run.
     */
    internal class UploadStatusTask(private val fragment: OfflineFlashMinutesBaseListFragment) : Runnable {

        override fun run() {
            // A null result leaves the previous lists untouched, while an empty list still goes on
            // and clears the uploading ids.
            val records = FlashMinutesDataSource().getPendingUploads() ?: return
            fragment.flashMinutesList = records
            // The id list is built afresh on each run and set on the UI thread.
            val taskIds: MutableList<Long> = ArrayList()
            for (record in fragment.flashMinutesList) {
                taskIds.add(record.taskId)
            }
            // If the fragment has no activity, the new ids are never applied, but the upload step
            // below still runs.
            fragment.activity?.runOnUiThread {
                fragment.uploadingTaskIds = taskIds
                fragment.adapter?.uploadingTaskIds = taskIds
                fragment.adapter?.notifyDataSetChanged()
            }
            // With nothing pending, the ids have just been cleared and no upload is started.
            if (fragment.flashMinutesList.isEmpty()) {
                FlashMinutesLogger.log("FlashMinutesPortalBaseListFragment", "mUploadingFlashMinutesList value invalid")
                return
            }
            // Start uploading the first record whose local file is ready and not already uploading
            for (record in fragment.flashMinutesList) {
                val fileService: IOfflineFlashMinutesLocalFileService = OfflineFlashMinutesServices.obtainLocalFileService(record.taskId)
                // A record is skipped if it has no local file, if its upload task is busy, or if
                // it is already flagged as uploading.
                if (!fileService.hasFile() || !fileService.isUploadTaskFree() || fragment.flashMinutesList.isEmpty()
                    || fileService.getUploadingStatus()
                ) {
                    continue
                }
                // The flag is set before the upload starts, so a later run of this task skips the
                // record.
                fileService.setUploadingStatus(true)
                val serverService: IOfflineFlashMinutesRecordServerService =
                    OfflineFlashMinutesServices.obtainRecordServerService(record.taskId)
                serverService.setTaskId(record.taskId)
                // The record's title is passed as the token.
                serverService.setToken(record.title)
                serverService.startRecord(1)
                // At most one upload is started per run; the remaining records wait for the next
                // run.
                break
            }
        }
    }
}
