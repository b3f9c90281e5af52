/*
 * Runs one ad load for a builder. request() checks, in order, that the SDK is initialized, that
 * the request rate is allowed and that there is a network. It then builds a manager from the @API
 * annotation found on the class hierarchy and passes the builder to it. Every failure becomes a
 * YdError sent through loadFailed. The manager is given reRequest as its re-request callback, and
 * reRequest repeats the same checks but keeps an existing manager. The MediaExtraInfo getters and
 * destroy forward to the manager, and they return defaults or do nothing until one exists.
 */
package com.yd.saas.base.base;

import android.os.Handler;
import android.os.Looper;

import com.yd.saas.base.annotation.API;
import com.yd.saas.base.interfaces.AdLoadEvent;
import com.yd.saas.base.manager.manager.BuilderLoadManager;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.common.util.ReflectHelper;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.ConfigUtils;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ydsdk.api.MediaExtraInfo;
import com.yd.saas.ydsdk.manager.YdConfig;

public abstract class BaseAPI<T extends BaseBuilder<?>, S extends BuilderLoadManager<T, ?, ?>> implements MediaExtraInfo {
    public BaseAPI(T builder) {
        this.builder = builder;
    }

    /**
     * This stays null until request() runs. Each request() call replaces it, while reRequest()
     * reuses it.
     */
    protected S manager;

    protected final T builder;

    /**
     * Sends the error to exactly one callback: onLoadFailed for builders that implement
     * AdLoadEvent, otherwise the builder's onAdFailed.
     */
    private void loadFailed(YdError error) {
        if (builder instanceof AdLoadEvent) {
            ((AdLoadEvent) builder).onLoadFailed(error);
        } else {
            builder.onAdFailed(error);
        }
    }

    private S createManager() {
        // The annotation may sit on a superclass. Its value creates the manager, and the unchecked
        // cast assumes that manager matches S.
        API apiAnnotation = ReflectHelper.getSuperAnnotation(API.class, this.getClass());
        if (apiAnnotation == null) {
            return null;
        }
        return (S) apiAnnotation.value().createManager();
    }

    //需要初始化
    protected void request() {
        // Error codes used here: -1 for SDK not initialized or requesting too often, 0 for no
        // network, 1 for manager creation, 2 for an invalid builder, and 3 for any thrown
        // exception.
        try {
            //要先初始化sdk
            if (!YdConfig.isInit()) {
                loadFailed(YdError.create(-1, "Please initialize the SDK first"));
                return;
            }
            //判断请求频次
            if (builder != null && ConfigUtils.checkImpressFreq(builder.getKey())) {
                loadFailed(YdError.create(-1, "Request too frequently"));
                return;
            }

            ReportHelper.getInstance().reportSDKInit();
            if (builder != null && builder.isValid() && builder.getTimeout() >= 1000) {
                // The lambda reads the manager field when it fires, so it sees the manager created
                // later in this method. For example, a timeout of 3000 runs selectBottomAd after
                // 2980 ms.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (manager != null && !manager.isDestroy()) {
                        manager.selectBottomAd();
                    }
                }, builder.getTimeout() - 20);
            }

            //网络
            if ("0".equals(DeviceUtil.getNetworkType())) {
                // A network type of "0" ends the load before any manager is created.
                loadFailed(YdError.create(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
                return;
            }

            //实例化manager
            manager = createManager();
            if (manager == null) {
                loadFailed(YdError.create(1, "manager create error: " + this.getClass().getSimpleName()));
                return;
            }

            // Lets the manager start another round with the same builder through reRequest.
            manager.setAdReRequestListener(this::reRequest);

            if (!builder.isValid()) {
                loadFailed(YdError.create(2, "builder is invalid"));
                return;
            }
            // Reached only when every check has passed and the manager exists.
            manager.request(builder);
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed(YdError.create(3, "request has error" + e.getMessage()));
        }
    }

    //需要初始化
    public void reRequest() {
        // Same order of checks as request(), but an existing manager is kept and the re-request
        // listener is not registered again.
        try {
            //要先初始化sdk
            if (!YdConfig.isInit()) {
                loadFailed(YdError.create(-1, "Please initialize the SDK first"));
                return;
            }
            //判断请求频次
            if (builder != null && ConfigUtils.checkImpressFreq(builder.getKey())) {
                loadFailed(YdError.create(-1, "Request too frequently"));
                return;
            }

            ReportHelper.getInstance().reportSDKInit();
            if (builder != null && builder.isValid() && builder.getTimeout() >= 1000) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (manager != null && !manager.isDestroy()) {
                        manager.selectBottomAd();
                    }
                }, builder.getTimeout() - 20);
            }

            //网络
            if ("0".equals(DeviceUtil.getNetworkType())) {
                loadFailed(YdError.create(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
                return;
            }

            //实例化manager
            if (manager == null) {
                manager = createManager();
                if (manager == null) {
                    loadFailed(YdError.create(1, "manager create error: " + this.getClass().getSimpleName()));
                    return;
                }
            }

            if (!builder.isValid()) {
                loadFailed(YdError.create(2, "builder is invalid"));
                return;
            }
            manager.request(builder);
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed(YdError.create(3, "request has error" + e.getMessage()));
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 before a manager exists.
        return manager != null ? manager.getEcpm() : 0;
    }

    @Override
    public void biddingResultUpload(boolean isSuccess, int winECpm, int lossECpm) {
        if (manager != null) {
            manager.biddingResultUpload(isSuccess, winECpm, lossECpm);
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return manager == null ? null : manager.getAdInfo();
    }

    /**
     * The manager field is not cleared here.
     */
    public void destroy() {
        if (manager != null) {
            manager.destroy();
        }
    }

}
