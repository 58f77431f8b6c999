/*
 * Loads one account's folder snippets through the mail API and passes the load's start, success or
 * failure to the registered observers. switchToFolder announces the start synchronously. On
 * success, the API listener replaces the held list before notifying; on failure it only notifies.
 * getAllDatas returns the list current at the time of the call, and release empties both the list
 * and the observers.
 */
package com.alibaba.alimei.sdk.displayer;

import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.sdk.api.MailApi;
import com.alibaba.alimei.sdk.model.FolderModel;
import com.alibaba.alimei.sdk.model.MailSnippetModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mails of one account's folder as a list shows them, newest first; its observers hear when
 * a load starts, succeeds or fails.
 */
public class AbsTiledMailDisplayer {

    private final String accountName;
    /**
     * Iteration works on a snapshot, so an observer can unregister itself inside a callback
     * without breaking the loop.
     */
    private final List<DisplayerObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Volatile and replaced whole rather than changed in place, so a reader on another thread sees
     * either the old list or the new one.
     */
    private volatile List<MailSnippetModel> mails = new ArrayList<>();

    public AbsTiledMailDisplayer(String accountName) {
        this.accountName = accountName;
    }

    public void registerObserver(DisplayerObserver observer) {
        // Null and duplicate registrations are ignored, so each observer hears each event once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(DisplayerObserver observer) {
        observers.remove(observer);
    }

    /** Shows the folder's mails, loading them (again when refresh is set). */
    public void switchToFolder(FolderModel folder, boolean refresh) {
        for (DisplayerObserver observer : observers) {
            observer.onLoadStarted();
        }
        // folder must be non-null, because its serverId is read here.
        new MailApi(accountName).queryMailSnippets(folder.serverId, new SDKListener<List<MailSnippetModel>>() {
            @Override
            public void onSuccess(List<MailSnippetModel> result) {
                // A copy is stored, so later changes to the SDK's list do not change what
                // getAllDatas returns.
                mails = new ArrayList<>(result);
                for (DisplayerObserver observer : observers) {
                    observer.onLoadSuccess();
                }
            }

            @Override
            public void onException(AlimeiSdkException e) {
                // On failure the mails from the previous load stay in place.
                for (DisplayerObserver observer : observers) {
                    observer.onLoadError(e);
                }
            }
        });
    }

    public List<MailSnippetModel> getAllDatas() {
        return mails;
    }

    /** Drops the mails and the observers. */
    public void release() {
        // A load still running when release is called notifies nobody when it ends, though a
        // success still replaces the list.
        observers.clear();
        mails = new ArrayList<>();
    }
}
