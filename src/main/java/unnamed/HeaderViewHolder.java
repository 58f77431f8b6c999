/*
 * Base class for list header views. The constructor inflates the subclass's layout, routes clicks
 * on the whole view and on an optional close button to this holder, then calls onViewCreated.
 * onClick dispatches to the content, close or other-view hook, and the default close action asks
 * the linked manager to remove this header's view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderViewHolder implements View.OnClickListener {
    public Activity activity;
    protected HeaderManager manager;
    public HeaderCallback headerCallback;
    protected View view;
    private View closeButton;

    public HeaderViewHolder(Activity activity, ViewGroup viewGroup) {
        this(activity, viewGroup, (HeaderCallback) null);
    }

    public HeaderViewHolder(Activity activity, ViewGroup viewGroup, HeaderCallback contactViewHolder) {
        this.activity = activity;
        // getLayoutId and onViewCreated run inside the base constructor, before subclass field
        // initialisers, so overrides must not rely on subclass fields.
        this.view = this.activity.getLayoutInflater().inflate(getLayoutId(), viewGroup, false);
        this.view.setOnClickListener(this);
        this.headerCallback = contactViewHolder;
        this.closeButton = this.view.findViewById(ResourceIds4.IdResources.header_close);
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(this);
        }
        onViewCreated();
    }

    public abstract int getLayoutId();

    final void setManager(HeaderManager headerManager) {
        this.manager = headerManager;
    }

    public final View getView() {
        return this.view;
    }

    public void updateData(int i, Object obj) {
    }

    @Override
    public void onClick(View v) {
        if (v == this.view) {
            onContentClicked();
        } else if (v == this.closeButton) {
            onCloseClicked(v);
        } else {
            onViewClicked(v);
        }
    }

    protected void onContentClicked() {
    }

    /**
     * Does nothing until HeaderManager.addHeader has set the manager.
     */
    public void onCloseClicked(View v) {
        if (this.manager != null) {
            this.manager.removeHeaderView(this);
        }
    }

    protected void onViewClicked(View v) {
    }

    public void onViewCreated() {
    }
}
