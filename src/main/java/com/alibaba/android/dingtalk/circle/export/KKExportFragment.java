package com.alibaba.android.dingtalk.circle.export;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.circle.profession.idl.model.FetchContentSpecialTopModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A circle feed page that other modules embed: it inflates its layout, reads its arguments (and
 * the red-dot ones) when created, and names itself for tracking.
 */
public abstract class KKExportFragment extends Fragment {

    /** The red dot's url the host passed, if any. */
    protected String redDotUrl;
    /** Where the page was opened from ("kk_source"), cleared when the page is left. */
    protected String sourceTag;
    /** Tracking arguments the host adds to the page's own. */
    protected Map<String, String> extraArgs;
    /** A post to put at the top of the next refresh. */
    protected FetchContentSpecialTopModel pendingTopModel;

    public abstract String getFromTag();

    public abstract String getPageName();

    public abstract String getPageSpmCnt();

    public abstract int getLayoutId();

    public abstract String getRequestId();

    protected abstract void parseArguments(Bundle args);

    protected abstract void parseRedDotArguments(Bundle bundle);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            sourceTag = args.getString("kk_source");
            parseArguments(args);
            parseRedDotArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /** The page's tracking arguments. */
    public Map<String, String> getPageArgs() {
        Map<String, String> args = new HashMap<>();
        args.put("from", getFromTag());
        if (extraArgs != null) {
            args.putAll(extraArgs);
        }
        return args;
    }

    /** Told after redDotUrl changed; a page that shows the red dot overrides it. */
    protected void onRedDotChanged() {
    }

    protected final boolean isViewDestroyed() {
        return getView() == null;
    }
}
