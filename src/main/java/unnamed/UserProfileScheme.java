/*
 * Maps a UserProfileObject to and from a fixed layout of 57 numbered slots, so that a generic
 * binary serializer can walk its fields by index. create supplies the empty target object.
 * setValue and getValue write and read one field per index. getFieldDescriptors gives each slot a
 * name and a type, and encodeFields and decodeFields hand an ArrayEncoder or ArrayDecoder one
 * codec per slot. All five tables share one ordering, so slot 9 is dob in the setter, the getter,
 * the descriptors, the encoder array and the decoder array. AuthOrgObject, PersonStatusObject,
 * UserTitleConfig and UserProfileSettingsObject values are handed to their own schemes through
 * Scheme.Builder callbacks.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 // Serialization scheme for UserProfileObject; the field index is the position in every table below.
 public final class UserProfileScheme extends BaseScheme {
   /**
    * Each call returns a distinct UserProfileObject. This method sets no fields, so every field
    * keeps whatever default the UserProfileObject constructor gives it.
    */
   @Override
   public final Object create () {
     return new UserProfileObject();
   }
  /**
   * Writes value into the field chosen by index, after casting it to that field's reference type.
   * A value of the wrong type throws ClassCastException. For example, an Integer passed at index 1
   * fails because activeTime is cast to Long. A target that is not a UserProfileObject throws
   * ClassCastException before the switch is reached.
   */
  @Override
  public final void setValue (Object object, int index, Object value) {
    final UserProfileObject model = (UserProfileObject)object;
    // Each case number must equal the descriptor index and the position in both codec arrays.
    // Moving a case without updating the other four tables would store decoded data in the wrong
    // field.
    switch (index) {
      case 0: {
        model.accountEmail = (String)value;
        break;
      }
      case 1: {
        // Slot 1 is described as long.class and coded with LongEncoder and LongDecoder, so a boxed
        // Long is the value expected here.
        model.activeTime = (Long)value;
        break;
      }
      case 2: {
        model.alias = (String)value;
        break;
      }
      case 3: {
        model.aliasPinyin = (String)value;
        break;
      }
      case 4: {
        // The List cast is unchecked because of generic erasure. Only the list itself is checked,
        // so an element of the wrong type is not detected here and only fails when that element is
        // later read as an AuthOrgObject.
        model.authOrgs = (List<AuthOrgObject>)value;
        break;
      }
      case 5: {
        model.avatarMediaId = (String)value;
        break;
      }
      case 6: {
        // bizOrgInfo holds a single AuthOrgObject, while slot 4 holds a list of them. Both are
        // coded by AuthOrgObjectScheme.
        model.bizOrgInfo = (AuthOrgObject)value;
        break;
      }
      case 7: {
        model.city = (String)value;
        break;
      }
      case 8: {
        model.dingTalkId = (String)value;
        break;
      }
      case 9: {
        // dob is the only Date slot. It pairs with DateEncoder and DateDecoder at position 9.
        model.dob = (Date)value;
        break;
      }
      case 10: {
        model.email = (String)value;
        break;
      }
      case 11: {
        model.extension = (String)value;
        break;
      }
      case 12: {
        // At runtime only the raw class HashMap is checked. Any other Map implementation, such as
        // a TreeMap, throws ClassCastException here, even though slot 27 accepts any Map.
        model.extensionMap = (HashMap<String, String>)value;
        break;
      }
      case 13: {
        model.familyOrgInfos = (List<SimpleOrgInfoModel>)value;
        break;
      }
      case 14: {
        model.gender = (String)value;
        break;
      }
      case 15: {
        // hasRelation and isActive at slot 18 are the only flags described as the wrapper
        // Boolean.class and coded with BooleanEncoder and BooleanDecoder. Slots 19 to 23 use
        // boolean.class and the primitive bool codecs.
        model.hasRelation = (Boolean)value;
        break;
      }
      case 16: {
        model.industry = (String)value;
        break;
      }
      case 17: {
        // Slot 17 is one of the int slots, together with 34, 41, 47, 53 and 54. Each is described
        // as int.class and coded with IntEncoder and IntDecoder.
        model.industryCode = (Integer)value;
        break;
      }
      case 18: {
        model.isActive = (Boolean)value;
        break;
      }
      case 19: {
        // From this slot through slot 23 the descriptor type is the primitive boolean.class, coded
        // by BoolPrimitiveEncoder and BoolPrimitiveDecoder. The cast still expects a boxed
        // Boolean.
        model.isActive2 = (Boolean)value;
        break;
      }
      case 20: {
        model.isDataComplete = (Boolean)value;
        break;
      }
      case 21: {
        model.isFriend = (Boolean)value;
        break;
      }
      case 22: {
        model.isMyLocalContact = (Boolean)value;
        break;
      }
      case 23: {
        model.isOrgUser = (Boolean)value;
        break;
      }
      case 24: {
        model.jobPosition = (String)value;
        break;
      }
      case 25: {
        // labels and tagCodes at slot 49 are both lists of String, each coded with a list codec
        // around the plain string codec.
        model.labels = (List<String>)value;
        break;
      }
      case 26: {
        model.latestVer = (Long)value;
        break;
      }
      case 27: {
        // Unlike extensionMap at slot 12, this cast accepts any Map implementation. The value type
        // UserTitleConfig is not checked at runtime.
        model.mUserTitleConfig = (Map<String, UserProfileObject.UserTitleConfig>)value;
        break;
      }
      case 28: {
        model.mobile = (String)value;
        break;
      }
      case 29: {
        model.nick = (String)value;
        break;
      }
      case 30: {
        model.nickAlpha = (String)value;
        break;
      }
      case 31: {
        model.nickPinyin = (String)value;
        break;
      }
      case 32: {
        model.nickPinyinV2 = (String)value;
        break;
      }
      case 33: {
        model.nickV2 = (String)value;
        break;
      }
      case 34: {
        model.numberType = (Integer)value;
        break;
      }
      case 35: {
        model.orgEmail = (String)value;
        break;
      }
      case 36: {
        // This is the only list of numbers. Its elements go through LongElementEncoder and
        // LongElementDecoder inside the list codec, not through the LongEncoder used for single
        // long slots.
        model.orgIdList = (List<Long>)value;
        break;
      }
      case 37: {
        model.orgInfo = (AuthOrgObject)value;
        break;
      }
      case 38: {
        model.orgInfoStr = (String)value;
        break;
      }
      case 39: {
        // Each PersonStatusObject element is coded by PersonStatusObjectScheme at position 39 of
        // both codec arrays.
        model.personStatus = (List<PersonStatusObject>)value;
        break;
      }
      case 40: {
        model.realName = (String)value;
        break;
      }
      case 41: {
        model.registerIdentity = (Integer)value;
        break;
      }
      case 42: {
        model.registerOrgId = (Long)value;
        break;
      }
      case 43: {
        model.registerOrgName = (String)value;
        break;
      }
      case 44: {
        model.registerReasonCode = (String)value;
        break;
      }
      case 45: {
        // settings is the only slot coded by UserProfileSettingsObjectScheme.
        model.settings = (UserProfileSettingsObject)value;
        break;
      }
      case 46: {
        model.stateCode = (String)value;
        break;
      }
      case 47: {
        model.status = (Integer)value;
        break;
      }
      case 48: {
        model.tag = (Long)value;
        break;
      }
      case 49: {
        model.tagCodes = (List<String>)value;
        break;
      }
      case 50: {
        // uid, slot 50, is described as long.class like activeTime, latestVer, registerOrgId and
        // tag.
        model.uid = (Long)value;
        break;
      }
      case 51: {
        model.uidCipher = (String)value;
        break;
      }
      case 52: {
        model.userDingTalkId = (String)value;
        break;
      }
      case 53: {
        model.userType = (Integer)value;
        break;
      }
      case 54: {
        model.ver = (Integer)value;
        break;
      }
      case 55: {
        model.workMobile = (String)value;
        break;
      }
      case 56: {
        model.workMobileStateCode = (String)value;
        break;
      }
      // Indices outside 0 to 56, including negative ones, are ignored without error and leave the
      // object unchanged.
      default: {
      }
    }
  }
  /**
   * Reads the field at index and returns it as Object, so a numeric or boolean field comes back as
   * its wrapper type. For example, index 50 yields a Long for uid. A target that is not a
   * UserProfileObject throws ClassCastException.
   */
  @Override
  public final Object getValue (Object object, int index) {
    final UserProfileObject model = (UserProfileObject)object;
    // The cases mirror setValue one to one. So for any index from 0 to 56, getValue after setValue
    // with a non-null value of the matching type returns a value equal to the one stored.
    switch (index) {
      case 0: {
        return model.accountEmail;
      }
      case 1: {
        return model.activeTime;
      }
      case 2: {
        return model.alias;
      }
      case 3: {
        return model.aliasPinyin;
      }
      case 4: {
        // The list is returned by reference, so changes a caller makes to it are visible in the
        // model.
        return model.authOrgs;
      }
      case 5: {
        return model.avatarMediaId;
      }
      case 6: {
        return model.bizOrgInfo;
      }
      case 7: {
        return model.city;
      }
      case 8: {
        return model.dingTalkId;
      }
      case 9: {
        return model.dob;
      }
      case 10: {
        return model.email;
      }
      case 11: {
        return model.extension;
      }
      case 12: {
        // The map is returned by reference, the same as the other collection slots.
        return model.extensionMap;
      }
      case 13: {
        return model.familyOrgInfos;
      }
      case 14: {
        return model.gender;
      }
      case 15: {
        // A Boolean slot can hold null, so callers that unbox this result must allow for it.
        return model.hasRelation;
      }
      case 16: {
        return model.industry;
      }
      case 17: {
        return model.industryCode;
      }
      case 18: {
        return model.isActive;
      }
      case 19: {
        return model.isActive2;
      }
      case 20: {
        return model.isDataComplete;
      }
      case 21: {
        return model.isFriend;
      }
      case 22: {
        return model.isMyLocalContact;
      }
      case 23: {
        return model.isOrgUser;
      }
      case 24: {
        return model.jobPosition;
      }
      case 25: {
        return model.labels;
      }
      case 26: {
        return model.latestVer;
      }
      case 27: {
        // The map is returned as stored. Its values are the objects that UserTitleConfigScheme
        // codes.
        return model.mUserTitleConfig;
      }
      case 28: {
        return model.mobile;
      }
      case 29: {
        return model.nick;
      }
      case 30: {
        return model.nickAlpha;
      }
      case 31: {
        return model.nickPinyin;
      }
      case 32: {
        return model.nickPinyinV2;
      }
      case 33: {
        return model.nickV2;
      }
      case 34: {
        return model.numberType;
      }
      case 35: {
        return model.orgEmail;
      }
      case 36: {
        return model.orgIdList;
      }
      case 37: {
        return model.orgInfo;
      }
      case 38: {
        return model.orgInfoStr;
      }
      case 39: {
        // Like every list slot, this returns the stored list itself and not a copy.
        return model.personStatus;
      }
      case 40: {
        return model.realName;
      }
      case 41: {
        return model.registerIdentity;
      }
      case 42: {
        return model.registerOrgId;
      }
      case 43: {
        return model.registerOrgName;
      }
      case 44: {
        return model.registerReasonCode;
      }
      case 45: {
        // Returns the nested settings object that position 45 of the codec arrays hands to
        // UserProfileSettingsObjectScheme.
        return model.settings;
      }
      case 46: {
        return model.stateCode;
      }
      case 47: {
        return model.status;
      }
      case 48: {
        return model.tag;
      }
      case 49: {
        return model.tagCodes;
      }
      case 50: {
        // uid comes back boxed as Long. Slot 51, uidCipher, is a separate String slot.
        return model.uid;
      }
      case 51: {
        return model.uidCipher;
      }
      case 52: {
        return model.userDingTalkId;
      }
      case 53: {
        return model.userType;
      }
      case 54: {
        return model.ver;
      }
      case 55: {
        return model.workMobile;
      }
      case 56: {
        // Slot 56 is the last index. Any new field would take index 57 and would need matching
        // entries in all five tables.
        return model.workMobileStateCode;
      }
      // Unknown indices return null instead of throwing, so a caller cannot tell an out-of-range
      // index from a reference field that is null.
      default: {
        return null;
      }
    }
  }
    /**
     * Builds a new array of descriptors on every call. Each descriptor holds the slot index, the
     * field name, the name as bytes, and a Type. Scalar slots use Class objects: long.class,
     * int.class and boolean.class mark primitive slots, and Boolean.class marks the two wrapper
     * flags. Collection slots use GenericType, which carries the raw collection class and its type
     * arguments in declaration order.
     */
    @Override
    public final FieldDescriptor[] getFieldDescriptors() {
        // The length 57 must equal the number of cases in setValue and getValue and the length of
        // both codec arrays. Every position from 0 to 56 is filled below, so no entry is left
        // null.
        final FieldDescriptor[] result = new FieldDescriptor[57];
        // One local variable is reused, but each slot gets a new FieldDescriptor instance, so the
        // array holds 57 distinct objects.
        FieldDescriptor fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 0;
        fieldDescriptor.name = "accountEmail";
        // getBytes() with no charset argument uses the platform default charset. Under an
        // ASCII-compatible default such as UTF-8, the 12-character name accountEmail becomes 12
        // bytes.
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[0] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 1;
        fieldDescriptor.name = "activeTime";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // long.class agrees with the LongEncoder at position 1 and with the Long cast in setValue
        // for the same index.
        fieldDescriptor.type = long.class;
        result[1] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 2;
        fieldDescriptor.name = "alias";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[2] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 3;
        fieldDescriptor.name = "aliasPinyin";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[3] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 4;
        fieldDescriptor.name = "authOrgs";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // GenericType records List with one type argument, AuthOrgObject, which keeps the element
        // type that erasure would otherwise drop at runtime.
        fieldDescriptor.type = new GenericType(List.class, new Type[]{
          AuthOrgObject.class,
        });
        result[4] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 5;
        fieldDescriptor.name = "avatarMediaId";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[5] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 6;
        fieldDescriptor.name = "bizOrgInfo";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = AuthOrgObject.class;
        result[6] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 7;
        fieldDescriptor.name = "city";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[7] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 8;
        fieldDescriptor.name = "dingTalkId";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[8] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 9;
        fieldDescriptor.name = "dob";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // Date.class matches the DateEncoder and DateDecoder at position 9.
        fieldDescriptor.type = Date.class;
        result[9] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 10;
        fieldDescriptor.name = "email";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[10] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 11;
        fieldDescriptor.name = "extension";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[11] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 12;
        fieldDescriptor.name = "extensionMap";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // A map descriptor lists two type arguments, key first and then value. Here both are
        // String, matching the MapEncoder and MapDecoder built from two plain string codecs.
        fieldDescriptor.type = new GenericType(HashMap.class, new Type[]{
          String.class,
          String.class,
        });
        result[12] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 13;
        fieldDescriptor.name = "familyOrgInfos";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = new GenericType(List.class, new Type[]{
          SimpleOrgInfoModel.class,
        });
        result[13] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 14;
        fieldDescriptor.name = "gender";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[14] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 15;
        fieldDescriptor.name = "hasRelation";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // The wrapper Boolean.class, not boolean.class, pairs with BooleanEncoder. Slot 18 follows
        // the same pattern.
        fieldDescriptor.type = Boolean.class;
        result[15] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 16;
        fieldDescriptor.name = "industry";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[16] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 17;
        fieldDescriptor.name = "industryCode";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = int.class;
        result[17] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 18;
        fieldDescriptor.name = "isActive";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = Boolean.class;
        result[18] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 19;
        fieldDescriptor.name = "isActive2";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // Primitive boolean.class pairs with BoolPrimitiveEncoder at positions 19 to 23.
        fieldDescriptor.type = boolean.class;
        result[19] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 20;
        fieldDescriptor.name = "isDataComplete";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = boolean.class;
        result[20] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 21;
        fieldDescriptor.name = "isFriend";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = boolean.class;
        result[21] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 22;
        fieldDescriptor.name = "isMyLocalContact";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = boolean.class;
        result[22] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 23;
        fieldDescriptor.name = "isOrgUser";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = boolean.class;
        result[23] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 24;
        fieldDescriptor.name = "jobPosition";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[24] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 25;
        fieldDescriptor.name = "labels";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = new GenericType(List.class, new Type[]{
          String.class,
        });
        result[25] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 26;
        fieldDescriptor.name = "latestVer";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = long.class;
        result[26] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 27;
        fieldDescriptor.name = "mUserTitleConfig";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // The declared raw type is Map, not HashMap as at slot 12. This matches the wider cast in
        // setValue.
        fieldDescriptor.type = new GenericType(Map.class, new Type[]{
          String.class,
          UserProfileObject.UserTitleConfig.class,
        });
        result[27] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 28;
        fieldDescriptor.name = "mobile";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[28] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 29;
        fieldDescriptor.name = "nick";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[29] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 30;
        fieldDescriptor.name = "nickAlpha";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[30] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 31;
        fieldDescriptor.name = "nickPinyin";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[31] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 32;
        fieldDescriptor.name = "nickPinyinV2";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[32] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 33;
        fieldDescriptor.name = "nickV2";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[33] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 34;
        fieldDescriptor.name = "numberType";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = int.class;
        result[34] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 35;
        fieldDescriptor.name = "orgEmail";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[35] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 36;
        fieldDescriptor.name = "orgIdList";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // The element type is the wrapper Long.class, since a list cannot hold primitives. The
        // codecs use the element variants LongElementEncoder and LongElementDecoder.
        fieldDescriptor.type = new GenericType(List.class, new Type[]{
          Long.class,
        });
        result[36] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 37;
        fieldDescriptor.name = "orgInfo";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = AuthOrgObject.class;
        result[37] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 38;
        fieldDescriptor.name = "orgInfoStr";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[38] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 39;
        fieldDescriptor.name = "personStatus";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = new GenericType(List.class, new Type[]{
          PersonStatusObject.class,
        });
        result[39] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 40;
        fieldDescriptor.name = "realName";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[40] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 41;
        fieldDescriptor.name = "registerIdentity";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = int.class;
        result[41] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 42;
        fieldDescriptor.name = "registerOrgId";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = long.class;
        result[42] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 43;
        fieldDescriptor.name = "registerOrgName";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[43] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 44;
        fieldDescriptor.name = "registerReasonCode";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[44] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 45;
        fieldDescriptor.name = "settings";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // A nested object described by its own class. Its fields are laid out by
        // UserProfileSettingsObjectScheme.
        fieldDescriptor.type = UserProfileSettingsObject.class;
        result[45] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 46;
        fieldDescriptor.name = "stateCode";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[46] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 47;
        fieldDescriptor.name = "status";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = int.class;
        result[47] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 48;
        fieldDescriptor.name = "tag";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = long.class;
        result[48] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 49;
        fieldDescriptor.name = "tagCodes";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = new GenericType(List.class, new Type[]{
          String.class,
        });
        result[49] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 50;
        fieldDescriptor.name = "uid";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // Like slots 1, 26, 42 and 48, uid is a primitive long slot.
        fieldDescriptor.type = long.class;
        result[50] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 51;
        fieldDescriptor.name = "uidCipher";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[51] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 52;
        fieldDescriptor.name = "userDingTalkId";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[52] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 53;
        fieldDescriptor.name = "userType";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = int.class;
        result[53] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 54;
        fieldDescriptor.name = "ver";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        // ver is int while latestVer at slot 26 is long, so the two use different numeric codecs.
        fieldDescriptor.type = int.class;
        result[54] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 55;
        fieldDescriptor.name = "workMobile";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[55] = fieldDescriptor;
        fieldDescriptor = new FieldDescriptor();
        fieldDescriptor.index = 56;
        fieldDescriptor.name = "workMobileStateCode";
        fieldDescriptor.nameBytes = fieldDescriptor.name.getBytes();
        fieldDescriptor.type = String.class;
        result[56] = fieldDescriptor;
        // The array comes back complete because every index is assigned exactly once above.
        return result;
    }
  /**
   * Passes the ArrayEncoder one encoder per slot in index order, together with this scheme, so the
   * encoder at position i handles field i. The cast throws ClassCastException if encoder is not an
   * ArrayEncoder. Plain String slots, and String list elements and map keys, use
   * EncoderFactory.create(). Numeric slots use IntEncoder or LongEncoder according to their
   * descriptor. Nested objects use of(Class, Builder).encoder(). For example, position 36
   * (orgIdList) wraps LongElementEncoder in ListEncoder, while position 26 (latestVer) uses
   * LongEncoder directly.
   */
  @Override
  public final void encodeFields (final TypeEncoder encoder) {
    ((ArrayEncoder)encoder).encode(new TypeEncoder[] {
        EncoderFactory.create(),
        LongEncoder.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        ListEncoder.create(of(AuthOrgObject.class, new Scheme.Builder() {
            // The element encoder for authOrgs at position 4 gets the AuthOrgObject scheme from
            // this builder, whose build() creates a new AuthOrgObjectScheme each time it is
            // called.
            @Override
            public final Scheme build() {
                return new AuthOrgObjectScheme();
            }
        }).encoder()),
        EncoderFactory.create(),
        of(AuthOrgObject.class, new Scheme.Builder() {
            // Position 6, bizOrgInfo, uses the AuthOrgObject encoder directly, without
            // ListEncoder, because the slot holds one object.
            @Override
            public final Scheme build() {
                return new AuthOrgObjectScheme();
            }
        }).encoder(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        DateEncoder.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        MapEncoder.create(EncoderFactory.create(), EncoderFactory.create()),
        ListEncoder.create(of(SimpleOrgInfoModel.class, null).encoder()),
        EncoderFactory.create(),
        BooleanEncoder.create(),
        EncoderFactory.create(),
        IntEncoder.create(),
        BooleanEncoder.create(),
        BoolPrimitiveEncoder.create(),
        BoolPrimitiveEncoder.create(),
        BoolPrimitiveEncoder.create(),
        BoolPrimitiveEncoder.create(),
        BoolPrimitiveEncoder.create(),
        EncoderFactory.create(),
        ListEncoder.create(EncoderFactory.create()),
        LongEncoder.create(),
        MapEncoder.create(EncoderFactory.create(), of(UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
            // Only the map values of mUserTitleConfig at position 27 go through
            // UserTitleConfigScheme. The keys use the same plain encoder as the String slots.
            @Override
            public final Scheme build() {
                return new UserTitleConfigScheme();
            }
        }).encoder()),
        EncoderFactory.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        IntEncoder.create(),
        EncoderFactory.create(),
        ListEncoder.create(LongElementEncoder.create()),
        of(AuthOrgObject.class, new Scheme.Builder() {
            // Position 37, orgInfo, is the third use of AuthOrgObjectScheme in this array. Each
            // use supplies its own builder instance.
            @Override
            public final Scheme build() {
                return new AuthOrgObjectScheme();
            }
        }).encoder(),
        EncoderFactory.create(),
        ListEncoder.create(of(PersonStatusObject.class, new Scheme.Builder() {
            // Position 39: each element of personStatus is encoded through
            // PersonStatusObjectScheme inside ListEncoder.
            @Override
            public final Scheme build() {
                return new PersonStatusObjectScheme();
            }
        }).encoder()),
        EncoderFactory.create(),
        IntEncoder.create(),
        LongEncoder.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        of(UserProfileSettingsObject.class, new Scheme.Builder() {
            // Position 45, settings. The entries after it cover slots 46 to 56 in order:
            // stateCode, status as int, tag as long, tagCodes as a list, uid as long, then strings
            // and ints through workMobileStateCode.
            @Override
            public final Scheme build() {
                return new UserProfileSettingsObjectScheme();
            }
        }).encoder(),
        EncoderFactory.create(),
        IntEncoder.create(),
        LongEncoder.create(),
        ListEncoder.create(EncoderFactory.create()),
        LongEncoder.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
        IntEncoder.create(),
        IntEncoder.create(),
        EncoderFactory.create(),
        EncoderFactory.create(),
    }, this);
  }
  /**
   * Delegates entirely to BinarySerializer.serialize, with this scheme as the only argument. No
   * UserProfileObject is passed in here.
   */
  @Override
  public final byte[] toBytes () { return BinarySerializer.serialize(this); }
  /**
   * Mirrors encodeFields. The ArrayDecoder receives one decoder per slot in the same index order,
   * and the decoder at position i must read exactly what the encoder at position i wrote, or later
   * values shift into the wrong fields. copyString is forwarded only to nested-object decoders
   * obtained through of(...).decoder(copyString), including those inside ListDecoder and
   * MapDecoder. The string and number decoders here are created without it. The cast throws
   * ClassCastException if decoder is not an ArrayDecoder.
   */
  @Override
  public final void decodeFields (final TypeDecoder decoder, final boolean copyString) {
    ((ArrayDecoder)decoder).decode(new TypeDecoder[] {
        DecoderFactory.create(),
        LongDecoder.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        new ListDecoder(of(AuthOrgObject.class, new Scheme.Builder() {
            // Position 4, authOrgs. Each list element is read by an AuthOrgObject decoder that
            // receives copyString.
            @Override
            public final Scheme build() {
                return new AuthOrgObjectScheme();
            }
        }).decoder(copyString)),
        DecoderFactory.create(),
        of(AuthOrgObject.class, new Scheme.Builder() {
            // Position 6, bizOrgInfo, uses the AuthOrgObject decoder directly because the slot
            // holds a single object.
            @Override
            public final Scheme build() {
                return new AuthOrgObjectScheme();
            }
        }).decoder(copyString),
        DecoderFactory.create(),
        DecoderFactory.create(),
        DateDecoder.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        new MapDecoder(DecoderFactory.create(), DecoderFactory.create()),
        new ListDecoder(of(SimpleOrgInfoModel.class, null).decoder(copyString)),
        DecoderFactory.create(),
        BooleanDecoder.create(),
        DecoderFactory.create(),
        IntDecoder.create(),
        BooleanDecoder.create(),
        BoolPrimitiveDecoder.create(),
        BoolPrimitiveDecoder.create(),
        BoolPrimitiveDecoder.create(),
        BoolPrimitiveDecoder.create(),
        BoolPrimitiveDecoder.create(),
        DecoderFactory.create(),
        new ListDecoder(DecoderFactory.create()),
        LongDecoder.create(),
        new MapDecoder(DecoderFactory.create(), of(UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
            // Position 27, mUserTitleConfig. Map values go through a UserTitleConfigScheme decoder
            // that receives copyString, while keys use a plain decoder that does not.
            @Override
            public final Scheme build() {
                return new UserTitleConfigScheme();
            }
        }).decoder(copyString)),
        DecoderFactory.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        IntDecoder.create(),
        DecoderFactory.create(),
        new ListDecoder(LongElementDecoder.create()),
        of(AuthOrgObject.class, new Scheme.Builder() {
            // Position 37, orgInfo, decoded through AuthOrgObjectScheme the same way as slot 6.
            @Override
            public final Scheme build() {
                return new AuthOrgObjectScheme();
            }
        }).decoder(copyString),
        DecoderFactory.create(),
        new ListDecoder(of(PersonStatusObject.class, new Scheme.Builder() {
            // Position 39, personStatus. Each element is read by a PersonStatusObjectScheme
            // decoder inside ListDecoder.
            @Override
            public final Scheme build() {
                return new PersonStatusObjectScheme();
            }
        }).decoder(copyString)),
        DecoderFactory.create(),
        IntDecoder.create(),
        LongDecoder.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        of(UserProfileSettingsObject.class, new Scheme.Builder() {
            // Position 45, settings. The eleven decoders after it must stay in the same order as
            // the last eleven encoders, ending with workMobileStateCode at slot 56.
            @Override
            public final Scheme build() {
                return new UserProfileSettingsObjectScheme();
            }
        }).decoder(copyString),
        DecoderFactory.create(),
        IntDecoder.create(),
        LongDecoder.create(),
        new ListDecoder(DecoderFactory.create()),
        LongDecoder.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
        IntDecoder.create(),
        IntDecoder.create(),
        DecoderFactory.create(),
        DecoderFactory.create(),
    }, this);
  }
}
