/*
 * Checks how the plugin registry resolves a base class. Before anything is registered, asking for
 * Module gives an instance of Module itself. Once the base, a placeholder marked EmptyImplMark and
 * a real subclass are registered, the base resolves to the real subclass, even though the
 * placeholder was registered first. That answer is the same object whether it is looked up by type
 * or by the registered name. A base declared NO_CACHE gives a new instance on every lookup.
 */
package com.alibaba.dingtalk.dingtalkframework.api.plugin;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plugin registry's choice: the most derived registered class of a base, real before placeholder. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @RegisterPlugin("test_module")
    public static class Module extends BasePlugin {
    }

    public static class ModuleImpl extends Module {
    }

    /**
     * The placeholder carries EmptyImplMark and reports isEmpty as true. The test expects it to
     * lose to ModuleImpl although it is registered first.
     */
    public static class ModulePlaceholder extends Module implements EmptyImplMark {
        @Override
        public boolean isEmpty() {
            return true;
        }
    }

    @RegisterPlugin(value = "test_fresh", cacheType = PluginCacheType.NO_CACHE)
    public static class Fresh extends BasePlugin {
    }

    @Test
    public void baseAnswersItsRegisteredImplementationByTypeAndName() {
        PluginManager manager = PluginManager.getInstance();
        // Nothing is registered yet, so the lookup falls back to the base class: the result's
        // class is exactly Module, not a subclass.
        assertSame(Module.class, manager.getPlugin(Module.class).getClass());

        manager.registerPlugin(Module.class);
        manager.registerImpl(ModulePlaceholder.class);
        manager.registerImpl(ModuleImpl.class);

        Module plugin = manager.getPlugin(Module.class);
        assertTrue(plugin instanceof ModuleImpl);
        // A second lookup gives the very same object, so the default cache type keeps the first
        // instance.
        assertSame(plugin, manager.getPlugin(Module.class));
        // The name "test_module" comes from the @RegisterPlugin annotation on Module and reaches
        // the same cached instance.
        assertSame(plugin, manager.getPlugin("test_module", Module.class));
    }

    @Test
    public void noCachePluginIsCreatedAnewAndModuleDefaultsStandWithoutImplementation() {
        PluginManager manager = PluginManager.getInstance();
        manager.registerPlugin(Fresh.class);
        // NO_CACHE: two lookups give two distinct instances.
        assertNotSame(manager.getPlugin(Fresh.class), manager.getPlugin(Fresh.class));
        // ClassroomInterface has no implementation registered in this test, so its lookup gives an
        // instance of the interface's own class.
        assertSame(ClassroomInterface.class, manager.getPlugin(ClassroomInterface.class).getClass());
    }
}
