package com.alibaba.android.search.assure;

/** The assure area of one keyword: a picked result is also filed under the keyword's longest prefixes. */
public class AssureKeyWordPresenter {

    public final String keyWord;
    /** How many prefixes, from the whole keyword down, a picked result is filed under. */
    public final int maxPrefixCount = 3;

    public AssureKeyWordPresenter(String keyWord) {
        this.keyWord = keyWord;
    }
}
