// Stand-in for the RTC/video engine's BeautifyStrategy: a plain stand-in that lets the code run.
package owt.conference.api;

public enum BeautifyStrategy {
    PreferV2, PreferV2P1, PreferRace;
}
