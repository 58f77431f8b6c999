/*
 * Fetches a live room's configuration from the server by live id and caches each result in one of
 * two five-entry LRU caches, chosen once per instance by an AB flag. A cache hit whose entry is
 * still valid is answered at once without a request. On a miss, the request carries the device
 * model and processor name, and on success the response is cached under the live id before the
 * callback runs. The cache lifetime comes from the response's cacheTime in seconds when commerceV2
 * is enabled, and from a millisecond config value otherwise. Failures reach the caller through
 * onFail and are not cached.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.android.dingtalk.live.idl.models.GetLiveConfigReqModel;
import com.alibaba.android.dingtalk.live.idl.models.PlayerDeviceInfo;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wukong.Callback;

import java.util.concurrent.TimeUnit;

/**
 * 播放降级
 */
public final class LiveDegradeController {
  /**
   * Used when useSimpleCache is false; each entry stores the play, like and link-mic parts under
   * fixed keys and has its own lifetime.
   */
  final LruCache<String, ExpiringValues> playerConfigCache = new LruCache<>(5);

  /**
   * 是否使用带过期时间的配置缓存
   */
  final boolean useSimpleCache = AbTestManager.isSimpleCacheEnabled();
  /**
   * Used when useSimpleCache is true; each entry keeps the whole response together with its
   * creation time and TTL.
   */
  final LruCache<String, CachedConfig> timedConfigCache = new LruCache<>(5);

  /**
   * 获取直播配置信息
   *
   * @param liveId    liveId
   * @param bizico    请求参数
   * @param callback  回调
   */
  public final void getLiveConfig(final String liveId, final String bizico, final DDCallback<LiveConfig> callback) {
    // With no callback there is no one to report to, so no request is sent.
    if (callback == null) {
      return;
    }
    if (TextUtils.isEmpty(liveId)) {
      LiveLogger.log("LiveDegradeController-getLiveConfig uuid empty");
      callback.onFail(null);
      return;
    }
    // Validity is checked first, so the entry read below is present and unexpired at this point.
    if (hasValidCache(liveId)) {
      LiveConfig response;
      if (useSimpleCache) {
        response = timedConfigCache.get(liveId).config;
      } else {
        ExpiringValues cachedResult = playerConfigCache.get(liveId);
        // Only the three stored parts are rebuilt, so other response fields such as extra are not
        // returned from this cache.
        response = new LiveConfig(cachedResult.get("config_play"), cachedResult.get("config_like"),
            cachedResult.get("config_linkmic"));
      }
      LiveLogger.log("LiveDegradeController-getLiveConfig: ", response.toString());
      callback.onSuccess(response);
      return;
    }
    PlayerDeviceInfo deviceInfo = new PlayerDeviceInfo();
    deviceInfo.deviceName = Build.getMODEL();
    deviceInfo.processorName = DeviceInfoUtils.getProcessorName();
    GetLiveConfigReqModel configRequest = new GetLiveConfigReqModel(bizico, liveId, deviceInfo);
    Callback<LiveConfig> rpcCallback = new Callback<LiveConfig>() {
      @Override
      public final void onSuccess(LiveConfig response) {
        if (response == null) {
          LiveLogger.log("LiveDegradeController-onSuccess: response null");
          // A null response is not cached, so the next call sends a new request.
          callback.onFail(null);
          return;
        }
        long cacheTime;
        if (LiveGrayUtils.commerceV2Enabled) {
          LiveLogger.log("LiveDegradeController-rpc success cacheTime = ", response.cacheTime);
          // Server seconds become milliseconds, with 60 used when the value is 0 or negative; for
          // example, 30 gives 30000 ms and 0 gives 60000 ms.
          cacheTime = TimeUnit.SECONDS.toMillis(response.cacheTime > 0 ? response.cacheTime : 60);
        } else {
          // An unparsable config value falls back to 60000 ms.
          cacheTime = NumberParser.parseLong(ConfigManager.getConfig("get_live_config_cache_time", "60000"), 60000);
        }
        // The entry is stored before the callback runs, so a call made from inside onSuccess
        // already hits the cache.
        if (useSimpleCache) {
          CachedConfig cachedResult = new CachedConfig(cacheTime, response);
          timedConfigCache.put(liveId, cachedResult);
        } else {
          ExpiringValues resp = new ExpiringValues(cacheTime);
          resp.put("config_play", response.playConfig);
          resp.put("config_like", response.likeConfig);
          resp.put("config_linkmic", response.linkMicConfig);
          playerConfigCache.put(liveId, resp);
        }
        LiveConfig liveConfig;
        if (LiveGrayUtils.commerceV2Enabled) {
          liveConfig = response;
        } else {
          // Outside commerceV2, the caller gets a new object built from four fields instead of the
          // response itself.
          liveConfig = new LiveConfig(response.playConfig, response.likeConfig, response.linkMicConfig, response.extra);
        }
        LiveLogger.log("LiveDegradeController-onSuccess: ", liveConfig.toString());
        callback.onSuccess(liveConfig);
      }

      @Override
      public final void onProgress(LiveConfig data, int progress) {

      }

      @Override
      public final void onException(String error, String reason) {
        LiveLogger.log("LiveDegradeController-onException: error = ", error, ", reason = ", reason);
        // Nothing is cached on exception, so the next call retries the request.
        callback.onFail(ErrorInfo.of(error, reason));
      }
    };
    LiveRpcFacade.getLiveConfig(configRequest, rpcCallback);
  }

  /**
   * 是否有有效缓存
   *
   * @param uuid uuid
   * @return true 有效, false 无效
   */
  private boolean hasValidCache(final String uuid) {
    // The empty check is repeated here so no empty key is ever looked up.
    if (TextUtils.isEmpty(uuid)) {
      return false;
    }
    if (useSimpleCache) {
      CachedConfig cachedConfig = timedConfigCache.get(uuid);
      return cachedConfig != null && cachedConfig.isValid();
    } else {
      ExpiringValues cache = playerConfigCache.get(uuid);
      return cache != null && cache.isValid();
    }
  }

  /**
   * 降级的配置缓存信息
   */
  static final class CachedConfig {
    /**
     * elapsedRealtime is monotonic since boot, so wall-clock changes do not affect expiry.
     */
    private final long createdAtMillis = SystemClock.elapsedRealtime();
    private final long ttlMillis;
    final LiveConfig config;

    public CachedConfig(long cacheTimeInMills, LiveConfig config) {
      // The TTL is never below 5 s: for example, 2000 ms becomes 5000 ms, while 60000 ms is kept
      // as it is.
      this.ttlMillis = cacheTimeInMills < TimeUnit.SECONDS.toMillis(5) ? TimeUnit.SECONDS.toMillis(5) : cacheTimeInMills;
      this.config = config;
    }

    public final boolean isValid() {
      // Valid strictly before the TTL has passed; for example, with a 5000 ms TTL the entry is
      // expired at an age of 5000 ms.
      return SystemClock.elapsedRealtime() - createdAtMillis < ttlMillis;
    }
  }
}
