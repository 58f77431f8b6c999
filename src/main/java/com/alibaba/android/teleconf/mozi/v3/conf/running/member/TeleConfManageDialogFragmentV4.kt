/*
 * Shows the conference member list in a bottom-sheet dialog, split into an attended section and a
 * not-attended section, with host buttons for mute all, unmute all, invite and share, plus
 * optional member search. Member, role and collaboration callbacks are queued as MemberEvent
 * objects in an EventIntervalController, which delivers them in batches to applyMemberList. That
 * method rebuilds the rows in updateMemberSections, diffs them against the previous rows and
 * refreshes the header buttons. Listeners are added in onCreateView and removed in onDestroyView
 * under the same conditions. A floating copy of the not-attended header stays over the list until
 * the real section scrolls into view.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.member

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkui.button.DtSearchButton
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.SpeakDetectService
import com.alibaba.android.mozisdk.tools.EventIntervalController
import com.alibaba.android.teleconf.mozi.fragment.BottomSheetDialogFragmentCompat
import com.alibaba.android.teleconf.mozi.fragment.IFragmentProxy
import com.alibaba.android.teleconf.mozi.operation.ConfInviteMemberOperation
import com.alibaba.android.teleconf.mozi.statistics.ITrackFragment
import com.alibaba.android.teleconf.mozi.template.UiTemplate
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.member.search.TeleConfMemberSearchFragment
import com.alibaba.android.teleconf.widget.HeaderItemDecoration

import java.util.ArrayList
import java.util.LinkedList

import kotlin.Lazy
import kotlin.jvm.JvmStatic

import unnamed.ActivityUtils
import unnamed.CollectionUtils4
import unnamed.SessionGrayFlags
import unnamed.PadDialogHelper
import unnamed.ConfViewActionHelper
import unnamed.ConfMemberChecks
import unnamed.ConfUtils
import unnamed.BottomSheetUtils
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode
import unnamed.ConfShareHelper
import unnamed.MemberAttendItem
import unnamed.MemberItem
import unnamed.ConfGrayUtils
import unnamed.ConferenceFeatureFlags
import unnamed.ThemeColors
import unnamed.ViewUtils
import unnamed.ResourceIds3
import unnamed.EventTracker2
import unnamed.PageTracker

/**
 * The fragment implements the session, collaboration and adapter listener interfaces itself, so it
 * registers `this` with each source and must unregister `this` from the same sources.
 */
class TeleConfManageDialogFragmentV4 : BottomSheetDialogFragmentCompat(), View.OnClickListener, IConfSession.ConfStateListener, IConfSession.MemberListener, IFragmentProxy, ITrackFragment, ICollaborativeManager.CollaborativeChangedListener, TeleConfMemberListAdapterV4.ExpandStateChangeListener {

    private var confSession: IConfSession? = null
    private var memberRecyclerView: RecyclerView? = null
    private var memberAdapter: TeleConfMemberListAdapterV4? = null
    private var contentContainer: View? = null
    private var inviteButton: TextView? = null
    private var muteAllButton: View? = null
    private var unmuteAllButton: View? = null
    /**
     * This holder is created from the root view the first time a not-attended section exists. It
     * is set back to null when that section empties, so the next appearance builds and binds it
     * again.
     */
    private var notAttendHolder: TeleConfMemberSectionHolder? = null
    /**
     * The controller stays null when onCreateView leaves its setup block early. In that case every
     * member callback falls back to a direct applyMemberList(null).
     */
    private var eventController: EventIntervalController<MemberEvent>? = null
    /**
     * These are the rows last handed to the adapter. While the value is null, the next rebuild
     * calls setItems; after that, each rebuild diffs the new rows against these.
     */
    private var memberItems: ArrayList<TeleConfMemberItem>? = null
    /**
     * When this is true, the Calling state also shows the list, the conference state listener is
     * registered, and the invite button's visibility follows the running check.
     */
    private var isV5Session: Boolean = false
    private var isCollaborativeSession: Boolean = false

    private val pageTracker = PageTracker(this)
    private val lifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks = BottomSheetDialogFragmentCompat.LifecycleCallback()

    /**
     * The lazy block reads confSession only on first access, and the result is cached from then
     * on. It must therefore first be read after onCreate has assigned the session.
     */
    private val memberSearchEnabled: Lazy<Boolean> = lazy {
        ConfGrayUtils.isMemberSearchEnabled(confSession)
    }

