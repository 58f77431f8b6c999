package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.live.ConfLiveService;
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live broadcast of a conference and the observers of its status.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class ConfLiveServiceImpl extends BaseService implements ConfLiveService {
    private final List<LiveStatusChangeObserver> observers = new CopyOnWriteArrayList<>();

    public ConfLiveServiceImpl() {
    }

    public ConfLiveServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public void addLiveStatusChangeObserver(LiveStatusChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeLiveStatusChangeObserver(LiveStatusChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        observers.clear();
    }
}
