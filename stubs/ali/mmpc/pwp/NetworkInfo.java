// Stand-in for the screen-projection client SDK's network description of a projection.
package ali.mmpc.pwp;

public class NetworkInfo {
    public NetworkType senderNetworkType = NetworkType.NetworkType_unknown;
    public NetworkType receiverNetworkType = NetworkType.NetworkType_unknown;
}
