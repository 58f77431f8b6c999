/*
 * Seeds the fake dismission server with a delete button for one corp and staff pair, opens the
 * manage-staff page for that staff and for an unseeded staff, and compares the visibility and text
 * of the delete button.
 */
package com.alibaba.android.user.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.user.contact.activities.ManageStaffActivity;
import com.alibaba.android.user.idl.services.EmpDismissionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/** The manage-staff page shows the delete button the server gives for a dismissed employee. */
@RunWith(RobolectricTestRunner.class)
public class ManageStaffActivityTest {

    /**
     * Starts the page for the given ids and idles the main looper, so any server answer has
     * reached the button before it is returned.
     */
    private static Button open(String corpId, String staffId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageStaffActivity.class);
        intent.putExtra("corpId", corpId);
        intent.putExtra("staffId", staffId);
        ManageStaffActivity activity = Robolectric.buildActivity(ManageStaffActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (Button) activity.findViewById(R.id.manage_staff_dismission_del_btn);
    }

    @Test
    public void deleteButtonFollowsTheServer() {
        EmpDismissionServer.putDelBtn("corp1", "staff1", true, "Delete");
        Button shown = open("corp1", "staff1");
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Delete", shown.getText().toString());

        // No entry was seeded for staff2, so the button must stay gone.
        assertEquals(View.GONE, open("corp1", "staff2").getVisibility());
    }
}
