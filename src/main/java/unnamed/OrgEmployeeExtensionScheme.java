/*
 * Exposes each OrgEmployeeExtensionObject to a generic binary codec as a flat table of numbered
 * fields, so the object can be created, read, written, encoded and decoded without reflection. The
 * ids 0 to 71 tie together five parallel tables: the getField switch, the setField switch, the
 * descriptor array, and the positional encoder and decoder arrays. A field's id is its slot in
 * every one of them. Nested record fields and record lists hand off to their own schemes through
 * Scheme.Builder callbacks, and the follower field recurses into this same class. The class
 * declares no fields of its own, and every method rebuilds what it returns on each call.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.OrgDirectoryEntryObject;
import com.alibaba.android.dingtalk.userbase.idl.OrgUnionOrgInfoModel;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.android.dingtalk.userbase.model.FollowRecordsBriefObject;
import com.alibaba.android.dingtalk.userbase.model.LabelObject;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmpPermissionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmpSettingObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.OrgPositionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgResourcePermissionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgUnionObject;
import com.alibaba.android.dingtalk.userbase.model.SuperUserSettingObject;
import com.alibaba.android.dingtalk.userbase.model.WorkStatusObject;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Serialization scheme for {@link OrgEmployeeExtensionObject}: field table, field access by id and per-field codecs.
 */
public final class OrgEmployeeExtensionScheme extends BaseScheme{
    /**
     * Returns a brand-new, empty OrgEmployeeExtensionObject on every call, so decoded data never
     * lands in an instance that another caller holds. Until a field is assigned by id, it keeps
     * whatever default the object's own constructor gives it.
     */
    @Override
    public final Object createInstance() {
        return new OrgEmployeeExtensionObject();
    }

