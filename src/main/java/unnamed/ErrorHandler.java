package unnamed;

/** Tells the user that a request failed, with the server's code. */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void handle(String code) {
        ActivityUtils.showError(code, ResourceUtils.getString(R.string.dt_flash_minutes_request_fail));
    }
}
