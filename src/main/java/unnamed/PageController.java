package unnamed;

import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.moziapp.fragment.PageManager;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;
import com.alibaba.android.moziapp.ui.INodeItemView;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.framework.provider.Provider;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.List;

/**
 * Controls one page of the video conference grid for the page fragment that shows it: where
 * each node sits on the page, which subscribe options the page's tiles use, and whether the page
 * is the one on screen.
 */
public class PageController {

    private static final String TAG = "PageController";

    /** The page fragment this controller belongs to. */
    protected final LifecycleOwner fragment;
    protected final PageManager.Page<?> page;
    /** The conference session current when the page was created. */
    public IConfSession session;
    /** True while the page is the one shown. */
    public boolean active;
    /** True when this controller set the display layout provider of its session. */
    public boolean ownsDisplayLayout;

    public PageController(LifecycleOwner fragment, PageManager.Page<?> page) {
        this.fragment = fragment;
        this.page = page;
        this.session = ConfEngine.Companion.getInstance().getCurrentSession();
    }

    public void init() {
        DDLog.d(TAG, "init page " + (page == null ? -1 : page.index) + ", count: " + (page == null ? 0 : page.count));
        if (fragment instanceof VideoConfPageFragment && page != null) {
            // A page refilled while shown (a new grid size, members joining or leaving) shows its
            // new nodes at once.
            page.nodesListener = new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        showNodes((VideoConfPageFragment) fragment);
                    }
                }
            };
        }
    }

    public void onShow() {
        active = true;
        if (fragment instanceof VideoConfPageFragment && page != null) {
            showNodes((VideoConfPageFragment) fragment);
        }
    }

    /**
     * Gives each node of the page a tile on the page's grid, and takes off the tiles of nodes that
     * left the page.
     */
    private void showNodes(VideoConfPageFragment pageFragment) {
        ViewGroup grid = pageFragment.gridLayout;
        for (int i = grid.getChildCount() - 1; i >= 0; i--) {
            INodeItemView itemView = ActivityCasts.safeCast(grid.getChildAt(i), INodeItemView.class);
            if (itemView != null && !page.nodes.contains(itemView.getNode())) {
                itemView.deactivate();
                grid.removeViewAt(i);
            }
        }
        List<MemberNode> shown = pageFragment.getMemberNodes();
        for (Object node : page.nodes) {
            if (!shown.contains(node)) {
                pageFragment.addMemberView(session, (MemberNode) node, getSubscribeOptionProvider(page));
            }
        }
    }

    /**
     * The subscribe options for the tiles of the given page; subclasses pick them in getProvider.
     */
    @SuppressWarnings("unchecked")
    public Provider<ConfStream, SubscribeOption> getSubscribeOptionProvider(PageManager.Page<?> page) {
        return getProvider((PageManager.Page<MemberNode>) page);
    }

    /**
     * By default every stream gets the render's default option.
     */
    public Provider<ConfStream, SubscribeOption> getProvider(PageManager.Page<MemberNode> page) {
        return new SubscribeOptionProvider2<ConfStream>(null);
    }

    /**
     * Position of the node on this controller's page, or -1 when it is not on it.
     */
    public int indexOf(Object node) {
        return page == null ? -1 : page.nodes.indexOf(node);
    }

    public void release() {
        active = false;
        DDLog.d(TAG, "release page " + (page == null ? -1 : page.index));
    }
}
