package com.seldenix.ssp.ad.countdown;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 读取缓存的用户点击时间
// reads the cached click times of the user
public final class ClickCache {

    public static List<Long> getClickTimes(Context context, String url) {
        String CACHE_TIMES = "click_cache_times";

        SharedPreferences sp = context.getSharedPreferences("click_cache_pref", Context.MODE_PRIVATE);
        Set<String> stringSet = sp.getStringSet(CACHE_TIMES + url, new HashSet<>());

        List<Long> times = new ArrayList<>();
        for (String str : stringSet) {
            times.add(Long.parseLong(str));
        }
        return times;
    }
}
