/*
 * Shows a dialog listing nearby projection devices (youku multiscreen Client objects) and forwards
 * the one the user taps to an OnSelectListener. Two flags from LiveGrayUtils, read once in the
 * constructor, decide whether the v2 layout is used and whether repeated identical device lists
 * are skipped. Callers push state through setDevices, setSelectedDevice and startLoading, which
 * may run before onCreate because every view update checks that its views exist and onCreate
 * replays the loading and empty state. Each refresh ends in DeviceAdapter, which reads the shared
 * devices and selectedDevice fields on every bind.
 */
package com.alibaba.android.dingtalk.live.ui.projection.dialog;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.youku.multiscreen.Client;

import java.util.HashMap;
import java.util.List;

import unnamed.ActionTracker;
import unnamed.ActivityProvider;
import unnamed.ActivityUtils;
import unnamed.CollectionCheckUtils;
import unnamed.ListCompareUtils;
import unnamed.LiveGrayUtils;
import unnamed.LiveLogger;
import unnamed.MessageConcat;
import unnamed.NetworkUtils;
import unnamed.R;
import unnamed.WifiUtils;
import unnamed.WindowUtils;

public class SelectDeviceDialog extends AlertDialog {

    /**
     * Set by the caller; when null, taps on devices do nothing.
     */
    public OnSelectListener listener;

    /**
     * Picks the slide-in theme, the window placement and the close icon: true docks the panel on
     * the right edge, false slides it up from the bottom.
     */
    private boolean rightAligned;
    /**
     * Fixed for the life of the dialog, so layout, click handling and animation style never switch
     * while it is shown.
     */
    private final boolean newLayout;
    /**
     * When true, setDevices always rebinds even if the new list matches the old one.
     */
    private final boolean diffDisabled;

    private ListView deviceList;
    private DeviceAdapter adapter;
    private View loadingView;
    private ImageView bannerView;
    private TextView closeText;
    private TextView wifiText;
    private List<Client> devices;
    private Client selectedDevice;
    private TextView dotsText;
    private View issuesView;
    private View searchingView;
    private ValueAnimator dotsAnimator;
    private boolean loading;
    private View emptyView;

    /**
     * Four frames indexed by the animator value modulo 4, so the trailing dots cycle from none to
     * three.
     */
    private final String[] dotFrames = {"", ".", "..", "..."};

    public SelectDeviceDialog(Context context, boolean rightAligned) {
        // Theme resource is chosen before rightAligned is stored, so it comes straight from the
        // argument.
        super(context, rightAligned ? R.style.DtTheme_RightIn : R.style.DtTheme_BottomIn);
        this.rightAligned = rightAligned;
        newLayout = LiveGrayUtils.isSelectDeviceDialogOptEnabled();
        diffDisabled = LiveGrayUtils.isProjectionRepeatUpdateKept();
    }

