/*
 * On any broadcast it checks whether there is no Bluetooth adapter or the adapter is off. If a BLE
 * scan is running, it tells the scan listener false with a null value and then stops the scan.
 */
package m.ssgdfm.com.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.BleScanner;

public final class SsgBluetoothReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        BluetoothAdapter bluetoothAdapter = BleScanner.getAdapter();
        boolean bluetoothOff = bluetoothAdapter == null || !bluetoothAdapter.isEnabled();
        if(bluetoothOff)
        {
            if(BleScanner.scanning)
            {
                if(BleScanner.scanListener != null)
                    BleScanner.scanListener.invoke(false, null);
                BleScanner.stopScan();
            }
        }
    }
}
