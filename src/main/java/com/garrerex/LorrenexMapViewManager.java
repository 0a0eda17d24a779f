/*
 * Hosts an indoor map view for React Native, loads a venue into it from the loadData prop, and
 * turns the map's click, readiness and location callbacks into device events for JavaScript. A
 * single HybridIndoorMap is created lazily and returned by every createViewInstance until
 * removeMap clears it. loadData stores the venue id and centre, which activateUserLocation and
 * onLocationRequested require before calling activateLocation; until then they hold -181 and
 * location requests fail with error -3. Listeners are set again at creation, before load, in
 * onMapReady and in addEventEmitters.
 */
package com.garrerex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.lorrenex.sdk.config.ConfigManager;
import com.lorrenex.sdk.config.ConfigParam;
import com.lorrenex.sdk.maps.HybridIndoorMap;
import com.lorrenex.sdk.maps.OnClickMapListener;
import com.lorrenex.sdk.maps.OnLocationEventListener;
import com.lorrenex.sdk.maps.OnReadyMapListener;

import javax.annotation.Nonnull;

public class LorrenexMapViewManager extends SimpleViewManager<HybridIndoorMap> implements OnClickMapListener, OnLocationEventListener, OnReadyMapListener {

    /**
     * Component name JavaScript uses for the native view.
     */
    private static final String REACT_CLASS = "LorrenexMap";
    /**
     * Set in createViewInstance; every emit and permission check uses it, so they need a view to
     * have been created first.
     */
    private ThemedReactContext reactContext;
    private HybridIndoorMap reference;
    /**
     * Lets loadData load once per createViewInstance; reset to false whenever a view is created,
     * even when the cached map is returned again.
     */
    private boolean loaded;
    /**
     * -181 marks a value not yet set by loadData; it lies outside any valid latitude or longitude,
     * and the venue id uses the same marker.
     */
    private double latitude = -181;
    private double longitude = -181;
    private int venueID = -181;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Nonnull
    @Override
    public HybridIndoorMap createViewInstance(@Nonnull ThemedReactContext reactContext) {
        loaded = false;
        this.reactContext = reactContext;

        // Create map instance and register listeners BEFORE adding to view hierarchy
        if (reference == null) {
            Log.w(REACT_CLASS, "Creating another instance of map?");
            // Built only when nothing is cached, so later views share this instance; the warning
            // is logged each time a new map is created.
            reference = new HybridIndoorMap(reactContext);

            // Register listeners immediately after creating the map
            Log.d(REACT_CLASS, "Registering listeners immediately after map creation");
            reference.setOnClickMapListener(this);
            reference.setOnLocationEventListener(this);
            reference.setOnReadyMapListener(this);
        }

        // Returns the cached map even when it was created for an earlier view.
        return reference;
    }

    @ReactProp(name = "loadData")
    public void setVenueId(HybridIndoorMap map, ReadableMap data) {
        // Usar el componente 'map' que se pasa como parámetro, no 'reference'
        // Esto asegura que estamos usando la instancia correcta del mapa

        if (!loaded) {
            try {
                String attributes = "data-entity-names=\"tienda\", data-options-render-tiles=false, data-channel-id=\"app\"";

                // When the configured host matches the staging host, the same attributes plus a
                // stage-mode flag are used.
                if ("https://foundation-stage.lorrenex.com".equals(ConfigManager.getInstance().getConfig(ConfigParam.HOST).getConfig())) {
                    attributes = "data-entity-names=\"tienda\", data-options-render-tiles=false, data-channel-id=\"app\", data-stage-mode=true ";
                }

                // If any read or the load call throws, the catch logs it and loaded stays false,
                // so a later loadData update tries again; values read before the failure stay
                // stored.
                String nativeVenueID = data.getString("id");
                // Guardar los centros para usar en activateLocation
                latitude = data.getDouble("lat");
                longitude = data.getDouble("lon");
                venueID = data.getInt("wifarerId");
                Log.d(REACT_CLASS, "Loading map with contextId=" + nativeVenueID + ", venueID=" + venueID + ", lat=" + latitude + ", lon=" + longitude);

                // Re-registrar listeners ANTES de cargar el mapa para asegurar que estén activos
                Log.d(REACT_CLASS, "Ensuring listeners are registered before loading map");
                map.setOnClickMapListener(this);
                map.setOnLocationEventListener(this);
                map.setOnReadyMapListener(this);

                // Language is fixed to "es"; loaded becomes true only after load returns without
                // throwing.
                map.load(nativeVenueID, "es", attributes);
                loaded = true;
                Log.d(REACT_CLASS, "Map loaded successfully");
            } catch (Exception ex) {
                Log.e(REACT_CLASS, "Error loading map: " + ex.getMessage(), ex);
                ex.printStackTrace();
            }
        } else {
            Log.d(REACT_CLASS, "Map already loaded, skipping");
        }
    }

    /**
     * Read by the module's getMapReference; null before the first view is created and after
     * removeMap.
     */
    public HybridIndoorMap getMap() {
        return reference;
    }

    public void removeMap() {
        // Drops only the reference; the stored venue values and loaded flag stay as they are.
        reference = null;
    }