    /**
     * Reads one field chosen by numeric id. The value must be an OrgEmployeeExtensionObject, or
     * the cast throws ClassCastException before any field is touched. If a field is primitive it
     * is autoboxed on return, so callers always get an Object; for example, id 68 yields uid as a
     * Long and id 19 yields hasSubordinate as a Boolean.
     */
    @Override
    public final Object getField(final Object value, final int id) {
        // These case labels must stay identical to the ids in getFieldDescriptors and to the slots
        // in the encoder and decoder arrays. If one table is renumbered without the others, a
        // value gets paired with the wrong name and the wrong codec, and no error is raised.
        switch(id) {
            case 0:
                // Ids follow the case-sensitive ASCII order of the field names, so alertMsg is 0,
                // empSetting (capital S) comes before employDate, and ver is 71. Keeping that
                // order is a convention of the table; nothing in the code checks it.
                return ((OrgEmployeeExtensionObject) value).alertMsg;
            case 1:
                return ((OrgEmployeeExtensionObject) value).bizCardMediaId;
            case 2:
                return ((OrgEmployeeExtensionObject) value).clientShowLabels;
            case 3:
                return ((OrgEmployeeExtensionObject) value).companyName;
            case 4:
                return ((OrgEmployeeExtensionObject) value).deptList;
            case 5:
                return ((OrgEmployeeExtensionObject) value).deptName;
            case 6:
                return ((OrgEmployeeExtensionObject) value).deptNamePath;
            case 7:
                return ((OrgEmployeeExtensionObject) value).empLabelScopes;
            case 8:
                return ((OrgEmployeeExtensionObject) value).empSetting;
            case 9:
                // Id 9 returns the stored Date reference itself, not a copy. Because
                // java.util.Date is mutable, a caller that changes the returned Date also changes
                // this record.
                return ((OrgEmployeeExtensionObject) value).employDate;
            case 10:
                return ((OrgEmployeeExtensionObject) value).exclusiveAccount;
            case 11:
                return ((OrgEmployeeExtensionObject) value).extNumber;
            case 12:
                return ((OrgEmployeeExtensionObject) value).extPropertyObjectList;
            case 13:
                return ((OrgEmployeeExtensionObject) value).extension;
            case 14:
                return ((OrgEmployeeExtensionObject) value).externalTitle;
            case 15:
                return ((OrgEmployeeExtensionObject) value).followRecordsBrief;
            case 16:
                // Id 16 returns a nested record of this same type. encodeFields and decodeFields
                // process it with a separate OrgEmployeeExtensionScheme, so reading it here does
                // not descend into the nested record's own fields.
                return ((OrgEmployeeExtensionObject) value).follower;
            case 17:
                return ((OrgEmployeeExtensionObject) value).followerEmpName;
            case 18:
                return ((OrgEmployeeExtensionObject) value).friendRequestRemark;
            case 19:
                return ((OrgEmployeeExtensionObject) value).hasSubordinate;
            case 20:
                return ((OrgEmployeeExtensionObject) value).inviteChannel;
            case 21:
                return ((OrgEmployeeExtensionObject) value).inviteHrm;
            case 22:
                return ((OrgEmployeeExtensionObject) value).isDeptManager;
            case 23:
                return ((OrgEmployeeExtensionObject) value).isMainOrg;
            case 24:
                return ((OrgEmployeeExtensionObject) value).isOrgAuth;
            case 25:
                return ((OrgEmployeeExtensionObject) value).jobNumber;
            case 26:
                return ((OrgEmployeeExtensionObject) value).labels;
            case 27:
                // Id 27 keeps the prefixed spelling mIsAdmin, and the descriptor at id 27 carries
                // the same name. The encoded name bytes therefore include the prefix as well.
                return ((OrgEmployeeExtensionObject) value).mIsAdmin;
            case 28:
                return ((OrgEmployeeExtensionObject) value).mWorkStatusObject;
            case 29:
                // Ids 29, 36, 62, 68 and 71 are the long-valued entries in the descriptor table,
                // and each is handed back boxed as a Long.
                return ((OrgEmployeeExtensionObject) value).masterUid;
            case 30:
                return ((OrgEmployeeExtensionObject) value).nodeItemObjectList;
            case 31:
                return ((OrgEmployeeExtensionObject) value).orgAuthEmail;
            case 32:
                return ((OrgEmployeeExtensionObject) value).orgAvatarMediaId;
            case 33:
                return ((OrgEmployeeExtensionObject) value).orgDetail;
            case 34:
                return ((OrgEmployeeExtensionObject) value).orgDirectoryEntryObject;
            case 35:
                return ((OrgEmployeeExtensionObject) value).orgEmail;
            case 36:
                return ((OrgEmployeeExtensionObject) value).orgId;
            case 37:
                return ((OrgEmployeeExtensionObject) value).orgLevel;
            case 38:
                return ((OrgEmployeeExtensionObject) value).orgMasterDisplayName;
            case 39:
                return ((OrgEmployeeExtensionObject) value).orgMasterStaffId;
            case 40:
                return ((OrgEmployeeExtensionObject) value).orgName;
            case 41:
                return ((OrgEmployeeExtensionObject) value).orgNickName;
            case 42:
                return ((OrgEmployeeExtensionObject) value).orgNickNamePinyin;
            case 43:
                return ((OrgEmployeeExtensionObject) value).orgResourcePermissionObjects;
            case 44:
                return ((OrgEmployeeExtensionObject) value).orgStaffId;
            case 45:
                return ((OrgEmployeeExtensionObject) value).orgTitle;
            case 46:
                return ((OrgEmployeeExtensionObject) value).orgUserEmail;
            case 47:
                return ((OrgEmployeeExtensionObject) value).orgUserGender;
            case 48:
                return ((OrgEmployeeExtensionObject) value).orgUserMobile;
            case 49:
                // Ids 48 and 49 are read independently, and getField applies no transformation.
                // Whatever string each field holds is returned exactly as stored.
                return ((OrgEmployeeExtensionObject) value).orgUserMobileDesensitize;
            case 50:
                return ((OrgEmployeeExtensionObject) value).orgUserName;
            case 51:
                return ((OrgEmployeeExtensionObject) value).orgUserNamePinyin;
            case 52:
                return ((OrgEmployeeExtensionObject) value).orgWorkAddress;
            case 53:
                return ((OrgEmployeeExtensionObject) value).origin;
            case 54:
                return ((OrgEmployeeExtensionObject) value).originMeta;
            case 55:
                return ((OrgEmployeeExtensionObject) value).permission;
            case 56:
                return ((OrgEmployeeExtensionObject) value).positions;
            case 57:
                return ((OrgEmployeeExtensionObject) value).remark;
            case 58:
                return ((OrgEmployeeExtensionObject) value).role;
            case 59:
                // Id 59 returns the live roles list, so adding to or removing from the result
                // changes the record. The single role at id 58 is stored separately and is not
                // derived from this list.
                return ((OrgEmployeeExtensionObject) value).roles;
            case 60:
                return ((OrgEmployeeExtensionObject) value).sendActiveMessage;
            case 61:
                return ((OrgEmployeeExtensionObject) value).sendFriendRequest;
            case 62:
                return ((OrgEmployeeExtensionObject) value).spaceId;
            case 63:
                return ((OrgEmployeeExtensionObject) value).stateCode;
            case 64:
                return ((OrgEmployeeExtensionObject) value).subChannelStatus;
            case 65:
                return ((OrgEmployeeExtensionObject) value).superUserPermitStaffIds;
            case 66:
                return ((OrgEmployeeExtensionObject) value).superUserSettingModel;
            case 67:
                return ((OrgEmployeeExtensionObject) value).tags;
            case 68:
                return ((OrgEmployeeExtensionObject) value).uid;
            case 69:
                return ((OrgEmployeeExtensionObject) value).unionInfo;
            case 70:
                return ((OrgEmployeeExtensionObject) value).unionOrgInfo;
            case 71:
                // Id 71 is the highest id, which is why the descriptor array below is sized 72.
                return ((OrgEmployeeExtensionObject) value).ver;
        }
        // Any id outside 0 to 71, negative ids included, falls through to null. A caller cannot
        // tell that result apart from a valid field that currently holds null.
        return null;
    }

