package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.android.mozisdk.audio.AbstractAudioDeviceDetector;
import com.alibaba.android.mozisdk.conf.AudioType;

/**
 * Looks for Bluetooth headsets. From Android 12 on, reaching them takes the runtime permission
 * BLUETOOTH_CONNECT.
 */
public class BluetoothDeviceDetector extends AbstractAudioDeviceDetector {

    public BluetoothDeviceDetector(Context context) {
        super(context, AudioType.Bluetooth);
    }

    /** The connect permission is needed on this system and not granted yet. */
    public boolean needBluetoothPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context != null
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED;
    }
}
