/*
 * onCreate builds one tab per configured plugin, in config order, and selects the first. selectTab
 * then moves the selection, and showContent swaps the content area to the chosen app's fragment,
 * its view or a placeholder. The activity's lifecycle calls are passed on to the tab apps:
 * intents, resume, back and destroy. Callbacks from the tab apps come back through the host
 * methods, which set the status bar, report org changes and update tab button text. The tabs list
 * is filled once, in onCreate, and every later method indexes into it or walks it.
 */
package com.alibaba.android.rimet.biz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.rimet.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseHomeTabApp;
import unnamed.HomeLifecycleDispatcher;
import unnamed.HomeTabBase;
import unnamed.HomeTabHost;
import unnamed.HomeTabState;
import unnamed.LaunchStatistics;
import unnamed.LaunchStatusManager;

/**
 * The home screen, opened from the launcher. Its tabs are the home tab apps the config lists
 * (R.array.home_tab_plugins, titles in R.array.home_tab_titles), each got from the plugin
 * registry by its plugin name. The selected tab's app shows its content; a tab whose app is not
 * registered shows its title only. The first time the screen has focus, the launch is told the
 * home screen shows and the tab apps run what they do after entering home.
 */
public class LaunchHomeActivity extends DingtalkBaseActivity implements HomeTabHost {

    private static final String TAG = "LaunchHomeActivity";

    /**
     * One entry per configured plugin. app is null when the plugin is missing or failed to start.
     * title is the resolved fallback text that refreshTabButton falls back on.
     */
    static final class Tab {
        final String pluginName;
        final String title;
        final IHomeTabApp app;
        final TextView button;

        Tab(String pluginName, String title, IHomeTabApp app, TextView button) {
            this.pluginName = pluginName;
            this.title = title;
            this.app = app;
            this.button = button;
        }
    }

    /**
     * Tab positions here match the button order in the tab bar and the index each click listener
     * captured.
     */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * -1 means nothing is selected; it stays -1 only when the config lists no tabs.
     */
    private int selectedIndex = -1;
    private TextView titleView;
    private FrameLayout contentView;
    /**
     * Per instance, so a recreated activity runs its first-focus work again.
     */
    private boolean enteredHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stage 0 is marked before the layout is inflated; stage 1 is marked on the first window
        // focus.
        LaunchStatistics.getInstance().onAttachStage(0);
        setContentView(R.layout.launch_home_activity);
        titleView = findViewById(R.id.home_title);
        contentView = findViewById(R.id.home_content);
        LinearLayout tabBar = findViewById(R.id.home_tab_bar);

