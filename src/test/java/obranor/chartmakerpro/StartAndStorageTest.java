/*
 * Checks the app's launch and how charts are kept across starts, under Robolectric. The launch
 * test starts Activity_Start twice in one test: the first start must create the "tutorial" file
 * and open Activity_Tutorial only after about one second, and the second start must open the chart
 * list. The two storage tests change or trash charts, then run the Application's onCreate again on
 * the files left behind. Each chart must then come back with its type, title, values and sort
 * position, and trashed charts must come back only in the deleted list.
 */
package obranor.chartmakerpro;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Support.SpeicherLadeManager;
import obranor.chartmakerpro.Support.DataManager;
import obranor.chartmakerpro.Tutorial.Activity_Tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J01 launch, J02 charts persist. */
public class StartAndStorageTest extends AppTest {

    @Test
    public void firstLaunchOpensTutorialAfterOneSecondAndLaterLaunchesTheChartList() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the start activity through create, start and resume, and the "tutorial"
        // marker file must already exist at that point.
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        assertTrue(DataManager.existFile(app, "tutorial"));
        // Idling 900 ms and then 200 ms more brackets the one-second delay: nothing has started at
        // 900 ms, and the tutorial has started by 1100 ms. If the delay moves outside that window,
        // one of the two checks fails.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Activity_Tutorial.class.getName(), next.getComponent().getClassName());

        // The first start in this same test left the "tutorial" file in place, so this second
        // launch must skip the intro and go straight to Activity_Chartlist.
        Activity_Start second = Robolectric.buildActivity(Activity_Start.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Activity_Chartlist.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exampleChartIsSeededOnceAndReloadsWithItsValues() {
        // The test relies on a single example pie with three values being present when the test
        // starts.
        assertEquals(1, Meta.chart_list.size());
        Chart_Pie pie = (Chart_Pie) Meta.chart_list.get(0);
        assertEquals(3, pie.getValuelist().size());
        String first = pie.getValuelist().get(0).title;

        // Calling onCreate again on the same Application stands in for a fresh process start that
        // reloads from the saved files. The list must still hold one chart, so the example is not
        // seeded twice, and the first value's title must survive the round trip.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, Meta.chart_list.size());
        Chart_Pie reloaded = (Chart_Pie) Meta.chart_list.get(0);
        assertEquals(3, reloaded.getValuelist().size());
        assertEquals(first, reloaded.getValuelist().get(0).title);
    }
    @Test
    public void laterStartLoadsEverySavedAndTrashedChart() {
        // Each type gets priority 10 - type, so a higher type constant gives a lower priority
        // value. After the reload, XY is expected at index 0.
        int[] types = {Meta.BAR, Meta.LINE, Meta.BUBBLE, Meta.RADAR, Meta.XY, Meta.FOLDER};
        for (int type : types) {
            Chart_Master chart = Meta.addChart("T" + type, "D" + type, type, false);
            chart.setSorting_priority(10 - type);
            SpeicherLadeManager.saveChart(RuntimeEnvironment.getApplication(), chart);
        }
        // This chart is added and then deleted, so after the reload it must appear only in
        // deleted_chart_list, as a Chart_Bar.
        Chart_Master trashed = Meta.addChart("Gone", "", Meta.BAR, false);
        Meta.deleteChart(trashed);
        // Index 0 at this point is the example pie. It is renamed and saved, so the reload must
        // bring back the new title, checked below as PIE:Renamed.
        Chart_Master renamed = Meta.chart_list.get(0);
        renamed.title = "Renamed";
        SpeicherLadeManager.saveChart(RuntimeEnvironment.getApplication(), renamed);

        RuntimeEnvironment.getApplication().onCreate();

        // Seven active charts are expected: the example pie plus the six added ones, with the
        // trashed bar not counted.
        assertEquals(7, Meta.chart_list.size());
        for (int i = 1; i < Meta.chart_list.size(); i++) {
            assertTrue("sorted by priority", Meta.chart_list.get(i - 1).getSorting_priority() <= Meta.chart_list.get(i).getSorting_priority());
        }
        assertEquals(Meta.XY, Meta.chart_list.get(0).chart_type);
        // Each key joins the type and the title, so a chart reloaded with the right title but the
        // wrong type fails the check.
        Set<String> loaded = new HashSet<>();
        for (Chart_Master chart : Meta.chart_list) {
            loaded.add(chart.chart_type + ":" + chart.title);
        }
        assertTrue(loaded.contains(Meta.PIE + ":Renamed"));
        for (int type : types) {
            assertTrue(loaded.contains(type + ":T" + type));
        }
        assertEquals(1, Meta.deleted_chart_list.size());
        assertEquals("Gone", Meta.deleted_chart_list.get(0).title);
        assertTrue(Meta.deleted_chart_list.get(0) instanceof Chart_Bar);
    }
}
