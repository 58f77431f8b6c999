/*
 * Shows one conference member's video as a FrameLayout stacking a colored background view, a
 * lazily created render view above it and an optional decor overlay on top. initSession must come
 * first: without a session, bindMember and bindNode return early, and binding otherwise creates
 * the render once and hands it the member node and subscribe provider. The render is active only
 * while the view is activated and the user has render enabled. Touches feed a scale gesture, or a
 * pinch gesture when the session enables it, that transforms the render view for screen casts.
 * Render callbacks are posted to the UI thread to update background, decor, orientation and
 * gesture regions.
 */
package com.alibaba.android.moziapp.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.moziapp.MoziBizThemeProvider;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfMemberRender;
import com.alibaba.android.mozisdk.conf.IConfRender;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.conf.RenderState;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.framework.provider.Provider;
import com.alibaba.android.mozisdk.mozi.client.render.IFrameRender;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;
import com.alibaba.android.mozisdk.mozi.client.stream.StreamLoadStrategy;
import com.alibaba.android.mozisdk.utils.DDLog;

import owt.base.utils.FeatureUtil;
import owt.conference.egl.render.IRenderTransformer;

import unnamed.R;
import unnamed.ScrollStateObserver;
import unnamed.MemberNode;
import unnamed.SubscribeOptionProvider2;
import unnamed.SessionGrayFlags;
import unnamed.ThreadUtils;

/**
 * Member render view of mozi app.
 */
public class MoziMemberItemView extends FrameLayout implements INodeItemView {

    /**
     * Fired by either gesture on a double tap; while one is set, onTouchEvent sends every touch to
     * the gesture instead of the FrameLayout.
     */
    public interface OnDoubleTapListener {
        void onDoubleTap(MoziMemberItemView view);
    }

    /**
     * Called on the UI thread with Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT
     * when the reported render size switches between the two.
     */
    public interface OnRenderOrientationChangeListener {
        void onRenderOrientationChange(int newOrientation);
    }

    private static final String TAG = "MoziMemberItemView";

    /**
     * Looked up from the bean context and may be null, in which case initViews takes the
     * background color from resources.
     */
    private final MoziBizThemeProvider themeProvider;

    /**
     * Set by initSession; while null, no render is created and binding calls return early.
     */
    protected IConfSession session;

    private BaseMemberDecorView decorView;

    /**
     * Full-size colored view kept at child index 0, under the render; hidden when the
     * OPTIMIZE_OVERDRAW gray key is on.
     */
    private View backgroundView;

    private int backgroundColor;

    /**
     * Resized in onLayout to the view's own size and used by dispatchDraw as the clip rectangle.
     */
    private RectF viewBounds = new RectF(); // prevent create Rect repeatedly

    /**
     * Set to the inverse of isSurfaceRender when the render is created; when false, dispatchDraw
     * skips clipping even with roundCorner on.
     */
    private boolean clipEnabled = true; // disabled for surface renders

    private Path clipPath;

    /**
     * Kept as the radius for frame renders; the clip uses radiusArray instead, which
     * setRadiusArray(float[]) can change without touching this field.
     */
    private int radius = 30; // default round corner size
    /**
     * Eight values, an x and y radius for each of the four corners, as Path.addRoundRect expects.
     */
    private float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    private boolean roundCorner;

    private MemberNode node;

    private IConfMemberRender render;

    private OnDoubleTapListener doubleTapListener;

    private IConfRender.RenderListener renderListener;

    /**
     * Together with renderEnabled decides render activation: the render is active only when both
     * are true.
     */
    private boolean activated = false; // if view activated

    private boolean renderEnabled = true; // controlled by user

    /**
     * Gates isScreenCast, so gestures transform the render only while this is true.
     */
    private boolean renderScaleEnabled = false; // if render scale enable

    /**
     * Read only when the render is created, so it must be set before the first bind to affect
     * stream loading.
     */
    private ScrollStateObserver<?> scrollStateObserver;

    /**
     * Chooses the frame render at creation; because the render is created once, changing this
     * later has no effect on it.
     */
    private boolean useFrameRender = false;

    private boolean streamLoadEnabled; // if stream load strategy switch is on

    /**
     * Once set by removeDecorView, initSession no longer creates a decor view.
     */
    private boolean decorViewDetached = false; // if remove the decor view

