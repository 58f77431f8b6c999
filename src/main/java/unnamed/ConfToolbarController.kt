/*
 * Builds the meeting's bottom toolbar as a ConstraintLayout of tab views and keeps it in step with
 * the user's role. attach creates the layout and settles the tab list, then initializes each tab
 * with one shared init context and lays the tabs out in a single horizontal chain. tabViews and
 * tabIds are parallel lists and must keep the same length and order. On tablets with the layout
 * flag, the list is chosen from the menus available to the session. It is rebuilt through
 * refreshTabs whenever the self member's host role flips. Lifecycle and activity-result calls go
 * to every tab that implements the matching interface.
 */
package unnamed

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IListenActivityResultView
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.ResourceIds3.IdResources

/**
 * 会议底部 Tab
 */
class ConfToolbarController : ConfMember.StateChangeListener, IListenActivityResultView, ISuspendable {
    @JvmField
    var toolbarLayout: ConstraintLayout? = null
    /**
     * Kept so refreshTabs and the role check in onStateChange can reach the session after attach.
     */
    @JvmField
    var confSession: IConfSession? = null

    /**
     * 当前是否主持人，用于判断角色切换时是否需要重刷当前的底栏的布局
     */
    private var isHostMode = false
    /**
     * Evaluated once per controller on first access, so a later change to the device check or flag
     * does not affect this instance. isLayoutEnabled returns this value.
     */
    private val useNewLayout: Boolean by lazy {
        DeviceUtils.isPad() && ConferenceFeatureFlags.isPadConfLayoutOptimizeEnabled()
    }

    /**
     * Also read only once; when true, attach swaps the member and share tabs so that member comes
     * third.
     */
    private val shouldResetTabs: Boolean by lazy {
        ConferenceFeatureFlags.isLightModeFeatureEnabled()
    }

    /**
     * Created in attach and reused by refreshTabs to initialize rebuilt tabs. Before attach it is
     * null, and refreshTabs then rebuilds the lists without initializing any views.
     */
    private var tabHelper: AbstractTeleConfView.InitContext? = null

    /**
     * 底栏 Tabs
     */
    private val tabViews: MutableList<AbstractTeleConfView> = mutableListOf(
        MicControlTab(),  // 麦克风
        CameraToggleView(),  // 摄像头
        ShareTabView(),  // 共享
        MemberControlTab(),  // 成员
        MoreTabView() // 更多
    )
    /**
     * Holds the view id for the tab at the same index in tabViews, because layoutTabs assigns
     * tabIds[i] to the view of tabViews[i]. Both lists must change together.
     */
    private val tabIds = mutableListOf(
        IdResources.v_mic_tab,  // 麦克风
        IdResources.v_camera_tab,  // 摄像头
        IdResources.v_screencast_tab,  // 共享
        IdResources.v_member_manage_tab,  // 成员
        IdResources.v_more_tab // 更多
    )

    /**
     * Fills toolbarLayout and confSession, which refreshTabs and onStateChange rely on later.
     */
    fun attach(
        context: Context,
        fragment: Fragment?,
        manager: FragmentManager?,
        session: IConfSession?
    ) {
        val layout = ConstraintLayout(context)
        toolbarLayout = layout
        confSession = session

        // Reorders only the default five tabs; on the new layout, buildTabs below replaces this
        // list anyway.
        if (shouldResetTabs) {
            // 刷新tab列表的顺序
            tabViews.clear()
            tabIds.clear()
            tabViews.addAll(
                listOf(
                    MicControlTab(),  // 麦克风
                    CameraToggleView(),  // 摄像头
                    MemberControlTab(),  // 成员
                    ShareTabView(),  // 共享,
                    MoreTabView() // 更多
                )
            )
            tabIds.addAll(
                listOf(
                    IdResources.v_mic_tab,  // 麦克风
                    IdResources.v_camera_tab,  // 摄像头
                    IdResources.v_member_manage_tab,  // 成员
                    IdResources.v_screencast_tab,  // 共享
                    IdResources.v_more_tab // 更多
                )
            )
        }

        // The tabs must be chosen before the init context is applied below, because initView runs
        // only on the final list. The state listener is added only here, so role changes are
        // tracked only on the new layout.
        if (isLayoutEnabled()) {
            isHostMode = ConfUtils2.isHostOf(session, true)
            buildTabs(session)
            session?.self?.addStateChangeListener(this)
        }

        tabHelper = AbstractTeleConfView.InitContext(
            context, fragment, layout, manager,
            session
        )
        // Each tab creates its view from the shared context, and any view still null afterwards is
        // skipped by layoutTabs.
        tabHelper?.let {
            tabViews.forEach { tab ->
                tab.initView(it)
            }
        }
        layoutTabs(layout)
    }

