/*
 * Shows one conference member's avatar, name and video inside the floating window. Each show call
 * opens an active period and the matching hide call closes it. In between, the view runs in one of
 * two modes, chosen in initSession from the session's LARGE_SCREEN_UNIFY property. In the first
 * mode it follows the Screen3 node that the large screen node selector reports through
 * onNodeChange. In the other mode it picks a member itself with pickFloatMember and picks again on
 * member and conference state callbacks. initSession must run before show so that the session and
 * the mode flag are set.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.moziapp.extra.FocusManager;
import com.alibaba.android.moziapp.ui.MoziMemberItemView;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.teleconf.mozi.node.AbstractNodeProvider;
import com.alibaba.android.teleconf.mozi.node.FloatingNodeProvider;
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector;
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberDecorView;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import unnamed.KeyPath;
import unnamed.LazyUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.ConfUtils2;
import unnamed.MemberNode;
import unnamed.NumberUtils;
import unnamed.SubscribeOptionProvider;

/**
 * 悬浮窗中画面区域头像和昵称视图
 */
public class FloatMemberView extends MoziMemberItemView implements IConfSession.ConfStateListener, IConfSession.MemberListener, LargeScreenNodeSelector.OnLargeNodeChangeListener, IFloatMemberView {

    /**
     * Member bound in the self-picking mode. It is null until initViews first finds one, and it is
     * compared by equals so the same member is not bound twice.
     */
    private ConfMember floatMember;
    /**
     * Read on the first getValue call, from the "conf" config group with a default of false. When
     * true, bound video is subscribed at low resolution.
     */
    private final Lazy<Boolean> lowResolutionConfig = LazyUtils.lazy(new Function0<Boolean>() {
        @Override // kotlin.jvm.functions.Function0
        public final Boolean invoke() {
            return Boolean.valueOf(GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "sub_low_resolution_floating_window_video_android", false));
        }
    });
    /**
     * Selects selector-driven mode when true and self-picking mode when false. It is set only in
     * initSession and stays false when that session is null.
     */
    private boolean largeScreenUnified = false;

    public FloatMemberView(Context context) {
        super(context);
    }

    public FloatMemberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FloatMemberView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void initSession(IConfSession iConfSession) {
        super.initSession(iConfSession);
        if (iConfSession != null) {
            this.largeScreenUnified = iConfSession.getSessionConfig().getProperty(SessionConfig.GrayKey.LARGE_SCREEN_UNIFY);
        }
    }

    @Override
    public void show() {
        // In unified mode the member arrives through onNodeChange, so initViews and the session
        // listeners are both skipped.
        if (this.largeScreenUnified) {
            setNodeSelectorRegistered(true);
        } else {
            initViews();
        }
        activate();
        // Listeners are needed only in self-picking mode, where member and state events trigger a
        // new pick.
        if (!this.largeScreenUnified && this.session != null) {
            this.session.addMemberListener(this);
            this.session.addConfStateListener(this);
        }
        // The decor view is cast to MoziMemberDecorView, and every show marks it as floating.
        MoziMemberDecorView moziMemberDecorView = (MoziMemberDecorView) getDecorView();
        moziMemberDecorView.setFloating(true);
    }

    // Registers or unregisters this view with the large screen node selector
    private void setNodeSelectorRegistered(boolean registered) {
        // With no selector for this session, nothing is enabled or listened to. Otherwise
        // FloatingNodeProvider is toggled and Screen3 is reported as present or absent, matching
        // the listener registration.
        LargeScreenNodeSelector selector = LargeScreenNodeSelector.getInstance(this.session);
        if (selector != null) {
            AbstractNodeProvider provider = selector.getProvider(FloatingNodeProvider.class);
            if (provider != null) {
                provider.setEnabled(registered);
            }
            if (registered) {
                selector.addListener(this);
            } else {
                selector.removeListener(this);
            }
            selector.setHasScreen(LargeScreenNodeSelector.Screen.Screen3, registered);
        }
    }

    @Override
    public void hide(boolean inFloatContainer) {
        // Undoes show in reverse: deactivate first, then remove the selector or session listeners
        // for the current mode. The decor floating flag takes inFloatContainer rather than a fixed
        // false.
        deactivate();
        if (this.largeScreenUnified) {
            setNodeSelectorRegistered(false);
        } else {
            if (this.session != null) {
                this.session.removeMemberListener(this);
                this.session.removeConfStateListener(this);
            }
        }
        MoziMemberDecorView moziMemberDecorView = (MoziMemberDecorView) getDecorView();
        moziMemberDecorView.setFloating(inFloatContainer);
    }

    /**
     * A null member never matches, even when floatMember is also null.
     */
    private boolean isFloatMember(ConfMember confMember) {
        return confMember != null && confMember.equals(this.floatMember);
    }

    /**
     * A member worth showing video for: not self, Active, publishing anything other than
     * NotPublish, with the camera open. It drives both the picking and the upgrade away from
     * showing self.
     */
    private static boolean isSubscribable(ConfMember confMember) {
        return confMember != null && !confMember.isSelf() && confMember.getAttendState() == ConfMember.AttendState.Active && confMember.getPublishState() != ConfMember.PublishState.NotPublish && confMember.isCameraOpen();
    }

    /**
     * Rebinds only when the pick is non-null and differs from floatMember. A null pick leaves the
     * old binding, and picking the same member again is a no-op, so repeated callbacks do not
     * resubscribe.
     */
    private void initViews() {
        if (this.session == null) {
            return;
        }
        ConfMember pickFloatMember = pickFloatMember(this.session);
        if (pickFloatMember != null && !pickFloatMember.equals(this.floatMember)) {
            this.floatMember = pickFloatMember;
            if (this.lowResolutionConfig.getValue().booleanValue()) {
                // The low-resolution path subscribes under the NINE_GRID key path at level Low.
                // The other path passes no subscribe options.
                SubscribeOptionProvider subscribeOptionProvider = new SubscribeOptionProvider(KeyPath.NINE_GRID);
                subscribeOptionProvider.resolutionLevel = SubscribeOption.ResolutionLevel.Low;
                bindMember(this.floatMember, subscribeOptionProvider);
                return;
            }
            bindMember(this.floatMember, null);
        }
    }

    /**
     * Walks a fixed order of fallbacks and returns the first candidate found. The order differs
     * before and after the conference reaches Running.
     */
    private ConfMember pickFloatMember(IConfSession iConfSession) {
        ConfMember selectMember;
        if (iConfSession == null) {
            return null;
        }
        // Before Running, self is returned directly unless BLOCK_RENDER_SUB_BEFORE_RUNNING is set.
        // With it set, the order is inviter, then the remote member when ConfUtils2 allows it,
        // then self.
        if (iConfSession.getState() != IConfSession.ConfState.Running) {
            if (!iConfSession.getSessionConfig().getProperty(SessionConfig.GrayKey.BLOCK_RENDER_SUB_BEFORE_RUNNING)) {
                return iConfSession.getSelf();
            }
            ConfMember inviter = iConfSession.getInviter();
            if (inviter != null) {
                return inviter;
            }
            if (ConfUtils2.shouldUseRemoteMember(iConfSession)) {
                inviter = iConfSession.getRemoteMember();
            }
            if (inviter != null) {
                return inviter;
            }
            return iConfSession.getSelf();
        }
        // While Running, a call with exactly one non-self member shows that member. The
        // session-members path does not require Active, but the member-list path does. With two
        // remote members, the count is not 1 and the focus rules below decide.
        if (ConferenceFeatureFlags.useSessionMembers()) {
            List<ConfMember> members = iConfSession.getSessionMembers().getMembers(new Filter() {
                @Override // com.alibaba.android.mozisdk.utils.Filter
                public final boolean filter(Object obj) {
                    ConfMember confMember = (ConfMember) obj;
                    return confMember != null && !confMember.isSelf();
                }
            });
            if (members.size() == 1) {
                return members.get(0);
            }
        } else {
            List<ConfMember> memberList = iConfSession.getMemberList(new Filter() {
                @Override // com.alibaba.android.mozisdk.utils.Filter
                public final boolean filter(Object obj) {
                    ConfMember confMember = (ConfMember) obj;
                    return confMember != null && !confMember.isSelf() && confMember.getAttendState() == ConfMember.AttendState.Active;
                }
            });
            if (memberList != null && memberList.size() == 1) {
                return memberList.get(0);
            }
        }
        // A focused member that is not Active is dropped, so the first subscribable member is
        // searched instead.
        ConfMember focusedMember = FocusManager.getInstance(iConfSession).getFocusedMember();
        ConfMember confMember = focusedMember;
        if (focusedMember == null || confMember.getAttendState() != ConfMember.AttendState.Active) {
            confMember = null;
        }
        if (confMember == null) {
            selectMember = iConfSession.getMember(new Filter() {
                @Override // com.alibaba.android.mozisdk.utils.Filter
                public final boolean filter(Object obj) {
                    return FloatMemberView.isSubscribable((ConfMember) obj);
                }
            });
        } else {
            selectMember = confMember;
        }
        // A missing caller keeps selectMember null, and an inactive caller is also turned into
        // null. Either way the inviter is tried next under the same Active rule.
        if (selectMember == null) {
            ConfMember caller = iConfSession.getCaller();
            if (caller == null || caller.getAttendState() == ConfMember.AttendState.Active) {
                selectMember = caller;
            } else {
                selectMember = null;
            }
        }
        if (selectMember == null) {
            ConfMember inviter = iConfSession.getInviter();
            if (inviter == null || inviter.getAttendState() == ConfMember.AttendState.Active) {
                selectMember = inviter;
            } else {
                selectMember = null;
            }
        }
        if (selectMember == null) {
            // Last resort is the self entry from the member list. It may still be null, which
            // initViews ignores.
            return iConfSession.getMember(new Filter() {
                @Override // com.alibaba.android.mozisdk.utils.Filter
                public final boolean filter(Object obj) {
                    ConfMember member = (ConfMember) obj;
                    return member != null && member.isSelf();
                }
            });
        }
        return selectMember;
    }

    @Override
    public void onMemberAdd(ConfMember confMember) {
    }

    /**
     * Only the removal of the bound member triggers a new pick.
     */
    @Override
    public void onMemberRemove(ConfMember confMember) {
        if (isFloatMember(confMember)) {
            initViews();
        }
    }

    @Override
    public void onMemberStateChange(ConfMember.StateChangeEvent stateChangeEvent) {
        if (stateChangeEvent == null) {
            return;
        }
        // A new pick happens when the bound member stops being Active. Otherwise, while showing
        // nobody or self, any member that becomes subscribable triggers a new pick. For example, a
        // remote member turning on their camera while self is shown replaces self.
        if (isFloatMember(stateChangeEvent.member) && stateChangeEvent.member.getAttendState() != ConfMember.AttendState.Active) {
            initViews();
        } else {
            if (this.floatMember == null || this.floatMember.isSelf()) {
                if (isSubscribable(stateChangeEvent.member)) {
                    initViews();
                }
            }
        }
    }

    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        // Reaching Running switches pickFloatMember from the pre-running rules to the running
        // rules, so the pick is redone.
        if (IConfSession.ConfState.Running == newState) {
            initViews();
        }
    }

    @Override
    public void onNodeChange(LargeScreenNodeSelector.Screen screen, MemberNode oldNode, MemberNode newNode) {
        // Only Screen3 events are handled, binding newNode. Its subscription follows
        // the same low resolution rule as initViews.
        if (screen == LargeScreenNodeSelector.Screen.Screen3) {
            // oldNode is not used; only newNode is bound.
            SubscribeOptionProvider subscribeOptionProvider = NumberUtils.isTrue(this.lowResolutionConfig.getValue()) ? new SubscribeOptionProvider(KeyPath.NINE_GRID) : null;
            if (subscribeOptionProvider != null) {
                subscribeOptionProvider.resolutionLevel = SubscribeOption.ResolutionLevel.Low;
            }
            bindNode(newNode, subscribeOptionProvider);
        }
    }
}
