package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBInitListener;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBReviewListener;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The virtual background of the local camera: whether it is on, which background is chosen and
 * who waits for segmentation to be ready (the segmenting camera filter tells them).
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class VirtualBackgroundServiceImpl extends BaseService implements VirtualBackgroundService {
    protected final List<IVBReviewListener> reviewListeners = new CopyOnWriteArrayList<>();
    protected Context context;
    private volatile boolean enabled;
    private volatile String selectedName;
    private SegmentTextureFilter segmentFilter;

    public VirtualBackgroundServiceImpl() {
    }

    public VirtualBackgroundServiceImpl(IConfSession session, Context context) {
        this.session = session;
        this.context = context;
    }

    @Override
    public void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        this.context = context;
    }

    @Override
    public void setVirtualBgEnable(boolean enable) {
        enabled = enable;
    }

    @Override
    public String getSelectedVirtualBgName() {
        return enabled ? selectedName : null;
    }

    @Override
    public void setSelectedVirtualBg(String name) {
        selectedName = name;
    }

    /** The camera filter that segments the person and draws the background, made on first use. */
    protected synchronized SegmentTextureFilter getSegmentFilter() {
        if (segmentFilter == null) {
            segmentFilter = new SegmentTextureFilter(context, session);
        }
        return segmentFilter;
    }

    @Override
    public void preInitSegment() {
        getSegmentFilter().initSegment();
    }

    /** Listeners are kept by the filter on the main thread and told when segmentation is ready or failed. */
    @Override
    public void addVBInitListener(IVBInitListener listener) {
        if (listener != null) {
            MainThreadHandler.post(new AddInitListenerTask(getSegmentFilter(), listener));
        }
    }

    @Override
    public void removeVBInitListener(IVBInitListener listener) {
        MainThreadHandler.post(new RemoveInitListenerTask(getSegmentFilter(), listener));
    }

    @Override
    public void addVBSecurityReviewListener(IVBReviewListener listener) {
        if (listener != null && !reviewListeners.contains(listener)) {
            reviewListeners.add(listener);
        }
    }

    @Override
    public void removeVBSecurityReviewListener(IVBReviewListener listener) {
        reviewListeners.remove(listener);
    }
}
