/*
 * Shows the detail screen of a conference group photo: a grid of the collected photos, plus retake
 * and share actions. The fragment listens to a GroupPhotoManager for state changes and to a
 * DetailPhotoListManager for result inserts and clears, and forwards both into a
 * DetailContentGridAdapter. Each state change drives the loading dialog and the visibility of the
 * empty view, grid and buttons, and rebuilds the result list when a different group photo appears.
 * Sharing happens in two phases: the share button starts a merge and sets shareRequested, and when
 * the state reaches Merged, downloadThenShare fetches the merged image and opens the share sheet.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask
import com.alibaba.android.dingtalkui.activity.BaseUIActivity
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.moban.interfaces.IConfSessionProvider
import com.alibaba.android.teleconf.mozi.biz.groupphoto.DetailPhotoListManager
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager
import com.alibaba.android.teleconf.sdk.idl.MoziCreateGroupPhotoImageModel
import com.alibaba.dingtalk.sharebase.ShareReverseInterface
import com.alibaba.dingtalk.sharebase.model.ShareTitleInfoModel
import com.selrovel.protocol.media.MediaIdManager
import java.io.File
import unnamed.CallbackUtils2
import unnamed.ConfAssert
import unnamed.DoraemonLogger
import unnamed.ErrorInfo2
import unnamed.GroupPhotoDownloader
import unnamed.GroupPhotoLauncher
import unnamed.ResourceIds3
import unnamed.ShareParams
import unnamed.SnapshotCountdownController
import unnamed.ThemeColors

class DetailFragment : DingtalkBaseFragment(),
    DetailPhotoListManager.OnResultUpdateListener,
    GroupPhotoManager.OnGroupPhotoChangeListener {
    /**
     * Looked up on first access rather than at construction, since the session comes from the host
     * activity and can only be resolved once the fragment is attached.
     */
    private val groupPhotoManagerLazy = lazy {
        GroupPhotoManager.getInstance(resolveConfSession())
    }

    /**
     * The list manager is given this fragment as its OnResultUpdateListener, so its inserts and
     * clears arrive in onResultInserted and onResultCleared; it is reset in onDestroy.
     */
    private val resultManagerLazy = lazy {
        DetailPhotoListManager(this)
    }

    private lateinit var emptyView: FrameLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var retakeButton: TextView
    private lateinit var shareButton: TextView

    /**
     * Created once by refreshContent, and only when a conference session resolves; code marked
     * with !! below depends on it already existing.
     */
    private var contentAdapter: DetailContentGridAdapter? = null

    /**
     * Set by the share button, read when the state becomes Merged, and cleared after a share
     * succeeds or fails or the fragment is found detached.
     */
    private var shareRequested = false

    /**
     * Built once in onStart when a session exists; its listener is registered in onStart and
     * removed in onStop, and snapshots are enabled only between onResume and onPause.
     */
    private var conferenceTabs: SnapshotCountdownController? = null

    override fun getLayoutId(): Int = ResourceIds3.layout.teleconf_fragment_group_photo_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(ResourceIds3.id.back).setOnClickListener { activity?.finish() }

        val emptyView = view.findViewById<FrameLayout>(ResourceIds3.id.empty_view)
        emptyView.findViewById<TextView>(ResourceIds3.id.invalid_title).text =
            getString(ResourceIds3.string.dt_conf_group_photo_detail_failed)
        emptyView.findViewById<TextView>(ResourceIds3.id.invalid_msg).text =
            getString(ResourceIds3.string.dt_conf_group_photo_detail_retake)
        emptyView.findViewById<TextView>(ResourceIds3.id.invalid_action).apply {
            text = getString(ResourceIds3.string.dt_conf_mozi_refresh)
            // The refresh action in the empty view opens the same launcher as the retake button,
            // for the current manager.
            setOnClickListener {
                groupPhotoManager?.run {
                    GroupPhotoLauncher.show(emptyView.context, this)
                }
            }
        }
        this.emptyView = emptyView
        this.recyclerView = view.findViewById(ResourceIds3.id.recycler)
        this.retakeButton = view.findViewById(ResourceIds3.id.retake)
        this.shareButton = view.findViewById(ResourceIds3.id.share)

        retakeButton.setOnClickListener {
            groupPhotoManager?.run {
                GroupPhotoLauncher.show(
                    retakeButton.context,
                    this
                )
            }
        }

        shareButton.setOnClickListener {
            // Sharing is ignored unless photos are Collected or Merged; in any other state
            // shareRequested is left unchanged.
            if (groupPhotoManager?.state != GroupPhotoManager.State.Collected &&
                groupPhotoManager?.state != GroupPhotoManager.State.Merged
            ) {
                return@setOnClickListener
            }

            groupPhotoManager?.let { manager ->
                val footer = getString(
                    ResourceIds3.string.dt_conf_group_photo_detail_footer, getString(ResourceIds3.string.app_name)
                )

                // Needs the adapter to exist; the share button is only made visible by
                // refreshContent, which creates the adapter first when a session is available.
                val spanCount = contentAdapter!!.spanCount

                // Merge the collected photos into one image, unless a merge is already running
                if (!manager.createPending) {
                    if (manager.state.serial < GroupPhotoManager.State.Collected.serial) {
                        ConfAssert.assertTrue(false, "GroupPhotoManager.mergeGroupPhoto: unexpected")
                    } else {
                        val confId = manager.getSession()?.confId
                        val groupPhotoId = manager.groupPhotoInfo?.groupPhotoId
                        val title = manager.groupPhotoInfo?.title
                        if (confId != null && groupPhotoId != null && title != null) {
                            // createPending is set before the RPC so that further taps skip the
                            // merge block while one is in flight. The state moves to Merging,
                            // which shows the loading dialog through the state listener, and the
                            // earlier state is handed to the callback.
                            manager.createPending = true
                            val sourceState = manager.state
                            manager.setState(GroupPhotoManager.State.Merging)
                            val model = MoziCreateGroupPhotoImageModel()
                            model.requestId = RpcHelper.generateRequestIdV3()
                            model.conferenceId = confId
                            model.groupPhotoId = groupPhotoId
                            model.title = title
                            model.endnote = footer
                            // The layout template follows the number of columns shown
                            model.layoutTemplateId = when (spanCount) {
                                // For example, a spanCount of 2 selects portrait_2; any value
                                // other than 1 or 2 falls through to portrait_3.
                                1 -> "portrait_1"
                                2 -> "portrait_2"
                                else -> "portrait_3"
                            }
                            manager.rpc.createGroupPhotoImage(
                                model,
                                GroupPhotoManager.CreateImageCallback(manager, sourceState)
                            )
                        } else {
                            ConfAssert.assertTrue(false, "GroupPhotoManager.mergeGroupPhoto: invalid params")
                        }
                    }
                }
            }
            // Set whether or not a new merge started here, so the download and share happen when
            // updateForState next sees Merged.
            shareRequested = true
        }

        // Six base columns let adapter span counts of 1, 2 or 3 divide evenly. A type-2 item takes
        // 6 / spanCount columns (for example, spanCount 3 gives span 2, so three items per row),
        // and every other item type fills the whole row.
        val spanCount = 6
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = when (
                contentAdapter!!.getItemViewType(position)
            ) {
                2 -> spanCount / contentAdapter!!.spanCount
                else -> spanCount
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Only type-2 items get offsets. For each side, a true flag from getCornerFlags
                // gives 0 and a false flag gives columnWidth.
                val adapter = contentAdapter!!
                val position = parent.getChildAdapterPosition(view)
                when (adapter.getItemViewType(position)) {
                    2 -> Unit
                    else -> return
                }
                val (showLeft, showTop, showRight, showBottom) = adapter.getCornerFlags(position)
                outRect.left = if (showLeft) 0 else DetailContentGridAdapter.columnWidth
                outRect.top = if (showTop) 0 else DetailContentGridAdapter.columnWidth
                outRect.right = if (showRight) 0 else DetailContentGridAdapter.columnWidth
                outRect.bottom = if (showBottom) 0 else DetailContentGridAdapter.columnWidth
            }
        })

        // Brings the views in line with the current state right away; the state listener is only
        // attached later, in onStart.
        refreshContent()
    }

    override fun onStart() {
        super.onStart()

        (activity as BaseUIActivity?)?.setImmersiveStatusBarBackgroundColor(
            ThemeColors.getColorFromAttr(
                context,
                ResourceIds3.attr.tele_ui_attr_bg_tabbar_color,
                ResourceIds3.color.conf_control_bg_color
            )
        )

        val groupPhotoManager = groupPhotoManager
        groupPhotoManager?.run {
            // The listener is attached while started and removed in onStop, so updateForState runs
            // immediately to apply any state change missed in between.
            addListener(this@DetailFragment)

            updateForState(this.state)
        }

        if (conferenceTabs == null) {
            // context!! requires the fragment to be attached at this point; if no session
            // resolves, no controller is made and the next onStart tries again.
            resolveConfSession()?.let { SnapshotCountdownController(context!!, childFragmentManager, it) }?.apply {
                conferenceTabs = this
            }
        }
        conferenceTabs?.registerListener()
    }

    override fun onResume() {
        super.onResume()
        conferenceTabs?.snapshotEnabled = true
    }

    override fun onPause() {
        super.onPause()
        conferenceTabs?.snapshotEnabled = false
    }

    override fun onStop() {
        super.onStop()
        groupPhotoManager?.removeListener(this)
        conferenceTabs?.unregisterListener()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the result list; this creates the list manager first if it was never accessed.
        resultManager.reset()
    }

    override fun onGroupPhotoStateChange(oldState: GroupPhotoManager.State, nowState: GroupPhotoManager.State) =
        updateForState(nowState)

    private fun updateForState(state: GroupPhotoManager.State) {
        // A loading dialog is shown while photos are being collected or merged; every other state
        // dismisses it.
        when (state) {
            GroupPhotoManager.State.Collecting,
            GroupPhotoManager.State.Merging -> {
                (activity as DingtalkBaseActivity?)?.showLoadingDialog(getString(ResourceIds3.string.loading))
            }
            else -> {
                (activity as DingtalkBaseActivity?)?.dismissLoadingDialog()
            }
        }

        // States are ordered by serial, so Collected and every later state count here.
        // groupPhotoInfo must be non-null from Collected on.
        val collectedOrNewer = state.serial >= GroupPhotoManager.State.Collected.serial
        if (collectedOrNewer || state == GroupPhotoManager.State.Failed) {
            if (collectedOrNewer) {
                groupPhotoManager!!.groupPhotoInfo!!.run {
                    // The result list is rebuilt only when the manager now holds a group photo id
                    // different from the one already loaded.
                    if (groupPhotoId != resultManager.groupPhotoInfo?.groupPhotoId) {
                        resultManager.reset()
                        resultManager.initGroupPhotoInfo(this)
                    }
                }
            }

            refreshContent()
        }

        // A share is started only after the user has asked for one; reaching Merged without a
        // request just refreshes the grid.
        if (state == GroupPhotoManager.State.Merged && shareRequested) {
            downloadThenShare()
        }
    }

    private fun refreshContent() {
        // Deferred until a session resolves; once assigned, the adapter is never replaced.
        if (contentAdapter == null && resolveConfSession() != null) {
            contentAdapter = DetailContentGridAdapter(groupPhotoManager!!, resultManager)
            recyclerView.adapter = contentAdapter
        }

        // Without a manager, nothing is shown or hidden.
        val groupPhotoManager = groupPhotoManager ?: return
        when {
            // Failed shows only the empty view with its refresh action.
            groupPhotoManager.state == GroupPhotoManager.State.Failed -> {
                emptyView.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
                retakeButton.visibility = View.GONE
                shareButton.visibility = View.GONE
                return
            }
            // Before collection finishes, everything is hidden, including the empty view.
            groupPhotoManager.state.serial < GroupPhotoManager.State.Collected.serial -> {
                emptyView.visibility = View.GONE
                recyclerView.visibility = View.GONE
                retakeButton.visibility = View.GONE
                shareButton.visibility = View.GONE
                return
            }
            else -> Unit
        }

        // Here State is compared directly rather than by serial; the full data set is redrawn on
        // each refresh.
        if (groupPhotoManager.state >= GroupPhotoManager.State.Collected) {
            contentAdapter?.notifyDataSetChanged()

            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            retakeButton.visibility = View.VISIBLE
            shareButton.visibility = View.VISIBLE
        }
    }

    /**
     * Inserts that arrive before the adapter exists are dropped.
     */
    override fun onResultInserted(startIndex: Int, count: Int) {
        contentAdapter?.onResultInserted(startIndex, count)
    }

    override fun onResultCleared() {
        contentAdapter?.onResultCleared()
    }

    /**
     * Declared after their uses; this is fine because both values are only read through the lazy
     * holders.
     */
    private val groupPhotoManager by groupPhotoManagerLazy
    private val resultManager by resultManagerLazy

    /**
     * Returns null when detached. If the activity does not implement IConfSessionProvider, the
     * cast throws rather than returning null.
     */
    private fun resolveConfSession(): IConfSession? = (activity as IConfSessionProvider?)?.confSession

    /**
     * Downloads the merged image and shares it, showing a loading dialog that each callback path
     * dismisses.
     */
    private fun downloadThenShare() {
        val imgInfo = groupPhotoManager?.groupPhotoInfo
        val fileUrl = groupPhotoManager?.groupPhotoInfo?.mediaId
        // With no info or an empty mediaId, the method returns without sharing and shareRequested
        // stays set.
        if (imgInfo == null || fileUrl == null || fileUrl.isEmpty()) {
            return
        }

        (activity as DingtalkBaseActivity?)?.showLoadingDialog(getString(ResourceIds3.string.loading))

        val downloader = GroupPhotoDownloader(groupPhotoManager!!.groupPhotoInfo!!)
        val callback = object : DDCallback<String> {
            override fun onSuccess(path: String) {
                DoraemonLogger.logIfNotEmpty(
                    "GroupPhotoDetailFragment", "downloadThenShare.onSuccess: mediaId = [$fileUrl]"
                )

                // The download can finish after the fragment is detached; in that case the share
                // is dropped and the request cleared.
                if (!isAdded) {
                    shareRequested = false
                    return
                }

                val shareParams = ShareParams()
                shareParams.isLocal = true
                shareParams.imagePath = path

                shareParams.titleInfo = ShareTitleInfoModel().apply {
                    title = getString(ResourceIds3.string.dt_conf_group_photo_title)
                    subTitle = getString(
                        ResourceIds3.string.dt_conf_group_photo_detail_footer,
                        getString(ResourceIds3.string.app_name)
                    )
                    icon = ResourceIds3.drawable.mozi_conf_share_icon
                }

                // Lets the share sheet offer saving the image, and show the title block built
                // above.
                shareParams.saveEnabled = true
                shareParams.showTitle = true

                ShareReverseInterface.getInterfaceImpl().shareNativeImageWithSave(
                    activity!!, shareParams
                )

                (activity as DingtalkBaseActivity?)?.dismissLoadingDialog()

                shareRequested = false
            }

            // A failure clears the request, so the user must tap share again.
            override fun onFail(failure: ErrorInfo2) {
                DoraemonLogger.logIfNotEmpty(
                    "GroupPhotoDetailFragment", "downloadThenShare.onFail: failure = [$failure]"
                )

                (activity as DingtalkBaseActivity?)?.dismissLoadingDialog()

                shareRequested = false
            }
        }

        // Download the merged image, reusing a local copy when one exists
        val mediaId = downloader.groupPhotoInfo.mediaId
        // When filePath already equals the mediaId, nothing is started and neither callback runs.
        if (downloader.filePath != mediaId) {
            if (mediaId == null) {
                ConfAssert.assertTrue(false, "MergedPhotoDownloadManager.downloadResultImage: unexpected")
                return
            }
            val fileName = GroupPhotoManager.mediaFileName(mediaId)
            val saveDir = GroupPhotoManager.sharedDataDir()
            val localPath = GroupPhotoManager.getLocalPath(downloader.groupPhotoInfo)
            // An existing local copy is reported as success without any network call, posted
            // through CallbackUtils2 like the other results.
            if (localPath != null && File(localPath).exists()) {
                CallbackUtils2.postSuccess(callback, localPath)
                return
            }
            // The save directory is created on demand; if it cannot be created, the failure goes
            // to onFail.
            if (!saveDir.exists() && !saveDir.mkdirs()) {
                CallbackUtils2.postFail(
                    callback,
                    ErrorInfo2.fromMessages("MergedPhotoDownloadManager.downloadResultImage: cannot create path to save file")
                )
                return
            }
            // filePath is recorded only when a download actually starts, so the early returns
            // above leave it unchanged and a later attempt can retry.
            downloader.filePath = mediaId
            val url = MediaIdManager.convertToUrl(mediaId)
            val dirPath = saveDir.path
            // localPath!! requires getLocalPath to return non-null for any info that reaches a
            // real download.
            val listener = GroupPhotoDownloader.DownloadListener(downloader, fileName, callback, localPath!!, dirPath)
            // The listener wraps the callback, so a finished or failed download ends in onSuccess
            // or onFail above.
            FileDownloaderTask(listener).start(url, dirPath, fileName, null, null)
        }
    }

    companion object
}
