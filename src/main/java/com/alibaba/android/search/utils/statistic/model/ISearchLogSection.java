package com.alibaba.android.search.utils.statistic.model;

import unnamed.SectionLogInfo;

/** A result section whose click logs carry its place among the sections of the page. */
public interface ISearchLogSection {
    SectionLogInfo getSectionLogInfo();

    /** The section's place was set anew. */
    void updateSectionLogInfo();
}
