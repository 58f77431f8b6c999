package unnamed;

import android.app.Activity;

import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;

import java.util.List;

/**
 * The page that shows a call record's details, handed in by the module that has one; record
 * lists offer details only while a handler is set.
 */
public final class ConfDetailConfig {
    private static final ConfDetailConfig INSTANCE = new ConfDetailConfig();

    /** Opens the details of record (with the others of its group). */
    public interface DetailHandler {
        void openDetail(Activity activity, String conversationId, TelBizNumInfo bizNumInfo, ConfRecordItem record, List<ConfRecordItem> group);
    }

    private volatile DetailHandler detailHandler;

    private ConfDetailConfig() {
    }

    public static ConfDetailConfig getInstance() {
        return INSTANCE;
    }

    public DetailHandler getDetailHandler() {
        return detailHandler;
    }

    public void setDetailHandler(DetailHandler handler) {
        this.detailHandler = handler;
    }
}
