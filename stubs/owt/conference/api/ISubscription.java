// Stand-in for the RTC engine's subscription of a remote stream.
package owt.conference.api;

public interface ISubscription {
    String id();

    /** The stream the subscription is of. */
    IRemoteStream stream();
}
