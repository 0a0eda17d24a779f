/*
 * Registers the map module, NemoModule and the map view manager with React Native, keeping the map
 * module and manager so they can reach each other. Each create call replaces the stored instance,
 * and getLorrenexMapViewManager returns null until createViewManagers has run.
 */
package com.garrerex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LorrenexMapPackage implements ReactPackage {

    private LorrenexMapModule lorrenexMapModule;
    private LorrenexMapViewManager lorrenexMapViewManager;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        lorrenexMapModule = new LorrenexMapModule(reactContext, this);
        List<NativeModule> nativeModules = new ArrayList<>();
        nativeModules.add(lorrenexMapModule);
        // NemoModule is created here but not stored, so no getter on the package returns it.
        nativeModules.add(new NemoModule(reactContext));
        return nativeModules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        lorrenexMapViewManager = new LorrenexMapViewManager();
        return Collections.singletonList(lorrenexMapViewManager);
    }

    public LorrenexMapViewManager getLorrenexMapViewManager() {
        return lorrenexMapViewManager;
    }

    public LorrenexMapModule getLorrenexMapModule() {
        return lorrenexMapModule;
    }

}
