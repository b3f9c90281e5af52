/*
 * Public entry to the splash ad. The constructor is private, so an instance only comes from
 * Builder.build, and requestSpread hands off to the inherited request.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.annotation.API;
import com.yd.saas.base.base.BaseAPI;
import com.yd.saas.base.base.Build;
import com.yd.saas.base.base.builder.InnerSpreadBuilder;
import com.yd.saas.base.manager.manager.SpreadManager;
import com.yd.saas.base.type.AdType;

/** The splash (open-screen) ad: build it with a key and listeners, then requestSpread(). */
@API(AdType.Spread)
public class YdSpread extends BaseAPI<YdSpread.Builder, SpreadManager<YdSpread.Builder>> {
    private YdSpread(Builder builder) {
        super(builder);
    }

    public void requestSpread() {
        request();
    }

    public static class Builder extends InnerSpreadBuilder<Builder> implements Build<YdSpread> {
        public Builder(Context context) {
            super(context);
            // Stores this builder in the inherited builder field before any chained setter can
            // run.
            builder = this;
        }

        @Override
        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
