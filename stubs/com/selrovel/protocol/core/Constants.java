// Stand-in for the long-link protocol's constants: reply statuses and error codes.
package com.selrovel.protocol.core;

public final class Constants {

    private Constants() {
    }

    public enum Status {
        OK(200), PARTIAL(206), BAD_REQUEST(400), FORBIDDEN(403), NOT_FOUND(404), REQUEST_TIMEOUT(408),
        INTERNAL_SERVER_ERROR(500), NETWORK_BROKEN(-1);

        public final int code;

        Status(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    public enum ErrorCode {
        UNKNOWN_ERROR(-1, "unknown error"), NETWORK_ERROR(-2, "network error"), FILE_HANDLE_ERROR(-3, "file handle error");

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
