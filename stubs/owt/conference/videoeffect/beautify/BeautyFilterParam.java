// Stand-in for the RTC engine's beauty-filter parameters.
package owt.conference.videoeffect.beautify;

public enum BeautyFilterParam implements BeautyFilterOption {
    FilterLut
}
