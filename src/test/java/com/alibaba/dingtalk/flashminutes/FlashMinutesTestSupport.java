package com.alibaba.dingtalk.flashminutes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.OfflineFlashMinutesServices;
import unnamed.ResourceUtils;

/** A fresh minutes server and services, the "flashminutes" switches, and the main looper. */
final class FlashMinutesTestSupport {

    private FlashMinutesTestSupport() {
    }

    static InMemoryMinutesServer freshServer() {
        // the context kept from an earlier test's application is this test's one
        ResourceUtils.context = RuntimeEnvironment.getApplication();
        ResourceUtils.appContext = ResourceUtils.context;
        InMemoryMinutesServer.getInstance().reset();
        OfflineFlashMinutesServices.ServiceAccessor.resetServices();
        switches(new HashMap<>());
        return InMemoryMinutesServer.getInstance();
    }

    /** The "flashminutes" switches that are on; every other one keeps its default. */
    static void switches(final Map<String, Boolean> on) {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.values(on));
    }

    static Map<String, Boolean> on(String... keys) {
        Map<String, Boolean> values = new HashMap<>();
        for (String key : keys) {
            values.put(key, true);
        }
        return values;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (work of other threads lands there), 3 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
