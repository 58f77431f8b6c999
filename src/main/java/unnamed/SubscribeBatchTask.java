/*
 * Runs on a worker thread with a snapshot of the devices queued for subscription and sends them to
 * the service in batches.
 */
package unnamed;

import com.dingtalk.deviceStatus.models.ObservableDevice;

import java.util.ArrayList;

/**每批最多 19 个*/
final class SubscribeBatchTask implements Runnable {
    final UserDeviceStatusWrapper wrapper;
    final ArrayList devices;

    SubscribeBatchTask(UserDeviceStatusWrapper wrapper, ArrayList devices) {
        this.wrapper = wrapper;
        this.devices = devices;
    }

    @Override
    public final void run() {
        UserDeviceStatusWrapper wrapper = this.wrapper;
        ArrayList devices = this.devices;

        // Lists over 19 are split by splitDevices and each chunk goes out as its own request; 45
        // devices are sent as 19, 19 and 7.
        if (devices.size() > 19) {

            ArrayList<ObservableDevice>[] result = UserDeviceStatusWrapper.splitDevices(devices);

            for (ArrayList<ObservableDevice> list : result) {
                wrapper.innerSubscribe(list);
            }

        } else {
            wrapper.innerSubscribe(devices);
        }
    }
}
