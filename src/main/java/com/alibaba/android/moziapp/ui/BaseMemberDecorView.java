package com.alibaba.android.moziapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.RenderState;

import unnamed.MemberNode;

/**
 * What a member tile draws over the member's video: it is bound to a session and a member (or a
 * member node), follows the member's state changes while attached ({@link #onMemberStateChanged},
 * then {@link #onMemberUpdated}), and knows the tile's style and whether the video renders.
 * Subclasses build their views in {@link #initViews()}, called once from the constructor.
 */
public abstract class BaseMemberDecorView extends FrameLayout implements ConfMember.StateChangeListener {

    /** Makes the decor view of new member tiles (registered as a bean). */
    public interface ViewFactory {
        BaseMemberDecorView create(Context context);
    }

    protected IConfSession session;
    protected ConfMember member;
    protected MemberNode memberNode;
    protected RenderState renderState = RenderState.Prepared;
    /** The tile's style: 0 for a normal tile, 2 for the large (main) view; others per caller. */
    protected int decorStyle;
    protected boolean attached;
    protected boolean speaking;
    private boolean speakViewEnabled = true;
    private boolean renderEnabled = true;
    private ConfMember listenedMember;

    public BaseMemberDecorView(Context context) {
        this(context, null);
    }

    public BaseMemberDecorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMemberDecorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /** Builds the decor's views (called once, from the constructor). */
    public abstract void initViews();

    public IConfSession getSession() {
        return session;
    }

    public ConfMember getMember() {
        return member;
    }

    public MemberNode getMemberNode() {
        return memberNode;
    }

    /** Binds another member of the same session. */
    public void setMember(ConfMember member) {
        setMember(session, member);
    }

    public void setMember(IConfSession session, ConfMember member) {
        this.session = session;
        this.member = member;
        if (memberNode != null && memberNode.member != member) {
            memberNode = null;
        }
        listen();
        onMemberUpdated(member);
    }

    public void setMemberNode(IConfSession session, MemberNode memberNode) {
        this.memberNode = memberNode;
        ConfMember nodeMember = memberNode == null ? null : memberNode.member;
        this.session = session;
        this.member = nodeMember;
        listen();
        onMemberUpdated(nodeMember);
    }

    /** Binds the tile's member node (what a member tile calls when it is bound). */
    public void bindNode(IConfSession session, MemberNode node) {
        setMemberNode(session, node);
    }

    public void setSpeakViewEnabled(boolean enabled) {
        speakViewEnabled = enabled;
    }

    public boolean isSpeakViewEnabled() {
        return speakViewEnabled;
    }

    /** Whether the tile renders video at all (off: the decor always shows the avatar). */
    public void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
        if (member != null) {
            onMemberUpdated(member);
        }
    }

    public boolean isVideoEnabled() {
        return renderEnabled;
    }

    public void setDecorViewStyle(int decorStyle) {
        this.decorStyle = decorStyle;
    }

    public int getDecorStyle() {
        return decorStyle;
    }

    public void setStreamRenderState(RenderState renderState) {
        this.renderState = renderState;
    }

    public RenderState getRenderState() {
        return renderState;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /** The bound member changed (or another member was bound; null when none). */
    public void onMemberUpdated(ConfMember member) {
    }

    /** A state change of the bound member; by default the member counts as updated. */
    public void onMemberStateChanged(ConfMember.StateChangeEvent event) {
        if (event != null) {
            onMemberUpdated(event.member);
        }
    }

    @Override
    public void onStateChange(ConfMember.StateChangeEvent event) {
        onMemberStateChanged(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        listen();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        listen();
    }

    /** Follows the bound member while attached, and nobody otherwise. */
    private void listen() {
        ConfMember wanted = attached ? member : null;
        if (wanted == listenedMember) {
            return;
        }
        if (listenedMember != null) {
            listenedMember.removeStateChangeListener(this);
        }
        listenedMember = wanted;
        if (wanted != null) {
            wanted.addStateChangeListener(this);
        }
    }
}
