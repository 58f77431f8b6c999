/*
 * Pull-to-refresh header that draws a growing ring while the user drags, spins a four-ball image
 * while loading, and on completion shrinks the balls away and grows a logo in their place. The
 * pull framework drives it through the onUI callbacks. Position changes feed the pull percent into
 * RingDrawable and pick the pull or release text, refresh begin starts an endless rotation, and
 * onDtUIRefreshComplete runs a one-second swap animation. Both animators live in fields and are
 * only created when null, so reset() must cancel and clear them before either animation can play
 * again.
 */
package com.alibaba.android.dingtalkui.ptr;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.TextIconDrawable;
import unnamed.PullIndicator;

public class DtPull2RefreshHeaderWithFourBall extends LinearLayout implements IPull2RefreshHeadView {
    private ImageView ringView;
    private ImageView fourBallView;
    private ImageView logoView;
    private TextView textView;
    private ObjectAnimator rotationAnimator;
    private ValueAnimator completeAnimator;
    private DtPullToRefreshLayout.HeaderTextContent headerTextContent;

    /**
     * Ring drawn as ringView's background; onUIPositionChange feeds it the pull percent, and reset
     * or refresh begin return it to 0.
     */
    private RingDrawable ringDrawable;
    
    public DtPull2RefreshHeaderWithFourBall(Context context) {
        this(context, null);
    }