    /**
     * Collects the candidate tabs in display order: mic, camera, optional safe and invite tabs,
     * member, share, optional cloud record, then more. It then keeps all of them or falls back to
     * five, depending on screen width.
     */
    private fun buildTabs(session: IConfSession?) {
        val allTabView = mutableListOf<AbstractTeleConfView>()
        val allTabIds = mutableListOf<Int>()

        // 麦克风 摄像头
        allTabView.addAll(
            listOf(
                MicControlTab(),  // 麦克风
                CameraToggleView() // 摄像头
            )
        )
        allTabIds.addAll(
            listOf(
                IdResources.v_mic_tab, // 麦克风
                IdResources.v_camera_tab // 摄像头
            )
        )

        // 安全面板
        if (ConfMenu.isMenuAvailable(ConfMenu.Menu.Safe, session)) {
            // 安全
            allTabView.add(SafeMenuTabView())
            allTabIds.add(IdResources.v_safe_tab)
        }

        // 邀请
        if (ConfMenu.isMenuAvailable(ConfMenu.Menu.Invite, session)) {
            // 邀请
            allTabView.add(InviteView())
            allTabIds.add(IdResources.v_invite_member_tab)
        }

        // 成员 共享
        allTabView.addAll(
            listOf(
                MemberControlTab(),  // 成员
                ShareTabView() // 共享
            )
        )
        allTabIds.addAll(
            listOf(
                IdResources.v_member_manage_tab, // 成员
                IdResources.v_screencast_tab // 共享
            )
        )
        // 云录制
        if (ConfMenu.isMenuAvailable(ConfMenu.Menu.CloudRecord, session)) {
            allTabView.add(CloudRecordView())
            allTabIds.add(IdResources.v_cloud_record_tab)
        }

        // 更多
        allTabView.add(MoreTabView())
        allTabIds.add(IdResources.v_more_tab)

        // 当前可用宽度
        val maxWidth = DeviceUtils.getScreenWidth(null)
        // 每个按钮的最小宽度
        val oneItemWidth = DeviceUtils.dp2px(null, 78F)
        // 当前所需宽度
        val requireWidth = allTabView.size * oneItemWidth

        // Empties the session's menu registry, when there is one, on every rebuild.
        MenuRegistry.getInstance(session)?.let {
            it.clearMenus()
        }

        // 空间从容的时候显示所有Tab
        if (maxWidth >= requireWidth) {
            // All tabs are kept when the screen is at least the tab count times 78dp wide. For
            // example, with all three optional tabs there are eight tabs needing 624dp, and a
            // narrower screen falls back to the five-tab set below.
            tabViews.clear()
            tabIds.clear()
            tabViews.addAll(allTabView)
            tabIds.addAll(allTabIds)
            return
        } else {
            // 空间不够，显示前4个Tab加更多
            tabViews.clear()
            // The fallback always has the same five tabs in the light-mode order and drops every
            // optional tab, even an available one.
            tabIds.clear()
            tabViews.addAll(
                listOf(
                    MicControlTab(),  // 麦克风
                    CameraToggleView(),  // 摄像头
                    MemberControlTab(),  // 成员
                    ShareTabView(),  // 共享,
                    MoreTabView() // 更多
                )
            )
            tabIds.addAll(
                listOf(
                    IdResources.v_mic_tab,  // 麦克风
                    IdResources.v_camera_tab,  // 摄像头
                    IdResources.v_member_manage_tab,  // 成员
                    IdResources.v_screencast_tab,  // 共享
                    IdResources.v_more_tab // 更多
                )
            )
            return
        }
    }

    /**
     * Returns without changes when either list is empty or their sizes differ. Otherwise it adds
     * each tab's view to contentLayout and constrains it through one ConstraintSet cloned from the
     * layout, applying the set at the end. refreshTabs removes the old child views before calling
     * it again.
     */
    private fun layoutTabs(contentLayout: ConstraintLayout) {
        //NOTE 有效性检查
        if (tabViews.isEmpty() || tabIds.isEmpty() || tabViews.size != tabIds.size) {
            return
        }
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)

        // 是否支持最小宽度
        val useFixWidth = ConferenceFeatureFlags.isBottomTabWidthFixEnabled()

        // 添加View到布局文件
        for (i in tabViews.indices) {
            val tab = tabViews[i]
            val tabView = tab.view
            if (tabView != null) {
                val viewId = tabIds[i]
                // The view needs this id so that the constraints keyed by the id apply to it.
                tabView.id = viewId
                // 设置宽度
                if (isLayoutEnabled()) {
                    // On the new layout each tab is a fixed 78dp, the same width buildTabs used to
                    // decide how many tabs fit.
                    constraintSet.constrainWidth(
                        viewId,
                        DpUtils.dp2px(
                            contentLayout.context,
                            78f
                        )
                    )
                } else if (useFixWidth) {
                    constraintSet.constrainWidth(
                        viewId,
                        DpUtils.dp2px(
                            contentLayout.context,
                            56f
                        )
                    )
                } else {
                    // Width 0 means match constraint, so in the spread chain with equal weights
                    // each tab gets an equal share of the parent width.
                    constraintSet.constrainWidth(viewId, 0)
                }

                // 设置高度
                constraintSet.constrainHeight(viewId, ConstraintSet.WRAP_CONTENT)

                // 设置Top约束建立对齐方式,与父窗口Top对齐
                constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

                // 添加View到布局当中
                contentLayout.addView(tabView)
            }
        }

