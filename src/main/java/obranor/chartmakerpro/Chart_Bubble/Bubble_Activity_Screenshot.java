package obranor.chartmakerpro.Chart_Bubble;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import obranor.chartmakerpro.R;

/**
 * Shows the bubble chart layout on its own screen, with a short toast telling the user that
 * screenshot mode is active.
 */
public class Bubble_Activity_Screenshot extends FragmentActivity {
    RelativeLayout background;
    Bubble_Fragment_ChartView fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bubble_activity_screenshot);

        Toast.makeText(getApplicationContext(), getString(R.string.screenshot_mode), Toast.LENGTH_SHORT).show();
    }
}
