/*
 * Subscribing runs the call synchronously on the subscribing thread. It uses a clone, so each
 * subscriber gets its own request, and disposing cancels that request.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The answer of a REST call as an Observable: subscribing sends the request and emits the
 * converted body once, or fails with the HTTP error.
 */
public final class ApiObservable<T> extends Observable<T> {
    private final Call<T> call;

    public ApiObservable(Call<T> call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // A Retrofit Call can be executed only once, so a second subscription would fail without
        // the clone.
        final Call<T> request = call.clone();
        observer.onSubscribe(new Disposable() {
            @Override
            public void dispose() {
                request.cancel();
            }

            @Override
            public boolean isDisposed() {
                return request.isCanceled();
            }
        });
        boolean emitted = false;
        try {
            Response<T> response = request.execute();
            // If dispose cancels the request while it runs, nothing is emitted.
            if (request.isCanceled()) {
                return;
            }
            // A successful status with a null body is also reported as an HttpException.
            if (!response.isSuccessful() || response.body() == null) {
                observer.onError(new retrofit2.HttpException(response));
                return;
            }
            emitted = true;
            observer.onNext(response.body());
            observer.onComplete();
        } catch (Throwable t) {
            // Once a value has gone out, an error thrown by onNext or onComplete goes to the
            // global RxJava handler, not to onError.
            if (emitted) {
                RxJavaPlugins.onError(t);
            } else if (!request.isCanceled()) {
                observer.onError(t);
            }
        }
    }
}