        //NOTE 开始每个View两两约束，相邻两个View互相建立START/END约束
        // 第一个view的Start与父布局Start对齐

        // 1.设置第一个Tab靠着父容器的6(START)边
        constraintSet.connect(tabIds[0], ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        // 2.设置所有的Tab靠(7)END边
        // 2.1 依次设置view的start为前一个view的end
        for (i in tabIds.indices) {
            // Links each tab to its right neighbour in both directions, which ConstraintLayout
            // needs in order to treat the tabs as one chain. The last tab has no neighbour and is
            // skipped.
            val leftIndex = tabIds[i]
            val rightIndex = tabIds.getOrNull(i + 1)
            if (rightIndex != null) {
                constraintSet.connect(
                    leftIndex, ConstraintSet.END, rightIndex,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    rightIndex, ConstraintSet.START, leftIndex,
                    ConstraintSet.END
                )
            }
        }
        if (isLayoutEnabled()) {
            // 3.设置最外围的View组成Chain链
            // 创建水平Chain, flag设置四个点的分布方式 CHAIN_PACKED 为居中
            val vCount = tabIds.size
            // The last tab's end is pinned to the parent end so the chain spans the full width.
            // CHAIN_PACKED then groups the fixed-width tabs together in the centre.
            val flowArray = tabIds[vCount - 1]
            val array = IntArray(vCount)
            for (i in 0 until vCount) {
                array[i] = tabIds[i]
            }
            constraintSet.connect(flowArray, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.createHorizontalChain(
                tabIds[0],
                ConstraintSet.RIGHT,
                flowArray,
                ConstraintSet.LEFT,
                array,
                FloatArray(array.size) { 1f },
                ConstraintSet.CHAIN_PACKED
            )
        } else {
            // 3.设置所有tab均分布 设置最外围的View组成Chain链
            // 创建水平Chain, flag设置四个点的分布方式 CHAIN_SPREAD 为均分布
            constraintSet.connect(tabIds[4], ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Indexes tabs 0 to 4 directly, so this branch needs at least five tabs. The default
            // list and the light-mode list both have exactly five.
            constraintSet.createHorizontalChain(
                tabIds[0], ConstraintSet.RIGHT, tabIds[4], ConstraintSet.LEFT,
                intArrayOf(
                    tabIds[0], tabIds[1], tabIds[2], tabIds[3],
                    tabIds[4]
                ),
                floatArrayOf(1f, 1f, 1f, 1f, 1f),
                ConstraintSet.CHAIN_SPREAD
            )
        }
        // 应用约束到布局
        constraintSet.applyTo(contentLayout)
    }

    /**
     * Rebuilds the list from the session's current menus, initializes the new tab instances and
     * replaces the laid-out views. The new tabs are then resumed, because they were created after
     * the last resume call reached the old ones.
     */
    fun refreshTabs() {
        buildTabs(confSession)
        tabHelper?.let { helper ->
            tabViews.forEach { tab ->
                tab.initView(helper)
            }
        }
        val toolbarLayout = toolbarLayout
        if (toolbarLayout != null) {
            toolbarLayout.removeAllViews()
            layoutTabs(toolbarLayout)
            tabViews.forEach {
                if (it is ISuspendable) {
                    it.resume(null)
                }
            }
        }
    }

    /**
     * Passes a null context on to each tab, and skips tabs that do not implement ISuspendable.
     */
    override fun resume(resumeContext: IResumeContext?) {
        tabViews.forEach {
            if (it is ISuspendable) {
                it.resume(null)
            }
        }
    }

    /**
     * Pauses each suspendable tab with a null context, in the same way that resume resumes them.
     */
    override fun pause(pauseContext: IPauseContext?) {
        tabViews.forEach {
            if (it is ISuspendable) {
                it.pause(null)
            }
        }
    }

    /**
     * Each tab that listens for activity results receives the same result.
     */
    override fun onActivityResult(result: ActivityResult?) {
        tabViews.forEach {
            if (it is IListenActivityResultView) {
                it.onActivityResult(result)
            }
        }
    }

    /**
     * Acts only on role events, and only when the host state differs from the one last recorded. A
     * repeated event for the same role therefore does not rebuild the toolbar.
     */
    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        if (!isLayoutEnabled()) {
            return
        }
        if (event?.type == ConfMember.StateType.Role) {
            val isHost = ConfUtils2.isHostOf(confSession, true)
            if (isHostMode != isHost) {
                isHostMode = isHost
                // 角色发生了变化，重新刷新Tab
                refreshTabs()
            }
        }
    }

    /**
     * True only on tablets with the layout-optimize flag. It turns on dynamic tab selection, 78dp
     * widths and the packed chain.
     */
    fun isLayoutEnabled(): Boolean = useNewLayout

    companion object
}
