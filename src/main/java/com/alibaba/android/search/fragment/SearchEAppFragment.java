/*
 * Shows a web page as a tab's results: the view is a web view, and each search loads the url from
 * the arguments with the keyword added as the kw query parameter.
 */
package com.alibaba.android.search.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.uc.webview.export.WebView;

/** A tab whose results are a web page (a mini app's search): the page is loaded with the keyword. */
public class SearchEAppFragment extends AbsSearchFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        return webView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        search(keyword);
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (webView != null && !TextUtils.isEmpty(url)) {
            // With no url nothing loads; a url of /find with keyword tea loads /find?kw=tea, and a
            // null keyword sends an empty kw.
            webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("kw", keyword == null ? "" : keyword).build().toString());
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The web view is destroyed with the fragment's view and cleared, so a search before
            // the next view is made loads nothing.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void refreshChooseState() {
    }
}
