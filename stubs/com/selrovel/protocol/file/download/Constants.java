// Stand-in for the long-link file download constants.
package com.selrovel.protocol.file.download;

public final class Constants {

    private Constants() {
    }

    public enum ErrorCode {
        UNKNOWN_ERROR(-1, "unknown error"), FILE_HANDLE_ERROR(-3, "file handle error");

        private final int code;
        private final String reason;

        ErrorCode(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        public int code() {
            return code;
        }

        public String reason() {
            return reason;
        }
    }
}
