/*
 * Connects the session's large-screen node selector to a list of node providers and registers it
 * as a member listener and a member-node-range listener. terminate undoes all of this. Both steps
 * look up the selector for the session and do nothing when it is absent.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider
import com.alibaba.android.teleconf.mozi.node.FloatingNodeProvider
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector

/**
 * 大屏相关任务
 *
 */
class LargeScreenNodeBehavior : ConfBehavior() {

  override fun setSession(confSession: IConfSession) {
    super.setSession(confSession)

    val largeScreenNodeSelector = LargeScreenNodeSelector.getInstance(confSession)
    if (largeScreenNodeSelector != null) {
      val providers = mutableListOf<AbstractNodeProvider>()

      val floatingNodeProvider = FloatingNodeProvider()
      val auxiliaryNodeProvider = AuxiliaryNodeProvider()
      val focusedNodeProvider = FocusedNodeProvider()
      val speakerNodeProvider = SpeakerNodeProvider()
      val otherNodeProvider = OtherNodeProvider()
      val selfNodeProvider = SelfNodeProvider()
      // The fallback provider is left out when the calling-members gray flag is on for this
      // session.
      val fallbackNodeProvider =
          if (SessionGrayFlags.isCallingMembersNoticeOptEnabled(confSession)) {
            null
          } else {
            FallbackNodeProvider()
          }

      // Providers are added in this fixed order, with the optional fallback always last.
      providers.add(floatingNodeProvider)
      providers.add(auxiliaryNodeProvider)
      providers.add(focusedNodeProvider)
      providers.add(speakerNodeProvider)
      providers.add(otherNodeProvider)
      providers.add(selfNodeProvider)
      fallbackNodeProvider?.let(providers::add)

      largeScreenNodeSelector.addNodeProviders(providers)

      confSession.addMemberListener(largeScreenNodeSelector)

      MemberNodeManager.fromSession(confSession)
          ?.addMemberNodeRangeListener(largeScreenNodeSelector)
    }
  }

  override fun terminate() {
    super.terminate()

    val largeScreenNodeSelector = LargeScreenNodeSelector.getInstance(session)
    largeScreenNodeSelector ?: return
    // Each provider is released before the list is cleared, so the selector keeps no released
    // providers.
    for (provider in largeScreenNodeSelector.providers) {
      provider.onRelease()
    }
    largeScreenNodeSelector.providers.clear()

    // Unregisters the same selector instance that setSession added as a listener.
    session.removeMemberListener(largeScreenNodeSelector)

    MemberNodeManager.fromSession(session)
        ?.removeMemberNodeRangeListener(largeScreenNodeSelector)
  }
}