    /**
     * Writes v into the field chosen by id after casting v to that field's Java type. A v of
     * another class throws ClassCastException before anything is assigned. For the list fields the
     * cast is unchecked, so a list holding the wrong element type is accepted here and fails only
     * when an element is later read as its declared type.
     */
    @Override
    public final void setField(final Object value, final int id, final Object v) {
        // Every case returns immediately after its one assignment, so exactly one field is written
        // per call, and a failed cast leaves every field unchanged.
        switch(id) {
            // For the String, Date, list and record fields, a null v passes the cast and simply
            // clears the field.
            case 0:
                ((OrgEmployeeExtensionObject) value).alertMsg = (String) v;
                return;
            case 1:
                ((OrgEmployeeExtensionObject) value).bizCardMediaId = (String) v;
                return;
            case 2:
                ((OrgEmployeeExtensionObject) value).clientShowLabels = (List<LabelObject>) v;
                return;
            case 3:
                ((OrgEmployeeExtensionObject) value).companyName = (String) v;
                return;
            case 4:
                ((OrgEmployeeExtensionObject) value).deptList = (List<OrgDeptObject>) v;
                return;
            case 5:
                ((OrgEmployeeExtensionObject) value).deptName = (String) v;
                return;
            case 6:
                ((OrgEmployeeExtensionObject) value).deptNamePath = (String) v;
                return;
            case 7:
                ((OrgEmployeeExtensionObject) value).empLabelScopes = (List<OrgDeptObject>) v;
                return;
            case 8:
                ((OrgEmployeeExtensionObject) value).empSetting = (OrgEmpSettingObject) v;
                return;
            case 9:
                ((OrgEmployeeExtensionObject) value).employDate = (Date) v;
                return;
            // The Date is stored by reference, not copied. Later changes the caller makes to that
            // Date object show up in this record.
            case 10:
                ((OrgEmployeeExtensionObject) value).exclusiveAccount = (Boolean) v;
                return;
            // v is cast to Boolean, as it is for the other flag ids. If the target field is a
            // primitive boolean, a null v throws NullPointerException on unboxing instead of
            // clearing the flag.
            case 11:
                ((OrgEmployeeExtensionObject) value).extNumber = (String) v;
                return;
            case 12:
                ((OrgEmployeeExtensionObject) value).extPropertyObjectList = (List<OrgExtPropertyObject>) v;
                return;
            case 13:
                ((OrgEmployeeExtensionObject) value).extension = (String) v;
                return;
            case 14:
                ((OrgEmployeeExtensionObject) value).externalTitle = (String) v;
                return;
            case 15:
                ((OrgEmployeeExtensionObject) value).followRecordsBrief = (FollowRecordsBriefObject) v;
                return;
            // The follower slot takes another OrgEmployeeExtensionObject, or null to leave no
            // follower. The cast accepts only this exact class or a subclass.
            case 16:
                ((OrgEmployeeExtensionObject) value).follower = (OrgEmployeeExtensionObject) v;
                return;
            case 17:
                ((OrgEmployeeExtensionObject) value).followerEmpName = (String) v;
                return;
            case 18:
                ((OrgEmployeeExtensionObject) value).friendRequestRemark = (String) v;
                return;
            case 19:
                ((OrgEmployeeExtensionObject) value).hasSubordinate = (Boolean) v;
                return;
            case 20:
                ((OrgEmployeeExtensionObject) value).inviteChannel = (Boolean) v;
                return;
            case 21:
                ((OrgEmployeeExtensionObject) value).inviteHrm = (Boolean) v;
                return;
            case 22:
                ((OrgEmployeeExtensionObject) value).isDeptManager = (Boolean) v;
                return;
            case 23:
                ((OrgEmployeeExtensionObject) value).isMainOrg = (Boolean) v;
                return;
            case 24:
                ((OrgEmployeeExtensionObject) value).isOrgAuth = (Boolean) v;
                return;
            case 25:
                ((OrgEmployeeExtensionObject) value).jobNumber = (String) v;
                return;
            case 26:
                ((OrgEmployeeExtensionObject) value).labels = (List<LabelObject>) v;
                return;
            case 27:
                ((OrgEmployeeExtensionObject) value).mIsAdmin = (Boolean) v;
                return;
            case 28:
                ((OrgEmployeeExtensionObject) value).mWorkStatusObject = (WorkStatusObject) v;
                return;
            // The same unboxing rule applies to the Long casts at ids 29, 36, 62, 68 and 71: a
            // null v is accepted only if the target field is a boxed Long.
            case 29:
                ((OrgEmployeeExtensionObject) value).masterUid = (Long) v;
                return;
            case 30:
                ((OrgEmployeeExtensionObject) value).nodeItemObjectList = (List<OrgNodeItemObject>) v;
                return;
            case 31:
                ((OrgEmployeeExtensionObject) value).orgAuthEmail = (String) v;
                return;
            case 32:
                ((OrgEmployeeExtensionObject) value).orgAvatarMediaId = (String) v;
                return;
            case 33:
                ((OrgEmployeeExtensionObject) value).orgDetail = (OrgInfoObject) v;
                return;
            case 34:
                ((OrgEmployeeExtensionObject) value).orgDirectoryEntryObject = (OrgDirectoryEntryObject) v;
                return;
            case 35:
                ((OrgEmployeeExtensionObject) value).orgEmail = (String) v;
                return;
            case 36:
                ((OrgEmployeeExtensionObject) value).orgId = (Long) v;
                return;
            // The same unboxing rule applies to the Integer casts at ids 37, 53, 58 and 64.
            // Passing an Integer where a Long is expected, for example 5 at id 36, throws
            // ClassCastException, because no widening happens between wrapper types.
            case 37:
                ((OrgEmployeeExtensionObject) value).orgLevel = (Integer) v;
                return;
            case 38:
                ((OrgEmployeeExtensionObject) value).orgMasterDisplayName = (String) v;
                return;
            case 39:
                ((OrgEmployeeExtensionObject) value).orgMasterStaffId = (String) v;
                return;
            case 40:
                ((OrgEmployeeExtensionObject) value).orgName = (String) v;
                return;
            case 41:
                ((OrgEmployeeExtensionObject) value).orgNickName = (String) v;
                return;
            case 42:
                ((OrgEmployeeExtensionObject) value).orgNickNamePinyin = (String) v;
                return;
            case 43:
                ((OrgEmployeeExtensionObject) value).orgResourcePermissionObjects = (List<OrgResourcePermissionObject>) v;
                return;
            case 44:
                ((OrgEmployeeExtensionObject) value).orgStaffId = (String) v;
                return;
            case 45:
                ((OrgEmployeeExtensionObject) value).orgTitle = (String) v;
                return;
            case 46:
                ((OrgEmployeeExtensionObject) value).orgUserEmail = (String) v;
                return;
            case 47:
                ((OrgEmployeeExtensionObject) value).orgUserGender = (String) v;
                return;
            case 48:
                ((OrgEmployeeExtensionObject) value).orgUserMobile = (String) v;
                return;
            case 49:
                ((OrgEmployeeExtensionObject) value).orgUserMobileDesensitize = (String) v;
                return;
            case 50:
                ((OrgEmployeeExtensionObject) value).orgUserName = (String) v;
                return;
            case 51:
                ((OrgEmployeeExtensionObject) value).orgUserNamePinyin = (String) v;
                return;
            case 52:
                ((OrgEmployeeExtensionObject) value).orgWorkAddress = (String) v;
                return;
            case 53:
                ((OrgEmployeeExtensionObject) value).origin = (Integer) v;
                return;
            case 54:
                ((OrgEmployeeExtensionObject) value).originMeta = (String) v;
                return;
            case 55:
                ((OrgEmployeeExtensionObject) value).permission = (OrgEmpPermissionObject) v;
                return;
            case 56:
                ((OrgEmployeeExtensionObject) value).positions = (List<OrgPositionObject>) v;
                return;
            case 57:
                ((OrgEmployeeExtensionObject) value).remark = (String) v;
                return;
            case 58:
                ((OrgEmployeeExtensionObject) value).role = (Integer) v;
                return;
            // The roles list is assigned by reference and is not reconciled with the single role
            // value at id 58. Callers that rely on the two agreeing must set both.
            case 59:
                ((OrgEmployeeExtensionObject) value).roles = (List<Integer>) v;
                return;
            case 60:
                ((OrgEmployeeExtensionObject) value).sendActiveMessage = (Boolean) v;
                return;
            case 61:
                ((OrgEmployeeExtensionObject) value).sendFriendRequest = (Boolean) v;
                return;
            case 62:
                ((OrgEmployeeExtensionObject) value).spaceId = (Long) v;
                return;
            case 63:
                ((OrgEmployeeExtensionObject) value).stateCode = (String) v;
                return;
            case 64:
                ((OrgEmployeeExtensionObject) value).subChannelStatus = (Integer) v;
                return;
            // Only the reference to the list is cast, so a List containing non-String elements is
            // stored without complaint.
            case 65:
                ((OrgEmployeeExtensionObject) value).superUserPermitStaffIds = (List<String>) v;
                return;
            case 66:
                ((OrgEmployeeExtensionObject) value).superUserSettingModel = (SuperUserSettingObject) v;
                return;
            case 67:
                ((OrgEmployeeExtensionObject) value).tags = (List<TagInfoModel>) v;
                return;
            case 68:
                ((OrgEmployeeExtensionObject) value).uid = (Long) v;
                return;
            case 69:
                ((OrgEmployeeExtensionObject) value).unionInfo = (OrgUnionObject) v;
                return;
            case 70:
                ((OrgEmployeeExtensionObject) value).unionOrgInfo = (OrgUnionOrgInfoModel) v;
                return;
            case 71:
                ((OrgEmployeeExtensionObject) value).ver = (Long) v;
                return;
        }
        // An id outside 0 to 71 is ignored without any exception, and the object is left
        // unchanged.
        return;
    }

