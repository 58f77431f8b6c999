package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.bundle.BundleInitializer;
import com.alibaba.android.dingtalk.extension.event.EventReceiver;
import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.android.dingtalk.openapi.user.service.AccountService;
import com.alibaba.android.dingtalk.openapi.user.service.OrgService;
import com.alibaba.android.dingtalk.openapi.user.service.RelationService;
import com.alibaba.android.dingtalk.openapi.user.service.UserNavService;
import com.alibaba.android.rimet.bundle.BundleExtensions;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.rimet.extension.dynamic.ExtensionGroups;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.im.openservice.service.IMService;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BundleFrameworkTask extends BaseTask {


    @Override
    public String getName() {
        return "BundleFrameworkTask";
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.listOf("DingTalkFrameworkTask",
                "DoraemonTask");
    }

    @Override
    public List<Process> processExclude() {
        return ListUtils.listOf(Process.PUSH, Process.REMOTE, Process.SANDBOX, Process.MINI_APP, Process.WATCH);
    }

    @Override
    public final void run(LaunchContext ctx) {
        LazySingleton lazySingleton = LazySingleton.getInstance();
        ExclusiveInterface.getInstance();
        lazySingleton.pending = ExclusiveInterface.getPending();
        BundleManager bundleManager = BundleManager.getInstance();
        Application context = ctx.application;

        bundleManager.application = context;
        if (bundleManager.bundles.isEmpty()) {
            BundleContext chatServiceContext = new BundleContext(bundleManager.application, "null", true);
            ServiceBinding binding = new ServiceBinding((Class<IService>) (Class) IMService.class);
            binding.permissions.add("dingtalk.permission.CHAT");
            chatServiceContext.extensions.add(binding);
            bundleManager.bundleList.add(chatServiceContext);
            BundleContext contactPermissionsContext = new BundleContext(bundleManager.application, "null", true);
            contactPermissionsContext.descriptors.add(new PermissionEntry("dingtalk.permission-group.CONTACT", "dingtalk.permission.READ_PERSONAL_DETAIL", "privacy"));
            contactPermissionsContext.descriptors.add(new PermissionEntry("dingtalk.permission-group.CONTACT", "dingtalk.permission.READ_PERSONAL_MOBILE", "privacy"));
            contactPermissionsContext.descriptors.add(new PermissionEntry("dingtalk.permission-group.CONTACT", "dingtalk.permission.READ_PERSONAL_EMP_DETAIL", "privacy"));
            contactPermissionsContext.descriptors.add(new PermissionEntry("dingtalk.permission-group.CONTACT", "dingtalk.permission.QUERY_EMP_DETAIL", "danger"));
            contactPermissionsContext.descriptors.add(new PermissionEntry("dingtalk.permission-group.CONTACT", "dingtalk.permission.READ_DEPT_DETAIL", "danger"));
            contactPermissionsContext.descriptors.add(new PermissionEntry("dingtalk.permission-group.CONTACT", "dingtalk.permission.READ_EMP_MOBILE", "danger"));
            bundleManager.bundleList.add(contactPermissionsContext);
            BundleContext userServicesContext = new BundleContext(bundleManager.application, "null", true);
            userServicesContext.extensions.add(new ServiceBinding((Class<IService>) (Class) AccountService.class));
            userServicesContext.extensions.add(new ServiceBinding((Class<IService>) (Class) UserNavService.class));
            userServicesContext.extensions.add(new ServiceBinding((Class<IService>) (Class) RelationService.class));
            userServicesContext.extensions.add(new ServiceBinding((Class<IService>) (Class) OrgService.class));
            bundleManager.bundleList.add(userServicesContext);

            Application application = bundleManager.application;
            if (application != null) {
                if (bundleManager.initialized.compareAndSet(false, true)) {
                    BundleManager.initRegistry();
                }
                List<BundleInitializer> bundleInitializers = new ArrayList<>();
                bundleInitializers.addAll(bundleManager.preInitializers);
                bundleInitializers.addAll(bundleManager.postInitializers);
                for (BundleInitializer bundleInitializer : bundleInitializers) {
                    String bundleKey = bundleInitializer.getClass().getName();
                    if (bundleManager.bundles.get(bundleKey) == null) {
                        BundleContext bundleContext = new BundleContext(application, bundleKey, false);
                        Collection permissions = bundleInitializer.permissions();
                        bundleContext.permissions.addAll(permissions);
                        List<BundleInitializer.Extension> extensions = bundleInitializer.extensions();
                        if (extensions != null) {
                            for (BundleInitializer.Extension extension : extensions) {
                                bundleContext.extensionBindings.add(new BundleContext.ExtensionBinding(extension.extensionPointId, extension.id, extension.clazz));
                            }
                        }

                        List<BundleInitializer.EventHolder> list = bundleInitializer.eventHolders();
                        if (list != null) {
                            for (BundleInitializer.EventHolder eventHolder : list) {
                                BundleContext.ReceiverInfo receiverInfo = new BundleContext.ReceiverInfo();
                                receiverInfo.enabled = eventHolder.sync;
                                Collection collection = eventHolder.events;
                                receiverInfo.permissions.addAll(collection);
                                Object newInstance;
                                try {
                                    newInstance = eventHolder.receiverCls.newInstance();
                                } catch (Throwable throwable) {
                                    throw sneakyThrow(throwable);
                                }
                                receiverInfo.receiver = (EventReceiver) newInstance;
                                bundleContext.receivers.add(receiverInfo);
                            }
                        }
                        List<BundleInitializer.Permission> list2 = bundleInitializer.permissionDescriptors();
                        if (list2 != null) {
                            for (BundleInitializer.Permission permission : list2) {
                                bundleContext.descriptors.add(new PermissionEntry(permission.groupName, permission.permission, permission.level));
                            }
                        }
                        bundleManager.bundles.put(bundleKey, bundleContext);
                    }
                }
            }
            bundleManager.registerExtensions();
            BundleEventRegistry.Companion.getInstance().register(bundleManager.bundles.values());
            List<BundleContext> allBundles = new ArrayList<>(bundleManager.bundleList);
            allBundles.addAll(bundleManager.bundles.values());
            PermissionStore.Companion.getInstance().load(allBundles);
        }
        // the bundles' applications are attached to their bundles' contexts and created
        BundleExtensions bundleExtensions = PluginManager.getInstance().getPlugin(BundleExtensions.class);
        List<BundleApplication> applications = bundleExtensions.getFilteredApplications();
        bundleExtensions.getApplicationExecutor().onAttachBaseContext(applications);
        bundleExtensions.getApplicationExecutor().onPreApplicationCreate(applications);
        bundleExtensions.getApplicationExecutor().onApplicationCreate(applications);
        ExtensionManager extensionManager = ExtensionManager.getInstance();
        String VALUE_GROUP_STATUS = ExtensionManager.groupStatusKey;
        SharedPreferences preferences = BundlePermissionStore.getPreferences();
        String groupStatusStr = null;
        if (preferences != null) {
            groupStatusStr = preferences.getString(VALUE_GROUP_STATUS, null);
        }
        if (groupStatusStr != null) {
            if (groupStatusStr.length() <= 0) {
                return;
            }
            try {
                ExtensionGroups extensionGroups = ExtensionGroups.from(groupStatusStr);
                if (extensionGroups != null) {
                    extensionManager.groups.statusMap.putAll(extensionGroups.statusMap);
                }
                extensionManager.disableUnusedGroups();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                BundleLog.errorWithCause(throwable, "dynamic extension init exception ");
            }
        }

    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
