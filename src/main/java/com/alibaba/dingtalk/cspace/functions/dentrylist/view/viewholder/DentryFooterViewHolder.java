/*
 * Footer row of the file list that shows a finished-loading line when the list has files and hides
 * itself otherwise. create inflates the footer layout, and bindAdapter reads the presenter's
 * DentryListWrapper through the adapter to choose between these two states.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewAdapter;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewContract;
import com.alibaba.dingtalk.cspace.widget.CsRecyclerViewAdapter;

import unnamed.AppResource;
import unnamed.DentryListWrapper;
import unnamed.StringResources2;
import unnamed.ViewVisibility;

/**
 * 文件列表Footer的ViewHolder
 */
public class DentryFooterViewHolder extends CsRecyclerViewAdapter.ViewHolder {
    private final int                      viewType;

    private LinearLayout                   rootLayout;
    private ProgressBar                    progressBar;
    private TextView                       textView;

    public static DentryFooterViewHolder create(ViewGroup parentView, int viewType, Context context) {
        // Passing false keeps the inflated view detached so the RecyclerView can attach it itself,
        // while the parent still supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(AppResource.layout.cspace_dentry_footer, parentView,
                                                             false);
        return new DentryFooterViewHolder(itemView, viewType);
    }

    private DentryFooterViewHolder(View itemView, int vt) {
        super(itemView);
        viewType = vt;
        rootLayout = (LinearLayout) itemView.findViewById(AppResource.id.ll_root);
        progressBar = (ProgressBar) itemView.findViewById(AppResource.id.pb_progress);
        textView = (TextView) itemView.findViewById(AppResource.id.tv_text);
    }

    /**
     * Hides the whole footer in three cases: any adapter that is not a DentryListViewAdapter
     * (including null, since instanceof is false for null), a null wrapper, or a null or empty
     * item list. Only a non-empty list makes it visible, with the spinner gone and the
     * load-complete text shown.
     */
    @Override
    public final void bindAdapter(CsRecyclerViewAdapter adapter) {
        if (!(adapter instanceof DentryListViewAdapter)) {
            ViewVisibility.setVisibility(rootLayout, View.GONE);
            return;
        }

        // 获取文件列表
        DentryListViewContract.Presenter presenter = ((DentryListViewAdapter) adapter).presenter;
        DentryListWrapper listWrapper = presenter.getDentryListWrapper();
        // 没有获取到文件列表数据，不显示FooterView
        if (listWrapper == null) {
            ViewVisibility.setVisibility(rootLayout, View.GONE);
            return;
        }

        // 没有文件，不显示FooterView
        boolean noDentry = listWrapper.items == null || listWrapper.items.isEmpty();
        if (noDentry) {
            ViewVisibility.setVisibility(rootLayout, View.GONE);
            return;
        }

        // 有文件，已经加载完毕
        ViewVisibility.setVisibility(rootLayout, View.VISIBLE);
        ViewVisibility.setVisibility(progressBar, View.GONE);
        textView.setText(StringResources2.getString(AppResource.StringIds.alm_cmail_load_complete));
    }
}
