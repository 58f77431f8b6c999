/*
 * Registers one init listener on a SegmentTextureFilter when run, skipping duplicates. If
 * initialization already finished, the new listener is called at once with the stored ready flag
 * and error message, so a late registrant still learns the outcome.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.virtualbg.IVBInitListener;

final class AddInitListenerTask implements Runnable {
    final SegmentTextureFilter segmentTextureFilter;
    final IVBInitListener listener;

    AddInitListenerTask(SegmentTextureFilter segmentTextureFilter, IVBInitListener iVBInitListener) {
        this.segmentTextureFilter = segmentTextureFilter;
        this.listener = iVBInitListener;
    }

    @Override
    public final void run() {
        if (!this.segmentTextureFilter.initListeners.contains(this.listener)) {
            this.segmentTextureFilter.initListeners.add(this.listener);
            if (this.segmentTextureFilter.initFinished.get()) {
                this.listener.onInitFinish(this.segmentTextureFilter.segmentReady.get(), this.segmentTextureFilter.errorMessage);
            }
        }
    }
}
