/*
 * Reports the device's Android API level to the bridge through the SystemInfo interface.
 * GaeaInitializer registers an instance of it.
 */
package unnamed;

import android.os.Build;

import com.dingtalk.gaea.android.bridge.SystemInfo;

public final class SdkSystemInfo implements SystemInfo {
	@Override
	public final int getAndroidSdkInt() {
		return Build.VERSION.SDK_INT;
	}
}
