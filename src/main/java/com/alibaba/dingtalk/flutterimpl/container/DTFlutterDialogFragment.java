/*
 * Shows a Flutter page inside a dialog. showFlutterDialog keeps one instance under a fixed tag and
 * passes the page URL in the arguments bundle. onCreate reads that URL and an optional
 * f_container_height query parameter. onStart fills the dialog's container with a fragment from
 * FlutterInterface, and onResume sizes the window to full screen width by that height in dp.
 * dismissFlutterDialog finds the same tag and closes the dialog only while it is visible.
 */
package com.alibaba.dingtalk.flutterimpl.container;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.dingtalk.flutterinterface.FlutterInterface;

import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.FlutterResources;
import unnamed.FlutterUriUtils;

public class DTFlutterDialogFragment extends DialogFragment {
  /**
   * Read from the arguments in onCreate; when empty, onStart adds no Flutter child.
   */
  private String flutterUrl;
  /**
   * Height in dp; zero (unset or unparsable) or negative leaves the window size unchanged in
   * onResume.
   */
  private int containerHeight;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int style = STYLE_NORMAL;
    int theme = FlutterResources.style.FlutterDialogTheme;
    setStyle(style, theme);
    Bundle args = getArguments();
    if (args != null) {
      flutterUrl = args.getString("key_arg_flutter_url");
      Uri uri = Uri.parse(flutterUrl);
      // For example, a URL ending in ?f_container_height=300 gives the String "300" here, which is
      // parsed to containerHeight 300.
      Map<String, ?> params =
          FlutterUriUtils.getDecodedQuery(FlutterUriUtils.getQueryParams(uri), true);
      Object length = params.get("f_container_height");
      // Only a String value is parsed; a missing key or any other type keeps the default 0.
      if (length instanceof String) {
        try {
          containerHeight = Integer.parseInt((String) length);
        } catch (NumberFormatException e) {
          // A non-numeric value such as "abc" falls back to 0, which onResume treats as no custom
          // height.
          containerHeight = 0;
        }
      }
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(FlutterResources.layout.fragment_layout_dialog_flutter, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    // onStart runs every time the dialog becomes visible. The Flutter child is only set when the
    // container does not already hold one, so repeated starts keep the existing page.
    if (!TextUtils.isEmpty(flutterUrl)
        && getChildFragmentManager().findFragmentById(FlutterResources.id.dialog_flutter_container)
            == null) {
      FlutterInterface flutterInterface = FlutterInterface.getInstance();
      FragmentActivity activity = getActivity();
      Fragment flutterFragment = flutterInterface.createFragment(flutterUrl);
      if (flutterFragment != null) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        int id = FlutterResources.id.dialog_flutter_container;
        fragmentTransaction.replace(id, flutterFragment);
        // commitAllowingStateLoss still runs after the host's state is saved, where a plain commit
        // would throw, at the cost of the change possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Applied on every resume; for example, 300 gives a window of screen width by dp2px(300)
    // pixels.
    if (containerHeight <= 0) {
      return;
    }
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    Window window = dialog.getWindow();
    if (window != null) {
      window.setLayout(
          ActivityUtils.getScreenWidth((Context) getActivity()),
          ActivityUtils.dp2px(getActivity(), containerHeight));
    }
  }

  public static void showFlutterDialog(FragmentActivity activity, String url) {
    if (activity == null) {
      return;
    } else if (TextUtils.isEmpty(url)) {
      return;
    } else if (!ActivityUtils.isActivityValid(activity)) {
      return;
    }
    String dialogTag = "DTFlutterDialogFragment";
    DTFlutterDialogFragment fragment;
    Fragment existFragment = activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
    // An added, visible dialog is left alone; an added but hidden one is shown again with its old
    // URL, and the url argument is ignored.
    if (existFragment != null && existFragment.isAdded()) {
      if (!existFragment.isHidden()) {
        return;
      }
      if (existFragment instanceof DTFlutterDialogFragment) {
        fragment = (DTFlutterDialogFragment) existFragment;
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().show(fragment).commit();
      }
    } else {
      // A fragment found under the tag but not added is reused with its old arguments; any other
      // type under this tag ends the call.
      if (existFragment == null) {
        fragment = new DTFlutterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_arg_flutter_url", url);
        fragment.setArguments(bundle);
      } else if (existFragment instanceof DTFlutterDialogFragment) {
        fragment = (DTFlutterDialogFragment) existFragment;
      } else {
        return;
      }
      FragmentManager manager = activity.getSupportFragmentManager();
      fragment.show(manager, dialogTag);
    }
  }

  /**
   * Returns true only after dismissing a visible DTFlutterDialogFragment; otherwise it returns
   * false.
   */
  public static boolean dismissFlutterDialog(Activity activity) {
    if (!(activity instanceof FragmentActivity)) {
      return false;
    } else if (!ActivityUtils.isActivityValid(activity)) {
      return false;
    }
    String dialogTag = "DTFlutterDialogFragment";
    Fragment fragment =
        ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(dialogTag);
    if (fragment == null) {
      return false;
    } else if (fragment.isVisible() && fragment instanceof DTFlutterDialogFragment) {
      ((DTFlutterDialogFragment) fragment).dismiss();
      return true;
    } else {
      return false;
    }
  }
}
