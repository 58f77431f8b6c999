/*
 * Re-requests one card's dynamic data from the local data source repository each time the looper
 * runs the task. The card fields and the repository are public fields, and loop needs all of them
 * set before its first run.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.LooperTask;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.DynamicDataSourceRepository;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.DynamicDataPullConfigObject;

/** Pulls one card's dynamic data again at each loop. */
public final class DynamicDataLooperTask implements LooperTask {
    public long cardInstanceId;
    public long cardVersion;
    public long lastPullTime;
    public CardRequestObject requestObject;
    public String uniqueKey;
    public DynamicDataPullConfigObject pullConfig;
    public DynamicDataSourceRepository dataSourceRepository;

    @Override
    public void loop() {
        // The time is stamped before the request is made, so it marks the start of the latest pull
        // attempt.
        lastPullTime = System.currentTimeMillis();
        dataSourceRepository.requestDynamicData(uniqueKey, cardInstanceId, cardVersion, requestObject);
    }
}