    /**
     * The speaker list reference is fetched once on first use and then reused for every sort of
     * the attended section.
     */
    private val speakingMembers: Lazy<List<ConfMember>?> = lazy {
        confSession?.getAPI(SpeakDetectService::class.java)?.speakers
    }

    /**
     * This is evaluated once, when the fragment is constructed. It decides both which dialog
     * onCreateDialog builds and whether onStart applies the pad layout.
     */
    private val useCustomDialog = ActivityUtils.isPad() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled()

    private val nicknameOptEnabled: Lazy<Boolean> = lazy {
        ConferenceFeatureFlags.isChangeNicknameEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = ConfEngine.getInstance().session
        confSession = session
        // Both flags are read from the session once here, so toggling a flag mid-conference does
        // not change this instance.
        isV5Session = SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)
        isCollaborativeSession = SessionGrayFlags.isCancelAllSeeHimEnabled(confSession)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Listeners are added before inflation and before the early-exit checks. They stay
        // registered even when the list is never built, and onDestroyView removes them under the
        // same conditions.
        val session = confSession
        if (session != null) {
            session.addMemberListener(this)
            if (isV5Session) {
                session.addConfStateListener(this)
            }
        }

        // This check calls the same flag function as onDestroyView, so adding and removing the
        // listener stay paired.
        if (SessionGrayFlags.isCancelAllSeeHimEnabled(confSession)) {
            CollaborativeManager.getInstance(confSession)?.addListener(this)
        }

