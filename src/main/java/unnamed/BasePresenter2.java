package unnamed;

/**
 * A presenter of a fragment's screen (V), following the fragment's life: attached to the screen
 * once its view is made, resumed and paused with it, destroyed with it.
 */
public abstract class BasePresenter2<V> {

    /** The screen; null while none is attached. */
    protected V proxyView;

    public void attachView(V view) {
        proxyView = view;
    }

    public void detachView() {
        proxyView = null;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
