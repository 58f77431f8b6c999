package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * Ties the host's keyword field to the search page: at start-up the field gets the hint of the ALL
 * tab, on every tab switch the hint of the tab kind, and "search" on the keyboard re-sends the
 * field's text to the listener.
 */
public class SearchHelper {

    public interface OnSearchListener {
        void onSearch(String key);
    }

    private final Activity activity;
    private final OnSearchListener listener;
    private boolean allTab = true;

    public SearchHelper(Activity activity, OnSearchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private EditText input() {
        if (activity == null) {
            return null;
        }
        View view = activity.findViewById(R.id.global_search_input);
        return view instanceof EditText ? (EditText) view : null;
    }

    public void onInit() {
        final EditText input = input();
        if (input == null) {
            return;
        }
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onSearch(input.getText().toString());
            }
            return false;
        });
        updateHint(input);
    }

    public void onSwitchFragment(boolean isAllTab) {
        allTab = isAllTab;
        EditText input = input();
        if (input != null) {
            updateHint(input);
        }
    }

    public boolean isAllTab() {
        return allTab;
    }

    private void updateHint(EditText input) {
        input.setHint(allTab ? R.string.dt_search_hint_all : R.string.dt_search_hint_tab);
    }
}
