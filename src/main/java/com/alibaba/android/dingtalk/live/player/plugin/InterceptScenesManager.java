package com.alibaba.android.dingtalk.live.player.plugin;

import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.LiveType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LivePlayParams;
import unnamed.LiveSceneRegistry;

/** What each kind of live does to a play before it starts, and where its scenes come from. */
public final class InterceptScenesManager {

    /** Looks at (and may complete) the params of a play of its kind before it starts. */
    public interface SceneInterceptor {
        void intercept(LivePlayParams params);
    }

    /** Gives the scene of a kind of live. */
    public interface SceneProvider {
        ILiveScene getScene(LiveType type);
    }

    private InterceptScenesManager() {
    }

    public static final class Instance {
        public static final Instance INSTANCE = new Instance();

        /** Scenes come from the containers' registered factories. */
        public static SceneProvider sceneProvider = new SceneProvider() {
            @Override
            public ILiveScene getScene(LiveType type) {
                return LiveSceneRegistry.createScene(type);
            }
        };

        public final Map<LiveType, SceneInterceptor> sceneInterceptors = new ConcurrentHashMap<>();

        private Instance() {
        }

        /** Runs the interceptor of the kind of live, when there is one. */
        public void intercept(LiveType type, LivePlayParams params) {
            SceneInterceptor interceptor = type == null ? null : sceneInterceptors.get(type);
            if (interceptor != null) {
                interceptor.intercept(params);
            }
        }
    }
}