    /**
     * When true, zoom is only a visual view scale and onMeasure does not resize the render; set
     * only when scaling is native.
     */
    private boolean scaleRenderDisabled = false; // if disable scale render

    /**
     * True for non-surface renders, or on API 24 and above for any render.
     */
    private boolean renderScaleNative = false; // if scale render natively

    private boolean glMatrixScale = false; // if use opengl to scaling

    /**
     * Last total scale from the scale gesture, copied into baseScale when the gesture ends.
     */
    private float currentScale = 1; // scale render factor

    /**
     * Zoom already applied to layout size: onMeasure multiplies the render's measured size by it,
     * and gesture scales are divided by it.
     */
    private float baseScale = 1; // zoom factor

    /**
     * Only updated by updateRenderRegion with positive sizes, then reused by onLayout to recompute
     * pinch regions.
     */
    private int renderWidth, renderHeight = 0; // render region reported by the render

    private OnRenderOrientationChangeListener orientationChangeListener;

    /**
     * Starts at 0, which is neither orientation constant, so the first size report always notifies
     * the orientation listener.
     */
    private int orientation; // render orientation

    /**
     * Applied only when the render is created.
     */
    private RtcRender.RenderPolicy renderPolicy;

    /**
     * Starts as the scale gesture; createRender replaces it with a pinch gesture when the
     * session's pinch gray flag is on.
     */
    private IMemberItemViewGesture gesture;

    public MoziMemberItemView(Context context) {
        super(context);
        // Must be assigned before initViews, which reads it to pick the background color.
        this.themeProvider = BeanContext.getBean2(MoziBizThemeProvider.class);
        initViews();
    }

