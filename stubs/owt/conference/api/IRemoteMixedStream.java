// Stand-in for the RTC engine's mixed (MCU) remote stream.
package owt.conference.api;

public interface IRemoteMixedStream extends IRemoteStream {
}
