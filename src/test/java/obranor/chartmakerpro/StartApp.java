/*
 * Each step idles the main looper for one second and builds whichever activity was started,
 * passing along its intent. At most three screens are followed after the first one, and the walk
 * stops early once a step starts nothing. On the intro screen it clicks Skip first. Files move in
 * a loop: HostApplication copies target/app-data in before Meta's onCreate runs, and start()
 * copies the files directory back out as its last step.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start of the app (run by the README's start command, not by the test suite): starts the
 * launcher activity as a user does, follows each activity it starts to the screen the user then sees,
 * prints each screen's class and writes a PNG of it to target/screens/. The app's files are kept in
 * target/app-data between two runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * These relative paths resolve against the working directory the test runs in.
     */
    static final File APP_DATA = new File("target/app-data");
    static final File SCREENS = new File("target/screens");

    /** The app's own Application, started on the files that the last run left. */
    public static class HostApplication extends Meta {
        @Override
        public void onCreate() {
            // The files must be in place before super.onCreate() runs, because the app's start
            // reads its saved charts there.
            copyFiles(APP_DATA, getFilesDir());
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        Activity screen = Robolectric.buildActivity(Activity_Start.class).setup().get();
        int number = 1;
        show(screen, number++);
        // At most three further screens are followed after the first.
        for (int step = 0; step < 3; step++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent started = shadowOf(screen).getNextStartedActivity();
            // The intro starts nothing on its own, so its Skip button is clicked to move on. The
            // button is found by its shown English label.
            if (started == null && screen instanceof obranor.chartmakerpro.Tutorial.Activity_Tutorial) {
                // The user skips the intro.
                ArrayList<View> skip = new ArrayList<>();
                screen.getWindow().getDecorView().findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
                skip.get(0).performClick();
                ShadowLooper.idleMainLooper();
                started = shadowOf(screen).getNextStartedActivity();
            }
            if (started == null) {
                break;
            }
            // asSubclass throws a ClassCastException if the started component is not an Activity,
            // which fails the run.
            Class<? extends Activity> next = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the started intent gives the new activity its extras. The screen variable
            // now refers to the new activity, so the next step reads the intents that this one
            // starts.
            screen = Robolectric.buildActivity(next, started).setup().get();
            show(screen, number++);
        }
        // This copy is reached only if every step before it succeeded; an earlier exception leaves
        // target/app-data as it was.
        copyFiles(RuntimeEnvironment.getApplication().getFilesDir(), APP_DATA);
    }

    static void show(Activity activity, int number) throws IOException {
        // Idling first lets pending posts and fragment transactions finish before drawing. The
        // decor is then measured and laid out by hand at the display size, because no real window
        // sizes it. The qualifiers w360dp-h640dp-xhdpi give 2 pixels per dp, so the picture is
        // 720x1280 pixels.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // With a two-digit number in front, such as 01_Activity_Start.png, the files sort by name
        // in the order the screens were visited.
        File png = new File(SCREENS, String.format("%02d_%s.png", number, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + png);
    }

    /**
     * Copies only the plain files directly inside the source directory and skips subdirectories. A
     * missing source returns before the target is created, an existing target file is replaced,
     * and an IOException is rethrown unchecked.
     */
    static void copyFiles(File from, File to) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            try {
                if (file.isFile()) {
                    Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
