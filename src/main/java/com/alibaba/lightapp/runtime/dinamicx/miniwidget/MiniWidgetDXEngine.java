/*
 * Wraps one DinamicX engine for mini widgets and sends the template events it fires to callbacks
 * registered per root view. The constructor first initialises shared configuration with the
 * application context. It then builds and starts the engine and registers one handler per event
 * name, some only when a feature switch or config check passes. Last, it registers a download
 * listener. Each event handler finds the DXRootView that fired the event in eventHandlers and
 * forwards the plain event name, event, args and context to that view's IEventHandler. Template
 * download results fan out to every IDownloadListener in downloadListeners.
 */
package com.alibaba.lightapp.runtime.dinamicx.miniwidget;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.AppContextHolder;
import unnamed.DXConfigInitializer;
import unnamed.DXLogger;
import unnamed.MiniWidgetConfig;
import unnamed.MiniWidgetFeatureSwitch;

public final class MiniWidgetDXEngine {
    /**
     * The one DinamicX engine owned by this instance. The constructor configures it, drives it to
     * its resumed state and registers all event handlers on it. It is public, so callers use it
     * directly.
     */
    public DinamicXEngine              engine;
    /**
     * Maps each root view to the single callback that receives its events. A second registration
     * for the same view replaces the first. ConcurrentHashMap rejects null keys and null values,
     * so a non-null handler is required. Lookups from the engine callbacks need no extra locking.
     */
    private ConcurrentHashMap<DXRootView, MiniWidgetDXEngine.IEventHandler> eventHandlers;
    /**
     * Receivers of every template download notification. As a set, a listener equal to one already
     * present is added only once. Iteration works on a snapshot, so listeners added during a
     * notification are not called for that notification.
     */
    public  Set<MiniWidgetDXEngine.IDownloadListener>                       downloadListeners;

    /**
     * Binds a callback to one rendered widget. Only events whose runtime context reports this same
     * root view reach the handler. A null root view is ignored silently. A null handler with a
     * non-null view is rejected by the map.
     */
    public final void registerEventHandler(DXRootView rootView, MiniWidgetDXEngine.IEventHandler handler) {
        if (rootView != null) {
            this.eventHandlers.put(rootView, handler);
        }
    }

    /**
     * Stops routing events for this root view. Events fired for it afterwards are logged and then
     * dropped. A null view or a view that was never registered changes nothing.
     */
    public final void unregisterEventHandler(DXRootView rootView) {
        if (rootView != null) {
            this.eventHandlers.remove(rootView);
        }
    }

    /**
     * Adds a receiver for later download notifications. Null is ignored. Listeners are only added
     * here; no method in this class removes one.
     */
    public final void addDownloadListener(MiniWidgetDXEngine.IDownloadListener listener) {
        if (listener != null) {
            this.downloadListeners.add(listener);
        }
    }

