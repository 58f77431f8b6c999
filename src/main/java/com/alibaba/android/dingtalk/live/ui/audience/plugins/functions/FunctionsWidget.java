/*
 * Builds a row of tappable function items from a FunctionsData list and reports taps by the item's
 * iid. setData inflates one view per item, tags it with its boxed iid, and may add a red-dot stub
 * or a first-entry tip. The iid tag is then the shared key: onClick reads it back for the
 * callback, and hideRedDot and isRedDotVisible use findViewWithTag to locate an item. The callback
 * and setData must both be in place for taps to be reported. Whole-row visibility follows the
 * data's visible value once setData has run.
 */
package com.alibaba.android.dingtalk.live.ui.audience.plugins.functions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.avbase.plugin.MutableData;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import java.util.Collections;
import java.util.List;

import unnamed.ActivityProvider;
import unnamed.ActivityUtils;
import unnamed.Dimens;
import unnamed.FunctionItem;
import unnamed.FunctionsData;
import unnamed.LiveResources.ColorResources;
import unnamed.LiveResources.IdResources;
import unnamed.LiveResources.LayoutResources;
import unnamed.LiveResources.StringResources;
import unnamed.ResourceUtils;
import unnamed.TipPopup;

/**
 * 功能区
 */
public class FunctionsWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Set only when an item with iid 0 is built; dismissTip clears it, so a second dismissTip does
     * nothing.
     */
    private TipPopup tipPopup;
    private ICallback callback;
    private FunctionsData functionData;
    private Context context;

    public FunctionsWidget(Context context) {
        this(context, null);
    }

    public FunctionsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        LayoutInflater.from(context).inflate(LayoutResources.live_layout_functions_widget, this);
    }

    /**
     * Until this is called, taps are still passed to ActivityProvider.onViewClicked, but no iid is
     * delivered.
     */
    void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * 根据数据添加功能项，并监听显示状态
     * @param data 布局数据
     */
    public void setData(FunctionsData data) {
        // New item views are appended after any children already present; nothing is removed
        // first.
        this.functionData = data;

        // 功能项列表
        List<FunctionItem> functions = functionData.functions;
        for (FunctionItem function : Collections.unmodifiableList(functions)) {

            // When the clarity-text switch is on, an item with iid 6 uses the text layout in
            // setupClarityText. That path gets no red dot and no tip.
            if (function.iid == 6 && ActivityUtils.isClarityTextEnabled()) {
                setupClarityText(function);
                continue;
            }

            Context context = this.context;
            // Inflating with this as root but not attaching makes this LinearLayout generate the
            // layout params. That is why the later cast to MarginLayoutParams holds.
            FrameLayout layout = (FrameLayout) LayoutInflater.from(context)
                    .inflate(LayoutResources.live_item_functions, this, false);

            int iid = function.iid;
            String iconFont = function.iconFont;
            IconFontTextView sharedIcon = layout.findViewById(IdResources.tv_icon);
            sharedIcon.setText(iconFont, TextView.BufferType.NORMAL);
            layout.setOnClickListener(this);
            // The tag is an autoboxed Integer, which onClick's instanceof check and
            // findViewWithTag rely on.
            layout.setTag(iid);

            // 红点 dot
            if (function.showRedDot) {
                ViewStub stubRedDot = layout.findViewById(IdResources.stub_red_dot);
                // The red dot exists only where showRedDot was true. Without it, hideRedDot and
                // isRedDotVisible find no dot view.
                stubRedDot.inflate();
            }

            // 第一次进入时提示文案
            if (iid == 0) {
                tipPopup = new TipPopup(layout, "live_more_function_has_shown",
                        context.getResources().getString(StringResources.dt_live_all_function_tip), 5);
                tipPopup.setShadowColor(ResourceUtils.getColor(ColorResources.live_tip_popup_shadow_color_dark));
                tipPopup.setBackgroundColor(ResourceUtils.getColor(ColorResources.live_tip_popup_bg_color_dark));
                tipPopup.show();
            }

            // Every item except the first child gets the left margin. For example, with three
            // items and noItemMargin false, items two and three get Dimens.itemMargin and item one
            // gets none.
            if (getChildCount() > 0 && !functionData.noItemMargin) {
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) layout.getLayoutParams();
                lp.leftMargin = Dimens.itemMargin;
            }

            addView(layout);
        }

        // 显示/隐藏功能按钮
        functionData.visible.a(new MutableData.Observer() {
            @Override
            public void onChanged(Object o) {
                // A null value leaves visibility as it is. True shows the row and false sets it
                // GONE, so it takes no space.
                Boolean aBoolean = (Boolean) o;
                if (aBoolean != null) {
                    setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void setupClarityText(FunctionItem function) {
        Context context = this.context;
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context)
                .inflate(LayoutResources.live_item_functions_text, this, false);

        int iid = function.iid;
        String iconFont = function.iconFont;
        TextView view = layout.findViewById(IdResources.tv_icon);
        view.setText(iconFont, TextView.BufferType.NORMAL);
        layout.setOnClickListener(this);
        layout.setTag(iid);

        // Applies the same spacing rule as setData, so text items line up with icon items.
        if (getChildCount() > 0 && !functionData.noItemMargin) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) layout.getLayoutParams();
            lp.leftMargin = Dimens.itemMargin;
        }

        addView(layout);
    }

    final void hideRedDot(int iid) {
        // Matches the boxed iid against each item's tag. If the item or its red-dot view is
        // missing, the method returns without change.
        View item = findViewWithTag(iid);
        if (item == null) {
            return;
        }

        View viewRedDot = item.findViewById(IdResources.view_red_dot);
        if (viewRedDot == null) {
            return;
        }

        viewRedDot.setVisibility(View.GONE);
    }

    final boolean isRedDotVisible() {
        // Only the item tagged 0 is checked. It returns false when that item or its dot view does
        // not exist.
        View item = findViewWithTag(0);
        if (item == null) {
            return false;
        }

        View viewRedDot = item.findViewById(IdResources.view_red_dot);
        if (viewRedDot == null) {
            return false;
        }

        return viewRedDot.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        ActivityProvider.onViewClicked(v);

        // Views without an Integer tag are ignored after the click is reported to
        // ActivityProvider.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }

        if (callback != null) {
            int iid = (Integer) v.getTag();
            callback.onItemClick(iid);
        }
    }

    public final void dismissTip() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    interface ICallback {
        void onItemClick(int iid);
    }
}
