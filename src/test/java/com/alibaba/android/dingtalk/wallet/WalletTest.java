/*
 * Covers two wallet pieces: the Alipay setting page's bind and unbind button, and the callbacks of
 * the pay-code tab bar. Binding goes through an Alipay plugin found via PluginManager. Before
 * registration a click changes nothing; with AuthorisingAlipay registered, the click stores its
 * account in AlipayAccountStore, which both the page and the test read. The tab bar test feeds
 * items that include a null and records each id the listener reports.
 */
package com.alibaba.android.dingtalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayResultCallBack;
import com.alibaba.android.dingtalk.wallet.paycode.view.bottomtab.BottomNavBar;
import com.alibaba.android.dingtalk.wallet.setting.AlipaySettingActivity;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AlipayAccountStore;
import unnamed.BottomNavItem;
import unnamed.R;

/** Alipay binding settings, and the pay-code page's tab bar. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The Alipay SDK as this test sets it: it authorises u@x. */
    @RegisterPlugin(value = "module_alipay", groups = "wallet_test")
    public static class AuthorisingAlipay extends AlipayInterface {
        /**
         * Calls back at once and on the same thread, with a fixed result code, an empty second
         * string and a bundle whose alipay_account is u@x.
         */
        @Override
        public void auth(Activity activity, String authInfo, AlipayResultCallBack callback) {
            Bundle result = new Bundle();
            result.putString("alipay_account", "u@x");
            callback.onAuthResult("9000", "", result);
        }
    }

    /**
     * Reads the text of a TextView by id; a view of another type fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bindingNeedsTheAlipaySdkAndUnbindingForgetsTheAccount() {
        // Clearing the store first makes the page start unbound whatever an earlier test left.
        AlipayAccountStore.setAccount(null);
        AlipaySettingActivity activity = Robolectric.buildActivity(AlipaySettingActivity.class).setup().get();
        assertEquals(activity.getString(R.string.dt_paycode_unbind_alipay), text(activity, R.id.tv_alipay_account));
        assertEquals(activity.getString(R.string.dt_paycode_bind_alipay_btn_text), text(activity, R.id.tv_alipay_setting_unbind_alipay));
        // The bio payment item stays GONE while nothing is bound.
        assertEquals(View.GONE, activity.findViewById(R.id.itemview_alipay_setting_bio_payment).getVisibility());

        // without the SDK the binding fails and nothing changes
        activity.findViewById(R.id.tv_alipay_setting_unbind_alipay).performClick();
        assertNull(AlipayAccountStore.getAccount());
        assertEquals(activity.getString(R.string.dt_paycode_bind_alipay_btn_text), text(activity, R.id.tv_alipay_setting_unbind_alipay));

        // The plugin is registered only around one click, and its group is removed in finally, so
        // later clicks and tests run without it.
        PluginManager.getInstance().registerImpl(AuthorisingAlipay.class);
        try {
            activity.findViewById(R.id.tv_alipay_setting_unbind_alipay).performClick();
        } finally {
            PluginManager.getInstance().removeGroup("wallet_test");
        }
        // The auth callback runs inside the click, so both the store and the label already hold
        // u@x here.
        assertEquals("u@x", AlipayAccountStore.getAccount());
        assertEquals("u@x", text(activity, R.id.tv_alipay_account));
        assertEquals(activity.getString(R.string.dt_alipay_unbind_button_title), text(activity, R.id.tv_alipay_setting_unbind_alipay));

        // Once bound, the same view unbinds with no plugin, clearing the store and the label.
        activity.findViewById(R.id.tv_alipay_setting_unbind_alipay).performClick();
        assertNull(AlipayAccountStore.getAccount());
        assertEquals(activity.getString(R.string.dt_paycode_unbind_alipay), text(activity, R.id.tv_alipay_account));
    }

    @Test
    public void tabBarReportsOnlyANewSelection() {
        BottomNavBar bar = new BottomNavBar(RuntimeEnvironment.getApplication(), null);
        final List<Integer> selected = new ArrayList<>();
        // The null entry is skipped, so three entries give two children.
        bar.setItems(Arrays.asList(new BottomNavItem(1, "a", "Pay"), null, new BottomNavItem(2, "b", "Scan")));
        bar.setOnItemSelectListener(new BottomNavBar.OnItemSelectListener() {
            @Override
            public void onItemSelect(BottomNavItem item) {
                selected.add(item.id);
            }
        });
        assertEquals(2, bar.getChildCount());
        bar.selectItem(2);
        // Selecting item 2 a second time reports nothing, because it is already selected.
        bar.selectItem(2);
        // Clicking the first child selects item 1, which is new and so reported, giving [2, 1].
        bar.getChildAt(0).performClick();
        assertEquals(Arrays.asList(2, 1), selected);
        // Only the newly selected child is marked selected; the previous one is cleared.
        assertEquals(true, bar.getChildAt(0).isSelected());
        assertEquals(false, bar.getChildAt(1).isSelected());
    }
}
