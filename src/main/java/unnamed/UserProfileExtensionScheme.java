/*
 * Maps a UserProfileExtensionObject to and from the scheme-based serialization format by giving
 * each of its 77 fields a fixed index from 0 to 76. The same index is the shared key across five
 * tables: setField, getField, the descriptor array, the encoder array and the decoder array, so
 * position 37 means mUserTitleConfig in all of them. getFieldDescriptors publishes each index's
 * name, name bytes and declared type. encodeFields and decodeFields build per-field codec arrays
 * in the same index order and pass them, together with this scheme, to SchemeTypeEncoder.encode or
 * SchemeTypeDecoder.decode. Object-valued fields use nested schemes obtained from
 * BaseScheme.scheme, each usually paired with an anonymous Scheme.Builder that constructs the
 * matching scheme class. Adding, removing or moving a field means changing all five tables in
 * step.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.SimpleOrgInfoModel;
import com.alibaba.android.dingtalk.userbase.model.AccountObject;
import com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.CardUserObject;
import com.alibaba.android.dingtalk.userbase.model.CrmContactObject;
import com.alibaba.android.dingtalk.userbase.model.ExclusiveObject;
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;
import com.alibaba.android.dingtalk.userbase.model.MarkObject;
import com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject;
import com.alibaba.android.dingtalk.userbase.model.MixFollowObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgRelationObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSelectObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject;
import com.alibaba.android.dingtalk.userbase.model.UserOverageObject;
import com.alibaba.android.dingtalk.userbase.model.UserPermissionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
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

/**
 * Declares no fields of its own, so every method works only on its arguments and one instance can
 * serve any number of profile objects.
 */
public final class UserProfileExtensionScheme extends BaseScheme {
   /**
    * Returns a new, empty UserProfileExtensionObject on each call, with whatever defaults its
    * constructor sets; no instance is shared or reused between calls.
    */
   @Override
   public final Object createInstance() {
      return new UserProfileExtensionObject();
   }


   /**
    * Stores one value into target by index. The cast on target throws ClassCastException for any
    * other class, and each value cast must match the decoder at the same slot in decodeFields: for
    * example, index 14 expects the Date that DateDecoder produces. An index outside 0..76 matches
    * no case and leaves target unchanged without any error.
    */
   @Override
   public final void setField(Object target, int index, Object value) {
      // Indices follow case-sensitive code-point order of the field names: mUserTitleConfig (37)
      // comes before markObject (38) because 'U' sorts before 'a'. If that order is kept,
      // inserting a new name shifts every later index in all five tables.
      switch(index) {
      // Case 0 leaves the switch by break and then reaches the end of the method. Its effect is
      // the same as the return used by the other cases.
      case 0:
         ((UserProfileExtensionObject)target).accountEmail = (String)value;
         break;
      // Slot 1's value is already a complete AccountObject built by the nested AccountObjectScheme
      // decoder. Only the reference is assigned here.
      case 1:
         ((UserProfileExtensionObject)target).accountModel = (AccountObject)value;
         return;
      // Slot 2 is filled by LongDecoder and described as Long.TYPE. The cast itself accepts null,
      // but storing null into a primitive long field would throw NullPointerException on unboxing.
      case 2:
         ((UserProfileExtensionObject)target).activeTime = (Long)value;
         return;
      // The generic cast is unchecked. Only the List type is verified at run time, so an element
      // of the wrong class would surface only later, when elements are read as
      // OrganizationSelectObject.
      case 3:
         ((UserProfileExtensionObject)target).additionalSelectableOrgs = (List<OrganizationSelectObject>)value;
         return;
      case 4:
         ((UserProfileExtensionObject)target).alias = (String)value;
         return;
      case 5:
         ((UserProfileExtensionObject)target).aliasPinyin = (String)value;
         return;
      // Slot 6 comes from AlipayCertifyInfoObjectScheme's decoder. A value built by any other
      // scheme class would fail this cast.
      case 6:
         ((UserProfileExtensionObject)target).alipayCertifyInfoObject = (AlipayCertifyInfoObject)value;
         return;
      case 7:
         ((UserProfileExtensionObject)target).authOrgs = (List<AuthOrgObject>)value;
         return;
      case 8:
         ((UserProfileExtensionObject)target).avatarMediaId = (String)value;
         return;
      // bizOrgInfo (9), orgInfo (51) and the elements of authOrgs (7) all hold AuthOrgObject.
      // decodeFields builds a separate AuthOrgObjectScheme builder for each of the three slots.
      case 9:
         ((UserProfileExtensionObject)target).bizOrgInfo = (AuthOrgObject)value;
         return;
      case 10:
         ((UserProfileExtensionObject)target).card = (CardUserObject)value;
         return;
      case 11:
         ((UserProfileExtensionObject)target).city = (String)value;
         return;
      case 12:
         ((UserProfileExtensionObject)target).crmContacts = (List<CrmContactObject>)value;
         return;
      case 13:
         ((UserProfileExtensionObject)target).dingTalkId = (String)value;
         return;
      // Slot 14 receives a Date from DateDecoder. Because only the reference is stored, any later
      // change to that Date object is visible through the profile.
      case 14:
         ((UserProfileExtensionObject)target).dob = (Date)value;
         return;
      case 15:
         ((UserProfileExtensionObject)target).dynamicUI = (String)value;
         return;
      case 16:
         ((UserProfileExtensionObject)target).email = (String)value;
         return;
      case 17:
         ((UserProfileExtensionObject)target).exclusiveObject = (ExclusiveObject)value;
         return;
      case 18:
         ((UserProfileExtensionObject)target).extension = (String)value;
         return;
      // The cast is to HashMap rather than Map, so the map that MapDecoder produces for slot 19
      // must be a HashMap, or this line throws ClassCastException.
      case 19:
         ((UserProfileExtensionObject)target).extensionMap = (HashMap<String, String>)value;
         return;
      case 20:
         ((UserProfileExtensionObject)target).familyOrgInfos = (List<SimpleOrgInfoModel>)value;
         return;
      case 21:
         ((UserProfileExtensionObject)target).friendRequestObject = (FriendRequestObject)value;
         return;
      case 22:
         ((UserProfileExtensionObject)target).gender = (String)value;
         return;
      // hasRelation and isActive (26) are the only flags described as Boolean.class and paired
      // with the boxed boolean codecs. Flags 27 to 31, 35, 36 and 54 use Boolean.TYPE and the
      // plain boolean codecs.
      case 23:
         ((UserProfileExtensionObject)target).hasRelation = (Boolean)value;
         return;
      case 24:
         ((UserProfileExtensionObject)target).industry = (String)value;
         return;
      // industryCode is described as Integer.TYPE and decoded by IntDecoder. The same pairing is
      // used by numberType (47), registerIdentity (57), status (65), userType (73) and ver (74).
      case 25:
         ((UserProfileExtensionObject)target).industryCode = (Integer)value;
         return;
      case 26:
         ((UserProfileExtensionObject)target).isActive = (Boolean)value;
         return;
      // Index 27 is isActive2, a separate flag from isActive at 26. Unlike isActive, it uses the
      // primitive boolean descriptor and BooleanDecoder.
      case 27:
         ((UserProfileExtensionObject)target).isActive2 = (Boolean)value;
         return;
      case 28:
         ((UserProfileExtensionObject)target).isDataComplete = (Boolean)value;
         return;
      case 29:
         ((UserProfileExtensionObject)target).isFriend = (Boolean)value;
         return;
      case 30:
         ((UserProfileExtensionObject)target).isMyLocalContact = (Boolean)value;
         return;
      case 31:
         ((UserProfileExtensionObject)target).isOrgUser = (Boolean)value;
         return;
      case 32:
         ((UserProfileExtensionObject)target).jobPosition = (String)value;
         return;
      case 33:
         ((UserProfileExtensionObject)target).labels = (List<String>)value;
         return;
      case 34:
         ((UserProfileExtensionObject)target).latestVer = (Long)value;
         return;
      case 35:
         ((UserProfileExtensionObject)target).mAllowChangeDingTalkId = (Boolean)value;
         return;
      case 36:
         ((UserProfileExtensionObject)target).mIsEmailBind = (Boolean)value;
         return;
      // This is a raw Map cast. The descriptor declares Map<String,
      // UserProfileObject.UserTitleConfig>, but nothing here checks the key or value classes.
      case 37:
         ((UserProfileExtensionObject)target).mUserTitleConfig = (Map)value;
         return;
      case 38:
         ((UserProfileExtensionObject)target).markObject = (MarkObject)value;
         return;
      case 39:
         ((UserProfileExtensionObject)target).mixCrmCustomerObject = (MixCrmCustomerObject)value;
         return;
      case 40:
         ((UserProfileExtensionObject)target).mixFollowObject = (MixFollowObject)value;
         return;
      case 41:
         ((UserProfileExtensionObject)target).mobile = (String)value;
         return;
      case 42:
         ((UserProfileExtensionObject)target).nick = (String)value;
         return;
      case 43:
         ((UserProfileExtensionObject)target).nickAlpha = (String)value;
         return;
      case 44:
         ((UserProfileExtensionObject)target).nickPinyin = (String)value;
         return;
      case 45:
         ((UserProfileExtensionObject)target).nickPinyinV2 = (String)value;
         return;
      case 46:
         ((UserProfileExtensionObject)target).nickV2 = (String)value;
         return;
      case 47:
         ((UserProfileExtensionObject)target).numberType = (Integer)value;
         return;
      case 48:
         ((UserProfileExtensionObject)target).orgEmail = (String)value;
         return;
      case 49:
         ((UserProfileExtensionObject)target).orgEmployees = (List<OrgEmployeeExtensionObject>)value;
         return;
      // orgIdList and orgSelectOrder (53) are both lists decoded by ListDecoder over
      // BoxedLongDecoder, so their elements are Long objects rather than primitives.
      case 50:
         ((UserProfileExtensionObject)target).orgIdList = (List<Long>)value;
         return;
      case 51:
         ((UserProfileExtensionObject)target).orgInfo = (AuthOrgObject)value;
         return;
      case 52:
         ((UserProfileExtensionObject)target).orgInfoStr = (String)value;
         return;
      case 53:
         ((UserProfileExtensionObject)target).orgSelectOrder = (List<Long>)value;
         return;
      case 54:
         ((UserProfileExtensionObject)target).partial = (Boolean)value;
         return;
      // personStatus elements come from PersonStatusObjectScheme through a ListDecoder. As with
      // the other lists, only the List type is checked by this cast.
      case 55:
         ((UserProfileExtensionObject)target).personStatus = (List<PersonStatusObject>)value;
         return;
      case 56:
         ((UserProfileExtensionObject)target).realName = (String)value;
         return;
      case 57:
         ((UserProfileExtensionObject)target).registerIdentity = (Integer)value;
         return;
      case 58:
         ((UserProfileExtensionObject)target).registerOrgId = (Long)value;
         return;
      case 59:
         ((UserProfileExtensionObject)target).registerOrgName = (String)value;
         return;
      case 60:
         ((UserProfileExtensionObject)target).registerReasonCode = (String)value;
         return;
      case 61:
         ((UserProfileExtensionObject)target).relationObject = (OrgRelationObject)value;
         return;
      case 62:
         ((UserProfileExtensionObject)target).settings = (UserProfileSettingsObject)value;
         return;
      case 63:
         ((UserProfileExtensionObject)target).specialOrgUserObject = (SpecialOrgUserObject)value;
         return;
      case 64:
         ((UserProfileExtensionObject)target).stateCode = (String)value;
         return;
      case 65:
         ((UserProfileExtensionObject)target).status = (Integer)value;
         return;
      case 66:
         ((UserProfileExtensionObject)target).tag = (Long)value;
         return;
      case 67:
         ((UserProfileExtensionObject)target).tagCodes = (List<String>)value;
         return;
      // uid is described as Long.TYPE and is decoded at slot 68 by LongDecoder, the same pairing
      // used for activeTime, latestVer, registerOrgId and tag.
      case 68:
         ((UserProfileExtensionObject)target).uid = (Long)value;
         return;
      case 69:
         ((UserProfileExtensionObject)target).uidCipher = (String)value;
         return;
      case 70:
         ((UserProfileExtensionObject)target).userDingTalkId = (String)value;
         return;
      case 71:
         ((UserProfileExtensionObject)target).userOverageObject = (UserOverageObject)value;
         return;
      case 72:
         ((UserProfileExtensionObject)target).userPermissionObject = (UserPermissionObject)value;
         return;
      case 73:
         ((UserProfileExtensionObject)target).userType = (Integer)value;
         return;
      case 74:
         ((UserProfileExtensionObject)target).ver = (Integer)value;
         return;
      case 75:
         ((UserProfileExtensionObject)target).workMobile = (String)value;
         break;
      // The last case has neither break nor return and falls into default, which only breaks. The
      // net effect is the same single assignment as in every other case.
      case 76:
         ((UserProfileExtensionObject)target).workMobileStateCode = (String)value;
      // Negative indices and indices of 77 or more land here and are ignored.
      default:
         break;
      }

   }


