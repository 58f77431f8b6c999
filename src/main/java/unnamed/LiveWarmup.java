package unnamed;

import com.alibaba.android.dingtalk.livebase.LiveInterface;

/**
 * Creates the live module's plugin ahead of its first use, once a signed-in start has begun.
 */
final class LiveWarmup {
    private LiveWarmup() {
    }

    static void warmUp() {
        LiveInterface.getInstance();
    }
}
