package com.cydelor.selfiecam;

import android.app.Application;

import com.cydelor.mediabridgelib.util.ScreenSizeUtil;
import com.cydelor.selfiecam.download.ResourcePaths;
import com.cydelor.selfiecam.menu.atmosphere.AtmosphereManager;

/**
 * The Application named in the manifest. Sets the process-wide context holders before any
 * screen is created.
 */
public class SelfieCamApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().appContext = getApplicationContext();
        AppEnv.getInstance().context = getApplicationContext();
        ScreenSizeUtil.init(this);
        ResourcePaths.init(this);
        // The atmosphere list is asked for once a day; the camera asks for the filter list.
        AtmosphereManager.getInstance().fetchList(this);
    }
}
