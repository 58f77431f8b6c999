/*
 * Shows a paged list of minutes tasks and switches between a one-column list and a two-column card
 * grid. Subclasses supply loadMore(). They feed results back through appendTasks(), refreshList(),
 * showEmptyState() and showLoadFailState(), while pageIndex, filterType and hasMore track paging.
 * A local broadcast receiver registered in initView() reacts to create, delete, update, mode, org
 * and filter events by rebuilding the adapter, reloading pending uploads or restarting paging from
 * page zero. The receiver is unregistered in onDestroy(). A background pass over pending uploads
 * marks their task ids in the adapter and starts at most one waiting upload. The nested listeners
 * route row taps to the record or detail screen and open the more-actions sheet.
 */
package com.alibaba.dingtalk.flashminutes.list.local.portal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.mvp.core.BaseFragment
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface
import com.alibaba.dingtalk.flashminutes.base.AbstractBaseRecyclerViewAdapter
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailActivity
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailParams
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import com.alibaba.dingtalk.flashminutes.list.local.FlashMinutesListParams
import com.alibaba.dingtalk.flashminutes.list.local.adapter.FlashMinutesPortalBaseListAdapter
import com.alibaba.dingtalk.flashminutes.list.local.adapter.FlashMinutesPortalCardAdapter
import com.alibaba.dingtalk.flashminutes.list.local.adapter.FlashMinutesPortalListAdapter
import unnamed.ActionSheetDialogBuilder
import unnamed.ActivityUtils
import unnamed.FilterConfig
import unnamed.FlashMinutesBroadcaster
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesDataSource
import unnamed.FlashMinutesLogger
import unnamed.FlashMinutesRecord
import unnamed.MoreDialog
import unnamed.MoreDialogParams
import unnamed.OfflineFlashMinutesServices
import unnamed.R
import unnamed.RecordingStateChecker
import unnamed.SpmTracker
import unnamed.ThreadGroupManager
import unnamed.ViewUtils

/**
 * Concrete subclasses implement only loadMore(). getLayoutId() and initView() are final, so every
 * subclass shares the same layout, view lookup and receiver setup.
 */
abstract class FlashMinutesPortalBaseListFragment : BaseFragment() {
    var adapter: FlashMinutesPortalBaseListAdapter? = null
    var moreDialog: MoreDialog? = null
    /**
     * resetAndLoad() sets pageIndex back to 0. This class never moves it forward, so paging past
     * the first page depends on loadMore().
     */
    var pageIndex = 0
    var bizTypeList: List<Int>? = null
    var uploadingList: MutableList<FlashMinutesRecord> = ArrayList()
    /**
     * Stays null until the first loadUploadingList() pass posts its ids to the UI thread. Until
     * then the upload_status sent on row taps is the string "null".
     */
    var uploadingTaskIds: MutableList<Long?>? = null
    private var recyclerView: RecyclerView? = null
    private var receiver: BroadcastReceiver? = null
    private var listParams: FlashMinutesListParams? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var emptyView: View? = null
    private var loadFailView: View? = null
    private var emptyTextView: TextView? = null
    private var refreshView: TextView? = null
    var taskModels: MutableList<PortalTaskModel?> = ArrayList()
    /**
     * appendTasks() clears this when a page comes back null or empty. That stops the scroll
     * listener from loading more until resetAndLoad() sets it true again.
     */
    var hasMore: Boolean = true
    /**
     * A value of 2 selects the two-column card grid in refreshList(). Any other value, including
     * the default 1, selects the linear list.
     */
    var portalMode: Int = 1
    /**
     * resetAndLoad() puts this back to "0". Any other value has to come from code outside this
     * class.
     */
    var filterType: String = "0"
    var orgId: String = ""

    final override fun getLayoutId(): Int {
        return R.layout.flash_minutes_list_layout
    }

    override fun isActive(): Boolean {
        return ActivityUtils.isActivityAlive(getActivity())
    }

