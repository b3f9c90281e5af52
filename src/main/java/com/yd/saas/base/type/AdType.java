/*
 * Ad types an @API annotation names; each maps to the load manager that runs its requests.
 */
package com.yd.saas.base.type;

import com.yd.saas.base.manager.manager.BuilderLoadManager;
import com.yd.saas.base.manager.manager.SpreadManager;

public enum AdType {
    Spread, Interstitial;

    /** A new manager for one request; null for a type whose manager this SDK part lacks. */
    public BuilderLoadManager<?, ?, ?> createManager() {
        return this == Spread ? new SpreadManager<>() : null;
    }
}
