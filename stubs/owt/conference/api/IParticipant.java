// Stand-in for the RTC engine's conference participant.
package owt.conference.api;

public interface IParticipant {
    String getId();

    String getUserId();
}
