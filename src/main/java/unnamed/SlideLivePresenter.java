/*
 * start picks one of two paths. With liveUuids, it creates a session for a public live, loads the
 * details of all the uuids through LiveListLoader, and gives the resulting list to the navigator,
 * falling back to the request's web page on failure. With a single liveUuid, it fetches the
 * detail, and LiveDetailCallback routes it: a replay goes to the replay page, a notice goes to the
 * web page, and any other live becomes a one-item play list backed by a newly created, filled
 * session. The navigator, request and replayFromDetail are read through the presenter only when
 * the answer arrives, so changes made before then take effect.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.dingtalk.live.player.ISession;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a live page: the detail of the requested live decides where it goes (replay, notice page,
 * or a play list); several uuids give a play list of those that load.
 */
public final class SlideLivePresenter {

    /** What the page was asked to open. */
    public static final class Request {
        public String liveUuid;
        /** Several lives to play one after another; when set, liveUuid is not used. */
        public String[] liveUuids;
        public String cid;
        /** The web page of the live, shown for notices and when the detail cannot be had. */
        public String url;
        /**
         * Defaults to a public live; a class room changes what a failed detail request does.
         */
        public LiveType liveType = LiveType.PUBLIC_LIVE;
        /**
         * Becomes the play object's liveFromType (6 when set, 0 otherwise) and is also copied onto
         * the session data.
         */
        public boolean liveFromFlag;
        public String sourceTag;
        public Bundle extra;
    }

    /** The page the presenter drives. */
    public interface Navigator {
        Activity getActivity();

        void nav2LiveReplay(LiveDetailObject detail, Request request);

        void nav2LiveReplay(LiveInfoObject liveInfo, Request request);

        void nav2H5Page(String url, LiveInfoObject liveInfo);

        void onGetDataList(List<LivePlayItem> list);
    }

    final Navigator navigator;
    final Request request;
    /** The replay page takes the whole detail rather than the live info only. */
    boolean replayFromDetail;

    public SlideLivePresenter(Navigator navigator, Request request) {
        this.navigator = navigator;
        this.request = request;
    }

    public void start() {
        // An empty array counts as absent, so the single-uuid path runs on liveUuid.
        if (request.liveUuids != null && request.liveUuids.length > 0) {
            // the list's lives share one session, made for the first
            LivePlayParams first = new LivePlayParams();
            first.liveType = LiveType.PUBLIC_LIVE.value();
            // This session is created before any detail is known, with only the public live type
            // set and no play object.
            LiveEnvironment.instance.getManager().createSession(first).init(first);
            LiveListLoader.loadLiveDetails(new Callback<List<LivePlayItem>>() {
                @Override
                public void onSuccess(List<LivePlayItem> list) {
                    navigator.onGetDataList(list);
                }

                @Override
                public void onException(String code, String reason) {
                    // Any failure of the list load goes to the request's web page with no live
                    // info, whatever the live type; the single-live path instead closes a class
                    // room page.
                    navigator.nav2H5Page(request.url, null);
                }

                @Override
                public void onProgress(List<LivePlayItem> data, int progress) {
                }
            }, new ArrayList<LivePlayItem>(), request.liveUuids, 0);
            return;
        }
        // The answer lands in LiveDetailCallback, which holds this presenter and the request.
        PublicLiveScene.fetchLiveDetail(false, request.liveUuid, new LiveDetailCallback(this, request));
    }

    /**
     * The callback is raw, so the success value is cast to LiveDetailObject, and a value of
     * another type would throw ClassCastException.
     */
    private static final class LiveDetailCallback implements Callback {
        final SlideLivePresenter presenter;
        final SlideLivePresenter.Request requestParam;

        LiveDetailCallback(SlideLivePresenter presenter, SlideLivePresenter.Request requestParam) {
            this.presenter = presenter;
            this.requestParam = requestParam;
        }

