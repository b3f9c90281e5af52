/*
 * Inits each platform that AdManager.init read, in the order the platforms first appear in the
 * file, and stores in isinit whether it took. The "yd" entry counts only when its appid is
 * non-empty, and only "beizi" reaches the else branch, since AdManager.init throws on any other
 * name.
 */
package io.legado.app

import android.app.Application
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams
import com.seldenix.ssp.ad.api.SAAllianceAdSdk
import com.yd.saas.ydsdk.manager.YdConfig
import io.legado.app.ad.AdManager

/** The application: reads the open-screen ad seats and inits their ad platforms at start. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        for (platform in AdManager.init(this).platforms.values) {
            platform.isinit = when (platform.strName) {
                "seldenix" -> {
                    SAAllianceAdSdk.init(this, platform.appid, SAAllianceAdInitParams())
                    true
                }
                "yd" -> {
                    YdConfig.init(this, platform.appid)
                    YdConfig.isInit()
                }
                else -> true // beizi needs no init
            }
        }
    }
}
