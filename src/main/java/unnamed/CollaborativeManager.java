/*
 * Holds one conference session's shared-document state as a component fetched through
 * getComponent: the sharing node and its document, the force-follow flag, the page mode, and
 * whether a full share view is attached. share and stopCollaborating replace that state and pass
 * the old and new node to every changed listener. switchMode stores the mode, forwards it to the
 * mode controller, then tells the mode listeners. The inner DocController keeps the local browsing
 * history, seeded with the shared URL, and reports changes to the single history listener. Many
 * public methods are aliases that add no behaviour.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.ICollaborativeModeController;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The collaborative document shared in a conference session: who shares which document, whether
 * the others are made to follow the sharer, the local browsing history, and the page mode
 * (2 shows the document, 3 the focus grid) that the running page switches to. One per session;
 * callers reach it under several names ({@link #getInstance}, {@link #get}, {@link #from}...).
 */
public class CollaborativeManager extends BaseComponent implements ICollaborativeManager {
    private static final String TAG = "CollaborativeManager";

    /** The document being shared. */
    public static final class DocInfo {
        public final String title;
        public final String url;

        public DocInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The sharer's names, as the share bar shows them. */
    public static final class SharerInfo {
        public String displayName;
        public String nickName;
    }

    /** The local view of the shared document: the pages browsed and whether it follows the sharer. */
    public final class DocController {
        /**
         * goBackward drops the last entry, so that entry acts as the current page; the first entry
         * is the shared document's URL.
         */
        private final List<String> history = new ArrayList<>();
        /**
         * hasLocalNavigation reads the negation of this flag. init and startFollowing set it back
         * to true.
         */
        private boolean following = true;
        private long showForceFollowToastTime;

        /**
         * Resets to following, with a history holding just the document URL, or an empty history
         * when nothing is shared. This does not notify the history listener.
         */
        public void init() {
            history.clear();
            following = true;
            if (docInfo != null) {
                history.add(docInfo.url);
            }
        }

        /**
         * Needs more than one entry, so goBackward cannot remove the last remaining one.
         */
        public boolean canGoBack() {
            return history.size() > 1;
        }

        public void goBackward() {
            if (canGoBack()) {
                history.remove(history.size() - 1);
                notifyHistory();
            }
        }

        /**
         * Does what init does, then also notifies the history listener.
         */
        public void startFollowing() {
            following = true;
            init();
            notifyHistory();
        }

        public long getShowForceFollowToastTime() {
            return showForceFollowToastTime;
        }
    }

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop runs over
     * its own snapshot.
     */
    private final List<CollaborativeChangedListener> changedListeners = new CopyOnWriteArrayList<>();
    private final List<ModeChangeListener> modeListeners = new CopyOnWriteArrayList<>();
    /**
     * There is only one history listener: setting another replaces it, and null removes it.
     */
    private HistoryChangeListener historyChangeListener;
    private ICollaborativeModeController modeController;
    private ICollaborativeFullView fullView;
    private CollaborativeNode currentNode;
    private DocInfo docInfo;
    private boolean forceFollow;
    private int mode;
    private boolean shareViewOpened;

    public final DocController docController = new DocController();
    /** The same document controller, under the name the running page reads. */
    public final DocController controller = docController;

    // ---------------------------------------------------------------- lookup

    public static CollaborativeManager getInstance(IConfSession session) {
        // Every lookup alias below ends here, so they all return the same per-session component.
        return getComponent(session, CollaborativeManager.class);
    }

    public static CollaborativeManager get(IConfSession session) {
        return getInstance(session);
    }

    public static CollaborativeManager from(IConfSession session) {
        return getInstance(session);
    }

    public static CollaborativeManager fromSession(IConfSession session) {
        return getInstance(session);
    }

    public static CollaborativeManager getManager(IConfSession session) {
        return getInstance(session);
    }

