/*
 * Lazily builds two pools on the first request: a background ThreadPoolExecutor and a
 * ScheduledThreadPoolExecutor. Both are held in static fields, so every instance hands out the
 * same pair. Synchronized static getters make creation happen once.
 */
package unnamed;

import dingtalk.alipay.mobile.nebula.provider.H5ThreadPoolProvider;
import dingtalk.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class H5ThreadPoolProviderImpl
  implements H5ThreadPoolProvider
{
  /**
   * Static and null until the first getExecutor call, after which every caller gets this one pool.
   */
  private static ThreadPoolExecutor executor = null;
  private static ScheduledThreadPoolExecutor scheduledExecutor = null;
  
  public final ThreadPoolExecutor getExecutor(String type)
  {
    return getOrCreateExecutor();
  }
  
  public final ScheduledThreadPoolExecutor getScheduledExecutor()
  {
    return getOrCreateScheduledExecutor();
  }
  
  public final void submitOrdered(String key, Runnable runnable) {}
  
  /**
   * With 8 core threads and a one-slot queue, a ninth concurrent task waits in the queue and a
   * tenth makes the pool add threads, up to 32. With 32 busy and the slot full, the 34th task goes
   * to the rejection policy. Threads above the core 8 end after 3 idle seconds.
   */
  private static synchronized ThreadPoolExecutor getOrCreateExecutor()
  {
    if (executor == null) {
      executor = new ThreadPoolExecutor(8, 32, 3L, TimeUnit.SECONDS, new ArrayBlockingQueue(1), new ThreadFactory()
      {
        public final Thread newThread(Runnable runnable)
        {
          Thread localThread = new Thread(runnable);
          localThread.setName("TheOne_H5_background_executor_" + localThread.getId());
          return localThread;
        }
      }, new H5ThreadPoolFactory.DiscardOldestPolicy());
    }
    return executor;
  }
  
  private static synchronized ScheduledThreadPoolExecutor getOrCreateScheduledExecutor()
  {
    if (scheduledExecutor == null) {
      // The scheduled pool's delay queue has no bound, so it runs at most 3 threads.
      scheduledExecutor = new ScheduledThreadPoolExecutor(3, new ThreadFactory()
      {
        public final Thread newThread(Runnable runnable)
        {
          Thread localThread = new Thread(runnable);
          localThread.setName("TheOne H5 Schedule background executor_" + localThread.getId());
          // Daemon threads do not keep the JVM alive on their own.
          localThread.setDaemon(true);
          return localThread;
        }
      }, new H5ThreadPoolFactory.DiscardOldestPolicy());
    }
    return scheduledExecutor;
  }
}
