/*
 * Shows a closable hint bar, with a tappable trailing phrase, inside a container the caller
 * supplies, and passes taps on that phrase to an IChoppyCallback. showHint builds a
 * ChoppyHintWidget, inflates its view with a top margin, picks the text by hint type and registers
 * the plugin as the widget's IWidgetCallback. Tapping the phrase reports onChoppy and then
 * dismisses the widget. Every dismissal calls onWidgetDismiss, which clears both the widget and
 * the caller's callback, so at most one hint and one callback are live at a time.
 */
package com.alibaba.android.avbase.plugin.choppyhint;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.BasePlugin;
import unnamed.LiveResourceIds;
import unnamed.LogUtils;

/**
 * 卡顿提示插件
 *
 */
public class ChoppyHintPlugin extends BasePlugin implements ChoppyHintWidget.IWidgetCallback {
    /**
     * The current widget, or null when no hint is shown; both dismissHint and the widget's
     * onWidgetDismiss clear it.
     */
    private ChoppyHintWidget hintWidget;
    /**
     * The caller's listener for the current hint. It is reset to null whenever the widget is
     * dismissed, so taps on a stale hint do not reach it.
     */
    private IChoppyCallback callback;

    /**
     * 显示卡顿提示
     *
     * @param widgetContainer 卡顿提示 Widget 容器
     * @param topOffset       卡顿提示 Widget 顶部偏移
     * @param type            卡顿提示类型
     * @param callback        事件回调
     */
    public final void showHint(ViewGroup widgetContainer, int topOffset, int type, final IChoppyCallback callback) {
        // Removing the previous hint also clears the old callback through onWidgetDismiss. That is
        // why this.callback is assigned only at the end of the method; assigning it earlier would
        // wipe it out here.
        dismissHint();
        hintWidget = new ChoppyHintWidget(widgetContainer);
        final ChoppyHintWidget widget = hintWidget;
        widget.hintView = (ViewGroup) LayoutInflater.from(widget.context)
                .inflate(LiveResourceIds.layout.layout_live_choppy_hint_widget, widget.parent, false);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topOffset;
        widget.parent.addView(widget.hintView, params);
        TextView textHint = (TextView) widget.hintView.findViewById(LiveResourceIds.id.tv_hint_text);
        SpannableStringBuilder builder;
        String prefixText;
        String suffixText;
        // Type 0 pairs dt_live_current_congested with dt_live_refresh, 1 pairs
        // dt_live_current_network_pool with dt_live_low_resolution, and 2 pairs
        // dt_live_current_network_pool with dt_live_refresh. Only the suffix becomes the
        // clickable, colored part.
        switch (type) {
            case 0: {
                prefixText = widget.context.getString(LiveResourceIds.string.dt_live_current_congested);
                suffixText = widget.context.getString(LiveResourceIds.string.dt_live_refresh);
                builder = widget.buildHintText(prefixText, suffixText, type);
            }
            break;
            case 1: {
                prefixText = widget.context.getString(LiveResourceIds.string.dt_live_current_network_pool);
                suffixText = widget.context.getString(LiveResourceIds.string.dt_live_low_resolution);
                builder = widget.buildHintText(prefixText, suffixText, type);
            }
            break;
            case 2: {
                prefixText = widget.context.getString(LiveResourceIds.string.dt_live_current_network_pool);
                suffixText = widget.context.getString(LiveResourceIds.string.dt_live_refresh);
                builder = widget.buildHintText(prefixText, suffixText, type);
            }
            break;
            default:
                // An unknown type still adds the bar, but with empty text, and only logs.
                builder = new SpannableStringBuilder();
                LogUtils.log("ChoppyHintWidget-getHintText wrong hint type");
                break;
        }
        textHint.setText(builder);
        // LinkMovementMethod is what delivers touches to the ClickableSpan; without it the suffix
        // would be colored but would ignore taps.
        textHint.setMovementMethod(LinkMovementMethod.getInstance());
        TextView iconClose = (TextView) widget.hintView.findViewById(LiveResourceIds.id.tv_icon_close);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widget.dismiss();
            }
        });
        // Wired last: the close icon and the span both dismiss through the widget, and the widget
        // then reports back to this plugin.
        hintWidget.callback = this;
        this.callback = callback;
    }

    @SuppressWarnings("WeakerAccess")
    public final void dismissHint() {
        if (hintWidget != null) {
            hintWidget.dismiss();
            hintWidget = null;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Destroying the plugin removes any visible hint and, through onWidgetDismiss, drops the
        // caller's callback.
        dismissHint();
    }

    @SuppressWarnings("WeakerAccess")
    public interface IChoppyCallback {

        /**
         * 刷新流回调
         *
         * @param type 卡顿提示类型
         */
        void onChoppy(int type);
    }

    //<editor-fold desc="IWidgetCallback implements">

    @Override
    public void onWidgetDismiss() {
        // Runs on every dismissal path (close icon, span tap, dismissHint), so the plugin forgets
        // the widget and the caller's callback together.
        hintWidget = null;
        callback = null;
    }

    @Override
    public void onChoppy(int type) {
        // Null after a dismissal, so late calls are dropped.
        if (callback != null) {
            callback.onChoppy(type);
        }
    }

    //</editor-fold>
}
