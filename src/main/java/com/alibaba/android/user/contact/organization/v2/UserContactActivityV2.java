/*
 * Hosts the member list fragment in a plain container and passes it the launch extras as its
 * arguments. A contact-choose request in the extras is unpacked into the argument keys for org id,
 * operation and count limit, and its title replaces the "title" extra.
 */
package com.alibaba.android.user.contact.organization.v2;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.user.contact.organization.orgcontact.OrgContactNewFragment;

import unnamed.R;

/**
 * An organisation's member list (OrgContactNewFragment), opened on a department by its extras
 * ("display_enterprise_oid", "node", "choose_mode", ...) or on the organisation's structure by a
 * contact-choose request from "OrgContactFragment" ("intent_key_contact_choose_request").
 */
public class UserContactActivityV2 extends DingtalkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.user_contact_container);
        setContentView(container);
        // A copy, so the keys put below don't change the intent's own extras; with no extras the
        // fragment gets an empty bundle.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        String title = args.getString("title");
        Object asked = args.getSerializable("intent_key_contact_choose_request");
        if (asked instanceof ContactChooseRequest) {
            ContactChooseRequest request = (ContactChooseRequest) asked;
            args.putLong("display_enterprise_oid", request.orgId);
            args.putInt("orerate_org", request.operation);
            args.putInt("count_limit", request.limit);
            // A request's title wins even when it is null; setTitle is then skipped and the
            // activity keeps its default title.
            title = request.title;
        }
        if (title != null) {
            setTitle(title);
        }
        // On recreation the fragment manager restores the fragment itself, so adding one again
        // would stack a second list in the container.
        if (savedInstanceState == null) {
            OrgContactNewFragment fragment = new OrgContactNewFragment();
            fragment.setArguments(args);
            fragment.setHasOptionsMenu(true);
            getSupportFragmentManager().beginTransaction().add(R.id.user_contact_container, fragment).commitNow();
        }
    }
}
