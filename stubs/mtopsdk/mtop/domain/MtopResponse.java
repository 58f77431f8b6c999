// Stands in for the MTOP gateway SDK's answer: its return code and body, as the in-memory
// gateway (mtopsdk.mtop.intf.MtopServer) gives them.
package mtopsdk.mtop.domain;

public class MtopResponse {
    public static final String SUCCESS = "SUCCESS";
    public static final String API_NOT_FOUND = "FAIL_SYS_API_NOT_FOUNDED";

    private final String retCode;
    private final byte[] bytedata;

    public MtopResponse(String retCode, byte[] bytedata) {
        this.retCode = retCode;
        this.bytedata = bytedata;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    public boolean isNetworkError() {
        return "ANDROID_SYS_NETWORK_ERROR".equals(retCode);
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    public boolean is41XResult() {
        return "FAIL_SYS_HSF_THROWN_EXCEPTION".equals(retCode);
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode);
    }
}
