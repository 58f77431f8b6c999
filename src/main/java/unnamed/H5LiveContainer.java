/*
 * Hosts a web page inside a live container. createView builds a runtime entry and inflates a
 * layout with title, back and share controls. bindData loads the page URL and, when live info is
 * present, shows the title and the share button. Lifecycle callbacks are forwarded to the runtime
 * entry. Clicks either finish the activity or share the page. createView must run before bindData,
 * which uses runtimeEntry and titleView without null checks; the lifecycle methods check for null,
 * so they can run before createView.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.IRuntimeEntry;

public final class H5LiveContainer extends LiveContainer implements
        View.OnClickListener {

    /**
     * Used to inflate the layout, create the runtime entry, finish on back, and as the context for
     * sharing.
     */
    private Activity activity;

    /**
     * Stays null until createView runs, which is why every lifecycle forwarder checks it first.
     */
    private IRuntimeEntry runtimeEntry;

    /**
     * Holds the last non-null data passed to bindData, so the share click can read the URL and
     * live info.
     */
    private H5PageData pageData;
    private TextView titleView;
    private TextView shareView;

    public H5LiveContainer(Activity activity, Application application) {
        super(activity, application);
        this.activity = activity;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Each call to createView creates a fresh runtime entry and replaces any earlier one held
        // in this field.
        runtimeEntry = LightAppRuntimeReverseInterface
            .getInterfaceImpl().createRuntimeEntry(activity);
        // With a null root, the layout_ attributes on the inflated root are not applied here; the
        // caller attaches the returned view.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(LiveResources.Layouts.activity_live_public_webview, null, false);
        titleView = contentView.findViewById(LiveResources.Ids.tv_title);
        shareView = contentView.findViewById(LiveResources.Ids.tv_share);
        ImageView backView = contentView.findViewById(LiveResources.Ids.iv_back);
        BackButtonHelper.attach(activity, backView);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        // Share stays hidden until bindData receives live info, because sharing needs its title
        // and cover.
        shareView.setVisibility(View.GONE);
        // The runtime view fills the content view in both directions.
        contentView.addView(runtimeEntry.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // handleCreate runs only after the runtime view has been added to the content view.
        runtimeEntry.handleCreate();
        return contentView;
    }

    @Override
    public void bindData(Object data) {
        // A null value passes the cast. Any object that is not an H5PageData throws
        // ClassCastException before super sees it.
        H5PageData pageData = (H5PageData) data;
        // The superclass is told about null data too; only the local handling is skipped.
        super.bindData(pageData);
        if (pageData == null) {
            return;
        }
        this.pageData = pageData;
        runtimeEntry.loadUrl(pageData.url);
        // Without live info, the title keeps its layout text and share keeps its current
        // visibility. A later call with null live info does not hide share again.
        if (pageData.liveInfo != null) {
            titleView.setText(pageData.liveInfo.title);
            shareView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (runtimeEntry != null) {
            runtimeEntry.handleStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (runtimeEntry != null) {
            runtimeEntry.handleResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (runtimeEntry != null) {
            runtimeEntry.handlePause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (runtimeEntry != null) {
            runtimeEntry.handleStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runtimeEntry != null) {
            runtimeEntry.handleDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == LiveResources.Ids.iv_back) {
            if (activity != null) {
                activity.finish();
            }
        }
        else if (id == LiveResources.Ids.tv_share) {
            // The share button can be clicked only after liveInfo was bound, but the data is
            // checked again here and the click is logged when it is missing.
            if (pageData != null && pageData.liveInfo != null) {
                LiveInfoObject liveInfo = pageData.liveInfo;
                ConversationUtils2.share(activity, pageData.url, liveInfo.title,
                        liveInfo.coverUrl, true, true);
            } else {
                LiveLogger.log("LiveH5Container-onClick: data invalid");
            }
        }
    }

    /**
     * A plain holder whose package-private fields the container reads directly; both values may be
     * null.
     */
    public static final class H5PageData {
        String url;
        LiveInfoObject liveInfo;

        public H5PageData(String url, LiveInfoObject liveInfo){
            this.url = url;
            this.liveInfo = liveInfo;
        }
    }
}
