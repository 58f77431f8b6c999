/*
 * Hosts the video-effect screen of a running conference: a local camera preview, a tabbed pager of
 * beauty, filter and virtual-background panels, a reset button, a completion button and a shared
 * seek bar. A BeautifyPresenter drives the panels and calls back through the IVideoEffectView
 * methods to show or hide the reset button and seek bar and to record which effect types have
 * changed. On the first resume the camera's outgoing state is switched through toggleCameraState.
 * When the view is destroyed it is switched back, based on whether the camera was open on entry
 * and on the choice made on completion. Completion pops the back stack, first asking whether to
 * open the camera when it was closed on entry and some effect changed.
 */
package com.alibaba.android.teleconf.mozi.biz.videoeffect

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.collection.ArrayMap
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.mozi.client.RtcStream
import com.alibaba.android.mozisdk.mozi.client.stream.StreamProvider
import com.alibaba.android.teleconf.mozi.biz.beautify.BeautifyViewContext
import com.alibaba.android.teleconf.mozi.biz.beautify.adapter.TeleBeautifyPanelPagerAdapter
import com.alibaba.android.teleconf.mozi.biz.beautify.fragment.TeleBeautifyPanelAbsFragment
import com.alibaba.android.teleconf.mozi.biz.beautify.fragment.TeleBeautifyPanelFilterFragment
import com.alibaba.android.teleconf.mozi.biz.beautify.fragment.TeleBeautifyPanelSkinFragment
import com.alibaba.android.teleconf.mozi.v3.conf.running.ConfPageCallback
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.TeleVideoEffectVBFragment
import com.alibaba.android.teleconf.mozi.view.TelePagerSlidingTabStrip
import com.alibaba.android.teleconf.widget.TeleCustomViewPager
import com.alibaba.android.teleconf.widget.TextHintSeekBar
import kotlin.jvm.JvmStatic
import owt.base.MediaConstraints
import unnamed.BeautifyPanelItem
import unnamed.BeautifyPresenter
import unnamed.BottomSheetUtils
import unnamed.ConfFeatureHelper
import unnamed.ConfGrayUtils
import unnamed.ConfParamHolder
import unnamed.ConfUtils2
import unnamed.ConferenceFeatureFlags
import unnamed.DialogBuilders
import unnamed.Logger3
import unnamed.SelfPreviewHelper
import unnamed.ResourceIds3.ColorIds
import unnamed.ResourceIds3.IdResources
import unnamed.ResourceIds3.LayoutResources
import unnamed.ResourceIds3.StringIds
import unnamed.ResourceIds3.ThemeIds
import unnamed.ResourceUtils
import unnamed.StringUtils
import unnamed.ThemeColors

class TeleVideoEffectFragment : DingtalkBaseFragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IConfSession.ConfStateListener, StreamProvider.StreamObserver, IVideoEffectView, IBackPressConsumer {

