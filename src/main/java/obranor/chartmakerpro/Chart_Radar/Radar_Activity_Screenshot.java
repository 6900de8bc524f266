/*
 * Shows the radar screenshot layout as its own activity and, once the layout is set, announces
 * screenshot mode with a short toast.
 */
package obranor.chartmakerpro.Chart_Radar;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import obranor.chartmakerpro.R;

public class Radar_Activity_Screenshot extends FragmentActivity {

    Radar_Fragment_ChartView fragment;
    RelativeLayout background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radar_activity_screenshot);

        // The toast text reuses the same string that names the screenshot choice in the share
        // list.
        Toast.makeText(getApplicationContext(),getString(R.string.screenshot_mode),Toast.LENGTH_SHORT).show();

    }
}
