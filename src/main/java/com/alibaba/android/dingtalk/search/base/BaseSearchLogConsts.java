package com.alibaba.android.dingtalk.search.base;

/** Codes of where a search was started, as the search logs record them. */
public final class BaseSearchLogConsts {
    private BaseSearchLogConsts() {
    }

    public enum SearchEntryCode {
        /** The search box of the home page. */
        HP(1),
        /** The search of a contact picker. */
        CONTACT_PICKER_SEARCH(2);

        private final int value;

        SearchEntryCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