    /**
     * Both layouts dismiss on the title bar; the help link comes from tv_help in the v2 layout and
     * from the banner image in the older one, and both open the same page after logging a click
     * event.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (newLayout) {
                if (v.getId() == R.id.fl_title) {
                    dismiss();
                } else if (v.getId() == R.id.tv_help) {
                    ActionTracker.track("live_projection_click_link", (HashMap) null);
                    WebViewInterface.a().a(getContext(), "https://page.dingtalk.com/focusdevicealive", "");
                }
            } else {
                if (v.getId() == R.id.fl_title) {
                    dismiss();
                } else if (v == bannerView) {
                    ActionTracker.track("live_projection_click_link", (HashMap) null);
                    WebViewInterface.a().a(getContext(), "https://page.dingtalk.com/focusdevicealive", "");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(newLayout ? R.layout.layout_device_list_v2 : R.layout.layout_device_list);
        setCancelable(true);
        // A right-docked panel stays open on outside touches and closes only through back or the
        // title bar.
        setCanceledOnTouchOutside(!rightAligned);

        if (newLayout) {
            dotsText = findViewById(R.id.tv_dots_loading);
            issuesView = findViewById(R.id.tv_issues);
            searchingView = findViewById(R.id.ll_searching);
            findViewById(R.id.tv_help).setOnClickListener(clickListener);
            findViewById(R.id.layout_root).setBackgroundResource(rightAligned ? R.drawable.live_bg_round_right_dialog : R.drawable.live_bg_round_bottom_dialog);
            Window window = getWindow();
            if (window != null && window.getAttributes() != null) {
                // 375dp serves as the side-panel width and the bottom-sheet minimum height.
                int defaultMaxHeight = ActivityUtils.dpToPx(getContext(), 375f);
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM|Gravity.RIGHT;

                if (rightAligned) {
                    params.width = defaultMaxHeight;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    DisplayMetrics defaultMetrics = ActivityProvider.getRealMetrics(ActivityUtils.getDisplay(getContext()));
                    // Bottom sheet height is the larger of 375dp and half the real screen height;
                    // e.g. at density 3 the minimum is 1125px, so a 2400px-tall screen gives
                    // max(1125, 1200) = 1200px. Without metrics the 375dp value is used alone.
                    int maxHeight = defaultMetrics == null ? defaultMaxHeight : Math.max(defaultMaxHeight, (int) (defaultMetrics.heightPixels * 0.5F));
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = maxHeight;
                }
            }
        } else {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int height = metrics.heightPixels;
            Window window = getWindow();
            if (window != null) {
                // Large screens with the tablet flag get a full-height side panel or a full-width
                // sheet at 80% of the height.
                if (ActivityProvider.isLargeScreen(getContext()) && LiveGrayUtils.isTabletUiAdapted()) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
                    if (rightAligned) {
                        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.live_select_devie_width);
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    } else {
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = (int) (height * 0.8f);
                    }
                } else {
                    // The shorter screen side bounds the panel: 1080x2340 portrait gives 1080, so
                    // a bottom sheet is 1080 wide and 1872 tall, while a right panel is 1080 tall
                    // with the fixed dimension width.
                    int maxWidth = Math.min(metrics.widthPixels, height);
                    WindowManager.LayoutParams params = window.getAttributes();
                    if (params != null) {
                        params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
                        params.height = rightAligned ? maxWidth : (int) (height * 0.8f);
                        params.width = rightAligned ? getContext().getResources().getDimensionPixelOffset(R.dimen.live_select_devie_width) : maxWidth;
                    }
                }
            }
            findViewById(R.id.layout_root).setBackgroundResource(R.drawable.live_bg_bottom_sheet_dialog);
        }
        closeText = findViewById(R.id.tv_close);
        deviceList = findViewById(R.id.lv);
        bannerView = findViewById(R.id.iv_banner);
        wifiText = findViewById(R.id.tv_wifi);
        loadingView = findViewById(R.id.tv_loading);
        adapter = new DeviceAdapter();
        deviceList.setAdapter(adapter);
        // Once a device is marked as connecting, further taps are ignored until
        // setSelectedDevice(null). getDevice returns null for a position past the list end, and
        // that null is passed on.
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedDevice != null) {
                    return;
                }
                if (listener != null) {
                    listener.onSelect(adapter.getDevice(position));
                }
            }
        });

        if (rightAligned) {
            closeText.setText(R.string.icon_right);
        } else {
            closeText.setText(R.string.icon_down);
        }
        if (!newLayout) {
            // The banner is the help entry in the older layout and appears only on phones and
            // foldables.
            boolean isPhoneScreen = ActivityUtils.isPhone() || ActivityUtils.isFoldable();
            if (isPhoneScreen) {
                bannerView.setVisibility(View.VISIBLE);
                if (rightAligned) {
                    bannerView.setImageResource(R.drawable.projection_banner_hor);
                } else {
                    bannerView.setImageResource(R.drawable.projection_banner_ver);
                }
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
        wifiText.setVisibility(View.VISIBLE);

        String wifiSSID = getWifiName();
        String ssid = null;
        if (!TextUtils.isEmpty(wifiSSID)) {
            // Strips quote characters that surround some SSIDs, e.g. "Office" with quotes becomes
            // Office.
            ssid = wifiSSID.replace("\"", "");
        }
        // Connected to Wi-Fi but no readable name hides the label; not connected shows the
        // no-Wi-Fi text whatever name was found.
        if (NetworkUtils.isWifiConnected(getContext())) {
            if (TextUtils.isEmpty(ssid)) {
                wifiText.setVisibility(View.GONE);
            } else {
                wifiText.setText(MessageConcat.concat(getContext().getResources().getString(R.string.dt_live_projection_wifi), " ", ssid));
            }
        } else {
            wifiText.setText(R.string.dt_live_projection_no_wifi);
        }

        if (!newLayout) {
            bannerView.setOnClickListener(clickListener);
        }
        findViewById(R.id.fl_title).setOnClickListener(clickListener);

        // Replays any loading or device state set before the views existed.
        updateLoadingView();
        updateEmptyState();
    }

    @Override
    public void show() {
        // The older layout skips the focus-flag handling and shows normally.
        if (newLayout && getWindow() != null) {
            // 显示前临时设置 FLAG_NOT_FOCUSABLE，显示后再清除
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            WindowUtils.applyPopupFlags(getWindow());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The dots animator repeats forever, so it is cancelled before the window goes away; any
        // throwable from dismissing is logged rather than thrown to the caller.
        try {
            if (newLayout) {
                cancelDotsAnimation();
            }
            super.dismiss();
        } catch (Throwable t) {
            LiveLogger.error(MessageConcat.concat("SelectDeviceDialog dismiss failed, error", t.getMessage()));
        }
    }

    /**
     * Only turns loading on; the indicator stays until updateLoadingView runs with loading false.
     */
    public void startLoading() {
        loading = true;
        updateLoadingView();
    }

