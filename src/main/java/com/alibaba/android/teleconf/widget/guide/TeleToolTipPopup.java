/*
 * Shows a tooltip popup: a DtToolTipLayout with an arrow, wrapping an inflated text view, placed
 * next to an anchor view by BasePopup. When the lazy-create feature flag is on, the layout is only
 * built in build(), so the style setters store their values in fields and build() applies them.
 * Otherwise the constructor builds the layout and the setters write to it directly. After
 * BasePopup creates the view, onViewCreated fills the text, sizes the width and wires the close
 * button. Each time BasePopup reports the real size, the arrow is moved. While the popup is
 * showing, layout changes are watched so that a screen rotation lays it out again.
 */
package com.alibaba.android.teleconf.widget.guide;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.ResourceIds7;

public class TeleToolTipPopup extends BasePopup implements View.OnLayoutChangeListener {
    /**
     * Read once per instance; on this API level show() forces an update, and the size callback
     * measures the content again.
     */
    private final boolean isAndroid7 = Build.VERSION.SDK_INT == Build.VERSION_CODES.N;

    public Context context;

    private TextView textView;
    private CharSequence text;

    public interface OnViewListener {
        void initViews(View view, TeleToolTipPopup popup);
    }

    public interface OnCloseListener {
        void onClose();
    }
    protected OnCloseListener closeListener;

    protected View.OnClickListener clickListener;

    public interface OnShowListener {
        void onShow();
    }

    public interface OnOrientationChangeListener {
        void onOrientationChange(int orientation);
    }

    /**
     * Three states: null leaves the close button's visibility as inflated, true hides it, false
     * makes it visible.
     */
    protected Boolean closeHidden = null;

    /**
     * Decided in the constructor from a feature flag; while true and before build(), layout is
     * null and every style call must wait for build().
     */
    private final boolean deferredInit;
    private DtToolTipLayout layout;

    public int arrowOffset = 0;
    private int placement;


    private boolean autoWidth = true;


    private Integer defaultLayoutColor = null;

    private Integer layoutColor = null;

    private Integer shadowColor = null;

    private Integer layoutRadius = null;


    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnOrientationChangeListener> orientationListeners = new ArrayList<>();
    private final List<PopupWindow.OnDismissListener> dismissListeners = new ArrayList<>();
    private boolean outsideTouchable;


    /**
     * -1 until the first layout change, so the first call only records the orientation and does
     * not lay the popup out again.
     */
    private int lastOrientation = -1;

    /**
     * True only during the update() in onLayoutChange, so show() run by that update does not fire
     * the show listeners a second time.
     */
    private boolean relayouting = false;

