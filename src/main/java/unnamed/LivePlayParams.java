package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;

/**
 * What a live view plays: the live (its uuid and URLs) and the live's type value.
 */
public class LivePlayParams {

    public LivePlayObject playObject;
    public int liveType;
}
