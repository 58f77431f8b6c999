package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

/**
 * Opens what an NDEF tag points to: the first record of the tag's messages that holds a URI (a
 * URI record, or a MIME record's data read as one) is opened as a page of the app.
 */
public final class NfcIntentHandler {

    private NfcIntentHandler() {
    }

    public static boolean handle(Intent intent, Activity activity) {
        Uri uri = intent.getData();
        if (uri == null) {
            uri = firstUri(intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES));
        }
        if (uri == null) {
            Logger.log("nfc", "NfcIntentHandler", "no uri on the tag");
            return false;
        }
        return UrlUtils.openUrl(activity, uri, null);
    }

    private static Uri firstUri(Parcelable[] messages) {
        if (messages == null) {
            return null;
        }
        for (Parcelable parcelable : messages) {
            if (!(parcelable instanceof NdefMessage)) {
                continue;
            }
            for (NdefRecord record : ((NdefMessage) parcelable).getRecords()) {
                Uri uri = record.toUri();
                if (uri != null) {
                    return uri;
                }
            }
        }
        return null;
    }
}
