/*
 * Resolves a scene data request synchronously: the request's strategy returns JSON for its type
 * and key, its converter turns that into an object, and the result carries either that object in a
 * wrapper or an error code and reason. querySceneData is the callback form of the same lookup and
 * calls back on the caller's thread before it returns.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.context.model.SceneContextObjectWrapper;

/** Looks scene data up through a request's strategy and converts it. */
public final class SceneContextManager {

    /** Told the wrapper found, or why there is none. */
    public interface QueryCallback {
        void onSuccess(Object wrapper);

        void onException(String code, String reason);
    }

    public static final class InstanceHolder {
        private static final SceneContextManager INSTANCE = new SceneContextManager();

        public static SceneContextManager getInstance() {
            return INSTANCE;
        }
    }

    public static SceneContextManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void querySceneData(SceneContextRequest<?> request, QueryCallback callback) {
        // Calls exactly one callback method: onSuccess when a wrapper was built, otherwise
        // onException with the code and reason set below.
        SceneContextResult<?> result = getSceneDataWrapperSuspend(request);
        if (result.wrapper != null) {
            callback.onSuccess(result.wrapper);
        } else {
            callback.onException(result.code, result.reason);
        }
    }

    /** The data of the request, at once (the lookups answer from memory). */
    public <T> SceneContextResult<T> getSceneDataWrapperSuspend(SceneContextRequest<T> request) {
        SceneContextResult<T> result = new SceneContextResult<>();
        // The key, type and strategy are checked before the strategy is ever asked. The converter
        // is not checked here; a missing converter instead leads to the no-data result below.
        if (request == null || TextUtils.isEmpty(request.key) || request.sceneType == null || request.dataStrategy == null) {
            result.code = "101002";
            result.reason = "PARAMETER_ERR bad scene request";
            return result;
        }
        String json = request.dataStrategy.getData(request.sceneType, request.key);
        // Null JSON, a null converter or a converter that returns null all end with code 101004.
        T data = json == null || request.converter == null ? null : request.converter.convert(json);
        if (data == null) {
            result.code = "101004";
            result.reason = "no scene data for " + request.key;
            return result;
        }
        result.wrapper = new SceneContextObjectWrapper<>();
        result.wrapper.contextData = data;
        return result;
    }
}
