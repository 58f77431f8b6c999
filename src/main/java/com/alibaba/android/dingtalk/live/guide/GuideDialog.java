/*
 * Shows a dialog whose content is a ListView over guideItems. Each row shows a title chosen by the
 * item's type. A tap closes the dialog and opens that step's web page through WebNavigator, with
 * the address passed in a Bundle under "url". The rows read guideItems through adapter, so after
 * guideItems changes, the public adapter must be notified before the rows refresh.
 */
package com.alibaba.android.dingtalk.live.guide;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuideItem;
import unnamed.LiveResources;
import unnamed.WebNavigator;

/** Lists the steps the user must take before starting a live; a tap opens the page of that step. */
public class GuideDialog extends Dialog {

    public List<GuideItem> guideItems = new ArrayList<>();
    public final BaseAdapter adapter;
    final Activity activity;

    public GuideDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(LiveResources.StringResources.dt_common_error_no_permission);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list gives no rows, so getItem and getView are not asked for any.
                return guideItems == null ? 0 : guideItems.size();
            }

            @Override
            public Object getItem(int position) {
                return guideItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when it is a TextView. The 16dp padding becomes pixels
                // through the screen density, so a density of 2.0 gives 32 px on each side.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
                view.setPadding(pad, pad, pad, pad);
                view.setText(titleOf(guideItems.get(position)));
                return view;
            }
        };
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes before the step's page opens.
            dismiss();
            openGuidePage(activity, guideItems.get(position));
        });
        setContentView(list);
    }

    /**
     * Type 1 gives the team title and 2 the org title. Any other value, 3 and unknown types alike,
     * falls to the real-name title.
     */
    static int titleOf(GuideItem item) {
        switch (item.type) {
            case 1:
                return LiveResources.StringResources.dt_lv_create_or_join_team;
            case 2:
                return LiveResources.StringResources.dt_lv_auth_org_to_start;
            default:
                return LiveResources.StringResources.dt_lv_realname_alert_title;
        }
    }

    /** The web page of a step: team (1), org certification (2), real name (3). */
    public static void openGuidePage(Activity activity, GuideItem item) {
        String path;
        // Same mapping as titleOf: any type other than 1 or 2 opens the real-name page.
        switch (item.type) {
            case 1:
                path = "team";
                break;
            case 2:
                path = "org-certification";
                break;
            default:
                path = "realname";
                break;
        }
        Bundle bundle = new Bundle();
        // The step's path is added to a fixed base address. The org id is appended as the query
        // parameter orgId, and Uri.Builder encodes it.
        bundle.putString("url", Uri.parse("https://h5.app.example/live-guide/" + path).buildUpon()
                .appendQueryParameter("orgId", String.valueOf(item.orgId)).build().toString());
        WebNavigator.open(activity, bundle);
    }
}