   /**
    * Reads one field by index for encoding. Primitive fields come back boxed through autoboxing;
    * for example, index 68 returns uid as a Long. An index outside 0..76 returns null, which
    * cannot be told apart from a field whose value is itself null.
    */
   @Override
   public final Object getField(Object target, int index) {
      // result is assigned on every path. Most cases return at once, while case 0 and default
      // reach the final return below.
      Object result;
      switch(index) {
      case 0:
         result = ((UserProfileExtensionObject)target).accountEmail;
         break;
      case 1:
         result = ((UserProfileExtensionObject)target).accountModel;
         return result;
      case 2:
         // activeTime is boxed to a Long here, and LongEncoder at slot 2 of encodeFields consumes
         // it.
         result = ((UserProfileExtensionObject)target).activeTime;
         return result;
      case 3:
         result = ((UserProfileExtensionObject)target).additionalSelectableOrgs;
         return result;
      case 4:
         result = ((UserProfileExtensionObject)target).alias;
         return result;
      case 5:
         result = ((UserProfileExtensionObject)target).aliasPinyin;
         return result;
      case 6:
         result = ((UserProfileExtensionObject)target).alipayCertifyInfoObject;
         return result;
      case 7:
         result = ((UserProfileExtensionObject)target).authOrgs;
         return result;
      case 8:
         result = ((UserProfileExtensionObject)target).avatarMediaId;
         return result;
      case 9:
         result = ((UserProfileExtensionObject)target).bizOrgInfo;
         return result;
      case 10:
         result = ((UserProfileExtensionObject)target).card;
         return result;
      case 11:
         result = ((UserProfileExtensionObject)target).city;
         return result;
      case 12:
         result = ((UserProfileExtensionObject)target).crmContacts;
         return result;
      case 13:
         result = ((UserProfileExtensionObject)target).dingTalkId;
         return result;
      case 14:
         result = ((UserProfileExtensionObject)target).dob;
         return result;
      case 15:
         result = ((UserProfileExtensionObject)target).dynamicUI;
         return result;
      case 16:
         result = ((UserProfileExtensionObject)target).email;
         return result;
      case 17:
         result = ((UserProfileExtensionObject)target).exclusiveObject;
         return result;
      case 18:
         result = ((UserProfileExtensionObject)target).extension;
         return result;
      case 19:
         // The map reference itself is returned, not a copy, so a caller that changes it changes
         // the profile.
         result = ((UserProfileExtensionObject)target).extensionMap;
         return result;
      case 20:
         result = ((UserProfileExtensionObject)target).familyOrgInfos;
         return result;
      case 21:
         result = ((UserProfileExtensionObject)target).friendRequestObject;
         return result;
      case 22:
         result = ((UserProfileExtensionObject)target).gender;
         return result;
      case 23:
         // Returns the boxed Boolean as stored. It is encoded by BoxedBooleanEncoder at slot 23,
         // matching its Boolean.class descriptor.
         result = ((UserProfileExtensionObject)target).hasRelation;
         return result;
      case 24:
         result = ((UserProfileExtensionObject)target).industry;
         return result;
      case 25:
         result = ((UserProfileExtensionObject)target).industryCode;
         return result;
      case 26:
         result = ((UserProfileExtensionObject)target).isActive;
         return result;
      case 27:
         result = ((UserProfileExtensionObject)target).isActive2;
         return result;
      case 28:
         result = ((UserProfileExtensionObject)target).isDataComplete;
         return result;
      case 29:
         result = ((UserProfileExtensionObject)target).isFriend;
         return result;
      case 30:
         result = ((UserProfileExtensionObject)target).isMyLocalContact;
         return result;
      case 31:
         result = ((UserProfileExtensionObject)target).isOrgUser;
         return result;
      case 32:
         result = ((UserProfileExtensionObject)target).jobPosition;
         return result;
      case 33:
         result = ((UserProfileExtensionObject)target).labels;
         return result;
      case 34:
         result = ((UserProfileExtensionObject)target).latestVer;
         return result;
      case 35:
         result = ((UserProfileExtensionObject)target).mAllowChangeDingTalkId;
         return result;
      case 36:
         result = ((UserProfileExtensionObject)target).mIsEmailBind;
         return result;
      case 37:
         // The map is passed to the encoder as stored. At slot 37 its keys go through
         // StringEncoder and its values through UserTitleConfigScheme's encoder.
         result = ((UserProfileExtensionObject)target).mUserTitleConfig;
         return result;
      case 38:
         result = ((UserProfileExtensionObject)target).markObject;
         return result;
      case 39:
         result = ((UserProfileExtensionObject)target).mixCrmCustomerObject;
         return result;
      case 40:
         result = ((UserProfileExtensionObject)target).mixFollowObject;
         return result;
      case 41:
         result = ((UserProfileExtensionObject)target).mobile;
         return result;
      case 42:
         result = ((UserProfileExtensionObject)target).nick;
         return result;
      case 43:
         result = ((UserProfileExtensionObject)target).nickAlpha;
         return result;
      case 44:
         result = ((UserProfileExtensionObject)target).nickPinyin;
         return result;
      case 45:
         result = ((UserProfileExtensionObject)target).nickPinyinV2;
         return result;
      case 46:
         result = ((UserProfileExtensionObject)target).nickV2;
         return result;
      case 47:
         result = ((UserProfileExtensionObject)target).numberType;
         return result;
      case 48:
         result = ((UserProfileExtensionObject)target).orgEmail;
         return result;
      case 49:
         result = ((UserProfileExtensionObject)target).orgEmployees;
         return result;
      case 50:
         result = ((UserProfileExtensionObject)target).orgIdList;
         return result;
      case 51:
         result = ((UserProfileExtensionObject)target).orgInfo;
         return result;
      case 52:
         result = ((UserProfileExtensionObject)target).orgInfoStr;
         return result;
      case 53:
         result = ((UserProfileExtensionObject)target).orgSelectOrder;
         return result;
      case 54:
         // A primitive boolean is boxed here; slot 54 encodes it with the plain BooleanEncoder.
         result = ((UserProfileExtensionObject)target).partial;
         return result;
      case 55:
         result = ((UserProfileExtensionObject)target).personStatus;
         return result;
      case 56:
         result = ((UserProfileExtensionObject)target).realName;
         return result;
      case 57:
         result = ((UserProfileExtensionObject)target).registerIdentity;
         return result;
      case 58:
         result = ((UserProfileExtensionObject)target).registerOrgId;
         return result;
      case 59:
         result = ((UserProfileExtensionObject)target).registerOrgName;
         return result;
      case 60:
         result = ((UserProfileExtensionObject)target).registerReasonCode;
         return result;
      case 61:
         result = ((UserProfileExtensionObject)target).relationObject;
         return result;
      case 62:
         result = ((UserProfileExtensionObject)target).settings;
         return result;
      case 63:
         result = ((UserProfileExtensionObject)target).specialOrgUserObject;
         return result;
      case 64:
         result = ((UserProfileExtensionObject)target).stateCode;
         return result;
      case 65:
         result = ((UserProfileExtensionObject)target).status;
         return result;
      case 66:
         result = ((UserProfileExtensionObject)target).tag;
         return result;
      case 67:
         result = ((UserProfileExtensionObject)target).tagCodes;
         return result;
      case 68:
         // uid is returned boxed as a Long for LongEncoder at slot 68.
         result = ((UserProfileExtensionObject)target).uid;
         return result;
      case 69:
         result = ((UserProfileExtensionObject)target).uidCipher;
         return result;
      case 70:
         result = ((UserProfileExtensionObject)target).userDingTalkId;
         return result;
      case 71:
         result = ((UserProfileExtensionObject)target).userOverageObject;
         return result;
      case 72:
         result = ((UserProfileExtensionObject)target).userPermissionObject;
         return result;
      case 73:
         result = ((UserProfileExtensionObject)target).userType;
         return result;
      case 74:
         result = ((UserProfileExtensionObject)target).ver;
         return result;
      case 75:
         result = ((UserProfileExtensionObject)target).workMobile;
         return result;
      case 76:
         result = ((UserProfileExtensionObject)target).workMobileStateCode;
         return result;
      // Any index without a case yields null rather than an exception.
      default:
         result = null;
      }

      return result;
   }