    /**
     * Builds a fresh 72-entry descriptor table on every call. Callers may keep or alter the
     * returned array and its descriptors without affecting anyone else. Each entry's id equals its
     * array index; for example, fields[40] has id 40 and the name orgName.
     */
    @Override
    public final FieldDescriptor[] getFieldDescriptors() {
        // The size 72 must equal the highest id plus one (71 + 1). Adding a field means growing
        // this number together with both switches and both codec arrays.
        FieldDescriptor[] fields = new FieldDescriptor[72];

        // One local variable is reused for every entry, but each block starts with a new
        // FieldDescriptor, so no two slots share an instance.
        FieldDescriptor field;

        field = new FieldDescriptor();
        field.id = 0;
        field.name = "alertMsg";
        // getBytes() uses the platform default charset. All names here are plain ASCII letters, so
        // under an ASCII-compatible default such as UTF-8 each character becomes one byte; for
        // example, alertMsg gives 8 bytes.
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[0] = field;

        field = new FieldDescriptor();
        field.id = 1;
        field.name = "bizCardMediaId";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[1] = field;

        field = new FieldDescriptor();
        field.id = 2;
        field.name = "clientShowLabels";
        field.nameBytes = field.name.getBytes();
        // List-valued fields record their element type through GenericType, here a List of
        // LabelObject, because a bare List.class would not say what each element is.
        field.type = new GenericType(List.class, new Type[]{LabelObject.class});
        fields[2] = field;

        field = new FieldDescriptor();
        field.id = 3;
        field.name = "companyName";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[3] = field;

        field = new FieldDescriptor();
        field.id = 4;
        field.name = "deptList";
        field.nameBytes = field.name.getBytes();
        // deptList and empLabelScopes (id 7) both describe a List of OrgDeptObject. They share an
        // element type but remain separate fields with separate ids.
        field.type = new GenericType(List.class, new Type[]{OrgDeptObject.class});
        fields[4] = field;

        field = new FieldDescriptor();
        field.id = 5;
        field.name = "deptName";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[5] = field;

        field = new FieldDescriptor();
        field.id = 6;
        field.name = "deptNamePath";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[6] = field;

        field = new FieldDescriptor();
        field.id = 7;
        field.name = "empLabelScopes";
        field.nameBytes = field.name.getBytes();
        field.type = new GenericType(List.class, new Type[]{OrgDeptObject.class});
        fields[7] = field;

        field = new FieldDescriptor();
        field.id = 8;
        field.name = "empSetting";
        field.nameBytes = field.name.getBytes();
        field.type = OrgEmpSettingObject.class;
        fields[8] = field;

        field = new FieldDescriptor();
        field.id = 9;
        field.name = "employDate";
        field.nameBytes = field.name.getBytes();
        // employDate is described as java.util.Date, the same class that setField casts to at id
        // 9.
        field.type = Date.class;
        fields[9] = field;

        field = new FieldDescriptor();
        field.id = 10;
        field.name = "exclusiveAccount";
        field.nameBytes = field.name.getBytes();
        // Flags are described with the primitive boolean.class, while setField casts through the
        // wrapper Boolean. The descriptor type and the setter cast are written separately and are
        // not derived from each other.
        field.type = boolean.class;
        fields[10] = field;

        field = new FieldDescriptor();
        field.id = 11;
        field.name = "extNumber";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[11] = field;

        field = new FieldDescriptor();
        field.id = 12;
        field.name = "extPropertyObjectList";
        field.nameBytes = field.name.getBytes();
        field.type = new GenericType(List.class, new Type[]{OrgExtPropertyObject.class});
        fields[12] = field;

        field = new FieldDescriptor();
        field.id = 13;
        field.name = "extension";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[13] = field;

        field = new FieldDescriptor();
        field.id = 14;
        field.name = "externalTitle";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[14] = field;

        field = new FieldDescriptor();
        field.id = 15;
        field.name = "followRecordsBrief";
        field.nameBytes = field.name.getBytes();
        field.type = FollowRecordsBriefObject.class;
        fields[15] = field;

        field = new FieldDescriptor();
        field.id = 16;
        field.name = "follower";
        field.nameBytes = field.name.getBytes();
        // The follower descriptor names the enclosing type itself, which makes this table refer
        // back to OrgEmployeeExtensionObject.
        field.type = OrgEmployeeExtensionObject.class;
        fields[16] = field;

        field = new FieldDescriptor();
        field.id = 17;
        field.name = "followerEmpName";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[17] = field;

        field = new FieldDescriptor();
        field.id = 18;
        field.name = "friendRequestRemark";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[18] = field;

        field = new FieldDescriptor();
        field.id = 19;
        field.name = "hasSubordinate";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[19] = field;

        field = new FieldDescriptor();
        field.id = 20;
        field.name = "inviteChannel";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[20] = field;

        field = new FieldDescriptor();
        field.id = 21;
        field.name = "inviteHrm";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[21] = field;

        field = new FieldDescriptor();
        field.id = 22;
        field.name = "isDeptManager";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[22] = field;

        field = new FieldDescriptor();
        field.id = 23;
        field.name = "isMainOrg";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[23] = field;

        field = new FieldDescriptor();
        field.id = 24;
        field.name = "isOrgAuth";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[24] = field;

        field = new FieldDescriptor();
        field.id = 25;
        field.name = "jobNumber";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[25] = field;

        field = new FieldDescriptor();
        field.id = 26;
        field.name = "labels";
        field.nameBytes = field.name.getBytes();
        field.type = new GenericType(List.class, new Type[]{LabelObject.class});
        fields[26] = field;

        field = new FieldDescriptor();
        field.id = 27;
        field.name = "mIsAdmin";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[27] = field;

        field = new FieldDescriptor();
        field.id = 28;
        field.name = "mWorkStatusObject";
        field.nameBytes = field.name.getBytes();
        field.type = WorkStatusObject.class;
        fields[28] = field;

        field = new FieldDescriptor();
        field.id = 29;
        field.name = "masterUid";
        field.nameBytes = field.name.getBytes();
        // masterUid is described as primitive long; setField still receives and casts it as a Long
        // object.
        field.type = long.class;
        fields[29] = field;

        field = new FieldDescriptor();
        field.id = 30;
        field.name = "nodeItemObjectList";
        field.nameBytes = field.name.getBytes();
        field.type = new GenericType(List.class, new Type[]{OrgNodeItemObject.class});
        fields[30] = field;

        field = new FieldDescriptor();
        field.id = 31;
        field.name = "orgAuthEmail";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[31] = field;

        field = new FieldDescriptor();
        field.id = 32;
        field.name = "orgAvatarMediaId";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[32] = field;

        field = new FieldDescriptor();
        field.id = 33;
        field.name = "orgDetail";
        field.nameBytes = field.name.getBytes();
        field.type = OrgInfoObject.class;
        fields[33] = field;

        field = new FieldDescriptor();
        field.id = 34;
        field.name = "orgDirectoryEntryObject";
        field.nameBytes = field.name.getBytes();
        field.type = OrgDirectoryEntryObject.class;
        fields[34] = field;

        field = new FieldDescriptor();
        field.id = 35;
        field.name = "orgEmail";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[35] = field;

        field = new FieldDescriptor();
        field.id = 36;
        field.name = "orgId";
        field.nameBytes = field.name.getBytes();
        field.type = long.class;
        fields[36] = field;

        field = new FieldDescriptor();
        field.id = 37;
        field.name = "orgLevel";
        field.nameBytes = field.name.getBytes();
        // orgLevel, origin (id 53) and role (id 58) are described as primitive int.
        field.type = int.class;
        fields[37] = field;

        field = new FieldDescriptor();
        field.id = 38;
        field.name = "orgMasterDisplayName";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[38] = field;

        field = new FieldDescriptor();
        field.id = 39;
        field.name = "orgMasterStaffId";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[39] = field;

        field = new FieldDescriptor();
        field.id = 40;
        field.name = "orgName";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[40] = field;

        field = new FieldDescriptor();
        field.id = 41;
        field.name = "orgNickName";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[41] = field;

        field = new FieldDescriptor();
        field.id = 42;
        field.name = "orgNickNamePinyin";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[42] = field;

        field = new FieldDescriptor();
        field.id = 43;
        field.name = "orgResourcePermissionObjects";
        field.nameBytes = field.name.getBytes();
        field.type = new GenericType(List.class, new Type[]{OrgResourcePermissionObject.class});
        fields[43] = field;

        field = new FieldDescriptor();
        field.id = 44;
        field.name = "orgStaffId";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[44] = field;

        field = new FieldDescriptor();
        field.id = 45;
        field.name = "orgTitle";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[45] = field;

        field = new FieldDescriptor();
        field.id = 46;
        field.name = "orgUserEmail";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[46] = field;

        field = new FieldDescriptor();
        field.id = 47;
        field.name = "orgUserGender";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[47] = field;

        field = new FieldDescriptor();
        field.id = 48;
        field.name = "orgUserMobile";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[48] = field;

        field = new FieldDescriptor();
        field.id = 49;
        field.name = "orgUserMobileDesensitize";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[49] = field;

        field = new FieldDescriptor();
        field.id = 50;
        field.name = "orgUserName";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[50] = field;

        field = new FieldDescriptor();
        field.id = 51;
        field.name = "orgUserNamePinyin";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[51] = field;

        field = new FieldDescriptor();
        field.id = 52;
        field.name = "orgWorkAddress";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[52] = field;

        field = new FieldDescriptor();
        field.id = 53;
        field.name = "origin";
        field.nameBytes = field.name.getBytes();
        field.type = int.class;
        fields[53] = field;

        field = new FieldDescriptor();
        field.id = 54;
        field.name = "originMeta";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[54] = field;

        field = new FieldDescriptor();
        field.id = 55;
        field.name = "permission";
        field.nameBytes = field.name.getBytes();
        field.type = OrgEmpPermissionObject.class;
        fields[55] = field;

        field = new FieldDescriptor();
        field.id = 56;
        field.name = "positions";
        field.nameBytes = field.name.getBytes();
        field.type = new GenericType(List.class, new Type[]{OrgPositionObject.class});
        fields[56] = field;

        field = new FieldDescriptor();
        field.id = 57;
        field.name = "remark";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[57] = field;

        field = new FieldDescriptor();
        field.id = 58;
        field.name = "role";
        field.nameBytes = field.name.getBytes();
        field.type = int.class;
        fields[58] = field;

        field = new FieldDescriptor();
        field.id = 59;
        field.name = "roles";
        field.nameBytes = field.name.getBytes();
        // The element type for roles is the boxed Integer, because a Java generic list cannot hold
        // primitive int.
        field.type = new GenericType(List.class, new Type[]{Integer.class});
        fields[59] = field;

        field = new FieldDescriptor();
        field.id = 60;
        field.name = "sendActiveMessage";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[60] = field;

        field = new FieldDescriptor();
        field.id = 61;
        field.name = "sendFriendRequest";
        field.nameBytes = field.name.getBytes();
        field.type = boolean.class;
        fields[61] = field;

        field = new FieldDescriptor();
        field.id = 62;
        field.name = "spaceId";
        field.nameBytes = field.name.getBytes();
        field.type = long.class;
        fields[62] = field;

        field = new FieldDescriptor();
        field.id = 63;
        field.name = "stateCode";
        field.nameBytes = field.name.getBytes();
        field.type = String.class;
        fields[63] = field;

        field = new FieldDescriptor();
        field.id = 64;
        field.name = "subChannelStatus";
        field.nameBytes = field.name.getBytes();
        // subChannelStatus is the only scalar entry typed with a wrapper class, Integer.class,
        // while role, origin and orgLevel use int.class. Code that branches on primitive
        // descriptor types will see this entry differently from those three.
        field.type = Integer.class;
        fields[64] = field;

        field = new FieldDescriptor();
        field.id = 65;
        field.name = "superUserPermitStaffIds";
        field.nameBytes = field.name.getBytes();
        // superUserPermitStaffIds is a List of String, as the unchecked cast in setField at id 65
        // expects.
        field.type = new GenericType(List.class, new Type[]{String.class});
        fields[65] = field;

        field = new FieldDescriptor();
        field.id = 66;
        field.name = "superUserSettingModel";
        field.nameBytes = field.name.getBytes();
        field.type = SuperUserSettingObject.class;
        fields[66] = field;

        field = new FieldDescriptor();
        field.id = 67;
        field.name = "tags";
        field.nameBytes = field.name.getBytes();
        // TagInfoModel comes from the idl package rather than the model package, and its codec
        // below is obtained without a builder.
        field.type = new GenericType(List.class, new Type[]{TagInfoModel.class});
        fields[67] = field;

        field = new FieldDescriptor();
        field.id = 68;
        field.name = "uid";
        field.nameBytes = field.name.getBytes();
        field.type = long.class;
        fields[68] = field;

        field = new FieldDescriptor();
        field.id = 69;
        field.name = "unionInfo";
        field.nameBytes = field.name.getBytes();
        field.type = OrgUnionObject.class;
        fields[69] = field;

        field = new FieldDescriptor();
        field.id = 70;
        field.name = "unionOrgInfo";
        field.nameBytes = field.name.getBytes();
        field.type = OrgUnionOrgInfoModel.class;
        fields[70] = field;

        field = new FieldDescriptor();
        field.id = 71;
        field.name = "ver";
        field.nameBytes = field.name.getBytes();
        field.type = long.class;
        fields[71] = field;

        // The returned array has no null slots: each index from 0 to 71 is assigned exactly once
        // above.
        return fields;
    }

