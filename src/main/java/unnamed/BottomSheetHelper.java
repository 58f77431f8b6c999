/*
 * The Builder only collects the content view with its layout params and the three listeners; build
 * hands them to a Sheet. The Sheet builds its views at once: a dimmed full-screen overlay holding
 * a white panel pinned to the bottom, with the content inside the panel. show puts the overlay
 * into the activity's content root, then reports slide offset 1 and a state. dismiss takes it out
 * again and reports offset 0 and STATE_HIDDEN. setHeight resizes the panel as a share of the
 * display height.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface;

/**
 * Builds a bottom sheet over an activity: a panel at the bottom of the screen, a share of the
 * screen high, holding the given content; its listeners hear it slide up, change state and ask
 * whether the content can still scroll.
 */
public final class BottomSheetHelper {
    /**
     * What StateListener receives: STATE_HIDDEN after dismiss, STATE_EXPANDED when the height
     * ratio is below 1, STATE_FULL when it is 1 or more.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_FULL = 2;

    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface SlideListener {
        /** 0: hidden, 1: fully up. */
        void onSlide(float offset);
    }

    public interface ContentScrollChecker {
        boolean canContentScrollUp();
    }

    private BottomSheetHelper() {
    }

    public static final class Builder {
        private final Activity activity;
        private View contentView;
        private ViewGroup.LayoutParams params;
        private StateListener stateListener;
        private SlideListener slideListener;
        private ContentScrollChecker scrollChecker;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View view, ViewGroup.LayoutParams params) {
            this.contentView = view;
            this.params = params;
            return this;
        }

        public Builder setStateListener(StateListener listener) {
            this.stateListener = listener;
            return this;
        }

        public Builder setSlideListener(SlideListener listener) {
            this.slideListener = listener;
            return this;
        }

        public Builder setContentScrollChecker(ContentScrollChecker checker) {
            this.scrollChecker = checker;
            return this;
        }

        public BottomSheetInterface build() {
            return new Sheet(this);
        }
    }

    /**
     * The sheet lives in the activity's own view tree (so fragments can be put into its content):
     * a dimmed backdrop over the screen, whose tap dismisses, with the content at the bottom.
     */
    private static final class Sheet implements BottomSheetInterface {
        private final Builder builder;
        private final FrameLayout overlay;
        private final FrameLayout panel;
        /**
         * Share of the display height given to the panel. On a 2400 px high display the default
         * 0.83 makes the panel 1992 px.
         */
        private float heightRatio = 0.83f;

        Sheet(final Builder builder) {
            this.builder = builder;
            overlay = new FrameLayout(builder.activity);
            overlay.setBackgroundColor(0x66000000);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            panel = new FrameLayout(builder.activity);
            panel.setBackgroundColor(0xFFFFFFFF);
            // The clickable panel takes taps on itself, so taps on the content never reach the
            // overlay and dismiss the sheet.
            panel.setClickable(true);
            if (builder.contentView != null) {
                panel.addView(builder.contentView, builder.params);
            }
            // The panel height comes from the default ratio here; a later setHeight replaces it.
            overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight(), Gravity.BOTTOM));
        }

        @Override
        public void show() {
            // Adding a view that already has a parent throws, so a second show only reports to the
            // listeners again.
            if (overlay.getParent() == null) {
                ViewGroup root = builder.activity.findViewById(android.R.id.content);
                root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (builder.slideListener != null) {
                builder.slideListener.onSlide(1f);
            }
            if (builder.stateListener != null) {
                // A ratio of 0.83 reports STATE_EXPANDED and a ratio of 1.0 reports STATE_FULL.
                // The report is made on every show, even when the sheet is already up.
                builder.stateListener.onStateChanged(heightRatio >= 1f ? STATE_FULL : STATE_EXPANDED);
            }
        }

        @Override
        public void setHeight(float heightRatio, boolean animate) {
            // The ratio is stored before getHeight runs, so the panel takes the new share, and the
            // next show reports the state that matches it.
            this.heightRatio = heightRatio;
            ViewGroup.LayoutParams params = panel.getLayoutParams();
            params.height = getHeight();
            panel.setLayoutParams(params);
        }

        @Override
        public int getHeight() {
            // The cast cuts off the fraction: 2401 px × 0.83 = 1992.83, giving 1992.
            return (int) (builder.activity.getResources().getDisplayMetrics().heightPixels * heightRatio);
        }

        @Override
        public void dismiss() {
            // Only an attached sheet is removed, so calling dismiss twice, or before show,
            // notifies no listener.
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
                if (builder.slideListener != null) {
                    builder.slideListener.onSlide(0f);
                }
                if (builder.stateListener != null) {
                    builder.stateListener.onStateChanged(STATE_HIDDEN);
                }
            }
        }
    }
}
