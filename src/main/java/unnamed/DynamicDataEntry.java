package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.DynamicDataPullConfigObject;

/** A card's dynamic data under its unique key, with the card version and time it was pulled for. */
public final class DynamicDataEntry {
    public String uniqueKey;
    public long cardInstanceId;
    public long cardVersion;
    public String dynamicData;
    public long lastPullTime;
    public DynamicDataPullConfigObject pullConfig;

    @Override
    public String toString() {
        return "DynamicDataEntry{key=" + uniqueKey + ", cardVersion=" + cardVersion + ", lastPullTime=" + lastPullTime + "}";
    }
}