   /**
    * Builds a new array of 77 descriptors on every call, one per index. Each descriptor carries
    * its index, the field name exactly as spelled, that name's bytes and the declared type. Every
    * descriptor is stored at the slot equal to its index, so descriptors[k].index equals k for
    * each k from 0 to 76.
    */
   @Override
   public final FieldDescriptor[] getFieldDescriptors() {
      FieldDescriptor[] descriptors;
      // The size 77 must equal the number of switch cases and the lengths of the encoder and
      // decoder arrays. A larger size would leave null slots, and a smaller one would make a later
      // store throw ArrayIndexOutOfBoundsException.
      descriptors = new FieldDescriptor[77];
      FieldDescriptor accountEmailField = new FieldDescriptor();
      accountEmailField.index = 0;
      accountEmailField.name = "accountEmail";
      // getBytes() uses the platform default charset. All the names are plain ASCII, so in
      // ASCII-compatible charsets "accountEmail" gives 12 bytes, one per character.
      accountEmailField.nameBytes = accountEmailField.name.getBytes();
      accountEmailField.type = String.class;
      descriptors[0] = accountEmailField;
      FieldDescriptor accountModelField = new FieldDescriptor();
      accountModelField.index = 1;
      accountModelField.name = "accountModel";
      accountModelField.nameBytes = accountModelField.name.getBytes();
      accountModelField.type = AccountObject.class;
      descriptors[1] = accountModelField;
      FieldDescriptor activeTimeField = new FieldDescriptor();
      activeTimeField.index = 2;
      activeTimeField.name = "activeTime";
      activeTimeField.nameBytes = activeTimeField.name.getBytes();
      // Long.TYPE is the primitive long class, distinct from Long.class. Indices 2, 34, 58, 66 and
      // 68 are described this way.
      activeTimeField.type = Long.TYPE;
      descriptors[2] = activeTimeField;
      FieldDescriptor additionalSelectableOrgsField = new FieldDescriptor();
      additionalSelectableOrgsField.index = 3;
      additionalSelectableOrgsField.name = "additionalSelectableOrgs";
      additionalSelectableOrgsField.nameBytes = additionalSelectableOrgsField.name.getBytes();
      // ParameterizedTypeImpl pairs the raw List class with its element class, keeping the type
      // argument that List.class alone loses to erasure.
      additionalSelectableOrgsField.type = new ParameterizedTypeImpl(List.class, new Type[]{OrganizationSelectObject.class});
      descriptors[3] = additionalSelectableOrgsField;
      FieldDescriptor aliasField = new FieldDescriptor();
      aliasField.index = 4;
      aliasField.name = "alias";
      aliasField.nameBytes = aliasField.name.getBytes();
      aliasField.type = String.class;
      descriptors[4] = aliasField;
      FieldDescriptor aliasPinyinField = new FieldDescriptor();
      aliasPinyinField.index = 5;
      aliasPinyinField.name = "aliasPinyin";
      aliasPinyinField.nameBytes = aliasPinyinField.name.getBytes();
      aliasPinyinField.type = String.class;
      descriptors[5] = aliasPinyinField;
      FieldDescriptor alipayCertifyInfoObjectField = new FieldDescriptor();
      alipayCertifyInfoObjectField.index = 6;
      alipayCertifyInfoObjectField.name = "alipayCertifyInfoObject";
      alipayCertifyInfoObjectField.nameBytes = alipayCertifyInfoObjectField.name.getBytes();
      alipayCertifyInfoObjectField.type = AlipayCertifyInfoObject.class;
      descriptors[6] = alipayCertifyInfoObjectField;
      FieldDescriptor authOrgsField = new FieldDescriptor();
      authOrgsField.index = 7;
      authOrgsField.name = "authOrgs";
      authOrgsField.nameBytes = authOrgsField.name.getBytes();
      authOrgsField.type = new ParameterizedTypeImpl(List.class, new Type[]{AuthOrgObject.class});
      descriptors[7] = authOrgsField;
      FieldDescriptor avatarMediaIdField = new FieldDescriptor();
      avatarMediaIdField.index = 8;
      avatarMediaIdField.name = "avatarMediaId";
      avatarMediaIdField.nameBytes = avatarMediaIdField.name.getBytes();
      avatarMediaIdField.type = String.class;
      descriptors[8] = avatarMediaIdField;
      FieldDescriptor bizOrgInfoField = new FieldDescriptor();
      bizOrgInfoField.index = 9;
      bizOrgInfoField.name = "bizOrgInfo";
      bizOrgInfoField.nameBytes = bizOrgInfoField.name.getBytes();
      bizOrgInfoField.type = AuthOrgObject.class;
      descriptors[9] = bizOrgInfoField;
      FieldDescriptor cardField = new FieldDescriptor();
      cardField.index = 10;
      cardField.name = "card";
      cardField.nameBytes = cardField.name.getBytes();
      cardField.type = CardUserObject.class;
      descriptors[10] = cardField;
      FieldDescriptor cityField = new FieldDescriptor();
      cityField.index = 11;
      cityField.name = "city";
      cityField.nameBytes = cityField.name.getBytes();
      cityField.type = String.class;
      descriptors[11] = cityField;
      FieldDescriptor crmContactsField = new FieldDescriptor();
      crmContactsField.index = 12;
      crmContactsField.name = "crmContacts";
      crmContactsField.nameBytes = crmContactsField.name.getBytes();
      crmContactsField.type = new ParameterizedTypeImpl(List.class, new Type[]{CrmContactObject.class});
      descriptors[12] = crmContactsField;
      FieldDescriptor dingTalkIdField = new FieldDescriptor();
      dingTalkIdField.index = 13;
      dingTalkIdField.name = "dingTalkId";
      dingTalkIdField.nameBytes = dingTalkIdField.name.getBytes();
      dingTalkIdField.type = String.class;
      descriptors[13] = dingTalkIdField;
      FieldDescriptor dobField = new FieldDescriptor();
      dobField.index = 14;
      dobField.name = "dob";
      dobField.nameBytes = dobField.name.getBytes();
      dobField.type = Date.class;
      descriptors[14] = dobField;
      FieldDescriptor dynamicUIField = new FieldDescriptor();
      dynamicUIField.index = 15;
      dynamicUIField.name = "dynamicUI";
      dynamicUIField.nameBytes = dynamicUIField.name.getBytes();
      dynamicUIField.type = String.class;
      descriptors[15] = dynamicUIField;
      FieldDescriptor emailField = new FieldDescriptor();
      emailField.index = 16;
      emailField.name = "email";
      emailField.nameBytes = emailField.name.getBytes();
      emailField.type = String.class;
      descriptors[16] = emailField;
      FieldDescriptor exclusiveObjectField = new FieldDescriptor();
      exclusiveObjectField.index = 17;
      exclusiveObjectField.name = "exclusiveObject";
      exclusiveObjectField.nameBytes = exclusiveObjectField.name.getBytes();
      exclusiveObjectField.type = ExclusiveObject.class;
      descriptors[17] = exclusiveObjectField;
      FieldDescriptor extensionField = new FieldDescriptor();
      extensionField.index = 18;
      extensionField.name = "extension";
      extensionField.nameBytes = extensionField.name.getBytes();
      extensionField.type = String.class;
      descriptors[18] = extensionField;
      FieldDescriptor extensionMapField = new FieldDescriptor();
      extensionMapField.index = 19;
      extensionMapField.name = "extensionMap";
      extensionMapField.nameBytes = extensionMapField.name.getBytes();
      // Declared with the concrete HashMap class and two String arguments, which matches the
      // HashMap cast in setField case 19.
      extensionMapField.type = new ParameterizedTypeImpl(HashMap.class, new Type[]{String.class, String.class});
      descriptors[19] = extensionMapField;
      FieldDescriptor familyOrgInfosField = new FieldDescriptor();
      familyOrgInfosField.index = 20;
      familyOrgInfosField.name = "familyOrgInfos";
      familyOrgInfosField.nameBytes = familyOrgInfosField.name.getBytes();
      familyOrgInfosField.type = new ParameterizedTypeImpl(List.class, new Type[]{SimpleOrgInfoModel.class});
      descriptors[20] = familyOrgInfosField;
      FieldDescriptor friendRequestObjectField = new FieldDescriptor();
      friendRequestObjectField.index = 21;
      friendRequestObjectField.name = "friendRequestObject";
      friendRequestObjectField.nameBytes = friendRequestObjectField.name.getBytes();
      friendRequestObjectField.type = FriendRequestObject.class;
      descriptors[21] = friendRequestObjectField;
      FieldDescriptor genderField = new FieldDescriptor();
      genderField.index = 22;
      genderField.name = "gender";
      genderField.nameBytes = genderField.name.getBytes();
      genderField.type = String.class;
      descriptors[22] = genderField;
      FieldDescriptor hasRelationField = new FieldDescriptor();
      hasRelationField.index = 23;
      hasRelationField.name = "hasRelation";
      hasRelationField.nameBytes = hasRelationField.name.getBytes();
      // Boolean.class marks the boxed form here. isActive2 and the flags after it use Boolean.TYPE
      // instead.
      hasRelationField.type = Boolean.class;
      descriptors[23] = hasRelationField;
      FieldDescriptor industryField = new FieldDescriptor();
      industryField.index = 24;
      industryField.name = "industry";
      industryField.nameBytes = industryField.name.getBytes();
      industryField.type = String.class;
      descriptors[24] = industryField;
      FieldDescriptor industryCodeField = new FieldDescriptor();
      industryCodeField.index = 25;
      industryCodeField.name = "industryCode";
      industryCodeField.nameBytes = industryCodeField.name.getBytes();
      // Integer.TYPE is the primitive int class. Indices 25, 47, 57, 65, 73 and 74 use it, each
      // paired with IntEncoder and IntDecoder.
      industryCodeField.type = Integer.TYPE;
      descriptors[25] = industryCodeField;
      FieldDescriptor isActiveField = new FieldDescriptor();
      isActiveField.index = 26;
      isActiveField.name = "isActive";
      isActiveField.nameBytes = isActiveField.name.getBytes();
      isActiveField.type = Boolean.class;
      descriptors[26] = isActiveField;
      FieldDescriptor isActive2Field = new FieldDescriptor();
      isActive2Field.index = 27;
      isActive2Field.name = "isActive2";
      isActive2Field.nameBytes = isActive2Field.name.getBytes();
      isActive2Field.type = Boolean.TYPE;
      descriptors[27] = isActive2Field;
      FieldDescriptor isDataCompleteField = new FieldDescriptor();
      isDataCompleteField.index = 28;
      isDataCompleteField.name = "isDataComplete";
      isDataCompleteField.nameBytes = isDataCompleteField.name.getBytes();
      isDataCompleteField.type = Boolean.TYPE;
      descriptors[28] = isDataCompleteField;
      FieldDescriptor isFriendField = new FieldDescriptor();
      isFriendField.index = 29;
      isFriendField.name = "isFriend";
      isFriendField.nameBytes = isFriendField.name.getBytes();
      isFriendField.type = Boolean.TYPE;
      descriptors[29] = isFriendField;
      FieldDescriptor isMyLocalContactField = new FieldDescriptor();
      isMyLocalContactField.index = 30;
      isMyLocalContactField.name = "isMyLocalContact";
      isMyLocalContactField.nameBytes = isMyLocalContactField.name.getBytes();
      isMyLocalContactField.type = Boolean.TYPE;
      descriptors[30] = isMyLocalContactField;
      FieldDescriptor isOrgUserField = new FieldDescriptor();
      isOrgUserField.index = 31;
      isOrgUserField.name = "isOrgUser";
      isOrgUserField.nameBytes = isOrgUserField.name.getBytes();
      isOrgUserField.type = Boolean.TYPE;
      descriptors[31] = isOrgUserField;
      FieldDescriptor jobPositionField = new FieldDescriptor();
      jobPositionField.index = 32;
      jobPositionField.name = "jobPosition";
      jobPositionField.nameBytes = jobPositionField.name.getBytes();
      jobPositionField.type = String.class;
      descriptors[32] = jobPositionField;
      FieldDescriptor labelsField = new FieldDescriptor();
      labelsField.index = 33;
      labelsField.name = "labels";
      labelsField.nameBytes = labelsField.name.getBytes();
      labelsField.type = new ParameterizedTypeImpl(List.class, new Type[]{String.class});
      descriptors[33] = labelsField;
      FieldDescriptor latestVerField = new FieldDescriptor();
      latestVerField.index = 34;
      latestVerField.name = "latestVer";
      latestVerField.nameBytes = latestVerField.name.getBytes();
      latestVerField.type = Long.TYPE;
      descriptors[34] = latestVerField;
      FieldDescriptor allowChangeDingTalkIdField = new FieldDescriptor();
      allowChangeDingTalkIdField.index = 35;
      // The stored name keeps the m prefix, "mAllowChangeDingTalkId". The name string, not the
      // local variable name, is what goes into nameBytes.
      allowChangeDingTalkIdField.name = "mAllowChangeDingTalkId";
      allowChangeDingTalkIdField.nameBytes = allowChangeDingTalkIdField.name.getBytes();
      allowChangeDingTalkIdField.type = Boolean.TYPE;
      descriptors[35] = allowChangeDingTalkIdField;
      FieldDescriptor isEmailBindField = new FieldDescriptor();
      isEmailBindField.index = 36;
      isEmailBindField.name = "mIsEmailBind";
      isEmailBindField.nameBytes = isEmailBindField.name.getBytes();
      isEmailBindField.type = Boolean.TYPE;
      descriptors[36] = isEmailBindField;
      FieldDescriptor userTitleConfigField = new FieldDescriptor();
      userTitleConfigField.index = 37;
      userTitleConfigField.name = "mUserTitleConfig";
      userTitleConfigField.nameBytes = userTitleConfigField.name.getBytes();
      // The value type is the nested class UserProfileObject.UserTitleConfig. It is passed as a
      // Type inside the parameterized Map description.
      userTitleConfigField.type = new ParameterizedTypeImpl(Map.class, new Type[]{String.class, UserProfileObject.UserTitleConfig.class});
      descriptors[37] = userTitleConfigField;
      FieldDescriptor markObjectField = new FieldDescriptor();
      markObjectField.index = 38;
      markObjectField.name = "markObject";
      markObjectField.nameBytes = markObjectField.name.getBytes();
      markObjectField.type = MarkObject.class;
      descriptors[38] = markObjectField;
      FieldDescriptor mixCrmCustomerObjectField = new FieldDescriptor();
      mixCrmCustomerObjectField.index = 39;
      mixCrmCustomerObjectField.name = "mixCrmCustomerObject";
      mixCrmCustomerObjectField.nameBytes = mixCrmCustomerObjectField.name.getBytes();
      mixCrmCustomerObjectField.type = MixCrmCustomerObject.class;
      descriptors[39] = mixCrmCustomerObjectField;
      FieldDescriptor mixFollowObjectField = new FieldDescriptor();
      mixFollowObjectField.index = 40;
      mixFollowObjectField.name = "mixFollowObject";
      mixFollowObjectField.nameBytes = mixFollowObjectField.name.getBytes();
      mixFollowObjectField.type = MixFollowObject.class;
      descriptors[40] = mixFollowObjectField;
      FieldDescriptor mobileField = new FieldDescriptor();
      mobileField.index = 41;
      mobileField.name = "mobile";
      mobileField.nameBytes = mobileField.name.getBytes();
      mobileField.type = String.class;
      descriptors[41] = mobileField;
      FieldDescriptor nickField = new FieldDescriptor();
      nickField.index = 42;
      nickField.name = "nick";
      nickField.nameBytes = nickField.name.getBytes();
      nickField.type = String.class;
      descriptors[42] = nickField;
      FieldDescriptor nickAlphaField = new FieldDescriptor();
      nickAlphaField.index = 43;
      nickAlphaField.name = "nickAlpha";
      nickAlphaField.nameBytes = nickAlphaField.name.getBytes();
      nickAlphaField.type = String.class;
      descriptors[43] = nickAlphaField;
      FieldDescriptor nickPinyinField = new FieldDescriptor();
      nickPinyinField.index = 44;
      nickPinyinField.name = "nickPinyin";
      nickPinyinField.nameBytes = nickPinyinField.name.getBytes();
      nickPinyinField.type = String.class;
      descriptors[44] = nickPinyinField;
      FieldDescriptor nickPinyinV2Field = new FieldDescriptor();
      nickPinyinV2Field.index = 45;
      nickPinyinV2Field.name = "nickPinyinV2";
      nickPinyinV2Field.nameBytes = nickPinyinV2Field.name.getBytes();
      nickPinyinV2Field.type = String.class;
      descriptors[45] = nickPinyinV2Field;
      FieldDescriptor nickV2Field = new FieldDescriptor();
      nickV2Field.index = 46;
      nickV2Field.name = "nickV2";
      nickV2Field.nameBytes = nickV2Field.name.getBytes();
      nickV2Field.type = String.class;
      descriptors[46] = nickV2Field;
      FieldDescriptor numberTypeField = new FieldDescriptor();
      numberTypeField.index = 47;
      numberTypeField.name = "numberType";
      numberTypeField.nameBytes = numberTypeField.name.getBytes();
      numberTypeField.type = Integer.TYPE;
      descriptors[47] = numberTypeField;
      FieldDescriptor orgEmailField = new FieldDescriptor();
      orgEmailField.index = 48;
      orgEmailField.name = "orgEmail";
      orgEmailField.nameBytes = orgEmailField.name.getBytes();
      orgEmailField.type = String.class;
      descriptors[48] = orgEmailField;
      FieldDescriptor orgEmployeesField = new FieldDescriptor();
      orgEmployeesField.index = 49;
      orgEmployeesField.name = "orgEmployees";
      orgEmployeesField.nameBytes = orgEmployeesField.name.getBytes();
      orgEmployeesField.type = new ParameterizedTypeImpl(List.class, new Type[]{OrgEmployeeExtensionObject.class});
      descriptors[49] = orgEmployeesField;
      FieldDescriptor orgIdListField = new FieldDescriptor();
      orgIdListField.index = 50;
      orgIdListField.name = "orgIdList";
      orgIdListField.nameBytes = orgIdListField.name.getBytes();
      // The element type is Long.class because type arguments cannot be primitive. This matches
      // BoxedLongEncoder and BoxedLongDecoder inside the list codecs at slot 50.
      orgIdListField.type = new ParameterizedTypeImpl(List.class, new Type[]{Long.class});
      descriptors[50] = orgIdListField;
      FieldDescriptor orgInfoField = new FieldDescriptor();
      orgInfoField.index = 51;
      orgInfoField.name = "orgInfo";
      orgInfoField.nameBytes = orgInfoField.name.getBytes();
      orgInfoField.type = AuthOrgObject.class;
      descriptors[51] = orgInfoField;
      FieldDescriptor orgInfoStrField = new FieldDescriptor();
      orgInfoStrField.index = 52;
      orgInfoStrField.name = "orgInfoStr";
      orgInfoStrField.nameBytes = orgInfoStrField.name.getBytes();
      orgInfoStrField.type = String.class;
      descriptors[52] = orgInfoStrField;
      FieldDescriptor orgSelectOrderField = new FieldDescriptor();
      orgSelectOrderField.index = 53;
      orgSelectOrderField.name = "orgSelectOrder";
      orgSelectOrderField.nameBytes = orgSelectOrderField.name.getBytes();
      orgSelectOrderField.type = new ParameterizedTypeImpl(List.class, new Type[]{Long.class});
      descriptors[53] = orgSelectOrderField;
      FieldDescriptor partialField = new FieldDescriptor();
      partialField.index = 54;
      partialField.name = "partial";
      partialField.nameBytes = partialField.name.getBytes();
      // partial uses Boolean.TYPE, the last of the primitive boolean descriptors in index order.
      partialField.type = Boolean.TYPE;
      descriptors[54] = partialField;
      FieldDescriptor personStatusField = new FieldDescriptor();
      personStatusField.index = 55;
      personStatusField.name = "personStatus";
      personStatusField.nameBytes = personStatusField.name.getBytes();
      personStatusField.type = new ParameterizedTypeImpl(List.class, new Type[]{PersonStatusObject.class});
      descriptors[55] = personStatusField;
      FieldDescriptor realNameField = new FieldDescriptor();
      realNameField.index = 56;
      realNameField.name = "realName";
      realNameField.nameBytes = realNameField.name.getBytes();
      realNameField.type = String.class;
      descriptors[56] = realNameField;
      FieldDescriptor registerIdentityField = new FieldDescriptor();
      registerIdentityField.index = 57;
      registerIdentityField.name = "registerIdentity";
      registerIdentityField.nameBytes = registerIdentityField.name.getBytes();
      registerIdentityField.type = Integer.TYPE;
      descriptors[57] = registerIdentityField;
      FieldDescriptor registerOrgIdField = new FieldDescriptor();
      registerOrgIdField.index = 58;
      registerOrgIdField.name = "registerOrgId";
      registerOrgIdField.nameBytes = registerOrgIdField.name.getBytes();
      registerOrgIdField.type = Long.TYPE;
      descriptors[58] = registerOrgIdField;
      FieldDescriptor registerOrgNameField = new FieldDescriptor();
      registerOrgNameField.index = 59;
      registerOrgNameField.name = "registerOrgName";
      registerOrgNameField.nameBytes = registerOrgNameField.name.getBytes();
      registerOrgNameField.type = String.class;
      descriptors[59] = registerOrgNameField;
      FieldDescriptor registerReasonCodeField = new FieldDescriptor();
      registerReasonCodeField.index = 60;
      registerReasonCodeField.name = "registerReasonCode";
      registerReasonCodeField.nameBytes = registerReasonCodeField.name.getBytes();
      registerReasonCodeField.type = String.class;
      descriptors[60] = registerReasonCodeField;
      FieldDescriptor relationObjectField = new FieldDescriptor();
      relationObjectField.index = 61;
      relationObjectField.name = "relationObject";
      relationObjectField.nameBytes = relationObjectField.name.getBytes();
      relationObjectField.type = OrgRelationObject.class;
      descriptors[61] = relationObjectField;
      FieldDescriptor settingsField = new FieldDescriptor();
      settingsField.index = 62;
      settingsField.name = "settings";
      settingsField.nameBytes = settingsField.name.getBytes();
      settingsField.type = UserProfileSettingsObject.class;
      descriptors[62] = settingsField;
      FieldDescriptor specialOrgUserObjectField = new FieldDescriptor();
      specialOrgUserObjectField.index = 63;
      specialOrgUserObjectField.name = "specialOrgUserObject";
      specialOrgUserObjectField.nameBytes = specialOrgUserObjectField.name.getBytes();
      specialOrgUserObjectField.type = SpecialOrgUserObject.class;
      descriptors[63] = specialOrgUserObjectField;
      FieldDescriptor stateCodeField = new FieldDescriptor();
      stateCodeField.index = 64;
      stateCodeField.name = "stateCode";
      stateCodeField.nameBytes = stateCodeField.name.getBytes();
      stateCodeField.type = String.class;
      descriptors[64] = stateCodeField;
      FieldDescriptor statusField = new FieldDescriptor();
      statusField.index = 65;
      statusField.name = "status";
      statusField.nameBytes = statusField.name.getBytes();
      statusField.type = Integer.TYPE;
      descriptors[65] = statusField;
      FieldDescriptor tagField = new FieldDescriptor();
      tagField.index = 66;
      tagField.name = "tag";
      tagField.nameBytes = tagField.name.getBytes();
      tagField.type = Long.TYPE;
      descriptors[66] = tagField;
      FieldDescriptor tagCodesField = new FieldDescriptor();
      tagCodesField.index = 67;
      tagCodesField.name = "tagCodes";
      tagCodesField.nameBytes = tagCodesField.name.getBytes();
      // tagCodes has the same List<String> description as labels (33), and both use list codecs
      // over the String codecs.
      tagCodesField.type = new ParameterizedTypeImpl(List.class, new Type[]{String.class});
      descriptors[67] = tagCodesField;
      FieldDescriptor uidField = new FieldDescriptor();
      uidField.index = 68;
      uidField.name = "uid";
      uidField.nameBytes = uidField.name.getBytes();
      // uid's descriptor is Long.TYPE; its cipher companion at 69 is a separate String field.
      uidField.type = Long.TYPE;
      descriptors[68] = uidField;
      FieldDescriptor uidCipherField = new FieldDescriptor();
      uidCipherField.index = 69;
      uidCipherField.name = "uidCipher";
      uidCipherField.nameBytes = uidCipherField.name.getBytes();
      uidCipherField.type = String.class;
      descriptors[69] = uidCipherField;
      FieldDescriptor userDingTalkIdField = new FieldDescriptor();
      userDingTalkIdField.index = 70;
      userDingTalkIdField.name = "userDingTalkId";
      userDingTalkIdField.nameBytes = userDingTalkIdField.name.getBytes();
      userDingTalkIdField.type = String.class;
      descriptors[70] = userDingTalkIdField;
      FieldDescriptor userOverageObjectField = new FieldDescriptor();
      userOverageObjectField.index = 71;
      userOverageObjectField.name = "userOverageObject";
      userOverageObjectField.nameBytes = userOverageObjectField.name.getBytes();
      userOverageObjectField.type = UserOverageObject.class;
      descriptors[71] = userOverageObjectField;
      FieldDescriptor userPermissionObjectField = new FieldDescriptor();
      userPermissionObjectField.index = 72;
      userPermissionObjectField.name = "userPermissionObject";
      userPermissionObjectField.nameBytes = userPermissionObjectField.name.getBytes();
      userPermissionObjectField.type = UserPermissionObject.class;
      descriptors[72] = userPermissionObjectField;
      FieldDescriptor userTypeField = new FieldDescriptor();
      userTypeField.index = 73;
      userTypeField.name = "userType";
      userTypeField.nameBytes = userTypeField.name.getBytes();
      userTypeField.type = Integer.TYPE;
      descriptors[73] = userTypeField;
      FieldDescriptor verField = new FieldDescriptor();
      verField.index = 74;
      verField.name = "ver";
      verField.nameBytes = verField.name.getBytes();
      verField.type = Integer.TYPE;
      descriptors[74] = verField;
      FieldDescriptor workMobileField = new FieldDescriptor();
      workMobileField.index = 75;
      workMobileField.name = "workMobile";
      workMobileField.nameBytes = workMobileField.name.getBytes();
      workMobileField.type = String.class;
      descriptors[75] = workMobileField;
      FieldDescriptor workMobileStateCodeField = new FieldDescriptor();
      workMobileStateCodeField.index = 76;
      workMobileStateCodeField.name = "workMobileStateCode";
      workMobileStateCodeField.nameBytes = workMobileStateCodeField.name.getBytes();
      // This is the last descriptor, index 76, which fills the final slot of the 77-element array.
      workMobileStateCodeField.type = String.class;
      descriptors[76] = workMobileStateCodeField;
      // Every slot 0..76 has been assigned by this point, so the returned array has no null
      // entries.
      return descriptors;
   }


