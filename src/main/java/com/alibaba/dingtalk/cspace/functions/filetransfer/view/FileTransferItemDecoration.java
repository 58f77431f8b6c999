/*
 * Draws section titles for the transfer list and keeps the title of the top section pinned while
 * scrolling. getItemOffsets reserves a band of sectionHeaderHeight above the first item of each
 * titled section. onDrawOver then paints a line and the title text into each visible band, draws
 * thin dividers between untitled items, and finally paints a sticky title bar at the top. Both
 * methods act only when the RecyclerView's adapter is a FileTransferListViewAdapter, and both read
 * the sectionTitle and indexInSection of its ListItems.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppContextHolder;
import unnamed.ActivityUtils;
import unnamed.AppResource;
import unnamed.ListItem;

public class FileTransferItemDecoration extends RecyclerView.ItemDecoration {

    private final int sectionHeaderHeight;
    private final int lineWidth;
    private final int extraSpacing;

    private final int leftInset;
    private final TextPaint textPaint;
    private final Paint backgroundPaint;
    private final Paint linePaint;
    private final Paint dividerPaint;

    private final float textBaseline;

    /**
     * A null context falls back to the application context, so the decoration can be built without
     * an activity; every size is converted from dp once, here.
     */
    public FileTransferItemDecoration(Context context) {
        if (context == null) {
            context = AppContextHolder.getInstance().getContext().getApplicationContext();
        }

        sectionHeaderHeight = ActivityUtils.dipToPixel(context, 28);
        lineWidth = ActivityUtils.dipToPixel(context, 0.5f);
        extraSpacing = ActivityUtils.dipToPixel(context, 32);

        leftInset = ActivityUtils.dipToPixel(context, 16);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(AppResource.color.ui_common_fg_color));

        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(AppResource.color.ui_common_line_light_color));
        linePaint.setStrokeWidth(lineWidth);

        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(AppResource.color.ui_common_line_light_color));
        dividerPaint.setStrokeWidth(lineWidth);

        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ActivityUtils.dipToPixel(context, 13));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(context.getResources().getColor(AppResource.color.ui_common_level3_base_color));

        // 文本垂直居中时基线相对中心的偏移
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so with ascent -12 and descent 4 this gives (12+4)/2-4 = 4. Drawing
        // at a band's vertical centre plus 4 places the glyph box, which spans baseline-12 to
        // baseline+4, evenly around that centre.
        textBaseline = (-fontMetrics.ascent + fontMetrics.descent) / 2 - fontMetrics.descent;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (outRect == null) return;
        // Bottom keeps whatever the superclass set; only top can become non-zero below.
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;

        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof FileTransferListViewAdapter)) {
            return;
        }

        final FileTransferListViewAdapter adapter = (FileTransferListViewAdapter) parent.getAdapter();
        final int viewPosition = parent.getChildAdapterPosition(view);
        // Positions the adapter does not report as items get no extra space.
        if (!adapter.isItemPosition(viewPosition)) return;

        ListItem listItem = adapter.getItem(viewPosition);
        if (listItem == null) return;
        final String key = listItem.sectionTitle;
        final int type = listItem.indexInSection;
        // 每个section的第一项上方留出section标题的空间
        if (TextUtils.isEmpty(key) || type != 0) return;
        outRect.top = sectionHeaderHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (parent.getAdapter() == null || !(parent.getAdapter() instanceof FileTransferListViewAdapter)) {
            return;
        }

        final FileTransferListViewAdapter adapter = (FileTransferListViewAdapter) parent.getAdapter();
        final int childCount = parent.getChildCount();

        View child;
        String lastKey = null;

        String firstKey = null;
        boolean isFirstView = false;
        boolean hasSectionHeader = false;

        int top;
        int transitionY = 0;

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Children are walked in layout order, so lastKey holds the section of the previous
        // visible item, and a title is drawn only once for each run of items that share it.
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);

            final int viewPosition = parent.getChildAdapterPosition(child);
            // A visible header row suppresses the sticky title that is drawn after the loop.
            if (adapter.isHeaderPosition(viewPosition)) {
                hasSectionHeader = true;
                continue;
            }
            if (!adapter.isItemPosition(viewPosition)) {
                continue;
            }

            ListItem listItem = (ListItem) adapter.getItem(viewPosition);
            if (listItem == null) continue;
            final String key = listItem.sectionTitle;
            if (!isFirstView) {
                firstKey = key;
                isFirstView = true;
            }
            // Untitled items get a divider along their top edge, inset by leftInset, except the
            // first item of their section.
            if (TextUtils.isEmpty(key)) {
                if (listItem.indexInSection != 0) {
                    c.drawLine(leftInset, child.getTop(), parent.getWidth(), child.getTop(), dividerPaint);
                }
                lastKey = key;
                continue;
            }

            if (TextUtils.equals(key, lastKey)) {
                continue;
            }
            lastKey = key;
            top = child.getTop();
            // 画section顶部的分割线
            c.drawLine(0, top - sectionHeaderHeight, parent.getWidth(), top - sectionHeaderHeight, linePaint);
            // 画section文本
            c.drawText(key, leftInset + left, top - sectionHeaderHeight / 2 + textBaseline, textPaint);
            // 下一个section标题进入顶部区域时，将悬停的section标题向上推
            if (top - sectionHeaderHeight > 0 && top - sectionHeaderHeight < sectionHeaderHeight) {
                // With a 28px band, a section whose item top is at 40 has its band from 12 to 40.
                // transitionY becomes 12-28 = -16, so the sticky bar spans -16 to 12 and meets the
                // incoming band's edge. If several bands qualify, the last one wins.
                transitionY = top - sectionHeaderHeight - sectionHeaderHeight;
            }
        }
        // The sticky bar shows the title of the first visible item. It is skipped when that item
        // is untitled or a header row is on screen.
        if (!TextUtils.isEmpty(firstKey) && !hasSectionHeader) {
            // save and restore confine the translation to the sticky bar, so later drawing on the
            // canvas is not shifted.
            c.save();
            c.translate(0, transitionY);
            // 画section背景框
            c.drawRect(left, 0, right, sectionHeaderHeight, backgroundPaint);
            // 画section顶部的分割线
            c.drawLine(0, 0, parent.getWidth(), 0, linePaint);
            // 画section文本
            c.drawText(firstKey, left + leftInset, sectionHeaderHeight / 2 + textBaseline, textPaint);
            c.restore();
        }
    }

}