    /**
     * Width is the text's width at textSize plus margin, cut to an int. Empty or null text gives
     * just the margin, e.g. a 48dp margin of 144px gives 144.
     */
    protected int measureTextWidth(Context ctx, CharSequence text, float textSize, float margin) {
        if (TextUtils.isEmpty(text)) {
            return (int) margin;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        int wordsWidth = (int) (paint.measureText(text, 0, text.length()) + margin);
        return wordsWidth;
    }

    /**
     * Sets the gravity pair at once. The arrow orientation is set now only if the layout already
     * exists, and build() sets it again. The layout is redrawn only when it was built in the
     * constructor.
     */
    public final TeleToolTipPopup setPlacement(int gravity) {
        this.placement = gravity;
        applyPlacement();
        applyOrientation();
        if (!deferredInit) {
            layout.invalidate();
        }
        return this;
    }

    private void applyPlacement() {
        // Maps each placement 0 to 7 to a horizontal and vertical gravity for BasePopup, e.g. 0
        // gives 4 and 1. Any other value leaves the previous gravities in place.
        switch (placement) {
            case 0:
                horizontalGravity = 4;
                verticalGravity = 1;
                break;
            case 1:
                horizontalGravity = 0;
                verticalGravity = 1;
                break;
            case 2:
                horizontalGravity = 3;
                verticalGravity = 1;
                break;
            case 3:
                horizontalGravity = 1;
                verticalGravity = 0;
                break;
            case 4:
                horizontalGravity = 2;
                verticalGravity = 0;
                break;
            case 5:
                horizontalGravity = 4;
                verticalGravity = 2;
                break;
            case 6:
                horizontalGravity = 0;
                verticalGravity = 2;
                break;
            case 7:
                horizontalGravity = 3;
                verticalGravity = 2;
                break;
        }
    }

    private void applyOrientation() {
        // Placements 0 to 2 share one orientation and 5 to 7 share another. Values outside 0 to 7
        // leave the layout's orientation unchanged.
        if (deferredInit && layout == null) { // 还未调延迟加载初始化方法，这个方法会被第一次setPlacement调用
            return;
        }
        switch (placement) {
            case 0:
            case 1:
            case 2:
                layout.setOrientation(4);
                break;
            case 3:
                layout.setOrientation(3);
                break;
            case 4:
                layout.setOrientation(1);
                break;
            case 5:
            case 6:
            case 7:
                layout.setOrientation(2);
                break;
        }
    }

    /**
     * Arrow offset along the popup edge, plus arrowOffset. For 1 or 6 it is centred: width 200 and
     * arrow 20 give 100 - 10 = 90. For 0 or 5 it lines up with the anchor's middle from the right:
     * 200 - (40/2 + 20/2) = 170. For 2 or 7 it does so from the left: 40/2 - 10 = 10. For 3 or 4
     * it is centred on the height.
     */
    private static void updateArrowPosition(TeleToolTipPopup popup) {
        if (popup.deferredInit && popup.layout == null) {
            return;
        }
        switch (popup.placement) {
            case 0:
            case 5: {
                int right = popup.popupWidth - (popup.anchorView.getWidth() / 2 + popup.layout.getArrowWidth() / 2);
                int offset = right + popup.arrowOffset;
                popup.layout.setArrowPosition(offset);
                break;
            }
            case 1:
            case 6: {
                int offset = popup.popupWidth / 2 - popup.layout.getArrowWidth() / 2 + popup.arrowOffset;
                popup.layout.setArrowPosition(offset);
                break;
            }
            case 2:
            case 7: {
                int left = popup.anchorView.getWidth() / 2 - popup.layout.getArrowWidth() / 2;
                int offset = left + popup.arrowOffset;
                popup.layout.setArrowPosition(offset);
                break;
            }
            case 3:
            case 4: {
                int offset = popup.popupHeight / 2 - popup.layout.getArrowWidth() / 2 + popup.arrowOffset;
                popup.layout.setArrowPosition(offset);
                break;
            }
        }
        popup.layout.invalidate();
    }


    public final Context getContext() {
        return context;
    }

    @Override
    public final BasePopup create() {
        return build();
    }

    @Override
    public void onViewCreated(View view, BasePopup popup) {
        initViews2(view, (TeleToolTipPopup) popup);
    }

    /**
     * In lazy mode this creates the layout, then applies the stored colour, shadow, radius and
     * orientation before BasePopup creates the window. With the pad flag on, the stored
     * outside-touch setting is applied once the window exists.
     */
    public final TeleToolTipPopup build() {
        if (deferredInit) {
            initLayout(context);
            applyLayoutColor();
            applyShadowColor();
            applyLayoutRadius();
            applyOrientation();
            setContentView(layout);
        }


        if (ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled()) {
            TeleToolTipPopup popup = (TeleToolTipPopup) super.create();
            if (popupWindow != null) {
                popupWindow.setOutsideTouchable(outsideTouchable);
            }
            return popup;
        } else {
            return (TeleToolTipPopup) super.create();
        }
    }


    /**
     * deferredInit has to be set before the three style setters at the end, because they branch on
     * it. In eager mode the layout has to exist by then, since they write to it directly.
     */
    public TeleToolTipPopup(Context context) {
        this.context = context;
        init(context);
        deferredInit = ConferenceFeatureFlags.isTipPopupLazyCreateViewEnabled();

        if (!deferredInit) {
            initLayout(context);
            setContentView(layout);
        }

        Resources res = context.getResources();
        setOnRealWidthHeightAlreadyListener(new OnRealWidthHeightAlreadyListener() {
            @Override
            public void onRealWidthHeightAlready(BasePopup popup,
                                                 int realXOffset, int realYOffset, int viewWidth, int viewHeight) {
                // Android 7.0 上重新测量内容视图，用测得的宽高更新弹窗尺寸
                if (isAndroid7) {
                    View content = popup.getContentView();
                    if (content != null) {
                        content.measure(0, 0);
                        popup.popupWidth = content.getMeasuredWidth();
                        popup.popupHeight = content.getMeasuredHeight();
                    }
                }
                // Runs for every size report, so the arrow follows the popup's final width and
                // height.
                updateArrowPosition(TeleToolTipPopup.this);
            }
        });

        setLayoutColor(res.getColor(ResourceIds7.color.conf_tip_popup_bg_color_dark));
        setShadowColor(res.getColor(ResourceIds7.color.conf_tip_popup_shadow_color_dark));
        setLayoutRadius(ActivityUtils.dp2px(context, 4.0F));
    }

    private void initLayout(Context context) {
        layout = new DtToolTipLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // createView can be overridden; its view is the only child of the arrow layout.
        View view = createView(layout); // 子类自定义的view
        layout.addView(view);
    }

    /**
     * Applied only in build() and only when the pad action-sheet flag is on, so call this before
     * build().
     */
    public final void enableOutsideTouch() {
        outsideTouchable = true;
    }

    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(ResourceIds7.layout._ui_tool_tip_view, null);
    }

