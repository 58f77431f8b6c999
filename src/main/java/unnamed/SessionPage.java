package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One page of the home conversation list's pager. The pager attaches it to its activity (the
 * page builds its list then), shows and hides it, and releases it.
 */
public abstract class SessionPage {

    /** What the pager's pages share: one pool of row views. */
    public static final class PageContext {
        public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    protected Activity hostActivity;
    protected PageContext pageContext = new PageContext();
    protected boolean isCreated;

    public void setPageContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public void attachActivity(Activity activity) {
        this.hostActivity = activity;
        initSessionList(activity);
        this.isCreated = true;
    }

    public abstract void initSessionList(Activity activity);

    public abstract void onPageShow(int position);

    public abstract void onPageHide(int position);

    public abstract void release();

    public abstract View getRecyclerView();

    public abstract boolean canScrollVertically(int direction);
}
