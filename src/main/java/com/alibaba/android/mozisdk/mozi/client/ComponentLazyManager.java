/*
 * Creates registered component classes lazily and forwards the client lifecycle to the components
 * it holds. Each class is registered with a LoadStage. applyConfig, onConnected and onReady first
 * create the classes for their stage that are not yet loaded, then fan the call out to the
 * inherited components list. getComponent creates a matching class on demand, and this is the only
 * way ON_USE classes are ever created. lifecycleState moves to 1 at onDestroy and to 2 at
 * postDestroy.
 */
package com.alibaba.android.mozisdk.mozi.client;

import android.content.Context;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseSubscriber;
import unnamed.ComponentManager;
import unnamed.Logger2;
import unnamed.StringUtils;
import unnamed.ThreadUtils;

/**
 * 组件懒加载管理
 */
public final class ComponentLazyManager extends ComponentManager implements ComponentLifecycle {
    /**
     * Values of lifecycleState: 0 before onDestroy, 1 after onDestroy, 2 after postDestroy.
     */
    private final int                                  stageDone        = 2;
    private final int                                  stageStarted     = 1;
    private final int                                  stageNotStarted  = 0;
    private final Context                              context;
    private final boolean                              debugMode;
    private final Logger2                              logger;
    private final MoziClient                           client;
    /**
     * Insertion-ordered, so the components of one stage are created in the order their classes
     * were registered.
     */
    private final Map<Class<? extends BaseSubscriber>, LoadState> componentLoadStates;
    private int                                        lifecycleState;

    /**
     * Mutable. instantiateComponent overwrites result after each attempt, while stage keeps its
     * registered value.
     */
    static final class LoadState {
        LoadResult result;
        LoadStage  stage;

        public LoadState(LoadStage loadStage, LoadResult loadResult) {
            this.stage = loadStage;
            this.result = loadResult;
        }
    }

    enum LoadResult {
        NOT_LOADED, SUCCESS, FAILED
    }

    /**
     * The first three each match one lifecycle call. No call loads ON_USE, so those classes wait
     * for getComponent.
     */
    enum LoadStage {
        APPLY_CONFIG, CONNECT_SUCCESS, READY, ON_USE
    }

    public ComponentLazyManager(Context ctx, MoziClient session) {
        super(session);
        this.componentLoadStates = new LinkedHashMap<>();
        this.lifecycleState = stageNotStarted;
        this.context = ctx;
        this.client = session;
        this.debugMode = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
        this.logger = new Logger2("ComponentLazyManager");
    }

    /**
     * Registering the same class again resets its state to NOT_LOADED but keeps its original
     * position in the map.
     */
    public final void registerComponent(Class<? extends BaseSubscriber> componentClass, LoadStage loadStage) {
        this.componentLoadStates.put(componentClass, new LoadState(loadStage, LoadResult.NOT_LOADED));
    }

    @Override
    public final void addComponent(BaseSubscriber baseSubscriber) {
        super.addComponent(baseSubscriber);
    }

    @Override
    public final void removeComponent(BaseSubscriber baseSubscriber) {
        // The entry is dropped by runtime class, so that class is no longer created by
        // getComponent or counted in the onDestroy summary.
        super.removeComponent(baseSubscriber);
        if (baseSubscriber != null) {
            this.componentLoadStates.remove(baseSubscriber.getClass());
        }
    }

