/*
 * Shows the local user's own video. It creates a member render from the session's render service
 * and binds it to the self member. On startPreview it either opens the camera or asks the session
 * to preview into that render, and then activates the render. Binding takes one of three paths: an
 * explicit member-node list, the gray node optimisation, or plain member binding. The factory
 * methods return null for a null context or session; otherwise callers use startPreview,
 * deactivate and release, and take the render's view from getView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfMemberRender;
import com.alibaba.android.mozisdk.conf.IConfRender;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.conf.SubscribeOption;

import java.util.List;

import owt.base.OwtClientConfig;

/**
 * 渲染本人画面的预览
 */
public final class SelfPreviewHelper {
    private IConfSession session;
    private IConfMemberRender memberRender;

    private boolean autoOpenCamera;

    /**
     * Records whether startPreview has already opened the camera, so repeated calls skip
     * toggleCamera. Its value comes from isCameraOpen right after the toggle.
     */
    private boolean cameraOn;

    private boolean useMemberNodes;

    //用来标记优化开关,默认为false原始逻辑,后续开关变化也不允许使用
    private boolean useNodeOptimization;

    /**
     * The camera opens automatically only when the media control's camera operation id is 0;
     * member nodes are not used.
     */
    public static SelfPreviewHelper create(Context context, IConfSession session) {
        return create(context, session,
                    session.getMediaControl().getCameraOprationId() == 0, false);
    }

    public static SelfPreviewHelper createCameraOn(Context context, IConfSession session) {
        return create(context, session, true, false);
    }

    public static SelfPreviewHelper create(Context context, IConfSession session,
                                                            boolean useCamera, boolean memberNodes) {
        if (context == null || session == null) {
            return null;
        }
        return new SelfPreviewHelper(context, session, useCamera, memberNodes);
    }

    private SelfPreviewHelper(Context context, IConfSession confSession, boolean useCamera, boolean useMemberNodes) {
        this.session = confSession;
        this.useMemberNodes = useMemberNodes;
        if (session != null && session.getRenderService() != null) {
            memberRender = session.getRenderService().createMemberRender(context);
            // This first bind runs before useNodeOptimization is read, so it uses either the
            // member-node path or plain member binding. Later calls to bindMember do see the flag.
            bindMember();
        }
        autoOpenCamera = useCamera;
        if (session != null) {
            useNodeOptimization = session.getSessionConfig().getProperty(SessionConfig.GrayKey.MEMBER_CHANT_TO_NODE_OPT);
        }
    }

    public void bindMember() {
        if (session == null || memberRender == null) {
            return;
        }

        if (useMemberNodes) {
            MemberNodeManager memberNodeManager = MemberNodeManager.fromSession(session);
            // The first node whose selected video type is camera is bound. If there is no such
            // node, or no manager, nothing is bound and the other paths are not tried.
            List<MemberNode> nodes = memberNodeManager == null ? null : memberNodeManager.getNodes(session.getSelf());
            if (nodes != null) {
                for (MemberNode node : nodes) {
                    if (StringUtils.isEqual(node.getSelectedVideoType(), "camera")) {
                        memberRender.setMemberNode(node, new SubscribeOptionProvider2<>(null));
                        return;
                    }
                }
            }
            return;
        }
        // Binds the self member's master node; when there is no manager, the render is left
        // unbound.
        if (useNodeOptimization) {
            MemberNodeManager memberNodeManager = MemberNodeManager.fromSession(session);
            if (memberNodeManager != null) {
                memberRender.setMemberNode(memberNodeManager.getMasterNode(session.getSelf()), new SubscribeOptionProvider2<>(null));
            }
            return;
        }
        memberRender.setMember(session.getSelf(), (SubscribeOption) null);
    }

    public void startPreview() {
        if (session != null) {
            // With the media-control gray flag on, the preview comes from opening the camera
            // locally. With it off, the session is asked to preview into the render.
            if (OwtClientConfig.get().getProperty(OwtClientConfig.GrayKey.IS_MEDIA_CONTROL_OPT)) {
                if (autoOpenCamera && !cameraOn) {
                    session.toggleCamera(true, ConfMember.StateCause.LocalOnly);
                    cameraOn = session.isCameraOpen();
                }
            } else {
                session.startPreview(memberRender, null);
            }
        }
        if (memberRender != null) {
            memberRender.setActivated(true);
        }
    }

    public void deactivate() {
        if (memberRender != null) {
            memberRender.setActivated(false);
        }
    }

    public void release() {
        if (memberRender != null) {
            memberRender.release();
        }
    }

    public View getView() {
        return memberRender == null ? null : memberRender.getView();
    }

    public void setScaleType(IConfRender.ScaleType scaleType, IConfRender.ScaleType mScaleType) {
        if (memberRender != null) {
            memberRender.setScaleType(scaleType, mScaleType);
        }
    }
}
