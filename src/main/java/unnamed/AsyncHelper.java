package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/** Work to run off the caller's thread, as an Observable of its result. */
public final class AsyncHelper {

    private AsyncHelper() {
    }

    public static <T> Observable<T> fromCallable(Callable<? extends T> callable) {
        return Observable.fromCallable(callable);
    }
}
