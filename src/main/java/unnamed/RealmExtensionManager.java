/*
 * Keeps the extension bundle named realm_extension_point in step with variable-module data that
 * arrives by RPC or by sync push. handleVariableModelResult accepts only a version newer than the
 * one stored in preferences. It saves the modules as flat entities in one transaction and records
 * the version only when every entity was written, then rebuilds the containers. syncFromDatabase
 * rebuilds the same containers from the saved rows instead. Both paths run on the
 * realm_extension_point task and share one chain: group details into containers keyed by the text
 * before '$', merge each point's items with the exclusive config, then replace the bundle in
 * ExtensionManager.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.variant.dao.RealmExtensionEntity;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleAppModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleAppNameModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleDetailModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleIService;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleQueryModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleResultModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.androidutils.ToastUtils;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class RealmExtensionManager {
    /**
     * Shared by both background paths: the database reload reads the same table that the insert
     * task rewrites.
     */
    RealmExtensionDataSource dataSource = new RealmExtensionDataSource();
    /**
     * Holds the elapsedRealtime of the last RPC request that was sent, used to drop calls that
     * come less than 3000 ms apart.
     */
    private long lastRequestTime = 0;
    /**
     * Version last loaded from the database; a later call with the same version does not reload.
     */
    public long lastSyncVersion = 0;

    /**
     * Holds the single instance, built when the holder class is first used; the private
     * constructor stops anyone else from creating one.
     */
    public static final class InstanceHolder {
        public static RealmExtensionManager instance = new RealmExtensionManager();

        private InstanceHolder() {
        }
    }

    private RealmExtensionManager() {
    }

    public final void syncFromDatabase() {
        long version = VariantLogger.getLatestVersion();
        // A version of 0 skips the reload, and so does one equal to lastSyncVersion. The field is
        // set before the task starts, so a repeat call with the same version does nothing even
        // while the first load is still running.
        if (version != 0L && this.lastSyncVersion != version) {
            this.lastSyncVersion = version;
            ActivityUtils.createTask("realm_extension_point", 1).start(new Runnable() {
                @Override
                public final void run() {
                    // queryAllExtensions returns null on error, and toDetailModels returns null
                    // for null input or for a row with an invalid package. buildContainerMap turns
                    // null into an empty map, so updateContainers then just clears the bundle.
                    List<RealmExtensionEntity> entities = RealmExtensionManager.this.dataSource.queryAllExtensions();
                    Map containers = buildContainerMap(RealmExtensionManager.this.toDetailModels(entities));
                    mergeContainerConfig(containers);
                    updateContainers(containers);
                }
            });
        }

    }

    /**
     * Asks the server for all variable modules newer than version and hands a successful result to
     * handleVariableModelResult. Does nothing when offline, when no service is available, or when
     * the previous request was sent less than 3 seconds ago.
     */
    public final void fetchVariableModules(long version) {
        if (!RealmInterface.getInstance().isOnline()) {
            return;
        }

        //get rpc service
        VariableModuleIService variableModuleIService = RpcServiceFactory.getService(VariableModuleIService.class);
        VariableModuleQueryModel variableModuleQueryModel;
        if (variableModuleIService == null) {
            ApiEventListener listener = null;
            if (listener != null) {
                listener.onException("", "service null exception");
            }
            return;
        }
        // Throttle example: a call at 10000 ms after one at 8000 ms is dropped because 2000 <
        // 3000. A call at 11000 ms goes through and becomes the new reference time.
        if (SystemClock.elapsedRealtime() - lastRequestTime < 3000L) {
            VariantLogger.log("variant", "request too frequent, ignore");
            return;
        }
        lastRequestTime = SystemClock.elapsedRealtime();

        variableModuleQueryModel = new VariableModuleQueryModel();
        variableModuleQueryModel.version = version;
        LoadCallback callback = new LoadCallback<VariableModuleResultModel>() {
            @Override
            public final void onLoadSuccess(VariableModuleResultModel result) {
                RealmExtensionManager.this.handleVariableModelResult(result);
            }

            @Override
            public final void onException(String code, String reason, Throwable throwable) {
            }
        };
        variableModuleIService.getAllVariableModule(variableModuleQueryModel, callback);
    }


    /**
     * Saves a server or sync result and applies it. A null model or a null version string is
     * ignored. The parsed version must be strictly greater than the stored one: with 5 stored, "5"
     * is dropped and "6" goes on. A version that cannot be parsed becomes 0, so it cannot beat a
     * stored version of 0 or more.
     */
    public final void handleVariableModelResult(final VariableModuleResultModel model) {
        if (model != null && model.version != null) {
            //check version
            long lastVersion = PreferenceStore.getLong(null, "realm_variable_model_version");
            final long version = NumberParser.parseLongOrDefault(model.version, 0L);
            if (version <= lastVersion) {
                VariantLogger.log("variant", "version lower, ignore data, last=" + lastVersion + ", cur=" + version);
                return;
            }
            ActivityUtils.createTask("realm_extension_point", 1).start(new Runnable() {
                @Override
                public final void run() {
                    RealmExtensionDataSource dataSource = RealmExtensionManager.this.dataSource;
                    List<RealmExtensionEntity> entities = toRealmExtensionEntities(model);
                    AtomicInteger successCount = new AtomicInteger(0);
                    // expectCount covers only the entities that toRealmExtensionEntities produced,
                    // that is, apps with a non-empty appId under a point with a non-empty id.
                    int expectCount = entities.size();
                    RealmExtensionInsertTask task = new RealmExtensionInsertTask(dataSource, entities, successCount);
                    // Runs the delete-and-insert task through execInTransaction; successCount is
                    // read only after this call returns.
                    dataSource.mDBManager.execInTransaction(dataSource.getDatabaseName(), task, null);
                    int actualCount = successCount.get();
                    String message;
                    // A mismatch, for example 10 expected and 9 written, is logged and tracked. In
                    // debug mode it then throws, which ends the task before the version is stored.
                    // In gray mode it shows a toast instead.
                    if (expectCount != actualCount) {
                        message = StringUtils.concat(new String[]{"replaceAll", " FAILED!!!! replace extension: success size  ",
                                String.valueOf(actualCount), " & expect=", String.valueOf(expectCount)});
                        VariantLogger.log("variant", message);
                        VariantTracker.track("variant_update", "10000");
                        // Yes, you will get crash here~
                        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                            throw new RuntimeException(message);
                        } else {
                            if (Doraemon.getRunningMode() == Doraemon.MODE_GRAY) {
                                ToastUtils.show(AppContextHolder.getInstance().getContext(), "WARNNING: APP INSERT FAILED!!");
                            }
                        }
                    } else {
                        VariantTracker.track("app_update");
                        message = StringUtils.concat(new String[]{"replaceAll", " replace extension success ", String.valueOf(actualCount)});
                        VariantLogger.log("variant", message);
                    }

                    // The containers are built from the received model, not reread from the table.
                    // They are rebuilt only when availablePackageIds passes isPackageAvailable,
                    // but the version is stored either way.
                    boolean success = successCount.get() == expectCount;
                    // the version is only recorded once every entity was saved
                    if (success) {
                        PreferenceStore.putLong(null, "realm_variable_model_version", version);
                        if (VariantLogger.isPackageAvailable(model.availablePackageIds)) {
                            Map containers = buildContainerMap(model.variableModuleList);
                            mergeContainerConfig(containers);
                            updateContainers(containers);
                        } else {
                            VariantLogger.log("variant", "pacakge invalid for variable");
                        }
                    } else {
                        VariantLogger.log("variant", "save variant model failed");
                    }
                }
            });
        }
    }

    /*
     * 将 数据库实体 转换成 可读实体
     */

    final Collection<VariableModuleDetailModel> toDetailModels(List<RealmExtensionEntity> realmExtensionEntities) {
        // Groups saved rows by extensionPointId into one detail model per point, rebuilding each
        // app model from the stored columns. Null input returns null. The first row whose
        // validPkgList fails isPackageAvailable also returns null, which discards every group
        // already built.
        if (realmExtensionEntities == null) {
            return null;
        } else {
            HashMap allDetails = new HashMap();
            Iterator iterator = realmExtensionEntities.iterator();

            // The outer loop runs only once: the inner loop uses up the iterator, and the return
            // follows straight after.
            while(true) {
                while(iterator.hasNext()) {
                    RealmExtensionEntity realmExtensionEntity = (RealmExtensionEntity)iterator.next();
                    if (realmExtensionEntity != null) {
                        boolean valid = VariantLogger.isPackageAvailable(CollectionUtils4.toList(realmExtensionEntity.validPkgList, String.class));
                        if (!valid) {
                            VariantLogger.log("current package is not valid for exclusive variable");
                            return null;
                        }

                        // Rows with the same point id share one detail model, so the apps inside a
                        // point keep row order; the order of points follows the HashMap.
                        VariableModuleDetailModel detailModel = (VariableModuleDetailModel)allDetails.get(realmExtensionEntity.extensionPointId);
                        if (detailModel == null) {
                            detailModel = new VariableModuleDetailModel();
                            detailModel.extensionPointId = realmExtensionEntity.extensionPointId;
                            detailModel.appDetailList = new ArrayList();
                            allDetails.put(realmExtensionEntity.extensionPointId, detailModel);
                        }

                        VariableModuleAppModel appModel = new VariableModuleAppModel();
                        appModel.appId = realmExtensionEntity.appId;
                        appModel.type = realmExtensionEntity.type;
                        appModel.iconUrl = realmExtensionEntity.iconUrl;
                        appModel.actionUrl = realmExtensionEntity.actionUrl;
                        appModel.name = new VariableModuleAppNameModel();
                        appModel.name.zhName = realmExtensionEntity.zhName;
                        appModel.name.enName = realmExtensionEntity.enName;
                        appModel.iconfont = realmExtensionEntity.iconfont;
                        // i18nName is kept as JSON text by toRealmExtensionEntities ("{}" when
                        // absent) and is parsed back into a string map here.
                        appModel.i18nName = (Map)JsonUtils.fromJson(realmExtensionEntity.i18nName, new TypeReference<Map<String, String>>() {
                        });
                        detailModel.appDetailList.add(appModel);
                    }
                }

                return allDetails.values();
            }
        }
    }

    /**
     * Flattens a result into one entity per app per point. Details with a null app list or an
     * empty point id are skipped, and so are null apps and apps with an empty appId. Every entity
     * gets the same validPkgList, the result's availablePackageIds joined into one string, so
     * toDetailModels can check the package after a reload. A null result or module list gives an
     * empty list, never null.
     */
    final static List<RealmExtensionEntity> toRealmExtensionEntities(VariableModuleResultModel variableModuleResultModel) {
        if (variableModuleResultModel != null && variableModuleResultModel.variableModuleList != null) {
            // 设为可见package
            String packageIds = CollectionUtils4.joinToString(variableModuleResultModel.availablePackageIds);
            VariantLogger.log("app", "[availablePackageId] toRealmExtensionEntity" + packageIds);

            List allEntities = new ArrayList();
            for (VariableModuleDetailModel variableModuleDetailModel : variableModuleResultModel.variableModuleList) {
                if (variableModuleDetailModel != null && variableModuleDetailModel.appDetailList != null && !TextUtils.isEmpty(variableModuleDetailModel.extensionPointId)) {
                    for (VariableModuleAppModel variableModuleAppModel : variableModuleDetailModel.appDetailList) {
                        if (variableModuleAppModel != null && !TextUtils.isEmpty(variableModuleAppModel.appId)) {
                            RealmExtensionEntity realmExtensionEntity = new RealmExtensionEntity();
                            realmExtensionEntity.extensionPointId = variableModuleDetailModel.extensionPointId;
                            realmExtensionEntity.appId = variableModuleAppModel.appId;
                            // type is parsed to an int and becomes 0 when it cannot be parsed.
                            realmExtensionEntity.type = NumberParser.parseIntOrDefault(variableModuleAppModel.type, 0);
                            realmExtensionEntity.actionUrl = variableModuleAppModel.actionUrl;
                            realmExtensionEntity.iconUrl = variableModuleAppModel.iconUrl;
                            // enName and zhName stay unset when the app has no name model.
                            if (variableModuleAppModel.name != null) {
                                realmExtensionEntity.enName = variableModuleAppModel.name.enName;
                                realmExtensionEntity.zhName = variableModuleAppModel.name.zhName;
                            }

                            realmExtensionEntity.validPkgList = packageIds;
                            realmExtensionEntity.iconfont = variableModuleAppModel.iconfont;
                            realmExtensionEntity.i18nName = (String) (variableModuleAppModel.i18nName == null ? "{}" : JsonUtils.toJson(variableModuleAppModel.i18nName));
                            allEntities.add(realmExtensionEntity);
                        }
                    }
                }
            }

            return allEntities;
        } else {
            return new ArrayList<RealmExtensionEntity>();
        }
    }

    /**
     * Adds one detail model's apps to the container map. Three home_extensions ids are rewritten
     * to other container ids first. The id is then split on '$' into a container id and a point
     * id: "home_extensions$more_menus" becomes container "dingtalk_home_extensions" with point
     * "more_menus". Containers and points are created on first use, so details that share a point
     * append to the same item list.
     */
    private static void appendDetailToContainers(Map<String, ExtensionContainer> containers, final VariableModuleDetailModel variableModuleDetailModel) {
        if (variableModuleDetailModel.appDetailList != null && !TextUtils.isEmpty(variableModuleDetailModel.extensionPointId)) {
            VariantLogger.log("variant", "extension point id: " + variableModuleDetailModel.extensionPointId);
            String[] splits;
            String extensionPointId;
            if (TextUtils.equals(variableModuleDetailModel.extensionPointId, "home_extensions$more_menus")) {
                extensionPointId = "dingtalk_home_extensions$more_menus";
            } else if (TextUtils.equals(variableModuleDetailModel.extensionPointId, "home_extensions$top_entry_menus")) {
                extensionPointId = "im_session_homeEntrance$top_entry_menus";
            } else if (TextUtils.equals(variableModuleDetailModel.extensionPointId, "home_extensions$quick_action_menus")) {
                extensionPointId = "dt_shortcut_container$shortcuts";
            } else {
                extensionPointId = variableModuleDetailModel.extensionPointId;
            }

            // split takes a regex, so '$' is escaped. An id without '$' yields one part and is
            // rejected. An id with several '$' uses only the first two parts.
            splits = extensionPointId.split("\\$");
            if (splits.length < 2) {
                VariantLogger.log("Variable: illegal extensionPointId: " + variableModuleDetailModel.extensionPointId);
                return;
            }

            String containerId = splits[0];
            String pointId = splits[1];
            ExtensionContainer container = (ExtensionContainer)containers.get(containerId);
            if (container == null) {
                container = new ExtensionContainer(containerId);
                containers.put(containerId, container);
            }

            ExtensionPoint extensionPoint = (ExtensionPoint)container.extensionPoints.get(pointId);
            if (extensionPoint == null) {
                // A new point gets its point id plus a second name made of the prefix prototype_
                // and the point id, for example prototype_more_menus.
                extensionPoint = new ExtensionPoint(pointId, "prototype_" + pointId);
                container.extensionPoints.put(pointId, extensionPoint);
                VariantLogger.log("variant", "append container: " + containerId);
            }

            for (VariableModuleAppModel abModel : variableModuleDetailModel.appDetailList) {
                // Apps with a null appId are skipped; the appId doubles as the item's extension
                // id.
                if (abModel != null && abModel.appId != null) {
                    ExtensionItem item = new ExtensionItem(abModel.appId);
                    // An item whose type is 0 is still added, but only with its extension id and
                    // no properties.
                    if (0 != abModel.type) {
                        item.properties.put("appId", abModel.appId);
                        item.properties.put("iconUrl", abModel.iconUrl);
                        item.properties.put("actionUrl", abModel.actionUrl);
                        if (abModel.name != null) {
                            // With multi-language enabled the name is always zhName; otherwise the
                            // name comes from the model's getName.
                            if (RealmLocaleUtil.isMultiLanguageEnabled()) {
                                item.properties.put("name", abModel.name.zhName);
                            } else {
                                item.properties.put("name", abModel.getName());
                            }
                        }

                        if (abModel.i18nName != null) {
                            item.properties.put("i18nName", JsonUtils.toJson(abModel.i18nName));
                        }

                        // The iconfont name is added only when the feature switch is on and the
                        // value is non-empty.
                        if (VariantFeatureSwitch.isIconfontEnabled() && !TextUtils.isEmpty(abModel.iconfont)) {
                            item.properties.put("iconfontName", abModel.iconfont);
                        }

                        // The darkIconUrl property takes iconDarkMediaId as it is.
                        if (!TextUtils.isEmpty(abModel.iconDarkMediaId)) {
                            item.properties.put("darkIconUrl", abModel.iconDarkMediaId);
                        }
                    }

                    extensionPoint.items.add(item);
                    VariantLogger.log("variant", containerId + " append app: " + item.extensionId);
                }
            }
        }

    }

    /**
     * Builds a new map keyed by container id and skips null details. Null input gives an empty
     * map, so callers always receive a non-null map.
     */
    static Map buildContainerMap(Collection<VariableModuleDetailModel> allDetails) {
        if (allDetails == null) {
            return new HashMap();
        } else {
            HashMap containers = new HashMap();
            Iterator iterator = allDetails.iterator();

            while(true) {
                VariableModuleDetailModel detail;
                do {
                    if (!iterator.hasNext()) {
                        return containers;
                    }

                    detail = (VariableModuleDetailModel)iterator.next();
                } while(detail == null);

                appendDetailToContainers(containers, detail);
            }
        }
    }

    /**
     * Runs ConfigMerger with the ROOT and exclusive arguments on every point's item list, using
     * the point id. Both paths call it before updateContainers, which injects these same point
     * objects.
     */
    static void mergeContainerConfig(Map<String, ExtensionContainer> containers) {
        if (containers != null && containers.size() > 0) {
            Iterator containerIterator = containers.values().iterator();

            while(containerIterator.hasNext()) {
                ExtensionContainer container = (ExtensionContainer)containerIterator.next();
                if (container != null && container.extensionPoints.size() > 0) {
                    Iterator pointIterator = container.extensionPoints.values().iterator();

                    while(pointIterator.hasNext()) {
                        ExtensionPoint point = (ExtensionPoint)pointIterator.next();
                        if (point != null) {
                            String pointId = point.pointId;
                            (new ConfigMerger("ROOT", "exclusive", pointId)).merge(point.items);
                        }
                    }
                }
            }

        } else {
            VariantLogger.log("variant", "map is empty, no need to merge ads config");
        }
    }

    /**
     * Always removes the realm_extension_point bundle first. A null or empty map therefore leaves
     * the bundle empty, and a non-empty one replaces it as a whole instead of merging with the old
     * contents.
     */
    static void updateContainers(Map<String, ExtensionContainer> containers) {
        ExtensionManager.getInstance().removeBundle("realm_extension_point");
        if (containers != null && !containers.isEmpty()) {
            ExtensionManager.getInstance().injectContainers("realm_extension_point", containers.values());
        } else {
            VariantLogger.log("variant", "container empty, clean config");
        }

    }
}
