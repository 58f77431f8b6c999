// Stand-in for the long-link upload errors.
package com.selrovel.protocol.upload;

public final class ErrorMsg {

    /** One upload failure: code and reason. */
    public interface EStatus {
        int code();

        String reason();
    }

    private static final class Status implements EStatus {
        private final int code;
        private final String reason;

        Status(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public String reason() {
            return reason;
        }

        @Override
        public String toString() {
            return code + " " + reason;
        }
    }

    public static final EStatus UNKNOWN_ERROR = new Status(-1, "unknown error");
    public static final EStatus UPLOAD_RETRY = new Status(-2, "upload retry");
    public static final EStatus UPLOAD_SERVER_ERROR = new Status(500, "upload server error");
    public static final EStatus FILE_NOT_EXIST = new Status(404, "file not exist");
    public static final EStatus UPLOAD_CANCELED = new Status(-3, "upload canceled");

    private ErrorMsg() {
    }
}
