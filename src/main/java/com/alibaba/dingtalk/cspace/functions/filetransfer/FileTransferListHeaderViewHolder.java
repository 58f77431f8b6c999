/*
 * Builds the header row above the upload list that offers "pause all" and "delete all" controls.
 * create inflates the header layout without attaching it to the parent, because the RecyclerView
 * attaches holder views itself, and then passes the view to the private constructor. The
 * constructor stores the presenter first and then wires each container's click to a presenter
 * call. A tap anywhere on either container is forwarded straight to the presenter.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.dingtalk.cspace.widget.CsRecyclerViewAdapter;

import unnamed.AppResource;

/**
 * 文件列表上面"全部暂停"和"全部删除"视图辅助类
 */
public class FileTransferListHeaderViewHolder extends CsRecyclerViewAdapter.ViewHolder
{

    /**
     * The divider, control bar, state text, pause icon and pause label are only looked up in the
     * constructor; nothing in this class changes their text or visibility.
     */
    View uploadControlDivider;

    LinearLayout uploadControlBar;

    TextView uploadStateText;

    LinearLayout uploadPauseAllContainer;

    IconFontTextView uploadPauseAllIcon;

    TextView uploadPauseAllLabel;

    LinearLayout uploadDeleteAllContainer;

    /**
     * Both click listeners read this field at tap time; it is assigned once in the constructor,
     * before either listener is installed.
     */
    private FileTransferListContract.Presenter presenter;

    public static FileTransferListHeaderViewHolder create(Context context, ViewGroup parent, FileTransferListContract.Presenter presenter) {
        View v = LayoutInflater.from(context).inflate(AppResource.layout.cspace_file_transfer_header, parent, false);
        return new FileTransferListHeaderViewHolder(v, presenter);
    }

    private FileTransferListHeaderViewHolder(View v, FileTransferListContract.Presenter presenter) {
        super(v);
        this.presenter = presenter;

        uploadControlDivider = v.findViewById(AppResource.id.v_upload_control_divider);
        uploadControlBar = (LinearLayout) v.findViewById(AppResource.id.ll_upload_control_bar);
        uploadStateText = (TextView) v.findViewById(AppResource.id.tv_upload_state);

        uploadPauseAllContainer = (LinearLayout) v.findViewById(AppResource.id.ll_upload_pause_all);
        uploadPauseAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FileTransferListHeaderViewHolder.this.presenter.pauseAllUpload();
            }
        });

        uploadPauseAllIcon = (IconFontTextView) v.findViewById(AppResource.id.iftv_upload_pause_all);
        uploadPauseAllLabel = (TextView) v.findViewById(AppResource.id.tv_upload_pause_all);

        uploadDeleteAllContainer = (LinearLayout) v.findViewById(AppResource.id.ll_upload_delete_all);
        uploadDeleteAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FileTransferListHeaderViewHolder.this.presenter.deleteAllUpload();
            }
        });
    }

    /**
     * Does nothing; the header keeps no reference to the adapter.
     */
    @Override
    public void attachAdapter(CsRecyclerViewAdapter adapter) {

    }
}