    public static CollaborativeManager fromConference(IConfSession session) {
        return getInstance(session);
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(CollaborativeChangedListener listener) {
        // A null or duplicate listener is ignored, so each registered listener hears a change
        // once.
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }

    public void removeListener(CollaborativeChangedListener listener) {
        changedListeners.remove(listener);
    }

    public void addChangedListener(CollaborativeChangedListener listener) {
        addListener(listener);
    }

    public void removeChangedListener(CollaborativeChangedListener listener) {
        removeListener(listener);
    }

    public void addCollaborativeChangedListener(CollaborativeChangedListener listener) {
        addListener(listener);
    }

    public void removeCollaborativeChangedListener(CollaborativeChangedListener listener) {
        removeListener(listener);
    }

    public void addModeChangeListener(ModeChangeListener listener) {
        if (listener != null && !modeListeners.contains(listener)) {
            modeListeners.add(listener);
        }
    }

    public void removeModeChangeListener(ModeChangeListener listener) {
        modeListeners.remove(listener);
    }

    public void setHistoryChangeListener(HistoryChangeListener listener) {
        this.historyChangeListener = listener;
    }

    public void setModeController(ICollaborativeModeController controller) {
        this.modeController = controller;
    }

    public void setFullView(ICollaborativeFullView view) {
        this.fullView = view;
        // The opened state follows whether a full view is attached; passing null marks it closed.
        this.shareViewOpened = view != null;
    }

    private void notifyHistory() {
        // Read once into a local, so the null check and the call use the same listener.
        HistoryChangeListener l = historyChangeListener;
        if (l != null) {
            l.onHistoryChange();
        }
    }

    // ---------------------------------------------------------------- the share

    public CollaborativeNode getCurrentNode() {
        return currentNode;
    }

    public CollaborativeNode getCollaborativeNode() {
        return currentNode;
    }

    public CollaborativeNode getNode() {
        return currentNode;
    }

    public CollaborativeNode getCurrentInfo() {
        return currentNode;
    }

    public DocInfo getShareInfo() {
        return docInfo;
    }

    public DocInfo getShareDocInfo() {
        return docInfo;
    }

    /** The sharing member. */
    public ConfMember getShareSession() {
        return currentNode == null ? null : currentNode.member;
    }

    public SharerInfo getSharerInfo() {
        ConfMember sharer = getShareSession();
        // Both names come from the agent (displayName from userNick, nickName from originNick), so
        // without an agent there is no info.
        if (sharer == null || sharer.getAgent() == null) {
            return null;
        }
        SharerInfo info = new SharerInfo();
        info.displayName = sharer.getAgent().userNick;
        info.nickName = sharer.getAgent().originNick;
        return info;
    }

    public boolean isCollaborating() {
        return currentNode != null;
    }

    public boolean isSharing() {
        return isCollaborating();
    }

    public boolean hasShare() {
        return isCollaborating();
    }

    /** The shared document shows as one more tile beside the members. */
    public boolean hasJoinedCollaborativeDevice() {
        return isCollaborating();
    }

    public boolean isSharer() {
        ConfMember sharer = getShareSession();
        ConfMember self = session == null ? null : session.getSelf();
        // Compares by reference: only the very ConfMember object that session.getSelf() returns
        // counts as the sharer.
        return sharer != null && self != null && sharer == self;
    }

    /** Starts sharing a document by the local member: the conference's own document. */
    public void startShare(Activity activity) {
        if (session == null || session.getSelf() == null) {
            return;
        }
        ConfInfo info = session.getConfInfo();
        String title = info != null && info.subject != null ? info.subject : "";
        share(session.getSelf(), new DocInfo(title, "conf-doc://" + session.getConfId()));
    }

    /** A member starts sharing a document; the others see it and follow. */
    public void share(ConfMember sharer, DocInfo doc) {
        // Kept so listeners receive it as the old node; it is null on a first share.
        CollaborativeNode old = currentNode;
        CollaborativeNode node = new CollaborativeNode(session, sharer);
        node.docInfo = doc;
        this.docInfo = doc;
        this.currentNode = node;
        // A new share always starts with force-follow off, even when the same sharer had it on.
        this.forceFollow = false;
        // Runs after docInfo is assigned, so the history starts from the new document's URL.
        docController.init();
        Logger.info(TAG, "share by " + (sharer.getAgent() == null ? null : sharer.getAgent().userId));
        for (CollaborativeChangedListener l : changedListeners) {
            l.onColChanged(old, node);
        }
    }

    public void stopCollaborating() {
        CollaborativeNode old = currentNode;
        // Stopping when nothing is shared does nothing and notifies no one.
        if (old == null) {
            return;
        }
        currentNode = null;
        docInfo = null;
        forceFollow = false;
        // Runs after docInfo is cleared, so the history ends up empty.
        docController.init();
        for (CollaborativeChangedListener l : changedListeners) {
            l.onColChanged(old, null);
        }
        // Once nothing is shared, document mode 2 falls back to mode 1. Any other mode is kept.
        if (mode == 2) {
            switchMode(1);
        }
    }

    public void stopCollaboration() {
        stopCollaborating();
    }

    public void stopSharing() {
        stopCollaborating();
    }

    /** The local member takes over sharing the current document. */
    public void requestBecomeSharer() {
        // Takes over only when a document is shared and the local member is not already its
        // sharer. The document stays the same, while the node and the listener calls are renewed
        // through share.
        if (docInfo != null && session != null && session.getSelf() != null && !isSharer()) {
            share(session.getSelf(), docInfo);
        }
    }

    public void becomeSharer() {
        requestBecomeSharer();
    }

    public boolean isForceFollowing() {
        return forceFollow;
    }

    public boolean isForceFollow() {
        return forceFollow;
    }

    /** Only the sharer makes the others follow him. */
    public void toggleForceFollow() {
        // Does nothing for anyone but the sharer. Each call flips the flag, for example off, then
        // on, then off.
        if (isSharer()) {
            forceFollow = !forceFollow;
        }
    }

    /** Reloads the document: the view goes back to the sharer's page. */
    public void refreshDoc() {
        // Resets the history to the shared URL and sets following, then notifies the history
        // listener.
        docController.startFollowing();
    }

    public void refresh() {
        refreshDoc();
    }

    public boolean hasLocalNavigation() {
        return !docController.following;
    }

    public boolean isShareViewOpened() {
        return shareViewOpened;
    }

    public void openShareView(int mode) {
        switchMode(mode);
    }

    // ---------------------------------------------------------------- page mode

    public int getMode() {
        return mode;
    }

    public boolean isCollaborativeMode() {
        return mode == 2;
    }

    public void switchMode(int mode) {
        // The mode is stored first, so the controller and the listeners see the new value through
        // getMode.
        this.mode = mode;
        ICollaborativeModeController c = modeController;
        // Without a controller, only the stored mode changes and the listeners are told.
        if (c != null) {
            c.switchCollaborativeModeTo(mode);
        }
        // Listeners run after the controller switch, in the order they were added.
        for (ModeChangeListener l : modeListeners) {
            l.onModeChange(mode);
        }
    }

    public void setMode(int mode) {
        switchMode(mode);
    }

    public void setState(int mode) {
        switchMode(mode);
    }
}
