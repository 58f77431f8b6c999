// Stand-in for the RTC engine's beauty-filter option: a parameter or switch of the beauty filter.
package owt.conference.videoeffect.beautify;

public interface BeautyFilterOption {
    String name();
}
