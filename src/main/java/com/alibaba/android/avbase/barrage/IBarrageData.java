package com.alibaba.android.avbase.barrage;

/** One item of a barrage (comment stream) list. */
public interface IBarrageData {
}
