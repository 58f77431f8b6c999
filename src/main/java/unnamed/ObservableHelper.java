package unnamed;

import io.reactivex.Completable;

/** A step that is done at once, for work to be moved to another thread with observeOn. */
public final class ObservableHelper {

    private ObservableHelper() {
    }

    public static Completable complete() {
        return Completable.complete();
    }
}