        val root = (LayoutInflater.from(context).inflate(ResourceIds3.LayoutResources.fragment_conf_manage_mozi_v5, container, false) ?: return null) as ViewGroup
        // The do-while(false) acts as a block that `break` can leave. Breaking skips the list and
        // button setup, but the bottom-sheet adjustment, the lifecycle callbacks and the content
        // container below still run. In the V5 case the dialog simply stays empty; otherwise it is
        // also dismissed.
        do {
            val session = confSession
            if (isV5Session) {
                if (session == null || (session.state != IConfSession.ConfState.Running && session.state != IConfSession.ConfState.Calling)) {
                    break
                }
            } else {
                if (session == null || session.state != IConfSession.ConfState.Running) {
                    dismissAllowingStateLoss()
                    break
                }
            }

            // Each batch is reduced to its CHANGE events that carry a member. ADD, REMOVE and
            // EXPAND events add nothing to the list but still cause one full rebuild. For example,
            // a batch of ADD a, CHANGE b, CHANGE b yields the list [b, b].
            eventController = EventIntervalController<MemberEvent>("MemberManager", 50, 1000, EventIntervalController.Callback { events ->
                val list = LinkedList<ConfMember>()
                for (event in events) {
                    if (event.operation == OP.CHANGE && event.member != null) {
                        list.add(event.member)
                    }
                }
                applyMemberList(list)
            })
            // Without a context the adapter stays null. updateMemberSections then returns at once
            // and no rows are ever built.
            memberAdapter = context?.let { TeleConfMemberListAdapterV4(it, session, this, this) }
            memberRecyclerView = root.findViewById<RecyclerView>(ResourceIds3.IdResources.conf_member_list).apply {
                adapter = memberAdapter
                layoutManager = object : LinearLayoutManager(context) {}
                // Positions holding a MemberAttendItem are treated as section headers by the
                // decoration.
                addItemDecoration(HeaderItemDecoration(this) { position ->
                    memberAdapter?.getItem(position) is MemberAttendItem
                })
                // The floating not-attended header is re-evaluated on every scroll step.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        updateStickyVisibility()
                    }
                })
            }

            inviteButton = root.findViewById<TextView>(ResourceIds3.IdResources.conf_manage_invite).apply {
                setOnClickListener(this@TeleConfManageDialogFragmentV4)
            }
            muteAllButton = root.findViewById<View>(ResourceIds3.IdResources.conf_manage_mute_all).apply {
                setOnClickListener(this@TeleConfManageDialogFragmentV4)
            }
            unmuteAllButton = root.findViewById<View>(ResourceIds3.IdResources.conf_manage_unmute_all).apply {
                setOnClickListener(this@TeleConfManageDialogFragmentV4)
            }

            root.findViewById<View>(ResourceIds3.IdResources.conf_manage_close).apply {
                setOnClickListener(this@TeleConfManageDialogFragmentV4)
            }
            root.findViewById<View>(ResourceIds3.IdResources.conf_manage_share).apply {
                setOnClickListener(this@TeleConfManageDialogFragmentV4)
            }

            // The search host and button stay in their layout state unless the lazily read search
            // flag is on. The same flag also decides whether onCreateDialog installs the back-key
            // handler.
            if (isMemberSearchEnabled()) {
                root.findViewById<View>(ResourceIds3.IdResources.conf_member_search_host).visibility = View.VISIBLE
                root.findViewById<DtSearchButton>(ResourceIds3.IdResources.conf_member_search_btn).apply {
                    visibility = View.VISIBLE
                    if (ThemeColors.isDarkMode(context)) {
                        ViewUtils.applyDarkButtonStyle(this)
                    } else {
                        ViewUtils.applyLightButtonStyle(this)
                    }
                    setOnClickListener(this@TeleConfManageDialogFragmentV4)
                }
            }
        } while(false)

        // This is posted so it runs after layout, when the parent views have real heights to copy
        // into the bottom sheet.
        root.post {
            adjustBottomSheet(this, root)
        }

        // The callbacks are registered with recursive set to true, and onDestroyView unregisters
        // them.
        fragmentManager?.registerFragmentLifecycleCallbacks(lifecycleCallbacks, true)

        // The content container is looked up outside the early-exit block, so orientation sizing
        // applies even when the list was not set up.
        contentContainer = root.findViewById(ResourceIds3.IdResources.rl_conf_manage_content)
        activity?.run {
            BottomSheetUtils.updateLayoutParamsForOrientation(this, contentContainer, resources.configuration)
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only an explicit false collapses the attended section. A missing argument gives null,
        // which is not equal to false, so the adapter keeps its own default.
        if (isV5Session && arguments?.getBoolean("show_attend_member_list") == false) {
            memberAdapter?.isExpanded = false;
        }
        // This is the first build. memberItems is still null, so the adapter is filled through
        // setItems without a diff.
        applyMemberList(null)

        // The target index is searched in the full row list, headers included, so it is already an
        // adapter position. If the target sits in a collapsed attended section, the index is -1
        // and no scroll happens.
        if (confSession?.sessionConfig?.getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE) == true) {
            val members = memberItems ?: return
            val layoutManager = memberRecyclerView?.layoutManager ?: return
            val target = arguments?.get("target_member") as? String
            if (!TextUtils.isEmpty(target)) {
                val index = members.indexOfFirst { it is MemberItem && TextUtils.equals(it.confMember.getUid(), target) }
                if (index >= 0) {
                    layoutManager.scrollToPosition(index)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The pad helper is tried only when useCustomDialog is set. A null result from it also
        // falls back to the default bottom-sheet dialog.
        val dialog = (if (useCustomDialog) {
             PadDialogHelper.createDialog(context)
        } else null) ?: super.onCreateDialog(savedInstanceState)

        if (isMemberSearchEnabled()) {
            // Back or Escape pops the search fragment from the child back stack on key up. When
            // nothing is stacked, false is returned so the dialog closes as usual.
            dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        if (event?.action == KeyEvent.ACTION_UP && childFragmentManager.backStackEntryCount > 0) {
                            childFragmentManager.popBackStack()
                            return true
                        }
                    }
                    return false
                }
            })
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The pad layout is applied in onStart because the dialog window exists by then.
        if (useCustomDialog) {
            PadDialogHelper.applyLayout(dialog)
        }
    }

    override fun onResume() {
        super.onResume()
        pageTracker.trackPageEnter()
    }

    override fun onPause() {
        super.onPause()
        pageTracker.trackPageLeave()
    }

    /**
     * The listeners are removed under the same conditions used to register them, before the
     * controller is released and the callbacks are unregistered.
     */
    override fun onDestroyView() {
        confSession?.apply {
            removeMemberListener(this@TeleConfManageDialogFragmentV4)
            if (isV5Session) {
                removeConfStateListener(this@TeleConfManageDialogFragmentV4)
            }
        }

        if (SessionGrayFlags.isCancelAllSeeHimEnabled(confSession)) {
            CollaborativeManager.getInstance(confSession)?.removeListener(this)
        }

        eventController?.release()
        fragmentManager?.unregisterFragmentLifecycleCallbacks(lifecycleCallbacks)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Rapid repeated clicks are dropped before any action runs.
        if (ViewUtils.isFastClick()) return

        when (v?.id) {
            ResourceIds3.IdResources.conf_manage_close -> dismissAllowingStateLoss()
            ResourceIds3.IdResources.conf_manage_share -> {
                EventTracker2.trackClick(getPageSpmCnt(), "shareMeetingId", null)
                activity?.let {
                    ConfShareHelper.showShareDialog(it, confSession)
                }
            }
            ResourceIds3.IdResources.conf_manage_invite -> {
                EventTracker2.trackClick(getPageSpmCnt(), "invite", null)
                ConfInviteMemberOperation(activity, confSession).execute(null)
            }
            ResourceIds3.IdResources.conf_manage_mute_all -> {
                EventTracker2.trackClick(getPageSpmCnt(), "muteAll", null)
                // Mute and unmute call the same helper and differ only in the mode value they
                // pass.
                ConfViewActionHelper.muteAllMembers(context, confSession, 2)
            }
            ResourceIds3.IdResources.conf_manage_unmute_all -> {
                EventTracker2.trackClick(getPageSpmCnt(), "unmuteAll", null)
                ConfViewActionHelper.muteAllMembers(context, confSession, 3)
            }
            // A tap on the floating header collapses the attended section, marking header row 0
            // with action 1 (the collapsed value used in updateMemberSections). It then scrolls to
            // the top, so the not-attended section sits just below the collapsed header.
            ResourceIds3.IdResources.conf_member_not_attend_sticky -> {
                memberAdapter?.let {
                    (it.getItem(0) as? MemberAttendItem)?.action = 1;
                    it.isExpanded = false;
                };
                memberRecyclerView?.scrollToPosition(0);
            }
            ResourceIds3.IdResources.conf_member_search_btn -> {
                val fragment = childFragmentManager.findFragmentById(ResourceIds3.IdResources.conf_member_search_host)
                // The search fragment is added only once. It goes on the back stack so the key
                // handler in onCreateDialog can pop it.
                if (fragment == null || !fragment.isAdded) {
                    childFragmentManager.beginTransaction().add(
                            ResourceIds3.IdResources.conf_member_search_host, TeleConfMemberSearchFragment().apply {
                        setSession(confSession);
                        setFlag(SessionGrayFlags.isCancelAllSeeHimEnabled(confSession));
                        // The search fragment is given this fragment's mPresenter after that
                        // presenter is initialised with the session.
                        presenter = mPresenter.apply {
                            init(confSession);
                        }
                    })
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * When the controller is missing or the member is null, the whole list is rebuilt immediately
     * with no changed members.
     */
    override fun onMemberAdd(member: ConfMember?) {
        val controller = eventController
        if (controller != null && member != null) {
            controller.addEvent(MemberEvent(OP.ADD, member))
        } else {
            applyMemberList(null)
        }
    }

    override fun onMemberRemove(member: ConfMember?) {
        val controller = eventController
        if (controller != null && member != null) {
            controller.addEvent(MemberEvent(OP.REMOVE, member))
        } else {
            applyMemberList(null)
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        val flag = nicknameOptEnabled.value
        // With the nickname flag on, a role change rebuilds at once and passes the full member
        // list as changed. This bypasses batching so every row is rebound. Other state changes are
        // queued as CHANGE events.
        if (flag && event?.getType() === ConfMember.StateType.Role) {
            applyMemberList(confSession?.getMemberList(null))
        } else if (event != null && eventController != null && event.getMember() != null) {
            eventController?.addEvent(MemberEvent(OP.CHANGE, event.getMember()))
        } else {
            applyMemberList(null)
        }
    }

    /**
     * The EXPAND event is flushed at once, so the list reflects the toggle without waiting for the
     * batch interval.
     */
    override fun onListExpandStateChange() {
        val controller = eventController
        if (controller != null) {
            controller.addEvent(MemberEvent(OP.EXPAND, null))
            controller.flush()
        } else {
            applyMemberList(null)
        }
    }

    /**
     * Only a move into Running refreshes the header buttons. This listener is registered only for
     * V5 sessions.
     */
    override fun onStateChange(oldStatus: IConfSession.ConfState?, newStatus: IConfSession.ConfState?) {
        if (newStatus == IConfSession.ConfState.Running) {
            updateHeaderViews()
        }
    }

    /**
     * The members of both the old and the new collaboration nodes are queued as CHANGE events. The
     * new one is skipped when it is the same member, so it is not queued twice.
     */
    override fun onColChanged(cash: CollaborativeNode?, collaborationId: CollaborativeNode?) {
        if (cash != null) {
            cash.member?.let {
                eventController?.addEvent(MemberEvent(OP.CHANGE, it))
            }
        }
        if (collaborationId != null) {
            collaborationId.member?.let { member ->
                if (member != cash?.member) {
                    eventController?.addEvent(MemberEvent(OP.CHANGE, member))
                }
            }
        }
    }

    override fun getSourcePageSpm(): String? = getPageSpmCnt()

    override fun getHostFragmentManager(): FragmentManager? = fragmentManager

    override fun getAttachedActivity(): Activity? = activity

    private fun applyMemberList(events: List<ConfMember?>?) {
        // With no adapter the expanded state defaults to false, although updateMemberSections then
        // returns without building.
        updateMemberSections(events, memberAdapter?.isExpanded ?: false)
        updateHeaderViews()
    }

    private fun updateHeaderViews() {
        // Mute all is shown to hosts only. In V5 it is also shown only while the conference is
        // running. Unmute all is additionally hidden when the self-unmute UI flag is on. The
        // invite text is 14dp for hosts and 17dp otherwise.
        val isHost = ConfUtils.isSelfHost(confSession, true)

        val isCallingCondition = if (isV5Session) {
            ConfMemberChecks.isConfRunning(confSession)
        } else true

        muteAllButton?.let {
            BottomSheetUtils.setVisible(it, isCallingCondition && isHost)
        }
        unmuteAllButton?.let {
            BottomSheetUtils.setVisible(it, isCallingCondition && isHost && !ConferenceFeatureFlags.isSelfUnmuteUiEnabled())
        }
        inviteButton?.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            if (isHost) 14F else 17F
        )
        if (isV5Session) {
            inviteButton?.let {
                BottomSheetUtils.setVisible(it, isCallingCondition)
            }
        }
    }

    private fun isMemberSearchEnabled(): Boolean {
        return this.memberSearchEnabled.value
    }

    /**
     * The rows are built as: attended header, attended members if expanded, then the not-attended
     * header and members if any exist. With 3 attended and 2 not attended, expanded gives 1+3+1+2
     * = 7 rows, and collapsed gives 1+1+2 = 4 rows.
     */
    private fun updateMemberSections(events: List<ConfMember?>?, expanded: Boolean) {
        val adapter = memberAdapter ?: return

        val attendList = ConfMemberChecks.getMembers(confSession, true)
        val attendTitle = UiTemplate.getInstance(confSession).getString(UiTemplate.UiTemplateKey.STRING_JOINED, CollectionUtils4.sizeOf(attendList).toString())

        val notAttendList = ConfMemberChecks.getMembers(confSession, false)
        val notAttendTitle = UiTemplate.getInstance(confSession).getString(UiTemplate.UiTemplateKey.STRING_UNJOINED, CollectionUtils4.sizeOf(notAttendList).toString())

        val lastItems = memberItems
        // The new list replaces memberItems before diffing, while the previous list is kept in
        // lastItems for the diff.
        val items = ArrayList<TeleConfMemberItem>().also { memberItems = it }
        // The attended header carries action 0 when expanded and 1 when collapsed. The sticky
        // click handler also writes 1 to collapse.
        items.add(MemberAttendItem(attendTitle, ConfMember.AttendState.Active, if (expanded) 0 else 1))

        if (expanded) {
            // The sort is called before mapping and receives the current speakers. The
            // not-attended sort below receives null in that position.
            ConfShareHelper.sortMembersByPriority(confSession, attendList, speakingMembers.value, false, isCollaborativeSession)
            // The boolean is true for every member except the last one in its section.
            items.addAll(attendList.mapIndexed { index, member -> MemberItem(member, index < attendList.size - 1) })
        }

        val isLeavedLast = notAttendList.isNullOrEmpty().not()
        if (isLeavedLast) {
            // For non-hosts the not-attended header action is 0. For hosts it is 3 when the list
            // contains a shareable member and 4 otherwise.
            val action = if (ConfUtils.isSelfHost(confSession, true)) {
                if (ConfShareHelper.containsShareableMember(confSession, notAttendList)) {
                    3
                } else {
                    4
                }
            } else 0
            items.add(MemberAttendItem(notAttendTitle, ConfMember.AttendState.Leaved, action))
            ConfShareHelper.sortMembersByPriority(confSession, notAttendList, null, false, isCollaborativeSession)
            items.addAll(notAttendList.mapIndexed { index, member -> MemberItem(member, index < notAttendList.size - 1) })
        }

        if (lastItems != null) {
            // The adapter receives the new rows first; the diff then dispatches position changes.
            // The batch's changed members go to the diff callback along with both lists.
            adapter.updateItems(items);
            DiffUtil.calculateDiff(TeleConfMemberItemDiff(lastItems, items, events), true).dispatchUpdatesTo(adapter);
        } else {
            adapter.setItems(items);
        }

        if (isLeavedLast) {
            if (notAttendHolder == null) {
                // If the fragment has no view yet, the method returns here and the floating-header
                // visibility is not updated on this call.
                val rootView = view ?: return
                // The floating header starts hidden, with only its top divider shown.
                // updateStickyVisibility decides when it appears.
                notAttendHolder = rootView.findViewById<View>(ResourceIds3.IdResources.conf_member_not_attend_sticky).apply {
                    visibility = View.GONE
                    findViewById<View>(ResourceIds3.IdResources.conf_member_section_divider_top).visibility = View.VISIBLE;
                    findViewById<View>(ResourceIds3.IdResources.conf_member_section_divider_bottom).visibility = View.GONE
                    setOnClickListener(this@TeleConfManageDialogFragmentV4)
                }.let(::TeleConfMemberSectionHolder)
            }
            // The floating copy is always bound with action 1, whatever action the real header
            // received.
            notAttendHolder?.bind(MemberAttendItem(notAttendTitle, ConfMember.AttendState.Leaved, 1), null, this)
            updateStickyVisibility()
        } else {
            // When no one is missing, the floating header is hidden and dropped.
            notAttendHolder?.itemView?.let {
                BottomSheetUtils.setVisible(it, false)
            }
            notAttendHolder = null
        }
    }

    // The sticky "not attended" header is hidden once that section itself is on screen
    private fun updateStickyVisibility() {
        val recyclerView = memberRecyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val notAttendHolder = notAttendHolder ?: return
        // The decision rests on the last fully visible row, found by casting to
        // LinearLayoutManager, which is the layout manager set in onCreateView.
        val position = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        val adapter = memberAdapter ?: return
        val item = adapter.getItem(position)
        if (item != null) {
            // A section header or a non-active member counts as already showing the not-attended
            // part. The floating header is shown only while that row is an attended member.
            val isLeaved =  if (item is MemberItem) {
                item.confMember.getAttendState() != ConfMember.AttendState.Active
            } else {
                item is MemberAttendItem
            }
            notAttendHolder.itemView.visibility = if (isLeaved) View.GONE else View.VISIBLE
        }
    }

    /**
     * This page reports no extra tracking arguments.
     */
    override fun getPageArgs(): MutableMap<String?, String?>? = null

    override fun getPageName(): String? {
        return "Meetings_Room_PtcpsList";
    }

    override fun getPageSpmCnt(): String? {
        return "a21hs.b88969478"
    }

    /**
     * Only CHANGE events pass a member into the batched rebuild; the other kinds just trigger it.
     */
    private enum class OP {
        ADD, REMOVE, CHANGE, EXPAND
    }

    private class MemberEvent(val operation: OP, val member: ConfMember?)

    companion object {

        /**
         * The sheet is sized to the height of the view's grandparent, which becomes both the peek
         * height and the view's own height, so the sheet opens at full size. The method returns
         * early if the view is not attached to a parent.
         */
        private fun adjustBottomSheet(fragment: TeleConfManageDialogFragmentV4, view: View?) {
            if (view == null || view.parent == null) return;
            val bottomSheet = BottomSheetUtils.findBottomSheetView(fragment, view);
            val height = (view.parent.parent as View).height
            bottomSheet?.apply {
                setBackgroundResource(android.R.color.transparent)
                BottomSheetUtils.getBottomSheetBehavior(this)?.peekHeight = height
            }
            view.layoutParams.height = height
        }

        fun show(fragmentManager: FragmentManager?, tag: String?) {
            showDialog(fragmentManager, tag, null)
        }

        @JvmStatic
        fun showWithArgs(fragmentManager: FragmentManager?, args: Bundle?) {
            showDialog(fragmentManager, null, args)
        }

        /**
         * Nothing is shown when the manager is null or its state is already saved, since
         * DialogFragment.show would throw after state is saved. The arguments are attached before
         * show, so onViewCreated can read them.
         */
        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager?, tag: String?, args: Bundle?) {
            if (fragmentManager != null && !fragmentManager.isStateSaved) {
                val fragment = TeleConfManageDialogFragmentV4()
                fragment.arguments = args
                fragment.show(fragmentManager, tag)
            }
        }
    }
}
