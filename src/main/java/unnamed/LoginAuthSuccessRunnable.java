/*
 * Completes the wrapped callback of a LoginAuthCallback with a null success result.
 */
package unnamed;

final class LoginAuthSuccessRunnable implements Runnable {
    final LoginAuthCallback outer;

    LoginAuthSuccessRunnable(LoginAuthCallback outer) {
        this.outer = outer;
    }

    public final void run() {
        this.outer.callback.onSuccess(null);
    }
}