    public MoziMemberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeProvider = BeanContext.getBean2(MoziBizThemeProvider.class);
        initViews();
    }

    public MoziMemberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.themeProvider = BeanContext.getBean2(MoziBizThemeProvider.class);
        initViews();
    }

    public MoziMemberItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.themeProvider = BeanContext.getBean2(MoziBizThemeProvider.class);
        initViews();
    }

    /**
     * init default child views of {@link MoziMemberItemView}.
     */
    private void initViews() {
        // setting default radius of the whole textureView
        setRadiusArray(radius);

        // The theme provider can override the item color; without one the resource color is used
        // directly.
        backgroundColor = themeProvider != null ?
            themeProvider.getItemViewBackgroundColor(getContext(), R.color.bg_mozi_item_view) : getResources().getColor(R.color.bg_mozi_item_view);
        backgroundView = new View(getContext());
        backgroundView.setBackgroundColor(backgroundColor);
        // Added first so the render, inserted later at index 1, is drawn above it.
        addView(backgroundView);

        gesture = createScaleGesture();
    }

    /**
     * Create normal scale gesture by {@link MoziScaleGesture}.
     */
    private MoziScaleGesture createScaleGesture() {
        // The callback applies scale and translation straight to the render view; it does nothing
        // until a render with a view exists.
        MoziScaleGesture gesture = new MoziScaleGesture(getContext());
        gesture.callback = new MoziScaleGesture.GestureCallback() {
            @Override
            public void onScale(float scale) {
                if (render == null || render.getView() == null) {
                    return;
                }
                if (!scaleRenderDisabled) {
                    // baseScale is already baked into the layout size, so only the extra factor is
                    // applied as view scale. Example: baseScale 2 and a gesture total of 3 gives a
                    // view scale of 1.5, showing the video at 3x. A zero baseScale falls back to
                    // the raw scale instead of dividing by zero.
                    float scaleFactor = baseScale == 0 ? scale : scale / baseScale;
                    render.getView().setScaleX(scaleFactor);
                    render.getView().setScaleY(scaleFactor);
                    currentScale = scale;
                } else {
                    // In this mode the zoom never reaches layout, so the raw scale is the visible
                    // scale.
                    render.getView().setScaleX(scale);
                    render.getView().setScaleY(scale);
                }
            }

            @Override
            public void onTranslate(float transX, float transY) {
                if (render == null || render.getView() == null) {
                    return;
                }
                // translate the render view
                render.getView().setTranslationX(transX);
                render.getView().setTranslationY(transY);
            }

            @Override
            public void onClick() {
                performClick();
            }

            @Override
            public void onDoubleClick() {
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap(MoziMemberItemView.this);
                }
            }

            @Override
            public void onScaleEnd() {
                if (render == null || render.getView() == null) {
                    return;
                }
                if (!scaleRenderDisabled) {
                    // sync zoom factor.
                    baseScale = currentScale;
                    render.getView().setScaleX(1F);
                    render.getView().setScaleY(1F);
                    requestLayout(); // maybe the width/height changed after scale
                }
            }
        };
        return gesture;
    }

    /**
     * Create pinch gesture by {@link MoziPinchGesture}.
     */
    private MoziPinchGesture createPinchGesture(boolean nativeScale) {
        // nativeScale tells the pinch gesture whether the render scales itself, either natively or
        // through the GL matrix.
        MoziPinchGesture pinch = new MoziPinchGesture(getContext(), this);
        pinch.nativeScale = nativeScale;
        pinch.callback = new MoziPinchGesture.GestureCallback() {
            // Reused on every touch event to avoid allocations; mapPoint returns the shared point,
            // so each call overwrites the last result.
            private final Matrix transformMatrix = new Matrix();
            private final Matrix workMatrix = new Matrix();
            private final RectF rect = new RectF();
            private final PointF point = new PointF();

            // When zoom was baked into layout (not native) and baseScale is not 1, the view was
            // already enlarged around its center by onMeasure. The pinch's untransformed display
            // region is found by inverting its matrix, scaled by baseScale around its center, and
            // the point is shifted by how far its left and top moved. Example: a region 100 wide
            // at left 0 scaled by 2 moves left to -50, so x is shifted by +50.
            private PointF mapPoint(float x, float y) {
                point.x = x;
                point.y = y;
                if (!renderScaleNative && baseScale != 1) {
                    pinch.getDisplayRegion(rect);
                    transformMatrix.set(pinch.matrix);
                    transformMatrix.invert(workMatrix);
                    workMatrix.mapRect(rect);
                    float expectedLeft = rect.left;
                    float expectedTop = rect.top;

                    // multiply new scale in previous transform matrix.
                    workMatrix.reset();
                    workMatrix.postScale(baseScale, baseScale, rect.centerX(), rect.centerY());
                    workMatrix.mapRect(rect);

                    // offset desired point same to initial point.
                    point.offset(-(rect.left - expectedLeft), -(rect.top - expectedTop));
                }
                return point;
            }

            // Pivot 0,0 makes the translation place the view's top-left corner. Without native
            // scaling the layout already includes baseScale, so only the rest is applied: scale 3
            // with baseScale 2 gives a view scale of 1.5.
            private void applyTransform(float scale, PointF point) {
                scale = renderScaleNative ? scale : scale / baseScale;
                render.getView().setPivotX(0);
                render.getView().setPivotY(0);
                render.getView().setScaleX(scale);
                render.getView().setScaleY(scale);
                render.getView().setTranslationX(point.x);
                render.getView().setTranslationY(point.y);
            }

            // Only renders whose view implements IRenderTransformer are transformed; other views
            // are left untouched in GL mode.
            private void applyMatrix(Matrix matrix) {
                if (render.getView() instanceof IRenderTransformer) {
                    pinch.getDisplayRegion(rect);
                    ((IRenderTransformer) render.getView()).setTransformMatrix(rect, matrix);
                }
            }

            @Override
            public void onTransform(float scale, float x, float y, Matrix matrix) {
                // In GL mode the whole transform goes through the matrix and the view's own scale
                // and translation stay unchanged.
                if (glMatrixScale) {
                    applyMatrix(matrix);
                    return;
                }
                PointF point = mapPoint(x, y);
                applyTransform(scale, point);
            }

            @Override
            public void onTransformEnd(float scale, float x, float y, Matrix matrix) {
                if (glMatrixScale) {
                    applyMatrix(matrix);
                    return;
                }
                // native scale or no scale.
                if (renderScaleNative) {
                    return;
                }

                // sync base scale.
                baseScale = scale;

                PointF point = mapPoint(x, y);
                applyTransform(scale, point);
                requestLayout(); // maybe the width/height changed after scale
            }

            @Override
            public void onClick() {
                performClick();
            }

            @Override
            public boolean onDoubleClick() {
                // Reports the tap as consumed only when a listener received it.
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap(MoziMemberItemView.this);
                    return true;
                }
                return false;
            }
        };
        return pinch;
    }

    /**
     * Pushes the bound node's member, or null when no node is bound, to the decor view.
     */
    public final void bindDecorMember() {
        if (decorView != null) {
            decorView.setMember(node == null ? null : node.member);
        }
    }

    /**
     * Return the member decor view of {@link MoziMemberItemView}.
     */
    public BaseMemberDecorView getDecorView() {
        return decorView;
    }

    /**
     * Set view status: active, the render is activated if render is enabled.
     */
    public final void activate() {
        // Repeated calls are ignored; the render becomes active only if the user also has
        // rendering enabled.
        if (activated) {
            return;
        }
        activated = true;
        if (render != null) {
            render.setActivated(renderEnabled);
        }
    }

    /**
     * Set view status: inactive, the render is deactivated.
     */
    public final void deactivate() {
        if (!activated) {
            return;
        }
        activated = false;
        if (render != null) {
            render.setActivated(false);
        }
    }

    /**
     * Bind the conference session to this view.
     */
    public void initSession(IConfSession confSession) {
        // The stream load flag is read here, before createRender uses it, so initSession must
        // precede binding for it to apply.
        session = confSession;
        streamLoadEnabled = SessionGrayFlags.isStreamLoadStrategyEnabled(confSession);
        // A decor is created only when none is set and removeDecorView has not been called; if the
        // factory bean is missing, the null result is ignored by setMemberDecorViewInner.
        if (decorView == null && !decorViewDetached) {
            ConfEngine.Holder.getInstance().ensureInit();
            BaseMemberDecorView.ViewFactory viewFactory = BeanContext.getBean2(
                BaseMemberDecorView.ViewFactory.class);
            BaseMemberDecorView newDecorView = viewFactory != null ? viewFactory.create(getContext()) : null;
            setMemberDecorViewInner(newDecorView);
        }
        // With overdraw optimization the background starts hidden; the render listener later
        // toggles it by render state for non-frame renders.
        if (session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPTIMIZE_OVERDRAW)) {
            backgroundView.setVisibility(View.GONE); // optimize overdraw
        }
    }

    /**
     * Set if need round corner on video render view.
     * the radius param is set by {@link #setRadiusSize(int)} or {@link #setRadiusArray(float[])}
     * the default value is 30.
     */
    public void setRoundCorner(boolean need) {
        // Affects clipping in dispatchDraw, and frame renders get the current radius or 0.
        roundCorner = need;
        setFrameRenderRadius(radius);
    }

    /**
     * Set render scale enabled, default is disabled.
     */
    public void setRenderScaleEnabled(boolean enabled) {
        if (renderScaleEnabled == enabled) {
            return;
        }
        renderScaleEnabled = enabled;
        // Turning scaling off resets the gesture so no partial zoom remains.
        if (!renderScaleEnabled) {
            gesture.reset();
        }
    }

    /**
     * Set the speaking properties for this view, such like show speaking anim in it.
     */
    public void setSpeakViewEnabled(boolean enabled) {
        if (decorView != null) {
            decorView.setSpeakViewEnabled(enabled);
        }
    }

    /**
     * Set render enable, controlled by user.
     */
    public void setRenderEnabled(boolean enabled) {
        // Repeated values are ignored; the render becomes active only when enabled and the view is
        // also activated.
        if (renderEnabled == enabled) {
            return;
        }
        renderEnabled = enabled;
        if (decorView != null) {
            decorView.setRenderEnabled(enabled);
        }
        if (render != null) {
            render.setActivated(enabled && activated);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Gesture regions were computed for the old layout, so they are reset.
        gesture.reset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Skipped for surface renders, where clipEnabled is false.
        if (roundCorner && clipEnabled) {
            // clip the child drawing to the round rect
            if (clipPath == null) {
                clipPath = new Path();
            }
            clipPath.reset();
            clipPath.addRoundRect(viewBounds, radiusArray, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Kept in sync with the view size for the round-rect clip.
        viewBounds.set(0, 0, getWidth(), getHeight());

        // A pinch gesture takes its regions from the last reported render region. The scale
        // gesture in layout-resize mode refreshes its region when layout changed or no zoom is
        // active; in visual-only mode it refreshes only when layout changed.
        if (gesture instanceof MoziPinchGesture) {
            updateRenderRegion(renderWidth, renderHeight);
        } else if (!scaleRenderDisabled && render != null && render.getView() != null &&
            (changed || currentScale == 1F)) {
            // update gesture region.
            gesture.setViewRegion(render.getView().getLeft(), render.getView().getTop(),
                render.getView().getRight(), render.getView().getBottom(), true);
        } else if (scaleRenderDisabled && render != null && render.getView() != null &&
            changed) {
            // update gesture region.
            gesture.setViewRegion(render.getView().getLeft(), render.getView().getTop(),
                render.getView().getRight(), render.getView().getBottom(), false);
        }
    }

    /**
     * Set the style of decorView
     */
    public void setDecorViewStyle(int style) {
        if (decorView != null) {
            decorView.setDecorViewStyle(style);
        }
    }

    /**
     * Remove the decor view.
     */
    public final void removeDecorView() {
        // The flag is set even when there is no decor view, so a later initSession will not create
        // one.
        decorViewDetached = true;
        if (decorView != null) {
            removeView(decorView);
        }
    }

    /**
     * Set member decor view of {@link MoziMemberItemView}.
     */
    public void setMemberDecorView(BaseMemberDecorView decorView) {
        setMemberDecorViewInner(decorView);
    }

    private void setMemberDecorViewInner(BaseMemberDecorView decorView) {
        // Null and the current decor are ignored; otherwise the old decor is removed and the new
        // one is added last, on top of the render.
        if (decorView != null && decorView != this.decorView) {
            BaseMemberDecorView oldDecorView = this.decorView;
            if (oldDecorView != null) {
                removeView(oldDecorView);
            }
            this.decorView = decorView;
            this.addView(this.decorView);
        }
    }

    /**
     * Bind ConfMember to this view, and render member's video stream.
     * {@link #deactivate()} & {@link #activate()} control whether the render is active.
     *
     * @param member a conference member
     */
    public final void bindMember(ConfMember member, Provider<ConfStream, SubscribeOption> subscribeProvider) {
        // if session is not created.
        if (session == null) {
            // The session is needed to look up the member's node.
            return;
        }

        bindNode(MemberNodeManager.fromSession(session).getCompatNode(member), subscribeProvider);
    }

    /**
     * Bind member node to this view, ditto {@link #subscribeMember(ConfMember, SubscribeOption)}.
     */
    public final void bindNode(MemberNode node, Provider<ConfStream, SubscribeOption> subscribeProvider) {
        // if session is not created.
        if (session == null) {
            return;
        }

        // if bind to other member reset touch gesture and status.
        if (this.node != node) {
            // Rebinding the same node keeps the current zoom; another node starts unzoomed.
            gesture.reset();
        }

        this.node = node;
        if (decorView != null) {
            decorView.bindNode(session, this.node);
        }

        // create render view.
        createRender();
        render.setMemberNode(node, subscribeProvider);
    }

    /**
     * Set the render listener.
     */
    public void setRenderListener(IConfRender.RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Bind ConfMember and a defined subscribe option to render view, and render member's video stream.
     *
     * @param member          a conference member
     * @param streamOption    subscribe option of the member's stream.
     */
    public final void subscribeMember(ConfMember member,
                                      SubscribeOption streamOption) {
        // Wraps the fixed option in a provider and binds through bindMember, so it also needs a
        // session.
        bindMember(member, new SubscribeOptionProvider2(streamOption));
    }

    /**
     * Create render view.
     */
    private IConfMemberRender createRender() {
        // Runs only once, when there is a session and no render yet; later calls return the same
        // render. Settings such as the render policy, frame render and scroll observer are read
        // only here.
        if (render == null && session != null) {
            RenderService renderService = session.getRenderService();
            ScrollStateObserver<?> observer = scrollStateObserver;
            render = useFrameRender ? renderService.createMemberFrameRender(getContext()) : renderService.createMemberRender(getContext());
            if (renderPolicy != null) {
                render.setRenderPolicy(renderPolicy);
            }
            clipEnabled = !render.isSurfaceRender();
            // Example: a surface render on API 23 is neither clipped nor natively scaled, so zoom
            // is baked into layout and scaleRenderDisabled stays false.
            renderScaleNative = !render.isSurfaceRender() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            scaleRenderDisabled = session.getSessionConfig().getProperty(
                SessionConfig.GrayKey.DISABLE_SCALE_RENDER_SIZE_AFTER_ZOOM) && renderScaleNative;

            if (SessionGrayFlags.isMemberItemPinchEnabled(session)) {
                // The GL matrix mode is decided only when pinch is enabled; otherwise
                // glMatrixScale keeps its default.
                glMatrixScale = FeatureUtil.enableRenderOpenGLMatrixScale(session.getOwtSessionConfig());
                gesture = createPinchGesture(renderScaleNative || glMatrixScale);
            }

            // The observer is captured at creation; the start and stop load policies swap with
            // whether it reports scrolling.
            if (observer != null && streamLoadEnabled) {
                render.setStreamLoadStrategy(new StreamLoadStrategy() {
                    @Override
                    public int getStreamStartLoadPolicy() {
                        return observer.isScrolling()
                                ? 0 : 1;
                    }

                    @Override
                    public int getStreamStopLoadPolicy() {
                        return observer.isScrolling()
                                ? 1 : 0;
                    }
                });
            }
            render.setRenderListener(new IConfRender.RenderListener() {
                @Override
                public void onRenderStateChange(RenderState state) {
                    // Each callback posts its work to the UI thread before touching views or
                    // listeners.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // toggle background with render state when overdraw optimization is on.
                            if (!useFrameRender && session != null && session.getSessionConfig()
                                    .getProperty(SessionConfig.GrayKey.OPTIMIZE_OVERDRAW)) {
                                // With overdraw optimization on, the background is shown only
                                // while the render state is Rendering.
                                backgroundView.setVisibility(state == RenderState.Rendering
                                    ? View.VISIBLE : View.GONE);
                            }

                            if (decorView != null) {
                                decorView.setStreamRenderState(state);
                            }
                            // Any render state change resets the gesture.
                            gesture.reset();

                            if (renderListener != null) {
                                renderListener.onRenderStateChange(state);
                            }
                        }
                    });
                }

                @Override
                public void onRenderSizeChange(int width, int height) {
                    // Without an orientation listener or a render listener, size changes are
                    // dropped here.
                    if (orientationChangeListener == null && renderListener == null) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // landscape width/height greater than 1.
                            int curOrientation = width / (float) height > 1f
                                ? Configuration.ORIENTATION_LANDSCAPE
                                : Configuration.ORIENTATION_PORTRAIT;
                            // Only a real change notifies the orientation listener; the render
                            // listener gets every size.
                            if (orientation != curOrientation) {
                                OnRenderOrientationChangeListener callback
                                    = orientationChangeListener;
                                if (callback != null) {
                                    callback.onRenderOrientationChange(curOrientation);
                                }
                            }
                            orientation = curOrientation;

                            if (renderListener != null) {
                                renderListener.onRenderSizeChange(width, height);
                            }
                        }
                    });
                }

                @Override
                public void onRenderRegionChange(int width, int height) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateRenderRegion(width, height);
                        }
                    });
                }
            });
            // Wrap-content and centered, which is why onMeasure and mapPoint scale the render
            // around its center.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            if (render.getView() != null) {
                // Index 1 when the background is still a child puts the render right above it and
                // below a decor view added earlier.
                addView(render.getView(), backgroundView.getParent() == this ? 1 : 0, params);
                setFrameRenderRadius(radius);
                if (backgroundView.getParent() == this) {
                    // Frame renders copy the background view's drawable.
                    setFrameBackgroundDrawable(backgroundView.getBackground());
                }
            }
            // The new render starts active only if the view is activated and rendering is enabled.
            render.setActivated(activated && renderEnabled);
        }
        return render;
    }

    /**
     * Only for a pinch gesture, positive sizes and an active screen cast. The reported region is
     * centered in the render view. Example: a 1000x600 view at 0,0 and an 800x450 region give left
     * 100, top 75 and a display region from 100,75 to 900,525.
     */
    private void updateRenderRegion(int width, int height) {
        // update render width/height region.
        if (gesture instanceof MoziPinchGesture &&
            width > 0 && height > 0 && isScreenCast()) {
            MoziPinchGesture pinch = (MoziPinchGesture) gesture;
            renderWidth = width;
            renderHeight = height;
            // getRender creates the render if needed, though isScreenCast has already required
            // one.
            View view = getRender().getView();
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                // change render view region.
                int left = view.getLeft() + (view.getWidth() - width) / 2;
                int top = view.getTop() + (view.getHeight() - height) / 2;
                // In viewport mode the gesture may act over this whole item rather than just the
                // video region.
                if (FeatureUtil.useRenderViewportMode(session.getOwtSessionConfig())) {
                    pinch.setViewRegion(
                        getLeft(), getTop(),
                        getRight(), getBottom(), false
                    );
                } else {
                    pinch.setViewRegion(
                        left, top, left + width, top + height, false
                    );
                }
                // change display region.
                pinch.setDisplayRegion(left, top, width + left, height + top);
            }
        }
    }

    /**
     * Return the ConfMember of this view is rendering for, can be null.
     */
    public ConfMember getMember() {
        return node == null ? null : node.member;
    }

    @Override
    public MemberNode getNode() {
        return node;
    }

    /**
     * Get render object for more user defined interaction with render.
     */
    @Override
    public IConfMemberRender getRender() {
        // Creates the render on first call when a session is set; with no session and no render it
        // returns null.
        return createRender();
    }

    /**
     * Return if the member stream is screen cast.
     */
    private boolean isScreenCast() {
        // True only while scaling is enabled and the render is in the Rendering state with a
        // stream whose type is "screen-cast".
        if (renderScaleEnabled && render != null && render.getRenderState() == RenderState.Rendering) { // only enable for screen cast
            ConfStream stream = render.getStream();
            return stream != null && "screen-cast".equals(stream.type);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final boolean isScreenCast = isScreenCast();
        // The gesture takes all touches when a double-tap listener is set or a screen cast is
        // shown, with the screen-cast result passed along; otherwise normal FrameLayout handling
        // applies.
        if (doubleTapListener != null || isScreenCast) { // double tap or screen cast scaling
            return gesture.onTouchEvent(ev, isScreenCast);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // resize view by scale
        if (render != null && render.getView() != null && !scaleRenderDisabled) {
            // Re-measures the render at exactly its wrap-content size times baseScale: 640x360 at
            // 1.5 becomes 960x540. Fractions are truncated by the int cast.
            measureChild(render.getView(), MeasureSpec.makeMeasureSpec((int) (render.getView().getMeasuredWidth() * baseScale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (render.getView().getMeasuredHeight() * baseScale), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Define the radius size of the whole textureView
     */
    public void setRadiusSize(int radiusSize) {
        // Updates the frame render radius and all eight clip values together.
        this.radius = radiusSize;
        setFrameRenderRadius(radiusSize);
        setRadiusArray(radiusSize);
    }

    /**
     * Set 8 value corner of the whole textureView
     */
    public void setRadiusArray(float[] radiusArray) {
        // Needs exactly eight values; otherwise it logs a warning and keeps the old ones. Values
        // are copied in, and the radius field for frame renders is not changed.
        if (radiusArray == null || radiusArray.length != this.radiusArray.length) {
            DDLog.w(TAG, "setRadiusArray invalid");
            return;
        }
        for (int i = 0; i < this.radiusArray.length; i++) {
            this.radiusArray[i] = radiusArray[i];
        }
    }

    public void setUseFrameRender(boolean useFrameRender) {
        // Only has effect before the render is created.
        this.useFrameRender = useFrameRender;
    }

    private void setFrameRenderRadius(float radiusSize) {
        // Frame renders get radius 0 when round corners are off.
        if (useFrameRender && render != null && render.getView() instanceof IFrameRender) {
            ((IFrameRender) render.getView()).setFrameRoundRadius(roundCorner ? radiusSize : 0);
        }
    }

    private void setFrameBackgroundDrawable(Drawable drawable) {
        if (render != null && render.getView() instanceof IFrameRender) {
            ((IFrameRender) render.getView()).setFrameBackground(drawable);
        }
    }

    private void setRadiusArray(float radiusSize) {
        for (int i = 0; i < radiusArray.length; i++) {
            radiusArray[i] = radiusSize;
        }
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.doubleTapListener = onDoubleTapListener;
    }

    /**
     * Only read when the render is created.
     */
    public void setScrollStateObserver(ScrollStateObserver observer) {
        scrollStateObserver = observer;
    }

    public void setRenderPolicy(RtcRender.RenderPolicy renderPolicy) {
        this.renderPolicy = renderPolicy;
    }

    public void setRenderOrientationChangeListener(OnRenderOrientationChangeListener orientationChangeListener) {
        this.orientationChangeListener = orientationChangeListener;
    }

    /** Binds the decor view to the shown member again, after its style changed. */
    public void refreshDecorView() {
        // Needs both a decor view and a bound node; the current session is passed along again.
        if (decorView != null && node != null) {
            decorView.bindNode(session, node);
        }
    }
}
