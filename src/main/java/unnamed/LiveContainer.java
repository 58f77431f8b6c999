package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a live page shows for one item of its list: a player of one kind of live, or a web page.
 * The page creates its view, hands it data, starts it and passes on its own life.
 */
public abstract class LiveContainer {
    protected final Activity hostActivity;
    protected final Application application;
    /** The data last bound or played. */
    protected Object data;
    protected boolean active;

    protected LiveContainer(Activity activity, Application application) {
        this.hostActivity = activity;
        this.application = application;
    }

    public abstract View createView(ViewGroup parent);

    /** Shows data without playing. */
    public void bindData(Object data) {
        this.data = data;
    }

    /** Plays data; the container becomes the active one. */
    public void startPlay(Object data) {
        this.data = data;
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    /** Another item of the list is shown instead. */
    public void onDeactivate() {
        active = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        active = false;
    }
}