    public DtPull2RefreshHeaderWithFourBall(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflates the header children into this layout itself, so the findViewById calls below
        // look them up among its own children.
        View.inflate(this.getContext(), R.layout.dtpulltorefreshlayout_header, this);

        setPadding(
                0,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp16),
                0,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp16));

        setGravity(Gravity.CENTER);

        ringView = (ImageView) findViewById(R.id.ptr_header_ring);
        ringDrawable = new RingDrawable();
        ringView.setBackgroundDrawable(ringDrawable);

        fourBallView = (ImageView) findViewById(R.id.ptr_header_four_ball);
        fourBallView.setBackgroundResource(R.drawable.dtpulltorefreshlayout_four_ball);

        logoView = (ImageView) findViewById(R.id.ptr_header_logo);
        logoView.setBackgroundDrawable(new TextIconDrawable(
                ResourceUtils.getString(R.string.icon_logo),
                ResourceUtils.getColor(R.color.ui_common_theme_icon_bg_color)
        ));

        textView = (TextView) findViewById(R.id.ptr_header_text);
    }

    @Override
    public void setHeaderTextContent(DtPullToRefreshLayout.HeaderTextContent content){
        headerTextContent = content;
    }

    @Override
    public void reset() {
        // Cancelling and nulling both animators lets onUIRefreshBegin and onDtUIRefreshComplete
        // build fresh ones; without the null their guarded creation would skip the animation.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }

        if (completeAnimator != null) {
            completeAnimator.cancel();
            completeAnimator = null;
        }

        ringDrawable.setProgress(0);

        fourBallView.setRotation(0);
        fourBallView.setScaleX(1);
        fourBallView.setScaleY(1);

        // The logo is hidden at scale 0, so only the balls show until a refresh completes.
        logoView.setScaleX(0);
        logoView.setScaleY(0);
        // The text is switched only once a content object has been set; the same guard wraps every
        // text change in this class.
        if(headerTextContent != null) {
            DtPullToRefreshLayout.HeaderTextContent.applyTo(this.textView, DtPullToRefreshLayout.HeaderTextContent.State.PULL);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Clears the ring so it is not left drawn while the balls spin.
        ringDrawable.setProgress(0);

        // The null guard keeps repeated begin calls from stacking animators; it makes one full
        // turn per second and repeats until reset() cancels it.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(fourBallView, "rotation", 0f, 360f);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setDuration(1000L);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.start();
        }
        if(headerTextContent != null) {
            DtPullToRefreshLayout.HeaderTextContent.applyTo(this.textView, DtPullToRefreshLayout.HeaderTextContent.State.LOADING);
        }
    }

    /**
     * Nothing happens here; the completion visuals run from onDtUIRefreshComplete.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onDtUIRefreshComplete() {
        // Built once per reset cycle, so a second call before reset() leaves the finished
        // animation as it is and only updates the text.
        if (completeAnimator == null) {
            completeAnimator = ValueAnimator.ofFloat(0F, 1F);
            completeAnimator.setInterpolator(new LinearInterpolator());
            completeAnimator.setDuration(1000L);
            completeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // first quarter: balls shown; second: balls shrink; third: logo grows; last: logo shown
                    if (value <= 0.25) {
                        fourBallView.setScaleX(1);
                        fourBallView.setScaleY(1);
                        logoView.setScaleX(0);
                        logoView.setScaleY(0);
                    } else if (value <= 0.5) {
                        // Maps 0.25..0.5 to a scale of 1..0; for example, value 0.375 gives 1 -
                        // 0.125 * 4 = 0.5.
                        fourBallView.setScaleX(1 - (value - 0.25F) * 4);
                        fourBallView.setScaleY(1 - (value - 0.25F) * 4);
                        logoView.setScaleX(0);
                        logoView.setScaleY(0);
                    } else if (value <= 0.75) {
                        fourBallView.setScaleX(0);
                        fourBallView.setScaleY(0);
                        // Maps 0.5..0.75 to a scale of 0..1; value 0.625 gives 0.125 * 4 = 0.5.
                        // Each branch also pins the other view's scale, so jumping between phases
                        // leaves no stale size.
                        logoView.setScaleX((value - 0.5F) * 4);
                        logoView.setScaleY((value - 0.5F) * 4);
                    } else {
                        fourBallView.setScaleX(0);
                        fourBallView.setScaleY(0);
                        logoView.setScaleX(1);
                        logoView.setScaleY(1);
                    }
                }
            });
            completeAnimator.start();
        }

        if(headerTextContent != null) {
            DtPullToRefreshLayout.HeaderTextContent.applyTo(this.textView, DtPullToRefreshLayout.HeaderTextContent.State.COMPLETE);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullIndicator ptrIndicator) {
        // Only the prepare phase, while the header is being dragged before a refresh, updates the
        // ring and the text; other statuses leave the header as it is.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // setProgress keeps only the fractional part, so a pull percent of 1.3 draws as 0.3.
            ringDrawable.setProgress(ptrIndicator.getPullPercent());
            if(null != headerTextContent) {
                // At or past the refresh threshold the text asks the user to release; below it, to
                // keep pulling.
                if (ptrIndicator.getPullPercent() >= ptrIndicator.refreshPercent) {
                    DtPullToRefreshLayout.HeaderTextContent.applyTo(this.textView, DtPullToRefreshLayout.HeaderTextContent.State.RELEASE);
                } else {
                    DtPullToRefreshLayout.HeaderTextContent.applyTo(this.textView, DtPullToRefreshLayout.HeaderTextContent.State.PULL);
                }
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Stroke-only arc whose shape depends on a progress fraction; progress 0..1 is mapped to
     * 0..630 degrees, split into three phases.
     */
    static final class RingDrawable extends Drawable {
        private Paint paint;
        private RectF arcRect = new RectF();
        private int strokeWidth;
        private float progress;

        public RingDrawable() {

        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        public final void setProgress(float p) {
            // Modulo 1 keeps the fraction, so 1.0 becomes 0 and draws nothing, and 1.25 becomes
            // 0.25; invalidateSelf asks for a redraw.
            progress = p % 1;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // The paint and stroke width are created on the first draw and reused afterwards.
            if (paint == null) {
                paint = new Paint();
                paint.setColor(ResourceUtils.getColor(
                        R.color.ui_common_level2_icon_bg_color
                ));
                paint.setStyle(Paint.Style.STROKE);
                strokeWidth = ResourceUtils.getDimensionPixelSize(R.dimen.dp6);
                paint.setStrokeWidth(strokeWidth);
            }
            // Insets the bounds by half the stroke so the stroke stays inside them; the division
            // is integer, so a 15 px stroke insets by 7.
            arcRect.set(getBounds());
            arcRect.left += strokeWidth / 2;
            arcRect.top += strokeWidth / 2;
            arcRect.right -= strokeWidth / 2;
            arcRect.bottom -= strokeWidth / 2;

            // the arc grows to 270 degrees, travels around, then closes up
            if (progress < 3F / 7) {
                // At progress 3/7 the sweep is 270, so this phase grows the arc from 0 to 270
                // degrees, starting at 90, the bottom of the ring.
                float sweep = progress * 630;
                canvas.drawArc(arcRect, 90, sweep, false, paint);
            } else if (progress < 4F / 7) {
                float sweep = progress * 630;
                // A fixed 270-degree arc whose start moves with the sweep; at progress 0.5 the
                // sweep is 315, so it starts at 135.
                canvas.drawArc(arcRect, sweep + 90 - 270, 270, false, paint);
            } else if (progress < 1F) {
                float sweep = progress * 630;
                // The length shrinks from 270 to 0 as the sweep goes from 360 to 630; progress 6/7
                // gives sweep 540, start 360 and length 90. Progress of 1 or more draws nothing.
                canvas.drawArc(arcRect, sweep + 90 - 270, 360 - (sweep - 270), false, paint);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        protected boolean onStateChange(int[] state) {
            // Returning true reports that the state change altered the drawable, which asks for a
            // redraw.
            return true;
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
