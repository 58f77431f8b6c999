package unnamed;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryListModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;

/** Turns the space server's dentries into the models the space screens hold. */
public final class DentryConverter {

    private DentryConverter() {
    }

    /** The model of item, placed in spaceId; null without an item. */
    public static DentryModel fromIdlModel(CSpaceDentryModel item, String spaceId) {
        if (item == null) {
            return null;
        }
        DentryModel model = new DentryModel();
        model.spaceId = spaceId;
        model.dentryId = item.dentryId;
        model.type = item.type;
        model.name = item.name;
        model.extension = item.extension;
        model.size = NumberParser.getLong(item.size, 0L);
        model.modifiedTime = NumberParser.getLong(item.modifiedTime, 0L);
        model.spaceTypeBelong = SpaceTypeUtil.resolve(item.dentrySpaceType, NumberParser.getInt(item.spaceType, 0));
        model.crypt = NumberParser.getBoolean(item.encrypt, false);
        model.menuActions = item.menuActions;
        return model;
    }

    /** The model of the list's first item, placed in spaceId; null for an empty list. */
    public static DentryModel fromListModel(CSpaceDentryListModel list, String spaceId) {
        if (list == null || list.items == null || list.items.isEmpty()) {
            return null;
        }
        return fromIdlModel(list.items.get(0), spaceId);
    }
}
