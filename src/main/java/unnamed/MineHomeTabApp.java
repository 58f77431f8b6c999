/*
 * Home-screen tab plugin that builds its list view lazily, on the first getContent after an
 * activity is attached, and reuses it until the activity changes or the tab is destroyed. Each
 * entry in ENTRIES fills a fresh DiscoveryItemBuilder, which becomes one text row; the rows are
 * stacked vertically inside a scroll view. onAttach has to come before getContent; without an
 * attached activity the content stays null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The "me" tab of the home screen: one row for each discovery and "me" page entry, filled in by
 * the entry. A tap runs the entry's onClick; when it has none or answers false, its url opens.
 */
@RegisterPlugin("home_mine_tabApp")
public class MineHomeTabApp implements IHomeTabApp {

    /**
     * The order of this list is the top-to-bottom order of the rows; each entry is a function that
     * fills in the builder it is given.
     */
    static final List<Function1<DiscoveryItemBuilder, Unit>> ENTRIES = Arrays.<Function1<DiscoveryItemBuilder, Unit>>asList(
            WorkCircleEntry.INSTANCE, PrivateSpaceEntry.INSTANCE, OrgDictionaryEntry.INSTANCE,
            SquareEntry.INSTANCE, SmallGoalEntry.INSTANCE, WelfareEntry.INSTANCE, VoteEntry.INSTANCE,
            CampusRecruitmentEntry.INSTANCE, SchoolRecruitmentEntry.INSTANCE, CarbonEntry.INSTANCE,
            ThreeHoursEntry.INSTANCE, AlibabaCloudEntry.INSTANCE, SettingEntry.INSTANCE);

    private DingtalkBaseActivity activity;
    private View content;

    @Override
    public String getAppId() {
        return "home_mine_tabApp";
    }

    @Override
    public String getAppType() {
        return "native";
    }

    @Override
    public Integer getOrder() {
        return 4;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(R.string.home_mine_title);
    }

    @Override
    public void onAttach(DingtalkBaseActivity activity) {
        if (this.activity != activity) {
            // rows built on an earlier home screen would open pages from that screen
            content = null;
        }
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle params) {
    }

    @Override
    public TabContent getContent() {
        // The rows are built once per attached activity; before onAttach, or after onDestroy, the
        // returned TabContent wraps null.
        if (content == null && activity != null) {
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            for (Function1<DiscoveryItemBuilder, Unit> entry : ENTRIES) {
                DiscoveryItemBuilder item = new DiscoveryItemBuilder();
                entry.invoke(item);
                list.addView(row(activity, item));
            }
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(list);
            content = scroll;
        }
        return new TabContent(content, null);
    }

    private static View row(Context context, final DiscoveryItemBuilder item) {
        TextView row = new TextView(context);
        // With an icon, the row reads as the icon, two spaces, then the title; without one, only
        // the title shows.
        row.setText(item.getIcon() == null ? item.getTitle() : item.getIcon() + "  " + item.getTitle());
        row.setTextColor(item.getColor());
        // Sixteen density-independent pixels turned into pixels and rounded: on a screen of
        // density 2.5 this is 40.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Function1<View, Boolean> onClick = item.getOnClick();
                // A true answer means the entry handled the tap itself, so no navigation follows.
                if (onClick != null && onClick.invoke(v)) {
                    return;
                }
                ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(v.getContext()).to(item.getUrl());
            }
        });
        return row;
    }

    @Override
    public void onSelected(boolean selected) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Clearing both makes the next onAttach and getContent build fresh rows, and the tab holds
        // no reference to the old view or activity.
        content = null;
        activity = null;
    }
}
