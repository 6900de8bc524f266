package obranor.chartmakerpro;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the app's tests: Robolectric hosts the app with a fresh, empty internal storage per test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.TestApplication.class)
public abstract class AppTest {

    /**
     * The app's Application. Meta keeps the charts and the chosen chart in static fields, which outlive a
     * test in Robolectric's sandbox, so they start empty here as they do when the app process starts.
     */
    public static class TestApplication extends Meta {
        @Override
        public void onCreate() {
            chart_list.clear();
            deleted_chart_list.clear();
            chart_chosen = null;
            PROVERSION = false;
            TESTMODE = false;
            Sharemode = false;
            chart_createmode = false;
            super.onCreate();
        }
    }
}
