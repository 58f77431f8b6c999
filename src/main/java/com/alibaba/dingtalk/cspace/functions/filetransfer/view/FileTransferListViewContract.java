/*
 * Declares the presenter and view interfaces for the file transfer list. The adapter resolves its
 * rows through Presenter.getDentryWrapper by dentry id. Upload actions either take a single
 * ListItem or act on all entries with no arguments. A Presenter reports changes to a Listener
 * registered through setListener. The View receives either whole lists or single-item updates and
 * removals keyed by dentry id.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer.view;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.dingtalk.cspace.model.CsDentry;

import java.util.List;

import unnamed.DentryListWrapper;
import unnamed.ListItem;

/**
 * 文件列表MVP接口
 *
 */
public final class FileTransferListViewContract {

    public interface Presenter extends BasePresenter {

        DentryListWrapper getDentryListWrapper();

        CsDentry getDentryWrapper(String dentryId);

        void loadDentryList();

        void refreshDentryList();

        /**
         * 全部暂停上传
         */
        void pauseAllUpload();

        /**
         * 全部删除上传项
         */
        void deleteAllUpload();


        void pauseUploadDentry(ListItem item);

        void continueUploadDentry(ListItem item);

        void deleteUploadDentry(ListItem item);

        void setListener(Listener l);

        void start();

        interface Listener {
            void onDentryListChanged(int offset, List<ListItem> list, boolean needRefresh);

            void onUploadListChanged(int offsetBegin, int size);
        }
    }

    public interface View extends BaseView<Presenter> {

        Presenter getPresenter();

        void setDentryList(List<ListItem> models, boolean needRefresh);

        void updateDentry(String dentryId, ListItem model);

        void removeDentry(String dentryId);
    }

}
