// Stand-in for the RTC engine's beauty-filter switches.
package owt.conference.videoeffect.beautify;

public enum BeautyFilterFeature implements BeautyFilterOption {
    Filter,
    Race,
    Skin
}