    final override fun initView() {
        this.recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        this.emptyView = rootView.findViewById(R.id.portal_list_empty_view)
        this.loadFailView = rootView.findViewById(R.id.portal_list_load_fail_view)
        this.emptyTextView = rootView.findViewById<TextView>(R.id.no_content)
        this.refreshView = rootView.findViewById<TextView>(R.id.tv_refresh)
        // The safe cast leaves listParams null when the "config" argument is missing or has
        // another type. The null is then handed on to every adapter built in refreshList().
        val config = getArguments()?.getSerializable("config")
        this.listParams = config as? FlashMinutesListParams

        // The decoration is built once and reused, so refreshList() can remove and re-add the same
        // instance each time it switches to the grid.
        this.itemDecoration = FLashMnutesPortalCardSpaceItemDecoration(
            ActivityUtils.dp2px(getContext(), 16.0f),
            ActivityUtils.dp2px(getContext(), 16.0f),
            ActivityUtils.dp2px(getContext(), 25.0f)
        )

        // 加载更多监听
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The listener runs on every scroll state change, not only when scrolling stops.
                // With hasMore still true, several state changes at the bottom edge each call
                // loadMore(), so loadMore() has to cope with repeated calls.
                if (!recyclerView.canScrollVertically(1) && hasMore) {
                    loadMore()
                }
            }
        })

        // Retrying from the failure view calls loadMore() directly, keeping the current pageIndex,
        // filterType and hasMore rather than resetting them as resetAndLoad() does.
        this.refreshView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadMore()
            }
        })

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.flash.minutes.detail.delete")
        intentFilter.addAction("com.flash.minutes.record.create")
        intentFilter.addAction("com.offline.minutes.end.success")
        intentFilter.addAction("com.flash.minutes.detail.update")
        intentFilter.addAction("com.flash.minutes.create_live")
        intentFilter.addAction("com.flash.minutes.switch.mode")
        intentFilter.addAction("com.flash.minuttes.one.org")
        intentFilter.addAction("com.flash.minuttes.multy.org")
        intentFilter.addAction("com.flash.minutes.refresh.biztype.list")
        intentFilter.addAction("com.flash.minutes.key.words.query.complete")
        intentFilter.addAction("com.offline.minutes.update.title.success")
        intentFilter.addAction("com.flash.minutes.set.uploading.status")
        intentFilter.addAction("com.flash.minutes.updata.list")
        // The media-ready action is registered only when this config flag is on. When it is off,
        // that event never reaches the receiver's final resetAndLoad().
        if (FlashMinutesConfig.isEndRefreshList()) {
            intentFilter.addAction("com.flash.minutes.media.ready")
        }
        // Every action except the three that return early ends in resetAndLoad(). Org and biz-type
        // events first store their extra and then fall through to the reload, so the next page
        // request already sees the new value.
        this.receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                FlashMinutesLogger.log(
                    FlashMinutesPortalBaseListFragment.TAG,
                    "[onReceive]: " + intent?.getAction()
                )
                val action = intent?.getAction()
                if (intent != null && action != null) {
                    when (action) {
                        "com.flash.minutes.switch.mode" -> {
                            // Clearing the adapter makes the next refreshList() build a new
                            // adapter and layout manager for the new mode from the tasks already
                            // held. The early return skips the reload, so no new data is fetched.
                            portalMode = intent.getIntExtra("portal_mode", 1)
                            adapter = null
                            refreshList()
                            return
                        }

                        "com.flash.minuttes.multy.org" -> orgId =
                            intent.getStringExtra("com.flash.minuttes.multy.org") ?: ""

                        "com.flash.minuttes.one.org" -> orgId =
                            intent.getStringExtra("com.flash.minuttes.one.org") ?: ""

                        "com.flash.minutes.refresh.biztype.list" -> bizTypeList =
                            intent.getIntegerArrayListExtra("refresh_list") as List<Int>

                        "com.flash.minutes.set.uploading.status" -> {
                            // Only the pending-upload marks and the upload start are refreshed
                            // here. The task list itself is not reloaded.
                            reloadUploadingList(this@FlashMinutesPortalBaseListFragment)
                            return
                        }

                        "com.flash.minutes.updata.list" -> {
                            resetAndLoad()
                            return
                        }

                        else -> {}
                    }
                }

                // Reached for the org and biz-type actions after they store their values, and for
                // every other registered action that has no case of its own.
                resetAndLoad()
            }
        }

        // If the fragment has no context here, the receiver is never registered. onDestroy() then
        // skips unregistering it for the same reason.
        val context = getContext()
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(this.receiver!!, intentFilter)
        }

        // orgId is set after the receiver exists but before the first loadMore(), so that first
        // request uses the current filter org, or "" when it is null.
        this.orgId = FilterConfig.current().orgId ?: ""


        // Only the first page is requested here. The view states are left as laid out until
        // loadMore() reports back through the public methods.
        loadMore()
    }

    /**
     * Only the paging state is reset. taskModels is not cleared here, so a subclass that starts
     * again from page 0 must drop or replace the old items itself.
     */
    protected fun resetAndLoad() {
        this.pageIndex = 0
        this.filterType = "0"
        this.hasMore = true
        loadMore()
    }


    /**
     * Both branches hide the list and show the same empty view; only the tip text differs. The
     * generic tip is used when no type name is set or it is the literal "全部" category, and the
     * type-specific tip is used otherwise.
     */
    fun showEmptyState() {
        val typeName = FilterConfig.current().typeName
        if (typeName.isNullOrEmpty() || FilterConfig.current().typeName == "全部") {
            emptyTextView?.text =
                getString(R.string.dt_flash_minutes_list_empty_tips)
            ViewUtils.setVisibility(recyclerView, 8)
            ViewUtils.setVisibility(emptyView, 0)
        } else {
            //切换分类下的数据无内容
            emptyTextView?.text =
                getString(R.string.dt_flash_minutes_select_type_empty_tips)
            ViewUtils.setVisibility(recyclerView, 8)
            ViewUtils.setVisibility(emptyView, 0)
        }
    }

    /**
     * Values 8 and 0 match View.GONE and View.VISIBLE. The empty view is left as it is, so a later
     * showEmptyState() or refreshList() decides what stays visible.
     */
    fun showLoadFailState() {
        ViewUtils.setVisibility(recyclerView, 8)
        ViewUtils.setVisibility(loadFailView, 0)
    }


    /**
     * Making the list visible and hiding both the empty and failure views first means any earlier
     * empty or failure state is cleared before data is shown.
     */
    fun refreshList() {
        ViewUtils.setVisibility(this.recyclerView, 0)
        ViewUtils.setVisibility(this.emptyView, 8)
        ViewUtils.setVisibility(this.loadFailView, 8)
        val currentAdapter = this.adapter
        // A new adapter is built only when none exists: on the first call, or after a mode switch
        // cleared it. Later calls just rebind taskModels and redraw.
        if (currentAdapter == null) {
            val stateChecker = RecordingStateChecker()
            val layoutManager: RecyclerView.LayoutManager
            // In grid mode the decoration is removed before it is added, so rebuilding the grid
            // never stacks two copies. The list gets a 16 dp right margin, which the linear branch
            // resets to 0.
            if (this.portalMode == 2) {
                this.adapter = FlashMinutesPortalCardAdapter()
                layoutManager = GridLayoutManager(getContext(), 2)
                if (this.itemDecoration != null && this.recyclerView != null) {
                    this.recyclerView!!.removeItemDecoration(this.itemDecoration!!)
                    this.recyclerView!!.addItemDecoration(this.itemDecoration!!)
                }

                val params = this.recyclerView?.getLayoutParams() as? ViewGroup.MarginLayoutParams
                if (params != null) {
                    params.rightMargin = ActivityUtils.dp2px(getContext(), 16.0f)
                }
            } else {
                this.adapter = FlashMinutesPortalListAdapter()
                layoutManager = LinearLayoutManager(getContext())
                if (this.itemDecoration != null && this.recyclerView != null) {
                    this.recyclerView!!.removeItemDecoration(this.itemDecoration!!)
                }
                val rightParams = this.recyclerView?.getLayoutParams() as? ViewGroup.MarginLayoutParams
                if (rightParams != null) {
                    rightParams.rightMargin = 0
                }
            }

            // The new adapter gets the shared taskModels list, the click listeners and the current
            // uploadingTaskIds source before it is attached. The pending-upload scan then runs
            // only if the local offline config flag is on.
            this.adapter?.listParams = this.listParams
            this.adapter?.setData(this.taskModels)
            this.adapter?.setOnItemClickListener(FlashMinutesPortalBaseListFragment.ItemClickListener(this, stateChecker))
            this.adapter?.setOnMoreMenuClickListener(FlashMinutesPortalBaseListFragment.MoreMenuClickListener(this))
            this.recyclerView?.setLayoutManager(layoutManager)
            this.recyclerView?.setAdapter(this.adapter)
            if (FlashMinutesConfig.isLocalOfflineMemory()) {
                loadUploadingList()
            }
        } else {
            currentAdapter.setData(this.taskModels)
            this.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Items are appended, never replaced. For example, 20 held tasks plus a page of 10 gives 30
     * rows. A null or empty page only clears hasMore and does not redraw the list.
     */
    fun appendTasks(tasks: List<PortalTaskModel>?) {
        if (tasks == null || tasks.isEmpty()) {
            this.hasMore = false
        } else {
            this.taskModels.addAll(tasks)
            this.adapter?.setData(this.taskModels)
            this.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs on the database thread group. The id list is handed to the UI thread for the adapter,
     * while the upload start stays on the background thread.
     */
    private fun loadUploadingList() {
        ThreadGroupManager.getThreadGroup("flash_minutes_normal_thread_group_db").start(object : Runnable {
            override fun run() {
                // If the data source returns null, the run ends before the assignment, so
                // uploadingList keeps its earlier contents and no ids are posted.
                uploadingList = FlashMinutesDataSource().pendingUploads ?: return

                val taskIds: MutableList<Long?> = ArrayList()
                // Ids are collected into a fresh list on each run.
                for (flashMinutesRecord in uploadingList) {
                    taskIds.add(flashMinutesRecord.taskId)
                }
                // If the fragment is no longer attached to an activity, the ids are not posted,
                // but the upload scan below still runs.
                val activity = getActivity()
                if (activity != null) {
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            // The ids and the adapter's taskIds are set on the UI thread.
                            uploadingTaskIds = taskIds
                            if (adapter != null) {
                                adapter!!.taskIds = taskIds
                                adapter!!.notifyDataSetChanged()
                            }
                        }
                    })
                }
                if (uploadingList.isEmpty()) {
                    FlashMinutesLogger.log(
                        FlashMinutesPortalBaseListFragment.TAG,
                        "mUploadingFlashMinutesList value invalid"
                    )
                } else {
                    // Starts the upload of the first record whose local file is ready and idle
                    for (flashMinutesRecord in uploadingList) {
                        val fileManager =
                            OfflineFlashMinutesServices.ServiceAccessor.obtainLocalFileService(flashMinutesRecord.taskId)
                        if (fileManager.hasFile() && fileManager.isUploadTaskFree && !uploadingList.isEmpty() && !fileManager.uploadingStatus) {
                            // The uploading status is set before the upload starts, so a later
                            // pass that finds this record sees it busy and skips it.
                            fileManager.setUploadingStatus(true)
                            val offlineRecordServerService =
                                OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(
                                    flashMinutesRecord.taskId
                                )
                            offlineRecordServerService.setTaskId(flashMinutesRecord.taskId)
                            offlineRecordServerService.setToken(flashMinutesRecord.title)
                            offlineRecordServerService.startRecord(1)
                            // Returning after the first match means each call starts at most one
                            // upload. For example, with three ready records, only the first in
                            // pendingUploads order is started.
                            return
                        }
                    }
                }
            }
        })
    }

    /**
     * This unregisters the same receiver instance that initView() registered.
     */
    override fun onDestroy() {
        val receiver = this.receiver
        if (receiver != null) {
            val context = getContext()
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            }
        }

        super.onDestroy()
    }

    abstract fun loadMore()


    class ItemClickListener(
        private val fragment: FlashMinutesPortalBaseListFragment,
        private val clickState: RecordingStateChecker
    ) : AbstractBaseRecyclerViewAdapter.OnItemClickListener<Any> {
        override fun onItemClick(view: View?, holder: AbstractBaseRecyclerViewAdapter.BaseViewHolder<Any>?) {
            // The holder is force-unwrapped, so a null holder throws here. Rows whose data is not
            // a PortalTaskModel are ignored.
            val data = holder!!.data
            if (data is PortalTaskModel) {
                FlashMinutesLogger.log(
                    FlashMinutesPortalBaseListFragment.TAG,
                    "[onClick]: data:$data"
                )
                val bizType = data.businessType?.toString()
                val bizOrder = data.businessOrder
                val userInfo = UserEngineInterface.getInterfaceImpl()
                val dingUserId = userInfo.getCurrentUid().toString()
                // The click is tracked with the current org, the user id and the row's business
                // type and order before any navigation happens.
                var props = hashMapOf(
                    Pair<String?, String?>(
                        "orgid",
                        UserEngineInterface.getInterfaceImpl().getCurrentOrgId()?.toString()
                    ),
                    Pair<String?, String?>("ding_user_id", dingUserId),
                    Pair<String?, String?>("biz_type", bizType),
                    Pair<String?, String?>("biz_id", bizOrder)
                )
                SpmTracker.getInstance().uploadClickPropsWithSpmD("clickMinutesDetail", props)
                if (!FlashMinutesConfig.isSimplifyStatus() && !RecordingStateChecker.isOtherClientRecording(
                        data.status,
                        data.clientType
                    )
                ) {
                    FlashMinutesLogger.log(
                        FlashMinutesPortalBaseListFragment.TAG,
                        "status: " + data.status + ",clientType: " + data.clientType + ", others client is recording"
                    )
                } else {
                    // Offline business types go to the record screen through FlashMinutesInterface
                    // with a string map. All other types open the detail activity.
                    if (OfflineFlashMinutesBizType.isOfflineBizType(data.businessType)) {
                        val context = fragment.getContext()
                        if (context != null) {
                            val flashMinutesInterface = FlashMinutesInterface.getInstance()
                            // upload_status comes from a nullable contains() call turned into
                            // text. It is "true" when the task id is pending upload, "false" when
                            // it is not, and "null" before the first upload scan has finished.
                            props = hashMapOf(
                                Pair<kotlin.String?, kotlin.String?>(
                                    "taskId",
                                    data.taskId?.toString()
                                ),
                                Pair<kotlin.String?, kotlin.String?>(
                                    "status",
                                    data.status?.toString()
                                ),
                                Pair<kotlin.String?, kotlin.String?>("bizOrder", data.bizId),
                                Pair<kotlin.String?, kotlin.String?>(
                                    "bizType",
                                    data.bizType?.toString()
                                ),
                                Pair<kotlin.String?, kotlin.String?>("title", data.title),
                                Pair<kotlin.String?, kotlin.String?>("from", "2"),
                                Pair<kotlin.String?, kotlin.String?>(
                                    "upload_status",
                                    fragment.uploadingTaskIds?.contains(data.taskId)
                                        .toString()
                                ),
                                Pair<kotlin.String?, kotlin.String?>(
                                    "deviceId",
                                    data.deviceId
                                ),
                                Pair<kotlin.String?, kotlin.String?>("minutesId", data.uuid)
                            )
                            flashMinutesInterface.navToFlashMinutesRecord(
                                context,
                                props
                            )
                        }
                    } else {
                        // The numeric id is passed as a string, or as null when the row has none,
                        // together with the uuid.
                        FlashMinutesDetailActivity.start(
                            fragment.getContext(),
                            FlashMinutesDetailParams(
                                if (data.id != null) data.id.toString() else null,
                                data.uuid,
                                false,
                                "",
                                "2"
                            )
                        )
                    }

                    // When the list sits inside a bottom sheet container, the sheet is dismissed
                    // after navigating so it does not stay over the opened screen.
                    if (fragment.getParentFragment() is AbstractBottomSheetDialogContainerFragment) {
                        (fragment.getParentFragment() as AbstractBottomSheetDialogContainerFragment).dismissDialogFragment()
                    }
                }
            }
        }
    }

    class MoreMenuClickListener(var fragment: FlashMinutesPortalBaseListFragment) :
        AbstractBaseRecyclerViewAdapter.onMoreMenuClickListener {
        override fun onMoreMenuClick(data: Any?) {
            // Menu taps on rows whose data is not a PortalTaskModel do nothing.
            if (data is PortalTaskModel) {
                FlashMinutesLogger.log(
                    FlashMinutesPortalBaseListFragment.TAG,
                    "[onClick]: showMoreDialog"
                )
                showMoreDialog(fragment, data)
            }
        }
    }

    class MoreDialogItemClickListener(
        private val fragment: FlashMinutesPortalBaseListFragment,
        private val model: PortalTaskModel
    ) : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The parameters come from the row's model. The tapped position is not read, and the
            // last flag marks whether the business type is offline.
            val param = MoreDialogParams(
                model.uuid,
                model.businessType,
                model.taskId,
                model.flashUserInfo?.uid?.toString(),
                model.businessOrder,
                OfflineFlashMinutesBizType.isOfflineBizType(model.businessType)
            )
            // The dialog is stored on the fragment, replacing any earlier one, so it stays
            // reachable after this listener returns.
            fragment.moreDialog = MoreDialog(
                fragment.getActivity(),
                param,
                model.title,
                object : Runnable {
                    override fun run() {
                        // The delete callback sends the task id, business order and business type
                        // as strings in a Bundle, and null-valued fields are stored as null.
                        val deleteData = Bundle()
                        deleteData.putString("taskId", model.taskId?.toString())
                        deleteData.putString("bizOrder", model.businessOrder)
                        deleteData.putString("bizType", model.businessType?.toString())
                        FlashMinutesBroadcaster.sendDeleteEvent(deleteData)
                    }
                }
            )
            if (fragment.moreDialog != null) {
                fragment.moreDialog!!.show()
            }
        }
    }

    companion object {
        private const val TAG = "FlashMinutesPortalBaseListFragment"

        /**
         * This calls the private loadUploadingList() on the given fragment and is how the
         * receiver's set-uploading-status case triggers it.
         */
        fun reloadUploadingList(fragment: FlashMinutesPortalBaseListFragment) {
            fragment.loadUploadingList()
        }

        /**
         * The sheet uses the task title as its heading and a MoreDialogItemClickListener bound to
         * the same fragment and model.
         */
        fun showMoreDialog(fragment: FlashMinutesPortalBaseListFragment, model: PortalTaskModel) {
            ActionSheetDialogBuilder(fragment.getContext(), fragment.getFragmentManager())
                .buildDialog(
                    model.title,
                    MoreDialogItemClickListener(fragment, model)
                )
        }
    }
}
