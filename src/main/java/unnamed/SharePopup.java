/*
 * Shows an anchored popup offering screen sharing and document sharing in a conference. When the
 * pad UI flag is on, the constructor binds the buttons on shareView; otherwise initViews2 binds
 * them on the root view it receives. In both cases bindButtons hides the screen-share entry when
 * the local member already publishes a screen. The constructor also sets placement 1, a fixed
 * 150dp width and a negated 8dp vertical offset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.teleconf.mozi.panel.control.IMoziControlFragmentClick;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;

public final class SharePopup extends TeleToolTipPopup {
    private final AbstractTeleConfView.InitContext confInfo;
    /**
     * Set from isScreenPublished for the local member rather than from host status, and it stays
     * false when the session is invalid. True hides the screen-share entry.
     */
    private boolean isHost;
    private View shareView;
    /**
     * Read once at construction. It selects the constructor or initViews2 as the single place
     * where the buttons are bound.
     */
    private final boolean shareEnabled;

    public SharePopup(Context context, View anchor, AbstractTeleConfView.InitContext initContext) {
        super(context);
        confInfo = initContext;
        shareEnabled = ConferenceFeatureFlags.isPadUiOptimizeEnabled();
        // Without a valid session this keeps its default of false, so both share options stay
        // visible.
        if (ConfFeatureUtils.isValidSession(confInfo.confSession)) {
            isHost = ConfUtils2.isScreenPublished(confInfo.confSession.getSelf());
        }

        if (shareEnabled) {
            bindButtons(shareView);
        }
        setLayoutColor(0);
        setShadowColor(0);
        this.anchorView = anchor;
        setPlacement(1);
        anchor.getLocationOnScreen(new int[2]);
        int width = ActivityUtils.dp2px(context, 150.0f);
        // Negated, so this offset runs in the opposite vertical direction to the positive 8dp
        // offset of the leave popup.
        int offY = -ActivityUtils.dp2px(context, 8.0f);
        disableAutoWidth();
        popupWidth = width;
        offsetY = offY;

        enableOutsideTouch();
    }

    @Override
    public final View createView(ViewGroup parent) {
        shareView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_share_pad, null);
        return shareView;
    }

    @Override
    public final void initViews2(View rootView, TeleToolTipPopup popup) {
        if (!shareEnabled) {
            bindButtons(rootView);
        }
    }

    private void bindButtons(View contentView) {
        TextView shareScreen = (TextView) contentView.findViewById(R.id.tv_share_screen);
        View viewSplit = contentView.findViewById(R.id.view_split);
        TextView shareDoc = (TextView) contentView.findViewById(R.id.tv_share_doc);

        // Only the screen option and its divider are hidden; document sharing stays available.
        if (isHost) {
            shareScreen.setVisibility(View.GONE);
            viewSplit.setVisibility(View.GONE);
        }
        shareScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EventTracker2.trackPageEvent("a21hs.b61281006", "shareScreen", null);
                // Copies the conference context into a plugin context so the screen-share click
                // handler can run from here. That handler is then invoked with a null view.
                IMoziControlFragmentClick.PluginContext pluginContext = new IMoziControlFragmentClick.PluginContext();
                pluginContext.context = confInfo.context;
                pluginContext.fragment = confInfo.fragment;
                pluginContext.fragmentManager = confInfo.fragmentManager;
                pluginContext.confSession = confInfo.confSession;

                ScreenShareClickListener clickListener = new ScreenShareClickListener();
                clickListener.setPluginContext(pluginContext);
                clickListener.onClick(null);
                dismiss();
            }
        });
        shareDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker2.trackPageEvent("a21hs.b61281006", "shareDocument", null);
                CollaborativeManager manager = CollaborativeManager.from(confInfo.confSession);
                if (manager != null) {
                    // The popup context is cast to Activity, so the popup must be built with one.
                    // A null manager skips sharing, but the popup still closes.
                    manager.startShare((Activity) context);
                }
                dismiss();
            }
        });
    }
}
