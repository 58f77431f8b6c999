/*
 * Holds one hint view inside a parent container and builds its text, in which only the trailing
 * part is a clickable link without an underline. A tap on the span first reports onChoppy with the
 * hint type and then dismisses. Dismissal removes the view and tells the owner once through
 * IWidgetCallback, since the callback is nulled afterwards.
 */
package com.alibaba.android.avbase.plugin.choppyhint;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import unnamed.LiveResourceIds;

/**
 * 卡顿提示 Widget
 *
 */
@SuppressWarnings("WeakerAccess")
public final class ChoppyHintWidget {
    final Context context;
    final ViewGroup parent;
    /**
     * Assigned by the owner after construction; null before inflation and after dismiss.
     */
    ViewGroup hintView;
    IWidgetCallback callback;

    /**
     * Caches the parent's context for inflation and resource lookups, so parent must be non-null.
     */
    public ChoppyHintWidget(ViewGroup parent) {
        this.context = parent.getContext();
        this.parent = parent;
    }

    /**
     * 关闭卡顿提示
     */
    public final void dismiss() {
        // A second call does nothing: both fields are nulled, so the view is removed once and the
        // owner is notified once.
        if (parent != null && hintView != null) {
            parent.removeView(hintView);
            hintView = null;
        }
        if (callback != null) {
            callback.onWidgetDismiss();
            callback = null;
        }
    }

    /**
     * 构造卡顿提示文本
     *
     * @param prefixText 文本前缀
     * @param suffixText 文本后缀
     * @param hintType   卡顿提示类型
     * @return 提示文本
     */
    final SpannableStringBuilder buildHintText(String prefixText, String suffixText, final int hintType) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(prefixText);
        textBuilder.append(suffixText);
        // The span covers only the suffix. With a 5-char prefix and a 2-char suffix it spans
        // indices 5 to 7, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of it.
        textBuilder.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the color set by the ForegroundColorSpan but drops the default link
                // underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Does nothing once the widget is dismissed, because dismiss nulls callback. The
                // report comes before dismiss, because dismiss makes the owner drop its own
                // callback.
                if (callback != null) {
                    callback.onChoppy(hintType);
                    dismiss();
                }
            }
        }, prefixText.length(), prefixText.length() + suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colors exactly the suffix range that the click span covers.
        textBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(LiveResourceIds.color.common_water1_color)),
                prefixText.length(), prefixText.length() + suffixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textBuilder;
    }

    @SuppressWarnings("unused")
    interface IWidgetCallback {

        /**
         * Widget 关闭回调
         */
        void onWidgetDismiss();

        /**
         * 刷新流回调
         *
         * @param type 卡顿提示类型
         */
        void onChoppy(int type);
    }
}
