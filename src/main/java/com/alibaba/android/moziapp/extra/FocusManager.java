/*
 * Tracks the focused conference member and the member node that shows it, keeps the two in step,
 * and notifies two separate listener lists. setFocusedMember sets the member and then resolves its
 * node through updateFocusNode. setFocusedNode works the other way, taking the member from the
 * node. Outside node mode, moving the focus also moves the member's all-watch flag.
 * ensureFocusedMember replaces a focus that was kicked or fails a filter. Flags read in onAttach
 * choose the node lookup method and which listener callback is called.
 */
package com.alibaba.android.moziapp.extra;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeHelper;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.LinkedList;
import java.util.List;

import unnamed.BaseComponent;
import unnamed.BaseFocusListener;
import unnamed.MemberNode;
import unnamed.SessionGrayFlags;

public class FocusManager extends BaseComponent {
    protected ConfMember focusedMember;
    protected List<FocusListener> focusListeners = new LinkedList<FocusListener>();

    protected List<FocusNodeListener> focusNodeListeners = new LinkedList<FocusNodeListener>();
    protected boolean nodeModeEnabled = false;
    protected MemberNode focusedNode;
    private boolean largeScreenUnify;
    private boolean chantToNodeOptimized;

    public static FocusManager getInstance(IConfSession session) {
        return getComponent(session, FocusManager.class);
    }

    @Override
    public final void onAttach(IConfSession s) {
        super.onAttach(s);
        // With a null session the flags stay false, so the old lookup and the one-argument
        // callback are used.
        if (s == null) {
            return;
        }
        largeScreenUnify = s.getSessionConfig().getProperty(SessionConfig.GrayKey.LARGE_SCREEN_UNIFY);
        chantToNodeOptimized = s.getSessionConfig().getProperty(SessionConfig.GrayKey.MEMBER_CHANT_TO_NODE_OPT);
        nodeModeEnabled = SessionGrayFlags.isCancelAllSeeHimEnabled(s);
        // The command receiver is registered only when neither node mode nor the large-screen flag
        // is on.
        if (nodeModeEnabled || largeScreenUnify) {
            return;
        }

        BaseFocusListener listener = new BaseFocusListener();
        s.registerCommandReceiver(listener);
    }

    public final void addFocusListener(FocusListener listener) {
        if (!focusListeners.contains(listener)) {
            focusListeners.add(listener);
        }
    }

    public final void removeFocusListener(FocusListener listener) {
        focusListeners.remove(listener);
    }

    public final void addFocusNodeListener(FocusNodeListener listener) {
        if (!focusNodeListeners.contains(listener)) {
            focusNodeListeners.add(listener);
        }
    }

    public final void removeFocusNodeListener(FocusNodeListener listener) {
        focusNodeListeners.remove(listener);
    }

    public final ConfMember getFocusedMember() {
        return focusedMember;
    }

    /**
     * 设置焦点成员并刷新焦点节点
     *
     * @param member 可为null
     */
    public void setFocusedMember(ConfMember member) {
        // Passing the same member skips the flag change and the listener calls, but the node is
        // still looked up again, because the member-to-node mapping may have changed.
        if (focusedMember != member) {
            // The all-watch flag moves from the old focus to the new one only when node mode is
            // off.
            if (!nodeModeEnabled) {
                if (focusedMember != null) {
                    focusedMember.setAllWatch(false);
                }
                if (member != null) {
                    member.setAllWatch(true);
                }
            }
            focusedMember = member;

            for (FocusListener listener : focusListeners) {
                if (listener != null) {
                    listener.onFocusChange(focusedMember);
                }
            }
        }

        updateFocusNode();
    }

    public final void setFocusedNode(MemberNode node) {
        MemberNode oldNode = focusedNode;
        // This path takes the member from the node, leaves the all-watch flags untouched and does
        // not call updateFocusNode.
        if (oldNode != node) {
            focusedNode = node;
            focusedMember = focusedNode == null ? null : focusedNode.member;

            for (FocusNodeListener listener : focusNodeListeners) {
                if (listener != null) {
                    // The large-screen flag selects the two-argument callback; otherwise the
                    // deprecated one-argument form is called.
                    if (largeScreenUnify) {
                        listener.onFocusNodeChange(oldNode, focusedNode);
                    } else {
                        listener.onFocusNodeChange(focusedNode);
                    }
                }
            }

            for (FocusListener focusListener : focusListeners) {
                if (focusListener != null) {
                    focusListener.onFocusChange(focusedMember);
                }
            }
        }
    }

    public final void refreshFocusNode() {
        // With no focused member this does nothing, so a cleared focus keeps its last node.
        if (focusedMember != null) {
            updateFocusNode();
        }
    }

    private void updateFocusNode() {
        // Without a node manager nothing changes. Node listeners fire only when the resolved node
        // differs by identity, and FocusListeners are not called from here.
        MemberNodeManager manager = MemberNodeManager.fromSession(confSession);
        if (manager != null) {
            MemberNode newNode = null;

            if (chantToNodeOptimized) {
                newNode = MemberNodeHelper.findNode(confSession, focusedMember, new MemberNodeHelper.NodeMatcher());
            } else {
                newNode = manager.getCompatNode(focusedMember);
            }

            MemberNode oldNode = focusedNode;
            if (oldNode != newNode) {
                focusedNode = newNode;

                for (FocusNodeListener listener : focusNodeListeners) {
                    if (listener != null) {
                        if (largeScreenUnify) {
                            listener.onFocusNodeChange(oldNode, newNode);
                        } else {
                            listener.onFocusNodeChange(focusedNode);
                        }
                    }
                }
            }
        }
    }

    public final MemberNode getFocusNode() {
        return focusedNode;
    }

    public final void ensureFocusedMember(final Filter<ConfMember> filter) {
        boolean valid = focusedMember != null;
        if (valid) {
            // 焦点被踢出或不满足过滤条件时失效
            valid = focusedMember.getAttendState() != ConfMember.AttendState.Kicked && (filter == null || filter.filter(focusedMember));
        }

        if (!valid) {
            ConfMember member = null;
            if (confSession != null) {
                member = confSession.getMember(new Filter<ConfMember>() {
                    @Override
                    public boolean filter(ConfMember confMember) {
                        // Fallback is a member publishing camera or screen, and failing that,
                        // self. With no session the focus is cleared.
                        return confMember.getPublishState() == ConfMember.PublishState.CameraPublish
                                || confMember.getPublishState() == ConfMember.PublishState.ScreenPublished;
                    }
                });
                if (member == null) {
                    member = confSession.getSelf();
                }
            }
            // The replacement goes through setFocusedMember, so the all-watch flags and node
            // lookup follow; if it is the same member, listeners are not called but the node is
            // still looked up again.
            setFocusedMember(member);
        }
    }

    public interface FocusListener {
        void onFocusChange(ConfMember newMember);
    }

    public interface FocusNodeListener {
        /**
         * Called with the previous and the new node; FocusManager uses this form only under the
         * large-screen flag.
         */
        void onFocusNodeChange(MemberNode oldNode, MemberNode newNode);

        /**
         * @deprecated 更改为新的接口 {@link #onFocusNodeChange(MemberNode, MemberNode)}
         */
        @Deprecated
        void onFocusNodeChange(MemberNode newNode);
    }
}
