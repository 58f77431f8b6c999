/*
 * Looks up the bundle framework start task by name in the registry's create phase, then tests the
 * bundle manager's permission check, the permission store's privacy rule while pending, and a
 * service request made on behalf of another bundle. All of these are process-wide singletons, so
 * the known bundle, the pending flag and the saved grant stay in place within the JVM. The second
 * test removes its added service entry in a finally block, which leaves the shared entry list as
 * it found it.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BundleContext;
import unnamed.BundleManager;
import unnamed.BundleServiceManager;
import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.LazySingleton;
import unnamed.PermissionStore;
import unnamed.ServiceBinding;

/** The bundle framework task of the start: bundles' permissions and the privacy grants while pending. */
@RunWith(RobolectricTestRunner.class)
public class BundleFrameworkTest {

    @Test
    public void bundlePermissionsAndPrivacyGrants() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchTask task = null;
        // The loop does not break, so if several tasks had this name the last would be kept; a
        // null result fails at the assert below.
        for (LaunchTask t : LaunchRegistry.getInstance().createTasks.getTasks()) {
            if ("BundleFrameworkTask".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        BundleManager manager = BundleManager.getInstance();
        // assertSame, not equals: the manager must hold the very application Robolectric created,
        // which shows the start has already run the task.
        assertSame(app, manager.application);

        String[] chat = {"dingtalk.permission.CHAT"};
        // an unknown bundle passes; once known, it needs a declared permission
        assertTrue(manager.checkPermissions("bundle_a", chat));
        // Fetching the bundle is what makes it known to the manager; after this, the same CHAT
        // request is refused because nothing here declares that permission for the bundle.
        manager.getBundle("bundle_a");
        assertFalse(manager.checkPermissions("bundle_a", chat));

        // while pending, a privacy permission of the app needs the user's grant; others pass
        LazySingleton.getInstance().pending = true;
        PermissionStore store = PermissionStore.Companion.getInstance();
        assertFalse(store.isAllowed("bundle_a", "dingtalk.permission.READ_PERSONAL_DETAIL"));
        assertTrue(store.isAllowed("bundle_a", "dingtalk.permission.READ_DEPT_DETAIL"));
        // The grant is saved through the companion, yet the instance fetched above sees it on its
        // next call.
        PermissionStore.Companion.savePermissions("bundle_a", Collections.singletonList("dingtalk.permission.READ_PERSONAL_DETAIL"));
        assertTrue(store.isAllowed("bundle_a", "dingtalk.permission.READ_PERSONAL_DETAIL"));
    }

    @Test
    public void aBundleGetsAServiceAnotherBundleSharesThroughTheCheckingProxy() {
        BundleServiceManager services = BundleServiceManager.getInstance();
        // The raw detour through Class lets NativeApiService's class pass as Class<IService>,
        // which the binding's constructor takes; the cast is unchecked.
        ServiceBinding shared = new ServiceBinding((Class<IService>) (Class) NativeApiService.class);
        services.serviceEntries.add(shared);
        try {
            // The caller is bundle_b, a bundle other than the one used above; the result is
            // expected to be a java.lang.reflect.Proxy, not the plain service object.
            BundleContext caller = new BundleContext(RuntimeEnvironment.getApplication(), "bundle_b", false);
            assertTrue(Proxy.isProxyClass(services.getServiceForBundle(caller, NativeApiService.class).getClass()));
        } finally {
            // Removing the entry even when the assertion fails keeps the shared list unchanged for
            // other tests.
            services.serviceEntries.remove(shared);
        }
    }
}
