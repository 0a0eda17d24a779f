/*
 * Abstract Bluetooth LE scanner that subclasses extend to receive nearby devices and status
 * changes. start chooses between binding an AltBeacon manager and the platform LE scanner. It
 * falls back to the platform scanner when AltBeacon is not set up or the type is unknown, and stop
 * shuts down both paths. The object is itself the platform ScanCallback, so scan results come back
 * into onScanResult, which sorts each RSSI into a distance level and passes it to bluetoothNear.
 * Progress and failures reach the subclass as STATE_ codes through publishState.
 */
package com.lorrenex.sdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.lorrenex.sdk.error.LorrenexError;
import com.lorrenex.sdk.log.LorrenexLogger;

import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

public abstract class BTSearcher  extends ScanCallback  {

    /**
     * Distance levels passed to bluetoothNear, from 1 (closest) to 5; onScanResult holds the RSSI
     * cut-offs.
     */
    public final static int NEAR = 2;
    protected final static int INMADIATE = 1;
    protected final static int FAR = 3;
    protected final static int VERY_FAR = 4;
    protected final static int UNREACHABLE = 5;
    /**
     * Scanner choices accepted by start(int); any other value is logged and falls back to the
     * platform scanner.
     */
    public final static int ALT = 2;
    public final static int BUILT_IN = 3;

    protected LorrenexLogger logger = new LorrenexLogger();

    private BluetoothAdapter adapter;

    private BeaconManager altBeaconManager;

    private BeaconConsumer altConsumer;

    /**
     * Codes passed to publishState; the negative values are failures.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR_NO_ADAPTER = -1;
    public static final int STATE_BEACONS_LOADED = 1;
    public static final int STATE_BEACONS_NO_PERMISSIONS = -2;
    public static final int STATE_BEACONS_STARTED_NATIVE = 3;
    public static final int STATE_BEACONS_STARTED_ALT = 4;


    /**
     * adapter stays null on devices without the BLE feature, which later makes start publish
     * STATE_ERROR_NO_ADAPTER. A Looper is prepared for the calling thread only if it has none, and
     * loop() is not started here.
     */
    public BTSearcher(Context context) {
        if (Utils.isBleAvailable(context)) {
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

        }
    }

    /**
     * Defaults to the AltBeacon path, which itself falls back to the platform scanner.
     */
    public void start() {
        start(ALT);
    }

    public void start(int bleType) {

        if (bleType == ALT) {
            if (altBeaconManager != null) {
                logger.writeLogInfo("Buscando con AltBeacon");
                publishState(STATE_BEACONS_STARTED_ALT);
                // STATE_BEACONS_STARTED_ALT is published before bind, and the return skips the
                // platform scanner so only one path runs.
                altBeaconManager.bind(altConsumer);
                return;
            } else {
                logger.writeLogError("No se puede iniciar Alt. Intentado el escaner del sistema...");
            }
        } else if(bleType != BUILT_IN){
            logger.writeLogError("Tipo no reconocido para el escaner BLE: " + bleType);
            logger.writeLogError("Intentado el escaner del sistema...");
        }

        if(adapter != null) {
            // getBluetoothLeScanner can be null, for example while Bluetooth is off; then nothing
            // is started and no state is published.
            if(this.adapter.getBluetoothLeScanner() != null) {
                logger.writeLogInfo("Buscando con el escaner del sistema");
                try {
                    adapter.getBluetoothLeScanner().startScan(this);
                } catch (Exception e){
                    publishState(STATE_BEACONS_NO_PERMISSIONS);
                    return;
                } catch (Throwable e) {
                    publishState(STATE_LOADING);
                    throw e;
                }
                publishState(STATE_BEACONS_STARTED_NATIVE);
            }
        } else {
            logger.writeLogError("Dispositivo sin adaptador BE");
            publishState(STATE_ERROR_NO_ADAPTER);
        }
    }

    /**
     * Both paths are stopped independently, and failures in either are printed rather than thrown.
     */
    public void stop() {
        if(adapter != null) {
            if(adapter.getBluetoothLeScanner() != null) {
                try{
                    // Stops the scan that start registered with this same callback object.
                    adapter.getBluetoothLeScanner().stopScan(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(altBeaconManager != null) {
            try {
                // Null identifiers make this region match every beacon.
                Region region = new Region("all-beacons-region", null, null, null);
                altBeaconManager.stopRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        int nivel;
        int rssi = result.getRssi();
        BluetoothDevice dispositivoLorrenex = new BluetoothDevice(
                result.getDevice().getAddress(),
                result.getScanRecord().getDeviceName(),
                result.getScanRecord().getBytes());
        // The comparisons are strict. An RSSI of -64 gives INMADIATE, -65 gives NEAR, -90 gives
        // FAR and -110 gives VERY_FAR. Any value of -120 or lower gives UNREACHABLE.
        if(rssi > -65) {
            nivel = INMADIATE;
            bluetoothNear(dispositivoLorrenex, nivel, rssi);
            return;
        }
        if(rssi > -80) {
            nivel = NEAR;
            bluetoothNear(dispositivoLorrenex, nivel, rssi);
            return;
        }
        if(rssi > -100) {
            nivel = FAR;
            bluetoothNear(dispositivoLorrenex, nivel, rssi);
            return;
        }
        if(rssi > -120) {
            nivel = VERY_FAR;
            bluetoothNear(dispositivoLorrenex, nivel, rssi);
            return;
        } else {
            nivel = UNREACHABLE;
            bluetoothNear(dispositivoLorrenex, nivel, rssi);
            return;
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        logger.writeLogError("onBatchScanResults");
        for (int i = 0; i < results.size(); i++) {
            // Each batched result goes through the single-result path with callbackType 0, so it
            // is bucketed the same way.
            onScanResult(0, results.get(i));
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Only logged; no state is published on failure.
        logger.writeLogError("Scan Failed :: Error Code: "+ errorCode);
    }

    /**
     * Called once per scan result, with a level from 1 to 5 and the raw RSSI in dBm.
     */
    public abstract void bluetoothNear(BluetoothDevice bluetoothDevice, int nivel, int rssi);

    public abstract void publishError(LorrenexError error);

    /**
     * Receives the STATE_ codes defined above.
     */
    public abstract void publishState(int state);
}