    companion object {
        const val TAG = "TeleVideoEffectFragment"
        const val SKIN_TAB_INDEX = 0
        const val FILTER_TAB_INDEX = 1
        const val OFFSCREEN_PAGE_LIMIT = 2

        @JvmStatic
        fun newInstance(viewContext: BeautifyViewContext, selectTab: Int): TeleVideoEffectFragment {
            val fragment = TeleVideoEffectFragment()
            fragment.viewContext = viewContext
            val args = Bundle()
            args.putInt("arg_select_tab", selectTab)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only by newInstance; every lazy member below and every lifecycle method reads it,
     * so the fragment must be created through newInstance.
     */
    private lateinit var viewContext: BeautifyViewContext

    /**
     * Limits the camera switch in onResume to the first resume, so returning from the background
     * does not repeat it.
     */
    private var hasLifeResumed = false
    private var confPageCallback: ConfPageCallback? = null
    /**
     * Re-read on every resume; it picks the restore path in onDestroyView and decides whether
     * completion asks about the camera.
     */
    private var mCameraOpenBeforeInsertFragment = false
    /**
     * Each view lookup is cached on first access, including a null result, so these must first be
     * read after the view exists.
     */
    private val resetBtn by lazy {
        view?.findViewById<View>(IdResources.video_effect_reset)
    }
    private val completeBtn by lazy {
        view?.findViewById<View>(IdResources.video_effect_complete)
    }
    private val seekBar by lazy {
        view?.findViewById<TextHintSeekBar>(IdResources.video_effect_seekBar)
    }
    private val settingTipsView by lazy {
        view?.findViewById<View>(IdResources.video_effect_setting_tips)
    }
    private val viewPager by lazy {
        view?.findViewById<TeleCustomViewPager>(IdResources.video_effect_list_pager)
    }
    private val localPreviewer by lazy {
        SelfPreviewHelper.create(context, viewContext.confSession, true, true)
    }
    /**
     * Set only by popWithCameraState; when the camera was closed on entry, true makes
     * onDestroyView run toggleCameraState(true, true) and store a timestamp.
     */
    private var mPendingCloseCamera = false
    private val beautifyPresenter by lazy {
        BeautifyPresenter(viewContext.confSession, this)
    }
    /**
     * With the beauty filter enabled the pages are [skin, filter, virtual background]; otherwise
     * only [virtual background], so SKIN_TAB_INDEX and FILTER_TAB_INDEX match pages only in the
     * first layout. Titles are passed through subStringWithLength with 8.
     */
    private val panelList by lazy {
        ArrayList<BeautifyPanelItem>().apply {
            // 皮肤&滤镜开关
            if (ConfGrayUtils.isBeautyFilterEnabled(viewContext.confSession)) {
                add(BeautifyPanelItem(
                        StringUtils.subStringWithLength(getString(StringIds.dt_conf_beautify), 8),
                        TeleBeautifyPanelAbsFragment.newInstance(viewContext, beautifyPresenter,
                                TeleBeautifyPanelSkinFragment::class.java)))
                add(BeautifyPanelItem(
                        StringUtils.subStringWithLength(getString(StringIds.dt_conf_filter), 8),
                        TeleBeautifyPanelAbsFragment.newInstance(viewContext, beautifyPresenter,
                                TeleBeautifyPanelFilterFragment::class.java)))
            }
            // 视频背景
            add(BeautifyPanelItem(
                    StringUtils.subStringWithLength(getString(StringIds.dt_conf_virtual), 8),
                    TeleVideoEffectVBFragment.newInstance(viewContext, this@TeleVideoEffectFragment)))
        }
    }

    /** 发生变化的视频特效类型 */
    private val selectedEffects = HashSet<VideoEffectType>()

    /**
     * Read once when the fragment is constructed, so a flag change takes effect only for a new
     * instance; it selects the onResume branch.
     */
    private val mutePublishStateEnabled = ConferenceFeatureFlags.isMutePublishStateAfterEffectPageEnabled()

    override fun getLayoutResId() = LayoutResources.fragment_tele_video_effect

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swiping is disabled, so pages change only through the tab strip; an offscreen limit of 2
        // keeps all three possible pages alive.
        viewPager?.let {
            it.setCanScroll(false)
            it.adapter = TeleBeautifyPanelPagerAdapter(childFragmentManager, panelList)
            it.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
            // The listener fires only on a page change, so the starting page is handed to the
            // presenter explicitly at the end of onViewCreated.
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    beautifyPresenter.setSelectedFragment(panelList[position].fragment)
                }
            })
            view.findViewById<TelePagerSlidingTabStrip>(IdResources.video_effect_list_tab)?.let { tabs ->
                tabs.setTextColor(ThemeColors.getColor(
                        tabs.context, ThemeIds.tele_ui_attr_common_level1_base, ColorIds.white))
                tabs.setViewPager(it)
            }
            // 默认选项
            val defTabKey = arguments?.getInt("arg_select_tab", SKIN_TAB_INDEX)
                    ?: SKIN_TAB_INDEX
            // Example: a requested tab of 1 with the beauty filter disabled gives a count of 1, so
            // coerceAtMost(0) selects page 0.
            it.currentItem = defTabKey.coerceAtMost((it.adapter as TeleBeautifyPanelPagerAdapter).count - 1)
        }
        val render = view.findViewById<View>(IdResources.video_effect_preview_host) as? ViewGroup
        val preview = localPreviewer?.view
        // The preview view is detached by clearing every child of its old parent, then placed as
        // the only child of the preview host.
        if (render != null && preview != null) {
            (preview.parent as? ViewGroup)?.removeAllViews()
            render.removeAllViews()
            render.addView(preview)
        }
        // Paired with removeObserver in onDestroyView; each added local stream rebinds the
        // previewer in onStreamAdd.
        viewContext.confSession?.mcsClient?.localStreamProvider?.addObserver(this)
        resetBtn?.setOnClickListener(this)
        completeBtn?.setOnClickListener(this)
        seekBar?.setOnSeekBarChangeListener(this)

        // The guide is marked consumed as soon as it is shown, so it appears at most once even if
        // it is never dismissed.
        settingTipsView?.let {
            it.visibility = if (ConfFeatureHelper.shouldShowSettingTipsGuide()) View.VISIBLE else View.GONE
            if (it.visibility == View.VISIBLE) {
                ConfFeatureHelper.markSettingTipsGuideConsumed()
            }
            val knownBtn: View? = it.findViewById(IdResources.video_effect_i_known)
            knownBtn?.setOnClickListener(this)
        }
        beautifyPresenter.setSelectedFragment(panelList[viewPager?.currentItem ?: 0].fragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Null when the activity is not a ConfPageCallback; onStateChange then falls back to
        // finishing the activity.
        confPageCallback = activity as? ConfPageCallback
        viewContext.confSession?.addConfStateListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Both the skin and filter tabs trigger the same hook; the virtual-background page
        // triggers nothing.
        if (ConfGrayUtils.isBeautyFilterEnabled(viewContext.confSession)) {
            when (viewPager?.currentItem) {
                SKIN_TAB_INDEX -> ConfFeatureHelper.onBeautifyTabShown()
                FILTER_TAB_INDEX -> ConfFeatureHelper.onBeautifyTabShown()
                else -> {}
            }
        }
        mCameraOpenBeforeInsertFragment = viewContext.confSession?.isCameraOpen ?: false
        // With the flag on, the first resume switches the camera whatever its state and starts the
        // preview first; without it, the switch happens only when the camera was open, and preview
        // starts afterwards.
        if (mutePublishStateEnabled) {
            Logger3.log(TAG, "camera open before: $mCameraOpenBeforeInsertFragment")
            localPreviewer?.startPreview()
            if (!hasLifeResumed) {
                toggleCameraState(false, true)
            }
            hasLifeResumed = true
        } else {
            if (!hasLifeResumed && mCameraOpenBeforeInsertFragment) {
                toggleCameraState(false, true)
            }
            hasLifeResumed = true
            localPreviewer?.startPreview()
        }
    }

    override fun onPause() {
        super.onPause()
        localPreviewer?.deactivate()
    }

    /**
     * Restore paths: camera open on entry gives toggleCameraState(true, true); closed and pending
     * gives the same call plus an elapsedRealtime string under "key_video_effect_open_camera";
     * closed and not pending gives toggleCameraState(true, false) followed by turning the camera
     * off with cause Rule.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewPager?.adapter = null
        localPreviewer?.release()
        viewContext.confSession?.let {
            it.removeConfStateListener(this)
            it.mcsClient?.localStreamProvider?.removeObserver(this)
            if (mCameraOpenBeforeInsertFragment) {
                toggleCameraState(true, true)
            } else {
                if (mPendingCloseCamera) {
                    toggleCameraState(true, true)
                    val mCurrentTime = SystemClock.elapsedRealtime()
                    it.localExtension.put("key_video_effect_open_camera", mCurrentTime.toString())
                } else {
                    toggleCameraState(true, false)
                    viewContext.confSession?.toggleCamera(false, ConfMember.StateCause.Rule)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            IdResources.video_effect_complete -> completeEffects()
            IdResources.video_effect_reset -> beautifyPresenter.handleResetEvent()
            IdResources.video_effect_i_known -> dismissSettingTips()
        }
    }

    /**
     * Back press is consumed while the fragment is added and routed through the same completion
     * flow as the completion button.
     */
    override fun onBackPressed(): Boolean {
        if (isAdded) {
            completeEffects()
            return true
        }
        return false
    }

    private fun dismissSettingTips() {
        settingTipsView?.let {
            BottomSheetUtils.setVisible(it, false)
        }
        ConfFeatureHelper.markSettingTipsGuideConsumed()
    }

    /**
     * The dialog appears only when the camera was closed on entry and selectedEffects is
     * non-empty; otherwise the page pops with the entry camera state. Cancelling the dialog pops
     * nothing, so the page stays open.
     */
    private fun completeEffects() {
        ConfUtils2.maybeCloseVbAndBeauty(activity, viewContext.confSession)
        // 是否在结束视频特效时需要打开摄像头
        if (!mCameraOpenBeforeInsertFragment && selectedEffects.isNotEmpty()) {
            DialogBuilders.newBuilder(activity).apply {
                setTitle("")
                setMessage(ResourceUtils.getString(StringIds.dt_conf_video_effect_open_camera_tips))
                setPositiveButton(ResourceUtils.getString(StringIds.dt_conf_open), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, position: Int) {
                        popWithCameraState(true)
                        di.dismiss()
                    }
                })
                setNegativeButton(ResourceUtils.getString(StringIds.dt_common_not_now), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, position: Int) {
                        popWithCameraState(false)
                        di.dismiss()
                    }
                })
                setCancelable(true)
            }.show()
        } else {
            popWithCameraState(mCameraOpenBeforeInsertFragment)
        }
    }

    private fun popWithCameraState(value: Boolean) {
        // Must be set before popping, because the pop leads to onDestroyView, which reads this
        // value.
        mPendingCloseCamera = value
        fragmentManager?.popBackStack()
    }

    /**
     * Does nothing unless the conference is Running. The mute argument goes straight to
     * setVideoEnabled on the camera capturer's local stream; with isPublish it reports status key
     * 8 as 2 for true or 1 for false, and calls mute on a publishing camera with the negated
     * value. Example: (true, true) enables video, reports 2 and passes false to mute.
     */
    private fun toggleCameraState(mute: Boolean, isPublish: Boolean) {
        val confSession = viewContext.confSession ?: return
        if (confSession.state !== IConfSession.ConfState.Running) {
            Logger3.log(TAG, "conf not running")
            return
        }
        confSession.captureService?.let {
            val capturer = it.getCapturer("camera")
            capturer?.getLocalStream()?.setVideoEnabled(mute)
        }
        if (isPublish) {
            val params = ConfParamHolder(null, arrayOf(8))
            val valueMap = ArrayMap<Int, Int>()
            params.valueMap = valueMap
            valueMap[8] = if (mute) 2 else 1
            confSession.reportSelfStatus(params)

            confSession.publishService?.takeIf { it.isPublishing("camera") }?.mute(
                    "camera", MediaConstraints.TrackKind.VIDEO, !mute, null)
        }
    }

    /**
     * Programmatic progress set in updateSeekBarState also arrives here with fromUser false; the
     * presenter receives that flag as well.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        beautifyPresenter.handleSeekBarEvent(progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Only the Ended state is handled; other transitions are ignored.
     */
    override fun onStateChange(oldStatus: IConfSession.ConfState, newStatus: IConfSession.ConfState) {
        if (newStatus === IConfSession.ConfState.Ended) {
            confPageCallback?.showEndPage(viewContext.confSession) ?: activity?.finish()
        }
    }

    override fun onStreamAdd(stream: RtcStream) {
        localPreviewer?.bindMember()
    }

    override fun onStreamRemove(stream: RtcStream) {
    }

    override fun updateResetButtonState(visible: Boolean) {
        resetBtn?.let {
            BottomSheetUtils.setVisible(it, visible)
        }
    }

    /**
     * Showing the seek bar also dismisses the setting tips, so the two do not appear together.
     */
    override fun updateSeekBarState(visible: Boolean, progress: Int) {
        seekBar?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                it.progress = progress
                dismissSettingTips()
            }
        }
    }

    /**
     * A set keyed by effect type, so repeated changes to one type count once, and reverting it
     * removes it; completeEffects only checks whether the set is empty.
     */
    override fun notifyEffectChanged(type: VideoEffectType, changed: Boolean) {
        if (changed) {
            selectedEffects.add(type)
        } else {
            selectedEffects.remove(type)
        }
    }

    override fun getPageName(): String = "Meetings_Room_SetBeauty_Filter"

    override fun getPageSpmCnt(): String = "a21hs.b99749490"
}
