package unnamed;

import android.os.Bundle;

import com.alibaba.android.avbase.data.LiveDetailObject;

/** What a live session plays and where it was opened from. */
public class LivePlayData {
    public LivePlayParams playParams;
    public final LiveSessionData sessionInfo = new LiveSessionData();
    public LiveDetailObject liveDetail;
    /** Opened from a uniform live (liveFromType 6). */
    public boolean liveFromFlag;
    public String sourceUrl;
    public String sourceTag;
    public Bundle extra;
}
