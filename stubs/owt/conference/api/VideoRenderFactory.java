// Stand-in for the RTC engine's factory of video renders for a multi-process client.
package owt.conference.api;

public interface VideoRenderFactory {
}
