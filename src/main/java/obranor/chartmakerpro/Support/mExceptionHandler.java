/*
 * Restarts the app after a crash: once installed as an uncaught-exception handler, it schedules
 * the PendingIntent given at construction to fire 100 ms later through AlarmManager and then ends
 * the process.
 */
package obranor.chartmakerpro.Support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class mExceptionHandler implements Thread.UncaughtExceptionHandler {
    PendingIntent myIntent;
    Context myContext;

    public mExceptionHandler(PendingIntent intent, Context context) {
        myContext = context;
        myIntent = intent;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        System.out.println("Exception catched");
        AlarmManager mgr = (AlarmManager)myContext.
                getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 100, myIntent);
        // Exiting after the alarm is registered lets that alarm launch the intent in a fresh
        // process.
        System.exit(0);
    }
}