    private void cancelDotsAnimation() {
        if (dotsAnimator != null) {
            dotsAnimator.cancel();
            dotsAnimator = null;
        }
    }

    private void updateLoadingView() {
        if (newLayout && dotsText != null) {
            // Cancelling first keeps one animator at most, so repeated calls never stack
            // listeners.
            cancelDotsAnimation();
            if (loading) {
                dotsText.setVisibility(View.VISIBLE);
                // ofInt(0, 4) can yield 4 at the end of each cycle; 4 % 4 = 0 maps it back to the
                // empty frame instead of overflowing dotFrames.
                dotsAnimator = ValueAnimator.ofInt(0, 4);
                dotsAnimator.setDuration(1000);
                dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
                dotsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        dotsText.setText(dotFrames[value % dotFrames.length]);
                    }
                });
                dotsAnimator.start();
            } else {
                dotsText.setVisibility(View.GONE);
            }
        } else if (loadingView != null) {
            if (loading) {
                loadingView.setVisibility(View.VISIBLE);
                RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1000);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                loadingView.startAnimation(animation);
            } else {
                loadingView.clearAnimation();
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tries WifiUtils first, then the active network's extra info, but only when that network
     * reports connected. A null manager or no active network throws, which is caught, so the
     * result is null.
     */
    private String getWifiName() {
        try {
            String ssid = WifiUtils.getCurrentSsid();
            if (isValidSsid(ssid)) {
                return ssid;
            }

            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo.isConnected()) {
                ssid = networkInfo.getExtraInfo();
            }
            if (isValidSsid(ssid)) {
                return ssid;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private static boolean isValidSsid(String ssid) {
        // Rejects empty values and any value containing unknow in any case, so placeholder names
        // fall through to the next source or to null.
        return !TextUtils.isEmpty(ssid) && !ssid.toLowerCase().contains("unknow");
    }

    /**
     * Returns this for chaining. In the v2 layout with diffing on, a list that ListCompareUtils
     * judges the same as the current one is dropped without a rebind.
     */
    public SelectDeviceDialog setDevices(List<Client> list) {
        if (!diffDisabled && newLayout && ListCompareUtils.isSameList(devices, list)) {
            return this;
        }
        devices = list;
        updateEmptyState();
        return this;
    }

    private void updateEmptyState() {
        // Adapter is null before onCreate; the stored list is bound when onCreate calls this
        // method again.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (newLayout) {
            boolean hasDevice = !CollectionCheckUtils.isEmpty(devices);
            if (issuesView != null) {
                // With no devices the searching row always shows, while the issues hint is limited
                // to phones, pads and foldables.
                boolean showIssues = !hasDevice && (ActivityUtils.isPhone() || ActivityUtils.isPad() || ActivityUtils.isFoldable());
                issuesView.setVisibility(showIssues ? View.VISIBLE : View.GONE);
            }
            if (searchingView != null) {
                searchingView.setVisibility(!hasDevice ? View.VISIBLE : View.GONE);
            }
        }
        // The empty view is looked up once and attached only when it differs from the current one;
        // ListView then toggles it and the list by item count.
        if (CollectionCheckUtils.isEmpty(devices) && deviceList != null) {
            if (emptyView == null) {
                emptyView = findViewById(R.id.lv_empty_view);
            }
            View currentEmpty = deviceList.getEmptyView();
            if (currentEmpty != emptyView) {
                deviceList.setEmptyView(emptyView);
            }
        }
    }

    /**
     * Marks the device shown as connecting and locks further item taps; the match in getView is by
     * reference, so the same instance from the device list must be passed.
     */
    public void setSelectedDevice(Client client) {
        selectedDevice = client;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnSelectListener {

        void onSelect(Client client);
    }

    final class DeviceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (devices == null) {
                return 0;
            }
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is replaced.
            return position;
        }

        public final Client getDevice(int pos) {
            // Any position at or beyond the list size, or a null list, yields null.
            if (devices != null && devices.size() > pos) {
                return devices.get(pos);
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_projection_device_item, parent, false);
                if (newLayout) {
                    // Right padding of 16dp is applied only when a row is first inflated; recycled
                    // rows keep it.
                    convertView.setPadding(0, 0, ActivityUtils.dpToPx(getContext(), 16f), 0);
                }
                viewHolder = new DeviceViewHolder();
                viewHolder.nameText = convertView.findViewById(R.id.tv_device);
                viewHolder.connectingText = convertView.findViewById(R.id.tv_connecting);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DeviceViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the connecting label is reset on every bind before being shown
            // for the selected device.
            viewHolder.connectingText.setVisibility(View.GONE);
            Client item = getDevice(position);
            if (item != null) {
                viewHolder.nameText.setText(item.getName());
                if (item == selectedDevice) {
                    viewHolder.connectingText.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Cached on each row via setTag so recycled rows skip findViewById.
     */
    static final class DeviceViewHolder {

        TextView nameText;
        TextView connectingText;
    }
}
