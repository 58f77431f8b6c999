/*
 * Removes one init listener from a SegmentTextureFilter's listener list when run; a listener that
 * was never added leaves the list unchanged.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.virtualbg.IVBInitListener;

final class RemoveInitListenerTask implements Runnable {
    final SegmentTextureFilter segmentTextureFilter;
    final IVBInitListener listener;

    RemoveInitListenerTask(SegmentTextureFilter segmentTextureFilter, IVBInitListener iVBInitListener) {
        this.segmentTextureFilter = segmentTextureFilter;
        this.listener = iVBInitListener;
    }

    @Override
    public final void run() {
        this.segmentTextureFilter.initListeners.remove(this.listener);
    }
}
