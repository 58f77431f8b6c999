/*
 * Maps OWT stream receiving states and network types onto the SDK's NetworkQuality and NetworkType
 * enums.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.NetworkQuality;
import com.alibaba.android.mozisdk.conf.NetworkType;

import owt.base.RemoteStream;

public final class NetworkConverter {

  public static NetworkQuality toNetworkQuality(RemoteStream.ReceivingState state) {
    if (state == RemoteStream.ReceivingState.Receiving) {
      return NetworkQuality.Good;
    } else if (state == RemoteStream.ReceivingState.NotReceiving) {
      return NetworkQuality.Poor;
    } else {
      return NetworkQuality.Unknown;
    }
  }

  public static NetworkType toNetworkType(owt.base.NetworkType type) {
    if (type == owt.base.NetworkType.Wifi) {
      return NetworkType.Wifi;
    } else if (type == owt.base.NetworkType.Cellular) {
      return NetworkType.Cellular;
    } else if (type == owt.base.NetworkType.VPN) {
      return NetworkType.VPN;
    } else {
      return NetworkType.Unknown;
    }
  }
}
