/*
 * A menu cell that inflates a layout chosen by the subclass, holding a label and a superscript. It
 * fixes its height to the shared item-height dimension and fills both texts from a MenuItemData.
 * Subclasses add an icon by overriding initViews and setData, each calling the base version first.
 */
package com.alibaba.android.teleconf.mozi.panel.menu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.MenuItemData;
import unnamed.ResourceIds3;
import unnamed.ThemeColors;

/**
 * The base menu item view
 */
abstract class BaseConfMenuItemView extends ConstraintLayout {

    private TextView contentView;
    private TextView superscriptView;
    private int itemHeight;

    public BaseConfMenuItemView(Context context) {
        this(context, null);
    }

    public BaseConfMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseConfMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews, and with it getLayoutId, runs inside this constructor before subclass field
        // initializers. Subclass fields assigned there must have no initializer, or it would
        // overwrite them once super returns.
        initViews(context);
    }

    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        contentView = findViewById(ResourceIds3.id.tv_content);
        superscriptView = findViewById(ResourceIds3.id.tv_superscript);
        // getContentHeight multiplies this same dimension by the row count, so the pager height
        // and the cell height agree.
        itemHeight = context.getResources().getDimensionPixelOffset(ResourceIds3.dimen.conf_menu_dialog_recycler_item_height);
    }

    /**
     * Get the layout id
     *
     * @return the layout id
     */
    protected abstract int getLayoutId();

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is forced to itemHeight regardless of the height spec the parent passes in.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public void setData(@Nullable MenuItemData itemData) {
        if (itemData == null) {
            return;
        }
        // Both colours are resolved from the current theme on every bind, each falling back to a
        // colour resource.
        int enabledTitleColor = ThemeColors.getThemeColor(getContext(), ResourceIds3.attr.tele_ui_attr_common_level2_base, ResourceIds3.color.tele_ui_common_level2_base_dark);
        int disabledColor = ThemeColors.getThemeColor(getContext(), ResourceIds3.attr.tele_ui_attr_common_level4_base, ResourceIds3.color.ui_common_level4_base_color);
        contentView.setText(itemData.description);
        contentView.setTextColor(itemData.enabled ? enabledTitleColor : disabledColor);
        // TextUtils.isEmpty treats a null hint the same as an empty one.
        if (!TextUtils.isEmpty(itemData.hint)) {
            superscriptView.setVisibility(VISIBLE);
            superscriptView.setText(itemData.hint);
        }
    }

}
