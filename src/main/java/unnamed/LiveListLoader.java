/*
 * Builds a list of public-live play items from live UUIDs, fetching one detail at a time. Each
 * request starts only from the callback of the previous one, so items are added to the shared
 * result list in UUID order. Failed or empty responses are skipped. Each successful response also
 * writes the live's public type and org list into the current session, so after the run the
 * session holds the values of the last successful item. When the index passes the end, the
 * callback receives the accumulated list.
 */
package unnamed;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.wukong.Callback;

import java.util.List;

public final class LiveListLoader {

    /**
     * 获取 liveUuidList 对应的直播 item,list 顺序按照 liveUuidList。丢弃获取失败的 item。
     * @param loadCallback 获取成功后回调
     * @param result 返回的liveList
     * @param liveUUIDs 待加载的liveUUIDs
     * @param index 已经获取到的capacity，停止条件 == liveUUIDs.length
     */
    static void loadLiveDetails(final Callback<List<LivePlayItem>> loadCallback, final List<LivePlayItem> result, final String[] liveUUIDs, int index) {
        // This is also the path for an empty array: the callback fires at once with result as it
        // was passed in. For example, with three UUIDs where the second fails, result ends with
        // items for UUIDs 0 and 2, and the callback fires at index 3.
        if (index >= liveUUIDs.length) {
            if (loadCallback != null) {
                loadCallback.onSuccess(result);
            }
            return;
        }
        PublicLiveScene.fetchLiveDetail(false, liveUUIDs[index], new Callback() {
            @Override
            public void onSuccess(Object r) {
                LiveDetailObject data = (LiveDetailObject) r;

                // A null response or missing live info is dropped the same way as an exception: no
                // item is added and loading moves on.
                if (data != null && data.liveInfo != null) {
                    LiveInfoObject liveInfo = data.liveInfo;
                    LivePlayObject liveObj = new LivePlayObject();
                    liveObj.liveUrlHigh = liveInfo.playUrl;
                    liveObj.uuid = liveUUIDs[index];
                    // Landscape lives map to rotation 1 and all others to 0; the linkMic boolean
                    // is likewise turned into 1 or 0 two lines below.
                    liveObj.liveRotation = liveInfo.isLandscape() ? 1 : 0;
                    liveObj.linkMicType = liveInfo.linkMicType;
                    liveObj.enableLinkMic = liveInfo.enableLinkMic ? 1 : 0;
                    liveObj.unifyLiveType = liveInfo.unifyLiveType;
                    liveObj.title = liveInfo.title;
                    liveObj.anchor = liveInfo.anchorId;
                    // The RTS URL is copied only when the extension map has that key; otherwise
                    // the field keeps its default.
                    if (liveInfo.bizSceneExtension != null && liveInfo.bizSceneExtension.containsKey("liveUrlRtsHigh")) {
                        liveObj.liveUrlRtsHigh = liveInfo.bizSceneExtension.get("liveUrlRtsHigh");
                    }
                    // This session state is overwritten for every successful item, so only the
                    // last one's publicType and orgIdList remain.
                    LiveEnvironment.instance.getManager().getCurrentSession().liveFromFlag = false;
                    LiveSessionData sessionData = LiveEnvironment.instance.getManager().getCurrentSession().sessionInfo;
                    sessionData.publicType = liveInfo.publicType;
                    sessionData.orgIdList = liveInfo.orgIdList;

                    LivePlayParams livePlayParams = new LivePlayParams();
                    livePlayParams.playObject = liveObj;
                    // Every item loaded here is tagged as a public live, whatever the source
                    // live's own type.
                    livePlayParams.liveType = LiveType.PUBLIC_LIVE.value();
                    result.add(new LivePlayItem(livePlayParams));
                }
                // 无效的 item 被丢弃，继续加载下一个
                loadLiveDetails(loadCallback, result, liveUUIDs, index + 1);
            }

            @Override
            public void onException(String errorCode, String reason) {
                // The error code and reason are ignored; the failed UUID simply produces no item.
                loadLiveDetails(loadCallback, result, liveUUIDs, index + 1);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }
}