    /**
     * Builds the per-field encoder array and passes it, together with this scheme, to the given
     * encoder. That encoder must be an ArrayEncoder, or the cast throws ClassCastException. The
     * array is rebuilt on every call, including fresh nested-scheme wrappers, so nothing is cached
     * between encodes. Scalar and string fields use factory-created encoders, while record fields
     * and record lists wrap a BaseScheme created for the element class.
     */
    @Override
    public final void encodeFields(final TypeEncoder encoder) {
        // One encoder per field, in field id order.
        TypeEncoder[] encoders = new TypeEncoder[] {
            EncoderFactory.create(),
            EncoderFactory.create(),
            ListEncoder.create(BaseScheme.create(LabelObject.class, new Scheme.Builder() {

            // Each Scheme.Builder returns a new scheme instance from build(). Passing a builder
            // instead of a ready-made scheme leaves it to BaseScheme.create to decide when build()
            // is called.
            @Override
            public final Scheme build() {
                // LabelScheme handles the elements of clientShowLabels at slot 2. The same scheme
                // appears again at slot 26 for labels, each with its own builder.
                return new LabelScheme();
            }}).toEncoder()),
            EncoderFactory.create(),
            ListEncoder.create(BaseScheme.create(OrgDeptObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgDeptScheme serves both deptList at slot 4 and empLabelScopes at slot 7,
                // because both hold OrgDeptObject lists. Each slot still gets its own builder and
                // ListEncoder.
                return new OrgDeptScheme();
            }}).toEncoder()),
            EncoderFactory.create(),
            EncoderFactory.create(),
            ListEncoder.create(BaseScheme.create(OrgDeptObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                return new OrgDeptScheme();
            }}).toEncoder()),
            BaseScheme.create(OrgEmpSettingObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // A single nested record is encoded by the nested scheme's encoder directly,
                // without a ListEncoder around it; this one is slot 8, empSetting.
                return new OrgEmpSettingScheme();
            }}).toEncoder(),
            BooleanEncoder2.create(),
            IntEncoder.create(),
            EncoderFactory.create(),
            ListEncoder.create(BaseScheme.create(OrgExtPropertyObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                return new OrgExtPropertyScheme();
            }}).toEncoder()),
            EncoderFactory.create(),
            EncoderFactory.create(),
            BaseScheme.create(FollowRecordsBriefObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // FollowRecordsBriefScheme encodes the single followRecordsBrief record at slot
                // 15.
                return new FollowRecordsBriefScheme();
            }}).toEncoder(),
            BaseScheme.create(OrgEmployeeExtensionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // Slot 16 builds another OrgEmployeeExtensionScheme for the follower record, so
                // encoding a follower recurses through this same class and its own encodeFields.
                return new OrgEmployeeExtensionScheme();
            }}).toEncoder(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            IntEncoder.create(),
            IntEncoder.create(),
            IntEncoder.create(),
            IntEncoder.create(),
            IntEncoder.create(),
            IntEncoder.create(),
            EncoderFactory.create(),
            ListEncoder.create(BaseScheme.create(LabelObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                return new LabelScheme();
            }}).toEncoder()),
            IntEncoder.create(),
            BaseScheme.create(WorkStatusObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // WorkStatusScheme covers the single mWorkStatusObject record at slot 28.
                return new WorkStatusScheme();
            }}).toEncoder(),
            LongEncoder.create(),
            ListEncoder.create(BaseScheme.create(OrgNodeItemObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgNodeItemScheme encodes each element of nodeItemObjectList at slot 30.
                return new OrgNodeItemScheme();
            }}).toEncoder()),
            EncoderFactory.create(),
            EncoderFactory.create(),
            BaseScheme.create(OrgInfoObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgInfoScheme encodes the orgDetail record at slot 33.
                return new OrgInfoScheme();
            }}).toEncoder(),
            BaseScheme.create(OrgDirectoryEntryObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // Slot 34 uses OrgDirectoryEntrySerializer. Its name does not follow the Scheme
                // suffix used elsewhere, but it is supplied through the same builder path as the
                // others.
                return new OrgDirectoryEntrySerializer();
            }}).toEncoder(),
            EncoderFactory.create(),
            LongEncoder.create(),
            BoolPrimitiveEncoder.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            ListEncoder.create(BaseScheme.create(OrgResourcePermissionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgResourcePermissionScheme encodes each element of orgResourcePermissionObjects
                // at slot 43.
                return new OrgResourcePermissionScheme();
            }}).toEncoder()),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            EncoderFactory.create(),
            BoolPrimitiveEncoder.create(),
            EncoderFactory.create(),
            BaseScheme.create(OrgEmpPermissionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgEmpPermissionScheme encodes the single permission record at slot 55.
                return new OrgEmpPermissionScheme();
            }}).toEncoder(),
            ListEncoder.create(BaseScheme.create(OrgPositionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgPositionScheme encodes each element of positions at slot 56.
                return new OrgPositionScheme();
            }}).toEncoder()),
            EncoderFactory.create(),
            BoolPrimitiveEncoder.create(),
            ListEncoder.create(StringEncoder.create()),
            IntEncoder.create(),
            IntEncoder.create(),
            LongEncoder.create(),
            EncoderFactory.create(),
            StringEncoder.create(),
            ListEncoder.create(EncoderFactory.create()),
            BaseScheme.create(SuperUserSettingObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // The next two record codecs, TagInfoModel at slot 67 and OrgUnionOrgInfoModel at
                // slot 70, pass null instead of a builder. Whatever scheme they use is therefore
                // resolved inside BaseScheme.create.
                return new SuperUserSettingScheme();
            }}).toEncoder(),
            ListEncoder.create(BaseScheme.create(TagInfoModel.class, null).toEncoder()),
            LongEncoder.create(),
            BaseScheme.create(OrgUnionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgUnionScheme encodes unionInfo at slot 69. The entries after it are slot 70
                // (unionOrgInfo) and slot 71 (ver), which closes the array at 72 elements.
                return new OrgUnionScheme();
            }}).toEncoder(),
            BaseScheme.create(OrgUnionOrgInfoModel.class, null).toEncoder(),
            LongEncoder.create()        };

        ((ArrayEncoder)encoder).encode(encoders, this);
    }

    /**
     * Produces the byte form by handing this scheme to BinarySerializer. The byte layout is
     * whatever that serializer defines.
     */
    @Override
    public final byte[] toBytes() {
        return BinarySerializer.serialize(this);
    }

    /**
     * Mirrors encodeFields: builds one decoder per field and passes them, with this scheme, to the
     * given decoder, which must be an ArrayDecoder. tryBest is forwarded into every nested scheme
     * decoder through toDecoder(tryBest), while the scalar, string and plain-list decoders are
     * created without it. As a result, the flag only reaches record fields and record lists.
     */
    @Override
    public final void decodeFields(final TypeDecoder decoder, final boolean tryBest) {
        // One decoder per field, in field id order.
        TypeDecoder[] decoders = new TypeDecoder[] {
            DecoderFactory.create(),
            DecoderFactory.create(),
            new ListDecoder(BaseScheme.create(LabelObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // The record and record-list decoders must line up slot by slot with the encoding
                // side. LabelScheme at slot 2 here pairs with LabelScheme at slot 2 in
                // encodeFields.
                return new LabelScheme();
            }}).toDecoder(tryBest)),
            DecoderFactory.create(),
            new ListDecoder(BaseScheme.create(OrgDeptObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgDeptScheme appears at slots 4 and 7 here, matching deptList and
                // empLabelScopes on the encoding side.
                return new OrgDeptScheme();
            }}).toDecoder(tryBest)),
            DecoderFactory.create(),
            DecoderFactory.create(),
            new ListDecoder(BaseScheme.create(OrgDeptObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                return new OrgDeptScheme();
            }}).toDecoder(tryBest)),
            BaseScheme.create(OrgEmpSettingObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // empSetting at slot 8 is decoded as a single record, and tryBest is passed into
                // its nested scheme's decoder.
                return new OrgEmpSettingScheme();
            }}).toDecoder(tryBest),
            DateDecoder.create(),
            IntDecoder.create(),
            DecoderFactory.create(),
            new ListDecoder(BaseScheme.create(OrgExtPropertyObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                return new OrgExtPropertyScheme();
            }}).toDecoder(tryBest)),
            DecoderFactory.create(),
            DecoderFactory.create(),
            BaseScheme.create(FollowRecordsBriefObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // FollowRecordsBriefScheme rebuilds the followRecordsBrief record at slot 15.
                return new FollowRecordsBriefScheme();
            }}).toDecoder(tryBest),
            BaseScheme.create(OrgEmployeeExtensionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // tryBest also flows into the nested follower decoder, so the same leniency
                // applies at every level of follower nesting.
                return new OrgEmployeeExtensionScheme();
            }}).toDecoder(tryBest),
            DecoderFactory.create(),
            DecoderFactory.create(),
            IntDecoder.create(),
            IntDecoder.create(),
            IntDecoder.create(),
            IntDecoder.create(),
            IntDecoder.create(),
            IntDecoder.create(),
            DecoderFactory.create(),
            new ListDecoder(BaseScheme.create(LabelObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // labels at slot 26 reuses LabelScheme, just as clientShowLabels does at slot 2.
                return new LabelScheme();
            }}).toDecoder(tryBest)),
            IntDecoder.create(),
            BaseScheme.create(WorkStatusObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // WorkStatusScheme rebuilds mWorkStatusObject at slot 28.
                return new WorkStatusScheme();
            }}).toDecoder(tryBest),
            DateDecoder2.create(),
            new ListDecoder(BaseScheme.create(OrgNodeItemObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgNodeItemScheme decodes each element of nodeItemObjectList at slot 30.
                return new OrgNodeItemScheme();
            }}).toDecoder(tryBest)),
            DecoderFactory.create(),
            DecoderFactory.create(),
            BaseScheme.create(OrgInfoObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgInfoScheme rebuilds the orgDetail record at slot 33.
                return new OrgInfoScheme();
            }}).toDecoder(tryBest),
            BaseScheme.create(OrgDirectoryEntryObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgDirectoryEntrySerializer decodes slot 34, the same class used for encoding.
                return new OrgDirectoryEntrySerializer();
            }}).toDecoder(tryBest),
            DecoderFactory.create(),
            DateDecoder2.create(),
            BoolPrimitiveDecoder.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            new ListDecoder(BaseScheme.create(OrgResourcePermissionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgResourcePermissionScheme decodes each element of orgResourcePermissionObjects
                // at slot 43.
                return new OrgResourcePermissionScheme();
            }}).toDecoder(tryBest)),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            DecoderFactory.create(),
            BoolPrimitiveDecoder.create(),
            DecoderFactory.create(),
            BaseScheme.create(OrgEmpPermissionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgEmpPermissionScheme rebuilds the permission record at slot 55.
                return new OrgEmpPermissionScheme();
            }}).toDecoder(tryBest),
            new ListDecoder(BaseScheme.create(OrgPositionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgPositionScheme decodes each element of positions at slot 56.
                return new OrgPositionScheme();
            }}).toDecoder(tryBest)),
            DecoderFactory.create(),
            BoolPrimitiveDecoder.create(),
            new ListDecoder(StringListDecoder.create()),
            IntDecoder.create(),
            IntDecoder.create(),
            DateDecoder2.create(),
            DecoderFactory.create(),
            StringListDecoder.create(),
            new ListDecoder(DecoderFactory.create()),
            BaseScheme.create(SuperUserSettingObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // As on the encoding side, TagInfoModel at slot 67 and OrgUnionOrgInfoModel at
                // slot 70 follow with a null builder, and they still receive tryBest through
                // toDecoder.
                return new SuperUserSettingScheme();
            }}).toDecoder(tryBest),
            new ListDecoder(BaseScheme.create(TagInfoModel.class, null).toDecoder(tryBest)),
            DateDecoder2.create(),
            BaseScheme.create(OrgUnionObject.class, new Scheme.Builder() {

            @Override
            public final Scheme build() {
                // OrgUnionScheme rebuilds unionInfo at slot 69. Two more entries follow, for slots
                // 70 and 71, completing the 72 decoders.
                return new OrgUnionScheme();
            }}).toDecoder(tryBest),
            BaseScheme.create(OrgUnionOrgInfoModel.class, null).toDecoder(tryBest),
            DateDecoder2.create()        };

        ((ArrayDecoder)decoder).decode(decoders, this);
    }
}
