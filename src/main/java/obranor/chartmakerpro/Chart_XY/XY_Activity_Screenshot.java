/*
 * Shows the XY screenshot layout as its own activity and, on creation, shows a short toast naming
 * the screenshot mode; everything displayed comes from that layout resource.
 */
package obranor.chartmakerpro.Chart_XY;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import obranor.chartmakerpro.Chart_Bar.Bar_Fragment_ChartView;
import obranor.chartmakerpro.R;

public class XY_Activity_Screenshot extends FragmentActivity{
    Bar_Fragment_ChartView fragment;
    RelativeLayout background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xy_activity_screenshot);
        Toast.makeText(getApplicationContext(), getString(R.string.screenshot_mode), Toast.LENGTH_SHORT).show();
    }
}
