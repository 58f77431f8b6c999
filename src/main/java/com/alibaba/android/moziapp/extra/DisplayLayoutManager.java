/*
 * Works out which video slots the display layout actually shows and pushes the result to
 * listeners. It combines a list of slots from a layout provider with one focused slot used by the
 * full-screen and focus (GALLERY) layouts. Setting either provider also sets the layout, and the
 * later call wins. setEnabled seeds the stored members and focus from the providers.
 * setLayoutAndMembers, setFocusedMember and the deprecated focus setters update state and then
 * notify. getLayoutState reads the providers' current lists directly rather than the stored
 * members, and the large-screen flag read in onCreate changes how P2P is computed.
 */
package com.alibaba.android.moziapp.extra;

import com.alibaba.android.moziapp.display.DisplayLayoutProvider;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseComponent;
import unnamed.DisplayLayoutState;
import unnamed.DisplayMember;
import unnamed.LogUtils;

/**
 * 布局控制器
 * <p>
 * 1) 计算实际展示列表
 * 2) 管理全屏
 * 3) 管理专注布局的焦点
 */
public class DisplayLayoutManager extends BaseComponent {

    // 是否需要统一大小屏，影响布局计算
    private boolean unifyLargeScreen = false;

    // 是否启用动态布局
    public boolean enabled = false;

    // 当前布局
    private Layout layout;

    // 提供布局视频数据及layout
    private DisplayLayoutProvider layoutProvider;

    // 提供专注视频，全屏提供全屏机位，专注布局提供专注窗口
    private DisplayLayoutProvider focusLayoutProvider;

    // 视频及布局变更监听
    public List<OnDisplayChangeListener> listeners;

    // 全屏或专注布局的焦点机位
    private DisplayMember focusedMember;

    // 布局中的视频机位
    private List<DisplayMember> members = new ArrayList<DisplayMember>();

    /**
     * allMembers is the list built by computeDisplayMembers, with the focused slot first when the
     * layout includes it.
     */
    public interface OnDisplayChangeListener {
        /**
         * @param layout     布局模式
         * @param allMembers 参与布局的机位，包括焦点
         */
        void onDisplayChange(Layout layout, List<DisplayMember> allMembers);
    }

    public static DisplayLayoutManager getInstance(IConfSession session) {
        return getComponent(session, DisplayLayoutManager.class);
    }

