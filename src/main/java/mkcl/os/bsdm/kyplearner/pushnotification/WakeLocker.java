package mkcl.os.bsdm.kyplearner.pushnotification;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the device when a push message arrives. Only one lock is held at a time.
 */
public class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquire(Context context) {
        // Releasing first keeps at most one lock held, even when messages arrive back to back.
        release();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "kyplearner:WakeLock");
        // There is no timeout, so the lock stays until release() is called.
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared even when the lock was not held, so the next acquire starts fresh.
        wakeLock = null;
    }
}
