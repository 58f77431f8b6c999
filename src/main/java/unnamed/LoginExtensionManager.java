/*
 * Runs login extension nodes loaded from plugins as a chain that then hands back to the normal
 * login flow, and routes activity results to nodes that asked for them. One shared instance holds
 * the nodes, loaded on first use, and the activity context. attachActivity must come before
 * onActivityResult can dispatch anything, and detachActivity drops the context. runLogin takes the
 * nodes of one type, lets only one chain run at a time through an atomic flag, and clears that
 * flag when the chain reports success or failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.login.extensionpoint.EpLoginNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginExtensionManager {

    /**
     * Works on its own copy of the nodes, so polling removes them from the copy and never from the
     * manager's list; a null list becomes empty.
     */
    static final class LoginNodeRunner {
        private final List<EpLoginNode> nodes;

        LoginNodeRunner(List<EpLoginNode> nodes) {
            if (nodes == null) {
                this.nodes = new ArrayList<EpLoginNode>(0);
            } else {
                this.nodes = new ArrayList<EpLoginNode>(nodes);
            }
        }

        /**
         * Takes and removes the head of the list, and returns null once it is used up, so each
         * node is polled once.
         */
        private EpLoginNode pollNextNode() {
            Iterator<EpLoginNode> nodeIterator = this.nodes.iterator();
            if (nodeIterator.hasNext()) {
                EpLoginNode node = nodeIterator.next();
                nodeIterator.remove();
                return node;
            }

            return null;
        }

        @SuppressWarnings("unchecked")
        final void runNext(final ApiCallback<Void> callback) {
            // With no node left the chain ends in success; an empty or null node list does this
            // straight away, so runLogin completes at once when no node matches.
            final EpLoginNode node = this.pollNextNode();
            if (node == null) {
                ProfileLogger.logTagged(EXTENSION_NAME, "login", "no login extension node, return to dingtalk flow");
                callback.onSuccess(null);
                return;
            }

            final String nodeName = node.getClass().getCanonicalName();
            ProfileLogger.logTagged(EXTENSION_NAME, "login", "run login node::" + nodeName);
            // On success this moves on through runNext with the same outer callback; on failure it
            // passes the error to that callback and polls no further node.
            ApiCallback nodeCallback = new ApiCallback() {
                public void onSuccess(Object result) {
                    ProfileLogger.logTagged(EXTENSION_NAME, "login", "node callback success::" + nodeName);
                    LoginNodeRunner.this.runNext(callback);
                }

                public void onException(String errorCode, String errorReason) {
                    ProfileLogger.logTagged(EXTENSION_NAME, "login", "node callback failed::" + nodeName + ", reason=" + errorReason);
                    callback.onException(errorCode, errorReason);
                }
            };
        }
    }

    /**
     * Login context handed to nodes; it keeps one listener per request code and fires each
     * listener once.
     */
    public static final class ActivityLoginContext implements EpLoginNode.LoginContext {

        private final Map<Integer, EpLoginNode.OnActivityResultListener> listeners = new ConcurrentHashMap<Integer, EpLoginNode.OnActivityResultListener>(2);

        Activity activity;

        @Override
        public final Activity getActivity() {
            return this.activity;
        }

        @Override
        public final boolean registerActivityResult(int requestCode, EpLoginNode.OnActivityResultListener listener) {
            if (listener == null) {
                return false;
            }

            // A second listener for a request code that is already taken is refused and the first
            // one stays.
            if (listeners.containsKey(requestCode)) {
                ProfileLogger.logTagged(EXTENSION_NAME, "login", "registerActivityResult failed @" + requestCode);
                return false;
            }

            this.listeners.put(requestCode, listener);
            return true;
        }

        public final boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
            EpLoginNode.OnActivityResultListener listener = this.listeners.get(requestCode);
            if (listener == null) {
                return false;
            } else {
                ProfileLogger.logTagged(EXTENSION_NAME, "login", "login onActivityResult @" + requestCode);
                // The listener is removed before it runs, so it fires at most once and may
                // register the same code again from inside its callback.
                this.listeners.remove(requestCode);
                listener.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
    }

    private static final LoginExtensionManager instance = new LoginExtensionManager();

    /**
     * True while a chain runs; runLogin refuses to start a second chain.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    private List<EpLoginNode> loginNodes;
    private ActivityLoginContext loginContext;

    public static LoginExtensionManager getInstance() {
        return instance;
    }

    /**
     * A null load result becomes an empty list, so the non-null field stops later calls from
     * loading again.
     */
    private void ensureLoginNodes() {
        if (this.loginNodes == null) {
            LoginNodeExtensionConfig config = new LoginNodeExtensionConfig();
            this.loginNodes = PluginLoader.loadExtensions(config.namespace, "login_nodes", config, "", EpLoginNode.class);
        }

        if (this.loginNodes == null) {
            this.loginNodes = new ArrayList<EpLoginNode>(0);
        }
    }

    /**
     * Each attach makes a new context, so listeners registered for an earlier activity are
     * dropped.
     */
    public final void attachActivity(Activity activity) {
        this.loginContext = new ActivityLoginContext();
        this.loginContext.activity = activity;
    }

    /**
     * Detaches only the activity that is attached; a late detach from an older activity leaves a
     * newer one in place.
     */
    public final void detachActivity(Activity activity) {
        if (this.loginContext != null && this.loginContext.getActivity() == activity) {
            this.loginContext.activity = null;
            this.loginContext = null;
        }
    }

    /**
     * False when no context is attached or the result comes from another activity; otherwise it
     * reports whether a listener took the request code.
     */
    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return this.loginContext != null && this.loginContext.activity == activity ? this.loginContext.dispatchActivityResult(requestCode, resultCode, data) : false;
    }

    /**
     * Null nodes are skipped, and a null type matches nodes that report no type, whereas
     * getNodesByType drops such nodes.
     */
    public final boolean hasNodeType(EpLoginNode.NodeType type) {
        this.ensureLoginNodes();

        for (EpLoginNode node : this.loginNodes) {
            if (node != null && node.getNodeType() == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when no nodes are loaded, otherwise the nodes of the given type in load order,
     * possibly none; nodes without a type are skipped, so a null type gives an empty list.
     */
    private List<EpLoginNode> getNodesByType(EpLoginNode.NodeType type) {
        this.ensureLoginNodes();
        if (CollectionUtils.isEmpty(this.loginNodes)) {
            return null;
        } else {
            ArrayList<EpLoginNode> resultNodes = new ArrayList<EpLoginNode>();

            Iterator<EpLoginNode> nodeIterator = this.loginNodes.iterator();
            while (true) {
                EpLoginNode node;
                do {
                    do {
                        if (!nodeIterator.hasNext()) {
                            return resultNodes;
                        }
                        node = nodeIterator.next();
                    } while (node == null);
                } while (node.getNodeType() == null);

                if (node.getNodeType() == type) {
                    resultNodes.add(node);
                }
            }
        }
    }

    public final void runLogin(EpLoginNode.NodeType type, final ApiCallback<Void> resultCallback) {
        // Only the caller that flips the flag from false to true starts a chain; a call made
        // during a run is only logged, and its callback is never called.
        if (this.running.compareAndSet(false, true)) {
            // Clears the flag before forwarding, so the result callback may start a new runLogin;
            // resultCallback may be null.
            ApiCallback<Void> wrappedCallback = new ApiCallback<Void>() {
                public void onSuccess(Void result) {
                    LoginExtensionManager.this.running.set(false);
                    if (resultCallback != null) {
                        resultCallback.onSuccess(result);
                    }
                }

                public void onException(String code, String reason) {
                    LoginExtensionManager.this.running.set(false);
                    if (resultCallback != null) {
                        resultCallback.onException(code, reason);
                    }
                }
            };
            (new LoginNodeRunner(this.getNodesByType(type))).runNext(wrappedCallback);
        } else {
            ProfileLogger.logTagged(EXTENSION_NAME, "login", "LoginExtensionManager already running," + type.name());
        }
    }

    private static final String EXTENSION_NAME = "extensionSdk"; // NON-NLS
}
