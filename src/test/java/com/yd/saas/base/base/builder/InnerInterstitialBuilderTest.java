/*
 * Checks that the default interstitial builder falls back to 300 for an unset or non-positive
 * size, keeps the extras map it is given, and passes a failure only to a listener that has been
 * set.
 */
package com.yd.saas.base.base.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.yd.saas.config.exception.YdError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerInterstitialBuilderTest {
    @Test
    public void sizesFallBackTo300AndFailuresReachOnlyASetListener() {
        InnerInterstitialBuilder.Default builder = new InnerInterstitialBuilder.Default(null);
        assertEquals(300, builder.getWidth());
        Map<String, Object> extra = new HashMap<>();
        // Setters return the builder for chaining; 0 and -5 both leave the 300 fallback.
        assertSame(builder, builder.setWidth(0).setHeight(-5).setLocalExtra(extra));
        assertEquals(300, builder.getWidth());
        assertEquals(300, builder.getHeight());
        builder.setWidth(640).setHeight(100);
        assertEquals(640, builder.getWidth());
        assertEquals(100, builder.getHeight());
        // A put after setLocalExtra still shows up, so the builder keeps that same map.
        extra.put("k", 1);
        assertEquals(1, builder.getLocationMap().get("k"));

        // With no listener set this failure is dropped without an exception.
        builder.onAdFailed(YdError.create(3, "dropped"));
        List<YdError> failures = new ArrayList<>();
        builder.listener = failures::add;
        YdError error = YdError.create(2, "builder is invalid");
        builder.onAdFailed(error);
        assertEquals(Collections.singletonList(error), failures);
    }
}
