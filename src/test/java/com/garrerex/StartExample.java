package com.garrerex;

import static org.junit.Assert.assertEquals;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from MainApplication and plays only the React Native host's part, which needs the
 * JS engine: it takes the packages of the app's own ReactNativeHost, creates their modules and view
 * managers, and lists them as JS would find them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void startsWithTheAppsModulesAndViewManager() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        ReactApplicationContext context = new ReactApplicationContext(app);
        List<String> modules = new ArrayList<>();
        List<String> views = new ArrayList<>();
        for (Object item : (List<?>) getPackages.invoke(app.getReactNativeHost())) {
            if (item instanceof MainReactPackage) continue; // React Native's own, native modules
            ReactPackage reactPackage = (ReactPackage) item;
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.add(module.getName());
            }
            for (ViewManager<?, ?> manager : reactPackage.createViewManagers(context)) {
                views.add(manager.getName());
            }
        }
        System.out.println("modules: " + modules + ", view managers: " + views);
        assertEquals(List.of("LorrenexMapNativeModule", "NemoModule"), modules);
        assertEquals(List.of("LorrenexMap"), views);
    }
}