    @Override
    public final <T> T getComponent(Class<? extends BaseSubscriber> cls) {
        this.logger.log(" getComponent ");
        if (cls == null) {
            return null;
        }
        // An instance already in the list wins. The registered classes are scanned only when none
        // is found.
        BaseSubscriber baseSubscriber = super.getComponent(cls);
        if (baseSubscriber == null) {
            Iterator<Class<? extends BaseSubscriber>> it = this.componentLoadStates.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Class next = it.next();
                // isAssignableFrom lets a lookup by supertype or interface match a registered
                // implementation. The scan does not stop at the first match: each matching class
                // is created and added, and the last one created is returned.
                if (next != null && cls.isAssignableFrom(next)) {
                    baseSubscriber = instantiateComponent(next, this.componentLoadStates.get(next));
                    if (baseSubscriber != null) {
                        // A component created after onDestroy gets onDestroy at once; the later
                        // postDestroy fan-out reaches it through the list. After postDestroy, both
                        // calls are posted to the ThreadUtils handler.
                        if (this.lifecycleState == stageStarted) {
                            baseSubscriber.onDestroy();
                        } else if (this.lifecycleState == stageDone) {
                            final BaseSubscriber destroyTask = baseSubscriber;
                            ThreadUtils.getHandler().post(new Runnable() {
                                public final void run() {
                                    if (destroyTask != null) {
                                        destroyTask.onDestroy();
                                        destroyTask.postDestroy();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
        // Only in debug mode does a component whose creating flag is still set make the lookup
        // throw. In other modes it is returned as is.
        if (this.debugMode && baseSubscriber != null && baseSubscriber.creating) {
            throw new IllegalStateException(cls.getSimpleName() + " has a circular dependency");
        }
        return (T) baseSubscriber;
    }

    public final void applyConfig(JSONObject jSONObject) {
        this.logger.log(" applyConfig ");
        // Loading before the loop lets the components created for this stage receive the same
        // config.
        loadComponentsAtStage(LoadStage.APPLY_CONFIG);
        for (BaseSubscriber baseComponent : this.components) {
            if (baseComponent != null) {
                baseComponent.applyConfig(jSONObject);
            }
        }
    }

    public final void onConnected(McsClientInterface mcsClientProxy) {
        this.logger.log(" onConnected ");
        loadComponentsAtStage(LoadStage.CONNECT_SUCCESS);
        for (BaseSubscriber baseComponent : this.components) {
            if (baseComponent != null) {
                baseComponent.onConnected(mcsClientProxy);
            }
        }
    }

    public final void onReady() {
        this.logger.log(" onReady ");
        loadComponentsAtStage(LoadStage.READY);
        for (BaseSubscriber baseComponent : this.components) {
            baseComponent.onReady();
        }
    }

    /**
     * SUCCESS entries are skipped, so a class already built through getComponent is not built
     * twice, while FAILED and NOT_LOADED entries are tried again. Example: a READY class fetched
     * early by getComponent is left alone by onReady.
     */
    private void loadComponentsAtStage(LoadStage loadStage) {
        for (Class next : this.componentLoadStates.keySet()) {
            if (next != null) {
                LoadState loadState = this.componentLoadStates.get(next);
                if (loadState != null && loadState.stage == loadStage && loadState.result != LoadResult.SUCCESS) {
                    instantiateComponent(next, loadState);
                }
            }
        }
    }

    public final void onStreamAdd(MoziRemoteStream moziRemoteStream) {
        this.logger.log(" onStreamAdd ");
        // Only components already created get stream events. One created later does not see
        // streams added before it.
        for (BaseSubscriber baseComponent : this.components) {
            if (baseComponent != null) {
                baseComponent.onStreamAdd(moziRemoteStream);
            }
        }
    }

    public final void onStreamRemove(MoziRemoteStream moziRemoteStream) {
        this.logger.log(" onStreamRemove ");
        for (BaseSubscriber baseComponent : this.components) {
            if (baseComponent != null) {
                baseComponent.onStreamRemove(moziRemoteStream);
            }
        }
    }

    public final void onDestroy() {
        this.logger.log(" onDestroy ");
        // Set before the fan-out, so a getComponent issued from inside a component's onDestroy
        // destroys the new component at once.
        this.lifecycleState = stageStarted;
        for (BaseSubscriber baseComponent : this.components) {
            if (baseComponent != null) {
                baseComponent.onDestroy();
            }
        }
        // Example: five entries with 3 SUCCESS, 1 FAILED and 1 NOT_LOADED log 5, 3, 1 and 1. The
        // failed and unloaded class names are each followed by a space.
        int size = this.componentLoadStates.size();
        StringBuilder loadedFailedServiceName = new StringBuilder();
        StringBuilder notLoadedServiceName = new StringBuilder();
        int loadedSuccessNum = 0;
        int loadedFailedServiceNum = 0;
        int notLoadedComponentNum = 0;
        for (Class next : this.componentLoadStates.keySet()) {
            if (next != null) {
                LoadState componentLoadState = this.componentLoadStates.get(next);
                if (componentLoadState != null) {
                    if (componentLoadState.result == LoadResult.SUCCESS) {
                        loadedSuccessNum++;
                    } else if (componentLoadState.result == LoadResult.FAILED) {
                        loadedFailedServiceNum++;
                        loadedFailedServiceName.append(next.getSimpleName()).append(" ");
                    } else {
                        notLoadedComponentNum++;
                        notLoadedServiceName.append(next.getSimpleName()).append(" ");
                    }
                }
            }
        }
        DDLog.info("ComponentLazyManager", StringUtils.concat("total lazyLoad component is : ", String.valueOf(size), " loadedSuccessNum is ", String.valueOf(loadedSuccessNum), " loadedFailedServiceNum is : ", String.valueOf(loadedFailedServiceNum), " loadedFailedComponent class is : ", loadedFailedServiceName.toString(), " notLoadedComponentNum is ", String.valueOf(notLoadedComponentNum), " notLoadedServiceName is : ", notLoadedServiceName.toString()));
    }

    public final void postDestroy() {
        this.logger.log(" postDestroy ");
        // Set before the fan-out, as in onDestroy, so components created during it are handled as
        // already post-destroyed.
        this.lifecycleState = stageDone;
        for (BaseSubscriber baseComponent : this.components) {
            if (baseComponent != null) {
                baseComponent.postDestroy();
            }
        }
    }

    public final void collectStats(Map<String, String> dimensions, Map<String, Double> measures) {
        this.logger.log(" collectStats ");
        for (BaseSubscriber baseComponent : this.components) {
            baseComponent.collectStats(dimensions, measures);
        }
    }

    public final void onEnableAudioRecord(boolean enable) {
        this.logger.log(" onEnableAudioRecord ");
        for (BaseSubscriber baseComponent : this.components) {
            baseComponent.onEnableAudioRecord(enable);
        }
    }

    /**
     * Records the outcome in loadState and adds a successful instance through the base class. A
     * failure is logged, kept out of the list, and returns null.
     */
    private BaseSubscriber instantiateComponent(Class<? extends BaseSubscriber> cls, LoadState loadState) {
        if (cls == null || loadState == null) {
            DDLog.error("ComponentLazyManager", "createInstanceAndInit error as clazz or componentInfo is null");
            return null;
        }
        BaseSubscriber newInstance = newComponentInstance(cls);
        if (newInstance != null) {
            loadState.result = LoadResult.SUCCESS;
            super.addComponent(newInstance);
        } else {
            loadState.result = LoadResult.FAILED;
            DDLog.error("ComponentLazyManager", "load class error is : " + cls.getSimpleName());
        }
        return newInstance;
    }

    /**
     * Needs an accessible no-argument constructor. Any Throwable from construction is logged and
     * turned into null.
     */
    private static BaseSubscriber newComponentInstance(Class<? extends BaseSubscriber> cls) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.newInstance();
        } catch (Throwable th) {
            DDLog.exception("ComponentLazyManager", th);
            return null;
        }
    }
}
