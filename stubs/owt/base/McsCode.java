// Stand-in for the RTC engine's media event codes.
package owt.base;

public enum McsCode {
    kMcsBadNetwork(1001),
    kMcsGoodNetwork(1002),
    kMcsApmVoicePresence(2001),
    kMcsVideoEncodeFallbackSW(3001),
    kMcsVideoDecodeFallbackSW(3002),
    kMcsVideoEncodeError2(3003),
    kMcsVideoDecodeError2(3004);

    private final int code;

    McsCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
