/*
 * Shows the pie chart screenshot layout in a separate activity and, as soon as it is created, pops
 * a short toast telling the user that screenshot mode is active.
 */
package obranor.chartmakerpro.Chart_Pie;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import obranor.chartmakerpro.R;

public class Pie_Activity_Screenshot extends FragmentActivity {
    RelativeLayout background;
    Pie_Fragment_ChartView fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pie_activity_screenshot);
        Toast.makeText(getApplicationContext(), getString(R.string.screenshot_mode), Toast.LENGTH_SHORT).show();
    }

}
