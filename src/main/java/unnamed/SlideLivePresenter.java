package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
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
        public LiveType liveType = LiveType.PUBLIC_LIVE;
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
        if (request.liveUuids != null && request.liveUuids.length > 0) {
            // the list's lives share one session, made for the first
            LivePlayParams first = new LivePlayParams();
            first.liveType = LiveType.PUBLIC_LIVE.value();
            LiveEnvironment.instance.getManager().createSession(first).init(first);
            LiveListLoader.loadLiveDetails(new Callback<List<LivePlayItem>>() {
                @Override
                public void onSuccess(List<LivePlayItem> list) {
                    navigator.onGetDataList(list);
                }

                @Override
                public void onException(String code, String reason) {
                    navigator.nav2H5Page(request.url, null);
                }

                @Override
                public void onProgress(List<LivePlayItem> data, int progress) {
                }
            }, new ArrayList<LivePlayItem>(), request.liveUuids, 0);
            return;
        }
        PublicLiveScene.fetchLiveDetail(false, request.liveUuid, new SlideLivePresenter$2(this, request));
    }
}