    public void activateUserLocation() {
        // Either fine or coarse permission is enough; with neither, only a warning is logged and
        // no event is emitted.
        if (ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Validar que reference y los centros estén disponibles
            if (reference != null && venueID != -181 && latitude != -181 && longitude != -181) {
                Log.d(REACT_CLASS, "activateUserLocation: venueID=" + venueID + ", lat=" + latitude + ", lon=" + longitude);
                reference.activateLocation(venueID, latitude, longitude);
            } else {
                Log.w(REACT_CLASS, "Cannot activate location: invalid venue parameters. Map must be loaded with valid center data (venueID, lat, lon).");
                DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                // Sent when there is no map or any of the three venue values is still -181;
                // onLocationRequested uses the same -3 code.
                emitter.emit("onLocationError", -3);
            }
        } else {
            Log.w(REACT_CLASS, "Cannot activate location: permissions not granted");
        }
    }

    @Override
    public void onMapReady() {
        Log.d(REACT_CLASS, "onMapReady: Map is ready, venueID=" + venueID + ", lat=" + latitude + ", lon=" + longitude);

        // Re-registrar listeners cuando el mapa esté listo para asegurar que estén activos
        if (reference != null) {
            // Listeners are set on the cached map before JavaScript is told the map is ready.
            Log.d(REACT_CLASS, "onMapReady: Re-registering listeners");
            reference.setOnClickMapListener(this);
            reference.setOnLocationEventListener(this);
            reference.setOnReadyMapListener(this);
        }

        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        // onMapReady and onUnitsReady carry an empty string; JavaScript only needs the event name.
        emitter.emit("onMapReady", "");
    }

    @Override
    public void onUnitsReady() {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        emitter.emit("onUnitsReady", "");
    }

    @Override
    protected void addEventEmitters(@Nonnull ThemedReactContext reactContext, HybridIndoorMap view) {
        Log.d(REACT_CLASS, "addEventEmitters: Setting up listeners");

        // Registrar listeners en la vista que se está creando (aunque pueda estar vacía inicialmente)
        // IMPORTANTE: También registrar en 'view' porque el listener puede estar en la vista, no en 'reference'
        if (view != null) {
            // The view passed in may differ from the cached reference, so both get listeners; when
            // they are the same instance the second block is skipped.
            view.setOnClickMapListener(this);
            view.setOnLocationEventListener(this);
            view.setOnReadyMapListener(this);
            Log.d(REACT_CLASS, "addEventEmitters: Listeners set up successfully on view");
        } else {
            Log.w(REACT_CLASS, "addEventEmitters: View is null, cannot set listeners");
        }

        // También registrar en reference si existe (puede ser la misma instancia o diferente)
        if (reference != null && reference != view) {
            Log.d(REACT_CLASS, "addEventEmitters: Also setting listeners on reference");
            reference.setOnClickMapListener(this);
            reference.setOnLocationEventListener(this);
            reference.setOnReadyMapListener(this);
        }
        getExportedCustomDirectEventTypeConstants();
    }

    @Override
    public void onClickDataEntity(String dataEntity) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        // All three click callbacks share onClickDEFunction and pass the SDK's string unchanged,
        // so JavaScript cannot tell them apart by event name.
        emitter.emit("onClickDEFunction", dataEntity);
    }

    @Override
    public void onMapClick(String location) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        emitter.emit("onClickDEFunction", location);
    }

    @Override
    public void onElementClick(String element) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        emitter.emit("onClickDEFunction", element);
    }

    @Override
    public void onLocationReady() {
        // Only logs; no event reaches JavaScript when location becomes ready.
        Log.d(REACT_CLASS, "onLocationReady called - location is ready");
    }

    @Override
    public void onLocationRequested() {
        Log.d(REACT_CLASS, "onLocationRequested called");
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

        // Verificar permisos primero
        boolean hasFineLocation = ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasCoarseLocation = ContextCompat.checkSelfPermission(reactContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        Log.d(REACT_CLASS, "Permission check - FINE: " + hasFineLocation + ", COARSE: " + hasCoarseLocation);

        if (!hasFineLocation && !hasCoarseLocation) {
            Log.w(REACT_CLASS, "Location permission not granted, requesting permissions");
            // Error -2 reports missing permission and returns before the map or venue values are
            // checked.
            emitter.emit("onLocationError", -2);
            return;
        }

        Log.d(REACT_CLASS, "onLocationRequested: venueID=" + venueID + ", lat=" + latitude + ", lon=" + longitude);
        Log.d(REACT_CLASS, "Reference check - reference is null: " + (reference == null));

        // Validar que reference y los centros estén disponibles
        if (reference != null && venueID != -181 && latitude != -181 && longitude != -181) {
            Log.d(REACT_CLASS, "Calling activateLocation with venueID=" + venueID + ", lat=" + latitude + ", lon=" + longitude);
            try {
                reference.activateLocation(venueID, latitude, longitude);
                Log.d(REACT_CLASS, "activateLocation called successfully");
            } catch (Exception e) {
                Log.e(REACT_CLASS, "Error calling activateLocation: " + e.getMessage(), e);
                // A throw from activateLocation is reported as -3, the same code as missing venue
                // data.
                emitter.emit("onLocationError", -3);
            }
        } else {
            Log.w(REACT_CLASS, "Cannot activate location: invalid venue parameters. reference=" + (reference != null) + ", venueID=" + venueID + ", lat=" + latitude + ", lon=" + longitude);
            emitter.emit("onLocationError", -3);
        }
    }

    @Override
    public void onLocationError(int error_code) {
        // Only permission (-2) and venue (-3) errors are forwarded to JS
        if (error_code == -2 || error_code == -3) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            emitter.emit("onLocationError", error_code);
        }

    }


}