   /**
    * Builds 77 encoders and passes them, with this scheme, to the encoder, which must be a
    * SchemeTypeEncoder or the cast throws ClassCastException. The encoder at slot k must fit what
    * getField(k) returns: slot 25 is IntEncoder for industryCode, and slot 26 is
    * BoxedBooleanEncoder for isActive. A new array and new anonymous builders are created on each
    * call.
    */
   @Override
   public final void encodeFields(TypeEncoder encoder) {
      // one encoder per field, in the order of getFieldDescriptors()
      TypeEncoder[] encoders = {StringEncoder.create(), BaseScheme.scheme(AccountObject.class, new Scheme.Builder() {
         // This builder only constructs an AccountObjectScheme. BaseScheme.scheme receives it
         // together with the key AccountObject.class, and the resulting scheme's encoder fills
         // slot 1.
         @Override
         public final Scheme build() {
            return new AccountObjectScheme();
         }
      }).toEncoder(), LongEncoder.create(), ListEncoder.create(BaseScheme.scheme(OrganizationSelectObject.class, new Scheme.Builder() {
         // This is slot 3. ListEncoder wraps the OrganizationSelectObject scheme's encoder, so
         // each list element is written by the nested scheme.
         @Override
         public final Scheme build() {
            return new OrganizationSelectObjectScheme();
         }
      }).toEncoder()), StringEncoder.create(), StringEncoder.create(), BaseScheme.scheme(AlipayCertifyInfoObject.class, new Scheme.Builder() {
         // This is slot 6, preceded by the String encoders for alias (4) and aliasPinyin (5).
         @Override
         public final Scheme build() {
            return new AlipayCertifyInfoObjectScheme();
         }
      }).toEncoder(), ListEncoder.create(BaseScheme.scheme(AuthOrgObject.class, new Scheme.Builder() {
         // This is slot 7, authOrgs. It is the first of three AuthOrgObject uses, each with its
         // own builder instance; the others are slots 9 and 51.
         @Override
         public final Scheme build() {
            return new AuthOrgObjectScheme();
         }
      }).toEncoder()), StringEncoder.create(), BaseScheme.scheme(AuthOrgObject.class, new Scheme.Builder() {
         // This is slot 9, bizOrgInfo, a single AuthOrgObject that uses the scheme's encoder
         // directly rather than through ListEncoder.
         @Override
         public final Scheme build() {
            return new AuthOrgObjectScheme();
         }
      }).toEncoder(), BaseScheme.scheme(CardUserObject.class, new Scheme.Builder() {
         // This is slot 10, card. The encoders that follow are String (11) and then the
         // CrmContactObject list (12).
         @Override
         public final Scheme build() {
            return new CardUserObjectScheme();
         }
      }).toEncoder(), StringEncoder.create(), ListEncoder.create(BaseScheme.scheme(CrmContactObject.class, new Scheme.Builder() {
         // This is slot 12. It is followed by String (13), DateEncoder for dob (14), two Strings
         // (15, 16), ExclusiveObject (17), String (18), the String-to-String map (19) and the
         // SimpleOrgInfoModel list (20).
         @Override
         public final Scheme build() {
            return new CrmContactObjectScheme();
         }
      }).toEncoder()), StringEncoder.create(), DateEncoder.create(), StringEncoder.create(), StringEncoder.create(), BaseScheme.scheme(ExclusiveObject.class, null).toEncoder(), StringEncoder.create(),
            MapEncoder.create(StringEncoder.create(), StringEncoder.create()), ListEncoder.create(BaseScheme.scheme(SimpleOrgInfoModel.class, null).toEncoder()),
            BaseScheme.scheme(FriendRequestObject.class, new Scheme.Builder() {
         // This is slot 21. The entries at 17 and 20 pass null to BaseScheme.scheme instead of a
         // builder, unlike every other nested type here. After this come gender (22), hasRelation
         // (23), industry (24), industryCode (25), isActive (26) and five primitive flags (27 to
         // 31).
         @Override
         public final Scheme build() {
            return new FriendRequestObjectScheme();
         }
      }).toEncoder(), StringEncoder.create(), BoxedBooleanEncoder.create(), StringEncoder.create(), IntEncoder.create(), BoxedBooleanEncoder.create(), BooleanEncoder.create(), BooleanEncoder.create(), BooleanEncoder.create(), BooleanEncoder.create(), BooleanEncoder.create(), StringEncoder.create(),
            ListEncoder.create(StringEncoder.create()), LongEncoder.create(), BooleanEncoder.create(), BooleanEncoder.create(),
            MapEncoder.create(StringEncoder.create(), BaseScheme.scheme(UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
         // This builder supplies the value encoder for slot 37's map. It is preceded by
         // jobPosition (32), labels (33), latestVer (34) and two primitive flags (35, 36).
         @Override
         public final Scheme build() {
            return new UserTitleConfigScheme();
         }
      }).toEncoder()), BaseScheme.scheme(MarkObject.class, new Scheme.Builder() {
         // This is slot 38, markObject.
         @Override
         public final Scheme build() {
            return new MarkObjectScheme();
         }
      }).toEncoder(), BaseScheme.scheme(MixCrmCustomerObject.class, new Scheme.Builder() {
         // This is slot 39, mixCrmCustomerObject.
         @Override
         public final Scheme build() {
            return new MixCrmCustomerObjectScheme();
         }
      }).toEncoder(), BaseScheme.scheme(MixFollowObject.class, new Scheme.Builder() {
         // This is slot 40. The six String encoders after it cover mobile through nickV2 (41 to
         // 46), then IntEncoder for numberType (47) and String for orgEmail (48).
         @Override
         public final Scheme build() {
            return new MixFollowObjectScheme();
         }
      }).toEncoder(), StringEncoder.create(), StringEncoder.create(), StringEncoder.create(), StringEncoder.create(), StringEncoder.create(), StringEncoder.create(), IntEncoder.create(), StringEncoder.create(),
            ListEncoder.create(BaseScheme.scheme(OrgEmployeeExtensionObject.class, new Scheme.Builder() {
         // This is slot 49. The list elements are OrgEmployeeExtensionObject, written by
         // OrgEmployeeExtensionScheme.
         @Override
         public final Scheme build() {
            return new OrgEmployeeExtensionScheme();
         }
      }).toEncoder()), ListEncoder.create(BoxedLongEncoder.create()), BaseScheme.scheme(AuthOrgObject.class, new Scheme.Builder() {
         // This is slot 51, orgInfo. It follows the boxed-Long list for orgIdList (50) and
         // precedes orgInfoStr (52), the boxed-Long list for orgSelectOrder (53) and the primitive
         // flag partial (54).
         @Override
         public final Scheme build() {
            return new AuthOrgObjectScheme();
         }
      }).toEncoder(), StringEncoder.create(), ListEncoder.create(BoxedLongEncoder.create()), BooleanEncoder.create(), ListEncoder.create(BaseScheme.scheme(PersonStatusObject.class, new Scheme.Builder() {
         // This is slot 55. It is followed by realName (56), IntEncoder (57), LongEncoder (58) and
         // two Strings (59, 60).
         @Override
         public final Scheme build() {
            return new PersonStatusObjectScheme();
         }
      }).toEncoder()), StringEncoder.create(), IntEncoder.create(), LongEncoder.create(), StringEncoder.create(), StringEncoder.create(), BaseScheme.scheme(OrgRelationObject.class, new Scheme.Builder() {
         // This is slot 61, relationObject.
         @Override
         public final Scheme build() {
            return new OrgRelationObjectScheme();
         }
      }).toEncoder(), BaseScheme.scheme(UserProfileSettingsObject.class, new Scheme.Builder() {
         // This is slot 62, settings.
         @Override
         public final Scheme build() {
            return new UserProfileSettingsObjectScheme();
         }
      }).toEncoder(), BaseScheme.scheme(SpecialOrgUserObject.class, new Scheme.Builder() {
         // This is slot 63. It is followed by stateCode (64), status (65), tag (66), tagCodes
         // (67), uid (68), uidCipher (69) and userDingTalkId (70).
         @Override
         public final Scheme build() {
            return new SpecialOrgUserObjectScheme();
         }
      }).toEncoder(), StringEncoder.create(), IntEncoder.create(), LongEncoder.create(), ListEncoder.create(StringEncoder.create()), LongEncoder.create(), StringEncoder.create(), StringEncoder.create(),
            BaseScheme.scheme(UserOverageObject.class, new Scheme.Builder() {
         // This is slot 71, userOverageObject.
         @Override
         public final Scheme build() {
            return new UserOverageObjectScheme();
         }
      }).toEncoder(), BaseScheme.scheme(UserPermissionObject.class, new Scheme.Builder() {
         // This is slot 72. The four encoders after it cover userType (73), ver (74), workMobile
         // (75) and workMobileStateCode (76), bringing the total to 77.
         @Override
         public final Scheme build() {
            return new UserPermissionObjectScheme();
         }
      }).toEncoder(), IntEncoder.create(), IntEncoder.create(), StringEncoder.create(), StringEncoder.create()};
      ((SchemeTypeEncoder) encoder).encode(encoders, this);
   }


   /**
    * Delegates entirely to SchemeSerializer.serialize, passing this scheme. No field of this class
    * is read or changed beforehand.
    */
   @Override
   public final byte[] toBytes() {
      return SchemeSerializer.serialize(this);
   }


   /**
    * Mirrors encodeFields slot for slot and passes the 77 decoders, with this scheme, to a decoder
    * that must be a SchemeTypeDecoder. flag is passed unchanged to every nested scheme's
    * toDecoder, but not to the primitive, String, Date, list or map decoders themselves. Slot k's
    * decoder must produce the class that setField(k) casts to.
    */
   @Override
   public final void decodeFields(TypeDecoder decoder, boolean flag) {
      // one decoder per field, in the order of getFieldDescriptors()
      TypeDecoder[] decoders = {StringDecoder.create(), BaseScheme.scheme(AccountObject.class, new Scheme.Builder() {
         // This is the slot 1 decoder. It must build the same scheme class as slot 1 in
         // encodeFields, or bytes written by one scheme would be read by another.
         @Override
         public final Scheme build() {
            return new AccountObjectScheme();
         }
      }).toDecoder(flag), LongDecoder.create(), new ListDecoder(BaseScheme.scheme(OrganizationSelectObject.class, new Scheme.Builder() {
         // This is slot 3. ListDecoder is constructed directly here, while the encoder side uses
         // ListEncoder.create, but both wrap the same element scheme.
         @Override
         public final Scheme build() {
            return new OrganizationSelectObjectScheme();
         }
      }).toDecoder(flag)), StringDecoder.create(), StringDecoder.create(), BaseScheme.scheme(AlipayCertifyInfoObject.class, new Scheme.Builder() {
         // This is slot 6, after the two String decoders for alias and aliasPinyin.
         @Override
         public final Scheme build() {
            return new AlipayCertifyInfoObjectScheme();
         }
      }).toDecoder(flag), new ListDecoder(BaseScheme.scheme(AuthOrgObject.class, new Scheme.Builder() {
         // This is slot 7, whose list elements are AuthOrgObject.
         @Override
         public final Scheme build() {
            return new AuthOrgObjectScheme();
         }
      }).toDecoder(flag)), StringDecoder.create(), BaseScheme.scheme(AuthOrgObject.class, new Scheme.Builder() {
         // This is slot 9, a single AuthOrgObject.
         @Override
         public final Scheme build() {
            return new AuthOrgObjectScheme();
         }
      }).toDecoder(flag), BaseScheme.scheme(CardUserObject.class, new Scheme.Builder() {
         // This is slot 10, card.
         @Override
         public final Scheme build() {
            return new CardUserObjectScheme();
         }
      }).toDecoder(flag), StringDecoder.create(), new ListDecoder(BaseScheme.scheme(CrmContactObject.class, new Scheme.Builder() {
         // This is slot 12. It is followed by 13 to 20 in the same order as on the encoder side,
         // including the null-builder entries for ExclusiveObject (17) and SimpleOrgInfoModel
         // (20).
         @Override
         public final Scheme build() {
            return new CrmContactObjectScheme();
         }
      }).toDecoder(flag)), StringDecoder.create(), DateDecoder.create(), StringDecoder.create(), StringDecoder.create(), BaseScheme.scheme(ExclusiveObject.class, null).toDecoder(flag), StringDecoder.create(),
            new MapDecoder(StringDecoder.create(), StringDecoder.create()), new ListDecoder(BaseScheme.scheme(SimpleOrgInfoModel.class, null).toDecoder(flag)),
            BaseScheme.scheme(FriendRequestObject.class, new Scheme.Builder() {
         // This is slot 21. It is followed by BoxedBooleanDecoder at 23 and 26, matching the boxed
         // Boolean casts in setField, and BooleanDecoder at 27 to 31.
         @Override
         public final Scheme build() {
            return new FriendRequestObjectScheme();
         }
      }).toDecoder(flag), StringDecoder.create(), BoxedBooleanDecoder.create(), StringDecoder.create(), IntDecoder.create(), BoxedBooleanDecoder.create(), BooleanDecoder.create(), BooleanDecoder.create(), BooleanDecoder.create(), BooleanDecoder.create(), BooleanDecoder.create(), StringDecoder.create(),
            new ListDecoder(StringDecoder.create()), LongDecoder.create(), BooleanDecoder.create(), BooleanDecoder.create(),
            new MapDecoder(StringDecoder.create(), BaseScheme.scheme(UserProfileObject.UserTitleConfig.class, new Scheme.Builder() {
         // This is the value decoder for slot 37's map. setField accepts the resulting map only
         // through a raw Map cast.
         @Override
         public final Scheme build() {
            return new UserTitleConfigScheme();
         }
      }).toDecoder(flag)), BaseScheme.scheme(MarkObject.class, new Scheme.Builder() {
         // This is slot 38, markObject.
         @Override
         public final Scheme build() {
            return new MarkObjectScheme();
         }
      }).toDecoder(flag), BaseScheme.scheme(MixCrmCustomerObject.class, new Scheme.Builder() {
         // This is slot 39, mixCrmCustomerObject.
         @Override
         public final Scheme build() {
            return new MixCrmCustomerObjectScheme();
         }
      }).toDecoder(flag), BaseScheme.scheme(MixFollowObject.class, new Scheme.Builder() {
         // This is slot 40. It is followed by six String decoders (41 to 46), IntDecoder (47) and
         // a String decoder (48).
         @Override
         public final Scheme build() {
            return new MixFollowObjectScheme();
         }
      }).toDecoder(flag), StringDecoder.create(), StringDecoder.create(), StringDecoder.create(), StringDecoder.create(), StringDecoder.create(), StringDecoder.create(), IntDecoder.create(), StringDecoder.create(),
            new ListDecoder(BaseScheme.scheme(OrgEmployeeExtensionObject.class, new Scheme.Builder() {
         // This is slot 49, a list of OrgEmployeeExtensionObject.
         @Override
         public final Scheme build() {
            return new OrgEmployeeExtensionScheme();
         }
      }).toDecoder(flag)), new ListDecoder(BoxedLongDecoder.create()), BaseScheme.scheme(AuthOrgObject.class, new Scheme.Builder() {
         // This is slot 51, orgInfo, placed between the boxed-Long list at 50 and orgInfoStr at
         // 52.
         @Override
         public final Scheme build() {
            return new AuthOrgObjectScheme();
         }
      }).toDecoder(flag), StringDecoder.create(), new ListDecoder(BoxedLongDecoder.create()), BooleanDecoder.create(), new ListDecoder(BaseScheme.scheme(PersonStatusObject.class, new Scheme.Builder() {
         // This is slot 55. It is followed by 56 to 60: String, Int, Long, String, String.
         @Override
         public final Scheme build() {
            return new PersonStatusObjectScheme();
         }
      }).toDecoder(flag)), StringDecoder.create(), IntDecoder.create(), LongDecoder.create(), StringDecoder.create(), StringDecoder.create(), BaseScheme.scheme(OrgRelationObject.class, new Scheme.Builder() {
         // This is slot 61, relationObject.
         @Override
         public final Scheme build() {
            return new OrgRelationObjectScheme();
         }
      }).toDecoder(flag), BaseScheme.scheme(UserProfileSettingsObject.class, new Scheme.Builder() {
         // This is slot 62, settings.
         @Override
         public final Scheme build() {
            return new UserProfileSettingsObjectScheme();
         }
      }).toDecoder(flag), BaseScheme.scheme(SpecialOrgUserObject.class, new Scheme.Builder() {
         // This is slot 63. It is followed by 64 to 70: String, Int, Long, String list, Long,
         // String, String.
         @Override
         public final Scheme build() {
            return new SpecialOrgUserObjectScheme();
         }
      }).toDecoder(flag), StringDecoder.create(), IntDecoder.create(), LongDecoder.create(), new ListDecoder(StringDecoder.create()), LongDecoder.create(), StringDecoder.create(), StringDecoder.create(),
            BaseScheme.scheme(UserOverageObject.class, new Scheme.Builder() {
         // This is slot 71, userOverageObject.
         @Override
         public final Scheme build() {
            return new UserOverageObjectScheme();
         }
      }).toDecoder(flag), BaseScheme.scheme(UserPermissionObject.class, new Scheme.Builder() {
         // This is slot 72. The four decoders after it cover 73 to 76, for a total of 77 that
         // matches the descriptor array.
         @Override
         public final Scheme build() {
            return new UserPermissionObjectScheme();
         }
      }).toDecoder(flag), IntDecoder.create(), IntDecoder.create(), StringDecoder.create(), StringDecoder.create()};
      ((SchemeTypeDecoder) decoder).decode(decoders, this);
   }
}