    @Override
    public final void onCreate(IConfSession s) {
        super.onCreate(s);
        // The flag is read once when the component is created; its only effect here is whether P2P
        // is laid out like GALLERY in computeDisplayMembers.
        unifyLargeScreen = s.getSessionConfig().getProperty(SessionConfig.GrayKey.LARGE_SCREEN_UNIFY);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否启用动态布局
     */
    public final void setEnabled(boolean enabled) {
        // Repeating the current value returns early, so nothing is logged and no re-seeding
        // happens.
        if (this.enabled == enabled) {
            return;
        }
        LogUtils.log("DisplayLayoutManager", "setEnabled enabled=" + enabled);
        this.enabled = enabled;

        // Disabling keeps members, focusedMember and layout, so enabling again resumes with the
        // previous state instead of reloading it.
        if (!enabled) {
            // 不重置状态，下次启用时保留上次布局
            return;
        }

        // 尝试初始化视频源
        if (members.isEmpty() && layoutProvider != null) {
            // Seeding happens only when the stored list is empty, so a list already set through
            // setLayoutAndMembers is not replaced.
            members.addAll(layoutProvider.getMembers());
        }

        // 尝试初始化全屏视频源
        if (focusedMember == null && focusLayoutProvider != null) {
            // The first slot of the focus provider becomes the focus; a null or empty list leaves
            // focusedMember null.
            List<DisplayMember> focusMembers = focusLayoutProvider.getMembers();
            if (focusMembers != null && !focusMembers.isEmpty()) {
                focusedMember = focusMembers.get(0);
            }
        }
    }

    /**
     * GALLERY returns the focus provider's slots followed by the layout provider's, FULL_SCREEN
     * returns only the focus provider's, and any other or null layout returns only the layout
     * provider's. For example, GALLERY with focus [A] and layout [B, C] gives [A, B, C].
     */
    public final DisplayLayoutState getLayoutState() {
        Layout l = layout;
        List<DisplayMember> ms = new ArrayList<DisplayMember>();
        if (layout == Layout.GALLERY) {
            // 同时返回焦点视频源
            addFocusLayoutMembers(ms);
        } else if (layout == Layout.FULL_SCREEN) {
            addFocusLayoutMembers(ms);
            return new DisplayLayoutState(l, ms);
        }

        if (layoutProvider != null && layoutProvider.getMembers() != null) {
            ms.addAll(layoutProvider.getMembers());
        }
        return new DisplayLayoutState(l, ms);
    }

    public final boolean isMemberVisible(final ConfMember member) {
        if (member != null && layoutProvider != null) {
            for (DisplayMember m : layoutProvider.getMembers()) {
                // A slot counts only when its uid matches and its type is TYPE_MEMBER; a slot of
                // another type with the same uid gives false.
                if (member.getUid().equals(m.uid)
                        && DisplayMember.TYPE_MEMBER.equals(m.type)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 设置布局视频源
     */
    public final void setLayoutProvider(DisplayLayoutProvider provider) {
        LogUtils.log("DisplayLayoutManager", "setLayoutProvider provider=" + provider);
        this.layoutProvider = provider;
        // A null provider also clears the layout, so getLayoutState then falls into the list-only
        // branch with no members.
        this.layout = provider == null ? null : provider.getLayout();
    }

    /**
     * 设置全屏对应的视频源，仅用于全屏和专注布局
     */
    public final void setFocusLayoutProvider(DisplayLayoutProvider provider) {
        LogUtils.log("DisplayLayoutManager", "setFocusLayoutProvider provider=" + provider);
        this.focusLayoutProvider = provider;

        // FULL_SCREEN is kept only when the provider reports it; any other layout, including null,
        // becomes GALLERY, and a null provider clears the layout.
        if (provider == null) {
            this.layout = null;
        } else if (provider.getLayout() == Layout.FULL_SCREEN) {
            this.layout = Layout.FULL_SCREEN;
        } else {
            this.layout = Layout.GALLERY;
        }
    }

    /**
     * 更新布局和视频机位数据，刷新使用
     */
    public final void setLayoutAndMembers(Layout layout, List<DisplayMember> members) {
        // 先更新数据
        this.layout = layout;
        // The list is stored by reference, so later changes the caller makes to it show up in the
        // next computation.
        this.members = members;

        // 用新的数据通知布局变更
        List<DisplayMember> allMembers = computeDisplayMembers();
        notifyLayoutChange(layout, allMembers);
    }

    /**
     * 设置焦点成员并通知布局变更
     */
    public final void setFocusedMember(DisplayMember focusedMember) {
        this.focusedMember = focusedMember;

        List<DisplayMember> allMembers = computeDisplayMembers();
        // The layout is left as it is, so the new focus appears only if the current layout
        // includes a focused slot.
        notifyLayoutChange(layout, allMembers);
    }

    /**
     * 使用 #setFocusedMember 代替
     */
    @Deprecated
    public final void setGalleryFocus(DisplayMember focusedMember) {
        // 切换到专注布局
        this.focusedMember = focusedMember;
        this.layout = Layout.GALLERY;

        // The state switches to GALLERY either way, but listeners are told only when there are
        // stored members.
        if (!members.isEmpty()) {
            List<DisplayMember> allMembers = computeDisplayMembers();
            notifyLayoutChange(this.layout, allMembers);
        }
    }

    /**
     * 使用 #setFocusedMember 代替
     */
    @Deprecated
    public final void setFullScreenFocus(DisplayMember focusedMember) {
        // A null focus is ignored completely, so the layout does not change to FULL_SCREEN.
        if (focusedMember == null) {
            return;
        }

        // 切换到全屏状态
        this.focusedMember = focusedMember;
        this.layout = Layout.FULL_SCREEN;

        // 只有一个全屏视频，单独通知监听器
        List<DisplayMember> allMembers = new ArrayList<DisplayMember>();
        allMembers.add(focusedMember);
        // This skips computeDisplayMembers, so listeners get a one-element list holding only the
        // focus.
        notifyFullScreenChange(allMembers);
    }

    /**
     * 通知全屏变化
     */
    private void notifyFullScreenChange(List<DisplayMember> allMembers) {
        // listeners is public and set from outside; while it is null, no notification is sent.
        if (listeners != null) {
            for (OnDisplayChangeListener listener : listeners) {
                listener.onDisplayChange(Layout.FULL_SCREEN, allMembers);
            }
        }
    }

    /**
     * 通知布局变化
     */
    private void notifyLayoutChange(Layout layout, List<DisplayMember> allMembers) {
        if (listeners != null) {
            for (OnDisplayChangeListener listener : listeners) {
                listener.onDisplayChange(layout, allMembers);
            }
        }
    }

    /**
     * 根据全屏信息和布局信息计算参与实际布局的视频列表
     */
    private List<DisplayMember> computeDisplayMembers() {
        // With the flag on, GALLERY and P2P give the focus (if any) followed by the members,
        // FULL_SCREEN gives only the focus, and other layouts give only the members. For example,
        // P2P with focus F and members [A, B] gives [F, A, B] with the flag on and [A, B] with it
        // off.
        List<DisplayMember> allMembers = new ArrayList<DisplayMember>();
        if (unifyLargeScreen) {
            if (layout == Layout.GALLERY || layout == Layout.P2P) {
                // 全屏视频 + 列表
                if (focusedMember != null) {
                    allMembers.add(focusedMember);
                }
                allMembers.addAll(members);
            } else if (layout == Layout.FULL_SCREEN) {
                // 仅返回全屏
                allMembers.add(focusedMember);
            } else {
                // 仅返回列表，不包括全屏
                allMembers.addAll(members);
            }
        } else {// 旧布局逻辑
            // This branch differs from the one above only in that P2P falls through to the
            // members-only case.
            if (layout == Layout.GALLERY) {
                // 全屏视频 + 列表
                if (focusedMember != null) {
                    allMembers.add(focusedMember);
                }
                allMembers.addAll(members);
            } else if (layout == Layout.FULL_SCREEN) {
                // 仅返回全屏
                allMembers.add(focusedMember);
            } else {
                // 仅返回列表，不包括全屏
                allMembers.addAll(members);
            }
        }

        return allMembers;
    }

    /**
     * 专注布局的所有视频源（全屏视频或专注布局视频）
     */
    private void addFocusLayoutMembers(List<DisplayMember> ms) {
        if (focusLayoutProvider != null && focusLayoutProvider.getMembers() != null) {
            ms.addAll(focusLayoutProvider.getMembers());
        }
    }

    // 布局模式
    public enum Layout {
        /**
         * GALLERY is the focus layout, which shows the focused slot plus the list; FULL_SCREEN
         * shows the focused slot alone.
         */
        FULL_SCREEN,    // 全屏布局
        P2P,            // 1对1布局
        GALLERY,        // 专注布局
        FOUR_GRID,      // 4宫格布局
        NINE_GRID       // 9宫格布局
    }

}
