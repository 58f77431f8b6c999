/*
 * Gives every sampler thread the same fixed name.
 */
package unnamed

import java.util.concurrent.ThreadFactory

internal object SamplerThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, "mcs-dev-performance-sampler")
}
