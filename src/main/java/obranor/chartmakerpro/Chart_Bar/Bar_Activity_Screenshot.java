package obranor.chartmakerpro.Chart_Bar;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import obranor.chartmakerpro.R;

/*
Displays a Chart in screenshot mode.
A toast message announces the screenshot mode.
 */
public class Bar_Activity_Screenshot extends FragmentActivity {

    RelativeLayout background;
    Bar_Fragment_ChartView fragment; //Fragment to display the chart

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chart is shown by this layout; the activity itself only inflates it.
        setContentView(R.layout.bar_activity_screenshot);
        // The toast appears on every creation of the activity.
        Toast.makeText(getApplicationContext(),getString(R.string.screenshot_mode),Toast.LENGTH_SHORT).show();
    }


}
