/*
 * Checks two things: that the manifest routes an NDEF-discovered intent for this package to the
 * router activity, and that the router forwards that intent's URI to a newly started activity and
 * then finishes. An intent with a different action also makes the router finish, but it starts
 * nothing.
 */
package com.alibaba.android.rimet.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tag's NDEF intent, resolved from the manifest, opens the page it points to and the router closes. */
@RunWith(RobolectricTestRunner.class)
public class NfcRouterActivityTest {

    @Test
    public void ndefTagOpensItsPageAndOtherIntentsJustClose() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse("https://qr.app.example/page/verify.html"))
                .setPackage(app.getPackageName());
        // The package manager resolves against the manifest's intent filters, so this returns null
        // if the router's NDEF filter no longer matches this https host and path.
        ResolveInfo info = app.getPackageManager().resolveActivity(tag, 0);
        assertNotNull(info);
        assertEquals(NfcRouterActivity.class.getName(), info.activityInfo.name);

        NfcRouterActivity router = Robolectric.buildActivity(NfcRouterActivity.class,
                tag.setClassName(app, info.activityInfo.name)).setup().get();
        assertTrue(router.isFinishing());
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertNotNull(opened);
        // The URI is compared as a string, so any change to scheme, host or path made while
        // forwarding fails here.
        assertEquals("https://qr.app.example/page/verify.html", String.valueOf(opened.getData()));

        NfcRouterActivity other = Robolectric.buildActivity(NfcRouterActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName(app, NfcRouterActivity.class.getName())).setup().get();
        assertTrue(other.isFinishing());
        // A VIEW intent gives no started activity, yet the router still finishes, so it never
        // stays on screen.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
