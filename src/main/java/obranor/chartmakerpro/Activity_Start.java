/*
 * Shows the start screen for about one second, then opens either the tutorial or the chart list.
 * initComponents decides the target first: a missing "tutorial" marker file means a first launch,
 * so the marker is written and the tutorial is chosen. onCreate then marks the label when pro is
 * active and posts the delayed start on the handler, and onDestroy drops that posted start.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Tutorial.Activity_Tutorial;

public class Activity_Start extends Activity {

    final String TAG = "Chartmaker";
    Intent intent_main;
    Handler handler;
    TextView lbl_pro;

    ArrayList<String> myorder = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_activity_start);

        initComponents();

        //Strict Mode
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Calls this StrictMode method through reflection on Android N and later so that
                // file Uris handed to other apps do not stop the app; any failure is only printed.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Proversion Check
        if(Meta.checkProVersion()){
            // lbl_pro is assigned in initComponents, which must run before this line.
            lbl_pro.setText("Pro");
        }
        // intent_main and handler both come from initComponents, so this needs that call to have
        // run first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent_main);
            }
        }, 1000); // after 1000 milliseconds (1 sec) the runnable code is started
    }

    @Override
    protected void onDestroy() {
        // Left with back within the first second: the next screen is not opened any more.
        handler.removeCallbacksAndMessages(null);
        // Removing every pending callback first keeps the delayed start from firing after this
        // screen has been left.
        super.onDestroy();
    }

    private void initComponents() {

        //1. Wenn zum 1. Mal die App gestartet wird, Tutorial ausführen

        if (DataManager.existFile(Meta.getContext(), "tutorial")) {
            Log.d(TAG, "Tutorial-File gefunden - Überspringe Tutorial");
            intent_main = new Intent(this, Activity_Chartlist.class);

        } else {
            Log.d(TAG, "Tutorial-File NICHT gefunden - Starte Tutorial");
            // Writing the marker on the first launch sends every later launch straight to the
            // chart list.
            DataManager.dateiSpeichernIntern(Meta.getContext(), "tutorial", "tutorial");
            Log.d(TAG, "File gespeichert: Tutorial");
            intent_main = new Intent(this, Activity_Tutorial.class);
        }


        handler = new Handler();
        lbl_pro = (TextView) findViewById(R.id.activity_start_txt_pro);
        myorder.add("obranor.chartmakerpro.proversion");
    }
}
