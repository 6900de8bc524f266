/*
 * Sets up a screen from the line_activity_screenshot layout and, when it is created, shows a short
 * toast with the screenshot_mode string. onCreate does no other work.
 */
package obranor.chartmakerpro.Chart_Line;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import obranor.chartmakerpro.R;

public class Line_Activity_Screenshot extends FragmentActivity {
    Line_Fragment_ChartView fragment;
    RelativeLayout background;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_activity_screenshot);
        Toast.makeText(getApplicationContext(),getString(R.string.screenshot_mode),Toast.LENGTH_SHORT).show();
    }
}
