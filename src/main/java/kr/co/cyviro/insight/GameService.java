/*
 * Times one play period in a service: the first "GameAction" start records the clock, and when the
 * service is destroyed the elapsed whole seconds are reported as a "GamePlay" event through
 * BSTracker.
 */
package kr.co.cyviro.insight;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Measures play time between CyviRoCore.onPlayStart and onPlayStop; sends it as the event "GamePlay". */
public class GameService extends Service {

    private long playStart = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Further starts while timing do not restart the clock.
        if (intent != null && "GameAction".equals(intent.getAction()) && playStart == 0) {
            playStart = System.currentTimeMillis();
        }
        // The system does not recreate the service after killing it, so a killed service loses its
        // start time.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (playStart > 0) {
            // Elapsed ms divided by 1000 and truncated, e.g. 125,900 ms gives 125.
            BSTracker.getInstance().setInternalEvent("GamePlay", (int) ((System.currentTimeMillis() - playStart) / 1000));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
