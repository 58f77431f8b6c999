// Stand-in for the RTC engine's network types.
package owt.base;

public enum NetworkType {
    Unknown,
    Wifi,
    Cellular,
    VPN
}
