package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import java.io.Serializable;
import java.util.List;

/** The recommended live records, as the app keeps them. */
public class RecommendRecordList implements Serializable {
    public List<LiveInfoObject> records;
}
