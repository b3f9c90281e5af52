/*
 * A fixed circular buffer of 30 floats, prefilled with the sentinel -999, whose median skips slots
 * that were never written.
 */
package com.seldenix.ssp.ad.utils;

import java.util.Arrays;

/**
 * 滤波用的队列
 */
public final class RollingMedian {
    private float[] window;//时间窗
    private int cursor = 0;//子光标
    private int size = 30;//时间窗口的大小

    public RollingMedian() {
        super();
        this.window = new float[size];
        Arrays.fill(window, -999);
    }

    public final boolean add(float value) {//当到达时间窗口的大小时，就通知外界
        window[cursor] = value;
        if (size - 1 == cursor) {
            cursor = 0;
            return true;
        } else {
            cursor++;
            return false;
        }
    }

    public final float median() {
        float[] data = window.clone();
        Arrays.sort(data);

        int start = 0;
        int length = data.length;
        for (int i = 0; i < data.length; i++) {
            if (data[i] != -999) {
                start = i;
                break;
            }
        }
        // For example, after adding 1, 2 and 3, the sorted copy holds 27 sentinels first. So start
        // is 27 and the index is 27 + 3/2 = 28, which gives 2. With no adds, start stays 0 and
        // -999 is returned.
        return data[start + (length - start) / 2];
    }
}
