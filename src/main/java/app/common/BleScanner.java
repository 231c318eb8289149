/*
 * Runs one Bluetooth LE scan at a time through static state shared by the whole class. startScan
 * tears down any earlier scan, records the listener, registers the Bluetooth state receiver, arms
 * a timeout on the main thread and starts the platform scan with the shared callback object.
 * stopScan undoes those steps, but only while the scanning flag is set. The adapter, scan
 * settings, application and disposable container come lazily from factories in StartupStep.
 */
package app.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.LazyKt;
import app.log.AppLog;
import kotlin.Lazy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.bluetooth.le.ScanSettings;
import android.content.IntentFilter;
import java.util.concurrent.TimeUnit;
import m.ssgdfm.com.SsgDfsApplication;
import m.ssgdfm.com.receiver.SsgBluetoothReceiver;

public abstract class BleScanner {

    /**
     * The application instance and the disposable container are created on first getValue; the
     * container holds the timeout subscription.
     */
    public static final Lazy appLazy = LazyKt.lazy(StartupStep.applicationInstanceFactory);
    public static final Lazy scannerLazy = LazyKt.lazy(StartupStep.objectFactory);
    public static Function2 scanListener;
    public static boolean scanning;
    public static final ArrayList serviceUuids;
    public static final Lazy adapterLazy;
    public static final BluetoothLeScanner leScanner;
    public static final SsgBluetoothReceiver receiver;
    public static final Lazy settingsLazy;
    public static final BeaconScanCallback scanCallback;

    static {
        serviceUuids = kotlin.collections.CollectionsKt.arrayListOf(new String[]{"49494143-424c-4549-6f54-626561636f6e",
                "a49e2f48-5396-4586-803f-e6c9140980f7", "e2c56db5-dffb-48d2-b060-d0f5a71096e0"});
        adapterLazy = LazyKt.lazy(StartupStep.bluetoothAdapterFactory);
        BluetoothAdapter adapter = (BluetoothAdapter) adapterLazy.getValue();
        // Read once during class initialization; startScan and stopScan ask the adapter again
        // through currentScanner, which picks up a scanner that becomes available later
        // (getBluetoothLeScanner returns null while Bluetooth is off).
        leScanner = adapter != null ? adapter.getBluetoothLeScanner() : null;

        receiver = new SsgBluetoothReceiver();
        settingsLazy = LazyKt.lazy(StartupStep.scanSettingsFactory);
        scanCallback = new BeaconScanCallback();
    }

    public static BluetoothAdapter getAdapter() {
        return (BluetoothAdapter) adapterLazy.getValue();
    }

    private static BluetoothLeScanner currentScanner() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null ? adapter.getBluetoothLeScanner() : null;
    }

    /** How long a scan looks for the listed beacons before the listener hears false. */
    public static final long SCAN_SECONDS = 10;

    /**
     * Scans for iBeacons with the low-latency settings: [scanCallback] gives [listener] the first
     * listed beacon in range; Bluetooth turned off (the receiver) or no match within SCAN_SECONDS
     * gives it false. A scan already running is replaced.
     */
    public static void startScan(Function2 listener) {
        // Stopping first means a second call cannot register the receiver twice, and the earlier
        // timer is disposed before it can call the old listener.
        stopScan();
        scanListener = listener;
        BluetoothLeScanner scanner = currentScanner();
        // With no adapter or no scanner the listener hears false at once and scanning stays false,
        // so a later stopScan does nothing.
        if (scanner == null) {
            listener.invoke(false, null);
            return;
        }
        // Set before registering, so stopScan knows the receiver and timer exist; the timer
        // reports false only if scanning is still true when it fires, so a stopScan inside the
        // window silences it.
        scanning = true;
        ((SsgDfsApplication) appLazy.getValue()).registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        ((CompositeDisposable) scannerLazy.getValue()).add(Observable.timer(SCAN_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(tick -> { if (scanning) listener.invoke(false, null); }));
        // A null filter list means no filtering here, so every advertisement seen is passed to
        // scanCallback.
        scanner.startScan(null, (ScanSettings) settingsLazy.getValue(), scanCallback);
    }

    public static void stopScan() {
        AppLog.debug("w".concat(" stopBeaconScan"));
        // The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
        // that is not registered; a second stopScan in a row does nothing.
        if (scanning) {
            scanning = false;
            ((CompositeDisposable) scannerLazy.getValue()).clear();
            ((SsgDfsApplication) appLazy.getValue()).unregisterReceiver(receiver);
            BluetoothLeScanner scanner = currentScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        }
    }
}