    /**
     * Does nothing before the views exist, or when the text already has no line limit.
     */
    public final void expandMaxLines() {
        if (null == textView) {
            return;
        }

        if (Integer.MAX_VALUE == textView.getMaxLines()) {
            return;
        }

        textView.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * In eager mode a view that is not showing keeps its old text until initViews sets the stored
     * text. In lazy mode the text is pushed at once if the view exists, but a null value is not
     * pushed.
     */
    public final TeleToolTipPopup setText(CharSequence text) {
        this.text = text;
        if (!deferredInit) {
            if (textView != null && isShowing()) {
                textView.setText(text);
            }
        } else {
            refreshText();
        }
        return this;
    }

    private void refreshText() {
        if (text != null && textView != null) {
            textView.setText(text);
        }
    }

    public final TeleToolTipPopup disableAutoWidth() {
        autoWidth = false;
        return this;
    }


    /**
     * In lazy mode the colour is kept so build() can apply it, and it is also applied now if the
     * layout already exists; the shadow and radius setters below work the same way.
     */
    public final TeleToolTipPopup setLayoutColor(int color) {
        if (!deferredInit) {
            layout.setLayoutColor(color);
        } else {
            layoutColor = color;
            applyLayoutColor();
        }
        return this;
    }

    private void applyLayoutColor() {
        if (layoutColor != null && layout != null) {
            layout.setLayoutColor(layoutColor);
        }
    }

    public final TeleToolTipPopup setShadowColor(int color) {
        if (!deferredInit) {
            layout.setShadowColor(color);
        } else {
            shadowColor = color;
            applyShadowColor();
        }
        return this;
    }

    private void applyShadowColor() {
        if (shadowColor != null && layout != null) {
            layout.setShadowColor(shadowColor);
        }
    }

    public final TeleToolTipPopup setLayoutRadius(int radius) {
        if (!deferredInit) {
            layout.setLayoutRadius(radius);
        } else {
            layoutRadius = radius;
            applyLayoutRadius();
        }
        return this;
    }

    private void applyLayoutRadius() {
        if (layoutRadius != null && layout != null) {
            layout.setLayoutRadius(layoutRadius);
        }
    }

    /**
     * Each listener is added once, compared with equals, and the other two add methods do the
     * same. Listeners run in the order they were added.
     */
    public final void addOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (!dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    public final void addOnShowListener(OnShowListener listener) {
        if (!showListeners.contains(listener)) {
            showListeners.add(listener);
        }
    }

    public final void addOnOrientationChangeListener(OnOrientationChangeListener listener) {
        if (!orientationListeners.contains(listener)) {
            orientationListeners.add(listener);
        }
    }

    @Override
    public void show(View parent, int gravity, int xOffset, int yOffset, int distanceToTop) {
        if (isAndroid7) {
            setForceUpdate(true);
        }
        super.show(parent, gravity, xOffset, yOffset, distanceToTop);

        // Show listeners fire only if the window actually opened, and not when show() is reached
        // by the rotation update.
        if (isShowing() && !relayouting) {
            for (OnShowListener listener : showListeners) {
                listener.onShow();
            }
        }
        // Starts watching for rotation while shown. onDismiss removes this listener.
        layout.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        for (PopupWindow.OnDismissListener listener : dismissListeners) {
            listener.onDismiss();
        }
        // Dismiss listeners run after BasePopup's own dismissal.
        layout.removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int
            oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Orientation listeners hear of every change, including the first. Only a later change
        // while showing forces a fresh placement, with the force flag reset afterwards.
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (lastOrientation != currentOrientation) {
            for (OnOrientationChangeListener listener : orientationListeners) {
                listener.onOrientationChange(currentOrientation);
            }
            if (isShowing() && lastOrientation != -1) {
                relayouting = true;

                setForceUpdate(true);
                update();
                setForceUpdate(false);

                relayouting = false;
            }
            lastOrientation = currentOrientation;
        }
    }

    public final TeleToolTipPopup setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
        return this;
    }

    public final TeleToolTipPopup hideCloseButton() {
        this.closeHidden = true;
        return this;
    }

    public final TeleToolTipPopup setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public final TeleToolTipPopup setArrowOffset(final int arrowOffset) {
        this.arrowOffset = arrowOffset;
        return this;
    }

    /**
     * Needs the inflated view to contain the tool_tip_text view. With auto width the popup width
     * is the text width plus 48dp, capped at 90% of the screen and then at maxWidth when it is
     * set. A 1080px-wide screen caps it at 972.
     */
    public void initViews(final View v, TeleToolTipPopup tooltip) {
        textView = (TextView) v.findViewById(ResourceIds7.id.tool_tip_text);
        textView.setText(this.text);
        if (this.autoWidth) {
            int minTextWidth = this.measureTextWidth(this.context, this.text, textView.getTextSize(), ActivityUtils.dp2px(this.context, 48.0F));
            minTextWidth = Math.min((int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.9), minTextWidth);
            if (maxWidth > 0) {
                minTextWidth = Math.min(maxWidth, minTextWidth);
            }
            this.popupWidth = minTextWidth;
        }

        final View close = v.findViewById(ResourceIds7.id.tool_tip_close);
        if (close != null) {
            if (this.closeHidden != null && this.closeHidden) {
                close.setVisibility(View.GONE);
            } else {
                if (this.closeHidden != null) {
                    close.setVisibility(View.VISIBLE);
                }
                // The close click calls closeListener first, then dismisses the popup, which runs
                // the dismiss listeners.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (closeListener != null) {
                            closeListener.onClose();
                        }

                        dismiss();
                    }
                });
            }
        }
        if (this.clickListener != null) {
            // The click listener goes on the whole tooltip view, not only on the text.
            v.setOnClickListener(this.clickListener);
        }
    }
    // ---------------------------------------------------------------- setters under the names the tips use

    private Integer textColor;

    /**
     * 0 means no cap; initViews only caps by it when it is positive.
     */
    private int maxWidth = 0;

    /** Sets up the content view; subclasses add to it. */
    public void initViews2(View v, TeleToolTipPopup tooltip) {
        initViews(v, tooltip);
        // Applied after initViews so that a colour set before the view existed still reaches the
        // text.
        if (textColor != null && textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public final TeleToolTipPopup setAnchorView(View anchor) {
        this.anchorView = anchor;
        return this;
    }

    public final TeleToolTipPopup setAnchor(View anchor) {
        return setAnchorView(anchor);
    }

    public final TeleToolTipPopup setPosition(int placement) {
        return setPlacement(placement);
    }

    public final TeleToolTipPopup setContent(CharSequence content) {
        return setText(content);
    }

    public final TeleToolTipPopup setOffsetX(int x) {
        this.offsetX = x;
        return this;
    }

    public final TeleToolTipPopup setXOffset(int x) {
        return setOffsetX(x);
    }

    public final TeleToolTipPopup setOffsetY(int y) {
        this.offsetY = y;
        return this;
    }

    public final TeleToolTipPopup setYOffset(int y) {
        return setOffsetY(y);
    }

    /**
     * Same as setOffsetY; only the vertical offset is set.
     */
    public final TeleToolTipPopup setOffset(int y) {
        return setOffsetY(y);
    }

    public final TeleToolTipPopup setOnClickListener2(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    public final TeleToolTipPopup setOnTipClickListener(View.OnClickListener listener) {
        return setOnClickListener(listener);
    }

    /** A fixed width in pixels; the text no longer sizes the popup. */
    public final TeleToolTipPopup setWidth(int width) {
        this.popupWidth = width;
        this.autoWidth = false;
        return this;
    }

    public final TeleToolTipPopup setContentWidth(int width) {
        return setWidth(width);
    }

    /** Only a width in pixels counts; -1 (the screen's) is left to setMaxWidth. */
    public final TeleToolTipPopup setLayoutWidth(int width) {
        if (width > 0) {
            setWidth(width);
        }
        return this;
    }

    public final TeleToolTipPopup setMaxWidth(int width) {
        this.maxWidth = width;
        // Forces a fixed width when a fixed width is wanted but unset, or when the current width
        // is too wide. E.g. a width of 300 with a max of 250 becomes a fixed 250 and auto width is
        // turned off.
        if ((popupWidth <= 0 && !autoWidth) || popupWidth > width) {
            setWidth(width);
        }
        return this;
    }

    public final TeleToolTipPopup setTextColor(int color) {
        this.textColor = color;
        // Before the views exist only the stored colour is kept, and initViews2 applies it.
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    /** The popup has one look and closes only when told: these leave it as it is. */
    public final TeleToolTipPopup setStyle(int style) {
        return this;
    }

    public final TeleToolTipPopup setArrowStyle(int style) {
        return this;
    }

    public final TeleToolTipPopup setDuration(int duration) {
        return this;
    }

    public final TeleToolTipPopup disableAutoDismiss() {
        return this;
    }

    /** Places a showing popup again, after its anchor or text changed. */
    public final void refreshLayout() {
        update();
    }
}
