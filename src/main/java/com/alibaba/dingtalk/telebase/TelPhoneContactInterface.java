/*
 * Builds one batch of content-provider inserts: a raw contact first, then one data row for each
 * detail given. All of them go to the contacts provider in a single applyBatch call through the
 * app context's content resolver. Each data row comes from the helper data, which links it by back
 * reference to the operation at index 0 of the batch, so the raw-contact insert must stay the
 * first one added.
 */
package com.alibaba.dingtalk.telebase;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

public class TelPhoneContactInterface {

    /**
     * Looked up through the plugin manager rather than built here.
     */
    public static TelPhoneContactInterface getInstance() {
        return PluginManager.getInstance().getPlugin(TelPhoneContactInterface.class);
    }

    /**
     * Adds the person to the phone's address book: a contact with the name, the numbers (as mobile
     * numbers), the e-mail, the remark as a note and the avatar as its photo. Answers the contacts
     * provider's results; null when it refused them.
     */
    public Object addPhoneContact(String name, byte[] avatar, List<String> phones, String email, String remark) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Index 0 of the batch, the operation every data row's back reference points to; with a
        // null account type and name the raw contact is tied to no account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        // A null list adds no phone rows; each element, duplicates included, becomes its own row
        // of the mobile type.
        if (phones != null) {
            for (String phone : phones) {
                ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
            }
        }
        // Null or empty e-mail adds no row; the same test guards the note below.
        if (!TextUtils.isEmpty(email)) {
            ops.add(data(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email).build());
        }
        if (!TextUtils.isEmpty(remark)) {
            ops.add(data(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Note.NOTE, remark).build());
        }
        // The avatar bytes go in unchanged as the photo row's blob.
        if (avatar != null) {
            ops.add(data(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, avatar).build());
        }
        // The results come one per operation, in batch order: a name, two phones and an e-mail
        // with no remark or avatar make 1 + 1 + 2 + 1 = 5 operations and so 5 results.
        try {
            return AppContextHolder.getContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException | OperationApplicationException e) {
            // Only these two checked exceptions are turned into null; runtime exceptions thrown by
            // the provider reach the caller.
            return null;
        }
    }

    /** A data row of the contact inserted first in the batch. */
    private static ContentProviderOperation.Builder data(String mimeType) {
        // Back reference 0 fills the raw contact id from the result of the batch's first operation
        // when the batch is applied.
        return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }
}