        String[] plugins = getResources().getStringArray(R.array.home_tab_plugins);
        String[] titles = getResources().getStringArray(R.array.home_tab_titles);
        for (int i = 0; i < plugins.length; i++) {
            IHomeTabApp app = createApp(plugins[i]);
            // The app's own non-empty title wins, then the config title at the same index, then
            // the plugin name. With three plugins, two titles and no registered app for the third,
            // its tab reads plugins[2].
            String title = app != null && !TextUtils.isEmpty(app.getTitle()) ? app.getTitle()
                    : (i < titles.length ? titles[i] : plugins[i]);
            TextView button = new TextView(this);
            button.setText(title);
            button.setGravity(Gravity.CENTER);
            // A final copy of the index, so the anonymous listener selects its own tab.
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the bar.
            tabBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            tabs.add(new Tab(plugins[i], title, app, button));
        }
        // With an empty config nothing is selected, and the title and content stay as the layout
        // left them.
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
        HomeLifecycleDispatcher.getInstance().onActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HomeLifecycleDispatcher.getInstance().onActivityResult(requestCode);
    }

    /** The tab app registered under pluginName, attached and created; null when there is none. */
    private IHomeTabApp createApp(String pluginName) {
        try {
            // onAttach runs before onCreate. onCreate gets the launch intent's extras, which may
            // be null. Any throw makes the tab behave as unregistered.
            IHomeTabApp app = PluginManager.getInstance().getPlugin(pluginName, IHomeTabApp.class);
            if (app != null) {
                app.onAttach(this);
                app.onCreate(getIntent().getExtras());
            }
            return app;
        } catch (Throwable e) {
            Log.e(TAG, "home tab app " + pluginName + " failed to start", e);
            return null;
        }
    }

    void selectTab(int index) {
        // Reselecting the current tab does nothing, so onSelected is not repeated; out-of-range
        // indexes are ignored.
        if (index == selectedIndex || index < 0 || index >= tabs.size()) {
            return;
        }
        // The old tab is deselected and told onSelected(false) before any state of the new tab
        // changes.
        if (selectedIndex >= 0) {
            Tab old = tabs.get(selectedIndex);
            old.button.setSelected(false);
            if (old.app != null) {
                old.app.onSelected(false);
            }
        }
        selectedIndex = index;
        Tab tab = tabs.get(index);
        tab.button.setSelected(true);
        HomeTabState.setCurrentTab(tab.pluginName);
        titleView.setText(tab.title);
        showContent(tab);
        if (tab.app != null) {
            tab.app.onSelected(true);
        }
    }

    private void showContent(Tab tab) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment current = fm.findFragmentById(R.id.home_content);
        if (current != null) {
            // Both the old fragment and any plain views are cleared so only one content remains.
            // commitNow runs synchronously, so the container is empty before new content goes in,
            // and AllowingStateLoss lets this run after the state is saved.
            fm.beginTransaction().remove(current).commitNowAllowingStateLoss();
        }
        contentView.removeAllViews();
        IHomeTabApp.TabContent content = null;
        if (tab.app != null) {
            try {
                content = tab.app.getContent();
            } catch (Throwable e) {
                Log.e(TAG, "home tab app " + tab.pluginName + " has no content", e);
            }
        }
        // A fragment wins when content offers both. It is tagged with the plugin name.
        if (content != null && content.fragment != null) {
            fm.beginTransaction().replace(R.id.home_content, content.fragment, tab.pluginName)
                    .commitNowAllowingStateLoss();
        } else if (content != null && content.view != null) {
            // A view can have only one parent, and addView would throw if it were still attached
            // elsewhere, for example to the container of an earlier selection.
            if (content.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.view.getParent()).removeView(content.view);
            }
            contentView.addView(content.view);
        } else {
            TextView placeholder = new TextView(this);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setText(getString(R.string.home_tab_not_available, tab.title));
            contentView.addView(placeholder);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onHomeShow fires on every focus gain. Stage 1 and mustDoAfterEnterHome run only the
        // first time.
        if (hasFocus) {
            LaunchStatusManager.getInstance().onHomeShow();
            if (!enteredHome) {
                enteredHome = true;
                LaunchStatistics.getInstance().onAttachStage(1);
                for (Tab tab : tabs) {
                    if (tab.app instanceof HomeTabBase) {
                        ((HomeTabBase) tab.app).mustDoAfterEnterHome();
                    }
                }
            }
        }
    }

    @Override
    public void setStatusBarVisibility(boolean visible) {
        // Visibility is switched through the fullscreen window flag.
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void notifyCurrentOrgChanged() {
        for (Tab tab : tabs) {
            if (tab.app instanceof HomeTabBase) {
                ((HomeTabBase) tab.app).onCurrentOrgChanged();
            }
        }
    }

    @Override
    public void refreshTabButton(IHomeTabApp app, String title, TabAppNotificationModel model) {
        // Apps are matched by identity. The text is rebuilt from the title on every call, so marks
        // don't pile up. With tab title "Chat", an empty title and model content "3" give "Chat
        // (3)"; null content gives "Chat •".
        for (Tab tab : tabs) {
            if (tab.app == app) {
                String text = TextUtils.isEmpty(title) ? tab.title : title;
                if (model != null) {
                    text += model.content == null ? " \u2022" : " (" + model.content + ")";
                }
                tab.button.setText(text);
            }
        }
    }

    /** A new start intent goes to every tab app. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent. The apps were created with the old extras,
        // so they see this one only through handleIntent.
        setIntent(intent);
        for (Tab tab : tabs) {
            if (tab.app instanceof HomeTabBase) {
                ((HomeTabBase) tab.app).handleIntent(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only apps that are BaseHomeTabApp get onResume.
        for (Tab tab : tabs) {
            if (tab.app instanceof BaseHomeTabApp) {
                ((BaseHomeTabApp) tab.app).onResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is first offered to the selected tab's app; a true answer consumes it.
        if (selectedIndex >= 0) {
            IHomeTabApp app = tabs.get(selectedIndex).app;
            if (app != null && app.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Every tab app is destroyed, not only the selected one, before the dispatcher and super
        // run.
        for (Tab tab : tabs) {
            if (tab.app != null) {
                tab.app.onDestroy();
            }
        }
        HomeLifecycleDispatcher.getInstance().onActivityDestroy();
        super.onDestroy();
    }
}