        @Override
        public void onSuccess(Object params) {
            LiveDetailObject liveDetailObject = (LiveDetailObject) params;
            // A missing detail or live info is only logged; the navigator is not told, so the page
            // stays as it is.
            if (liveDetailObject == null) {
                LiveLogger.log("getDetailData liveDetailObject is null");
                return;
            }
            LiveInfoObject liveInfoObject = liveDetailObject.liveInfo;
            if (liveInfoObject == null) {
                LiveLogger.log("getDetailData liveInfoObject = null");
                return;
            }
            if (liveDetailObject.isReplayLive) {
                LiveLogger.log("to replay back");
                // A replay without its own conversation id takes the one from the request: cid ""
                // and request cid "c1" give "c1". The change is made on the live info, so both
                // replay paths see it.
                if (TextUtils.isEmpty(liveInfoObject.cid)) {
                    liveInfoObject.cid = requestParam.cid;
                }
                if (this.presenter.replayFromDetail) {
                    this.presenter.navigator.nav2LiveReplay(liveDetailObject, this.presenter.request);
                    return;
                } else {
                    this.presenter.navigator.nav2LiveReplay(liveInfoObject, this.presenter.request);
                    return;
                }
            }
            // Notice is checked after replay, so a detail that is both goes to the replay page.
            if (liveDetailObject.isNotice) {
                this.presenter.navigator.nav2H5Page(this.presenter.request.url, liveInfoObject);
                return;
            }

            LivePlayObject playObject;
            if (liveDetailObject != null && liveDetailObject.liveInfo != null) {
                LiveInfoObject info = liveDetailObject.liveInfo;
                // Copies the live info into the play object, turning the landscape, link mic and
                // multi link mic flags into 1 or 0.
                playObject = new LivePlayObject();
                playObject.uuid = info.liveUuid;
                playObject.coverUrl = info.coverUrl;
                playObject.liveUrlHigh = info.playUrl;
                playObject.liveRotation = info.isLandscape() ? 1 : 0;
                playObject.linkMicType = info.linkMicType;
                playObject.enableLinkMic = info.enableLinkMic ? 1 : 0;
                playObject.isLiveAbord = info.isLiveAbord;
                playObject.isMultiLinkmic = info.enableMultiLinkMic ? 1 : 0;
                playObject.unifyLiveType = info.unifyLiveType;
                playObject.title = info.title;
                playObject.anchor = info.anchorId;
                playObject.confId = info.conferenceId;
                playObject.classSource = liveDetailObject.classSource;
                playObject.bizSceneExtension = info.bizSceneExtension;
                // The RTS high URL is copied only when the extension has that key; otherwise the
                // field keeps its default.
                if (info.bizSceneExtension != null && info.bizSceneExtension.containsKey("liveUrlRtsHigh")) {
                    playObject.liveUrlRtsHigh = info.bizSceneExtension.get("liveUrlRtsHigh");
                }
            } else {
                playObject = null;
            }
            playObject.liveFromType = this.presenter.request.liveFromFlag ? 6 : 0;
            LivePlayParams playParams = new LivePlayParams();
            playParams.playObject = playObject;
            playParams.liveType = this.presenter.request.liveType.value();
            List<LivePlayItem> list = new ArrayList<>(1);
            list.add(new LivePlayItem(playParams));
            LiveLogger.log("SlideLivePresenter-handleDetail");
            // A new session is created from these play params and filled before onGetDataList
            // runs, so its data holds the from flag, public type, org ids, source URL and tag,
            // full detail and extras by the time the list is handed over.
            ISession session = LiveEnvironment.instance.getManager()
                .createSession(playParams);
            session.init(playParams);
            session.getData().liveFromFlag = this.presenter.request.liveFromFlag;
            LiveSessionData sessionInfo = session.getData().sessionInfo;
            sessionInfo.publicType = liveInfoObject.publicType;
            sessionInfo.orgIdList = liveInfoObject.orgIdList;
            session.getData().sourceUrl = this.presenter.request.url;
            session.getData().sourceTag = this.presenter.request.sourceTag;
            session.getData().liveDetail = liveDetailObject;
            session.getData().extra = this.presenter.request.extra;
            this.presenter.navigator.onGetDataList(list);
        }

        @Override
        public void onException(String code, String reason) {
            LiveLogger.log("SlideLivePresenter-onException: code = ", code, ", reason = ", reason);
            // A class room page has no web fallback: it toasts the reason, or the unknown-error
            // text when the reason is empty, and finishes the activity if there is one.
            if (this.presenter.request.liveType == LiveType.CLASS_ROOM) {
                String text = TextUtils.isEmpty(reason) ? ResourceUtils.getString(LiveResources.StringResources.unknown_error) : reason;
                ToastUtils.show(text, null, 0);
                Activity activity = this.presenter.navigator.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            // Other live types fall back to the request's web page with no live info.
            this.presenter.navigator.nav2H5Page(this.presenter.request.url, null);
        }

        @Override
        public void onProgress(Object progress, int total) {
        }
    }
}
