/*
 * Keeps a static list of status listeners and forwards device status and connection status events
 * to them on the UI thread. Registration filters IMListener instances down to
 * StatusNotifyListener. Each dispatch loops over the CopyOnWriteArrayList, so listeners added or
 * removed meanwhile don't disturb a running loop.
 */
package unnamed;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.DeviceStatus;
import com.alibaba.wukong.im.IMListener;
import com.alibaba.wukong.im.IMStatus;
import com.alibaba.wukong.im.StatusNotifyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatusNotifier
{
    private static final List<StatusNotifyListener> listeners = new CopyOnWriteArrayList<StatusNotifyListener>();

    private StatusNotifier()
    {
    }

    public static synchronized void addListener(IMListener listener)
    {
        if (listener == null)
        {
            return;
        }

        // Other IMListener types are ignored silently; adding the same listener twice registers it
        // twice, so it is notified twice per event.
        if (listener instanceof StatusNotifyListener)
        {
            listeners.add((StatusNotifyListener) listener);
        }
    }

    public static synchronized void removeListener(IMListener listener)
    {
        if (listener == null)
        {
            return;
        }

        if (listener instanceof StatusNotifyListener)
        {
            listeners.remove(listener);
        }
    }

    public static void dispatchDeviceStatus(final List<DeviceStatus> statuses)
    {
        // Null or empty lists are dropped, while dispatchStatus forwards even a null status.
        if (statuses == null || statuses.isEmpty())
        {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (StatusNotifyListener listener : listeners)
                {
                    listener.onDeviceStatusReceived(statuses);
                }
            }
        });
    }

    public static void dispatchStatus(final IMStatus status)
    {
        CallbackUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                for (StatusNotifyListener listener : listeners)
                {
                    listener.onStatusChanged(status);
                }
            }
        });
    }
}