    public MiniWidgetDXEngine() {
        // Runs before the engine is built, so whatever it sets up from the application context is
        // in place when DinamicXEngine is constructed.
        DXConfigInitializer.init(AppContextHolder.getInstance().getContext());
        DXEngineConfig config = (new com.taobao.android.dinamicx.DXEngineConfig.Builder("dd_mini_widget")).withDisabledFlatten(false).withDowngradeType(2).build();
        this.engine = new DinamicXEngine(config);
        // Drives the engine through create, start and resume in that order, right after
        // construction. This happens before any handler is registered, so the engine is already
        // resumed when registration starts.
        this.engine.onCreate();
        this.engine.onStart();
        this.engine.onResume();
        // Handlers are keyed by DXHashUtil.hash of the event name, so a template's event must
        // resolve to the same hash to reach this handler. IEventHandler receives the plain name
        // string instead.
        this.engine.registerEventHandler(DXHashUtil.hash("dtCallJsFunc"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                // The root view is the only routing key. Two widgets rendered by this engine share
                // these handlers and are told apart solely by which root view their context
                // reports.
                DXRootView rootView = context.getRootView();
                // Logs every event before routing, including events that are then dropped for lack
                // of a registered view.
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtCallJsFunc", ", args =", Arrays.toString(args));
                // Drops the event when the context has no root view or nothing is registered for
                // it. For example, an event from a view registered and later unregistered passes
                // the logging step and stops here.
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    // The map can change between the containsKey check and the get call, for
                    // example if unregisterEventHandler runs in between. In that case get returns
                    // null, and this check skips the call.
                    if (handler != null) {
                        handler.handleEvent("dtCallJsFunc", event, args, context);
                    }
                }

            }
        });
        // This handler and every one after it repeat the dtCallJsFunc routing with only the event
        // name changed. Any change to the lookup or dispatch has to be made in each copy.
        this.engine.registerEventHandler(DXHashUtil.hash("dtOpenLink"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                DXRootView rootView = context.getRootView();
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtOpenLink", ", args =", Arrays.toString(args));
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    if (handler != null) {
                        handler.handleEvent("dtOpenLink", event, args, context);
                    }
                }

            }
        });
        this.engine.registerEventHandler(DXHashUtil.hash("dtSendOutData"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                DXRootView rootView = context.getRootView();
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtSendOutData", ", args =", Arrays.toString(args));
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    if (handler != null) {
                        handler.handleEvent("dtSendOutData", event, args, context);
                    }
                }

            }
        });
        this.engine.registerEventHandler(DXHashUtil.hash("dtConfirm"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                DXRootView rootView = context.getRootView();
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtConfirm", ", args =", Arrays.toString(args));
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    if (handler != null) {
                        handler.handleEvent("dtConfirm", event, args, context);
                    }
                }

            }
        });
        this.engine.registerEventHandler(DXHashUtil.hash("dtActionSheet"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                DXRootView rootView = context.getRootView();
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtActionSheet", ", args =", Arrays.toString(args));
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    if (handler != null) {
                        handler.handleEvent("dtActionSheet", event, args, context);
                    }
                }

            }
        });
        this.engine.registerEventHandler(DXHashUtil.hash("dtLockCard"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                DXRootView rootView = context.getRootView();
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtLockCard", ", args =", Arrays.toString(args));
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    if (handler != null) {
                        handler.handleEvent("dtLockCard", event, args, context);
                    }
                }

            }
        });
        this.engine.registerEventHandler(DXHashUtil.hash("dtUnlockCard"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                DXRootView rootView = context.getRootView();
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtUnlockCard", ", args =", Arrays.toString(args));
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    if (handler != null) {
                        handler.handleEvent("dtUnlockCard", event, args, context);
                    }
                }

            }
        });
        this.engine.registerEventHandler(DXHashUtil.hash("dtToast"), new DXAbsEventHandler() {
            public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                DXRootView rootView = context.getRootView();
                DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                        ", name =", "dtToast", ", args =", Arrays.toString(args));
                if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                    MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                    if (handler != null) {
                        handler.handleEvent("dtToast", event, args, context);
                    }
                }

            }
        });
        // The feature switch is read once, here, at construction. An instance built while it is
        // off never registers these eight names. Turning the switch on later does not add them to
        // an existing engine.
        if (MiniWidgetFeatureSwitch.isExtendedEventsEnabled()) {
            this.engine.registerEventHandler(DXHashUtil.hash("dtPreviewImage"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtPreviewImage", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtPreviewImage", event, args, context);
                        }
                    }

                }
            });
            this.engine.registerEventHandler(DXHashUtil.hash("dtPreviewVideo"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtPreviewVideo", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtPreviewVideo", event, args, context);
                        }
                    }

                }
            });
            // Registers dtSelect, a name distinct from dtSelectUser and dtMultiSelect further
            // down. Each has its own hash and handler.
            this.engine.registerEventHandler(DXHashUtil.hash("dtSelect"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtSelect", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtSelect", event, args, context);
                        }
                    }

                }
            });
            this.engine.registerEventHandler(DXHashUtil.hash("dtMultiSelect"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtMultiSelect", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtMultiSelect", event, args, context);
                        }
                    }

                }
            });
            this.engine.registerEventHandler(DXHashUtil.hash("dtDatePicker"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtDatePicker", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtDatePicker", event, args, context);
                        }
                    }

                }
            });
            this.engine.registerEventHandler(DXHashUtil.hash("dtTimePicker"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtTimePicker", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtTimePicker", event, args, context);
                        }
                    }

                }
            });
            this.engine.registerEventHandler(DXHashUtil.hash("dtDatetimePicker"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtDatetimePicker", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtDatetimePicker", event, args, context);
                        }
                    }

                }
            });
            this.engine.registerEventHandler(DXHashUtil.hash("dtSelectUser"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtSelectUser", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtSelectUser", event, args, context);
                        }
                    }

                }
            });
        }

        // Registers dtSelectUsers, which differs from the dtSelectUser registered above. This one
        // depends on its own config check, not the extended-events switch, so either may be
        // registered without the other.
        if (MiniWidgetConfig.isSelectUsersEnabled()) {
            this.engine.registerEventHandler(DXHashUtil.hash("dtSelectUsers"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtSelectUsers", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtSelectUsers", event, args, context);
                        }
                    }

                }
            });
        }

        // Registers dtUtStat only when this config check passes at construction time. Otherwise
        // templates firing that event get no routing from this engine.
        if (MiniWidgetConfig.isUtStatEnabled()) {
            this.engine.registerEventHandler(DXHashUtil.hash("dtUtStat"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtUtStat", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtUtStat", event, args, context);
                        }
                    }

                }
            });
        }

        // This single check gates two handlers, dtConditionalHandler and dtCopy. Both are
        // registered together or neither is.
        if (MiniWidgetConfig.isConditionalHandlerEnabled()) {
            this.engine.registerEventHandler(DXHashUtil.hash("dtConditionalHandler"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtConditionalHandler", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtConditionalHandler", event, args, context);
                        }
                    }

                }
            });
            this.engine.registerEventHandler(DXHashUtil.hash("dtCopy"), new DXAbsEventHandler() {
                public final void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
                    DXRootView rootView = context.getRootView();
                    DXLogger.log("MiniWidgetDXEngine", MiniWidgetDXEngine.this, "post dx event, event id =", event.getEventId(),
                            ", name =", "dtCopy", ", args =", Arrays.toString(args));
                    if (rootView != null && MiniWidgetDXEngine.this.eventHandlers.containsKey(rootView)) {
                        MiniWidgetDXEngine.IEventHandler handler = (MiniWidgetDXEngine.IEventHandler) MiniWidgetDXEngine.this.eventHandlers.get(rootView);
                        if (handler != null) {
                            handler.handleEvent("dtCopy", event, args, context);
                        }
                    }

                }
            });
        }

        // Receives the engine's download notifications and forwards the finished and failed
        // template lists to every registered listener.
        this.engine.registerNotificationListener(new IDXNotificationListener() {
            public final void onNotificationListener(DXNotificationResult result) {
                DXLogger.log("MiniWidgetDXEngine", "recv download res =", result);
                // A null result is logged by the line above and otherwise ignored.
                if (result != null) {
                    List<DXTemplateItem> finishedItems = result.finishedTemplateItems;
                    List<DXTemplateItem> failedItems = ((DXNotificationResult) result).failedTemplateItems;
                    DXLogger.log("MiniWidgetDXEngine", "recv download success list =", finishedItems, ", fail list =", failedItems);
                    // Success callbacks run before failure callbacks. One notification with two
                    // finished items and one failed item calls onDownloadSuccess with the two-item
                    // list and then onDownloadFail with the one-item list. A null or empty list
                    // skips its callback entirely.
                    if (finishedItems != null && !finishedItems.isEmpty()) {
                        Iterator successIterator = MiniWidgetDXEngine.this.downloadListeners.iterator();

                        while (successIterator.hasNext()) {
                            MiniWidgetDXEngine.IDownloadListener listener = (MiniWidgetDXEngine.IDownloadListener) successIterator.next();
                            listener.onDownloadSuccess(finishedItems);
                        }
                    }

                    if (failedItems != null && !failedItems.isEmpty()) {
                        Iterator failIterator = MiniWidgetDXEngine.this.downloadListeners.iterator();

                        while (failIterator.hasNext()) {
                            MiniWidgetDXEngine.IDownloadListener listener = (MiniWidgetDXEngine.IDownloadListener) failIterator.next();
                            listener.onDownloadFail(failedItems);
                        }
                    }
                }

            }
        });
        // Both collections are created only here, after every engine handler and the notification
        // listener above are registered. The callbacks and the register, unregister and add
        // methods all dereference these fields, so they can run only once these assignments have
        // happened.
        this.eventHandlers = new ConcurrentHashMap();
        this.downloadListeners = new CopyOnWriteArraySet();
    }

    /**
     * Callback pair for template download outcomes. Both methods receive the lists from the
     * engine's notification result, never null or empty lists.
     */
    public interface IDownloadListener {
        void onDownloadFail(List<DXTemplateItem> items);

        void onDownloadSuccess(List<DXTemplateItem> items);
    }

    /**
     * Per-view event receiver. The name argument is the plain event string, such as dtToast, whose
     * hash selected the engine handler.
     */
    public interface IEventHandler {
        void handleEvent(String name, DXEvent event, Object[] args, DXRuntimeContext context);
    }
}
