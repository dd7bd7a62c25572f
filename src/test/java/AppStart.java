/*
 * Walks the app one screen at a time under Robolectric. The start method prints and captures each
 * activity, and stops once the current one is a SecondSplashActivity. Otherwise it advances the
 * main looper four seconds, takes the intent the screen started, and builds that activity from it.
 * The shoot method lets pending main-thread work finish, draws the window's decor view into a
 * bitmap and saves it as a PNG named after the visit index.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;

import com.norsalix.app.autocutpaste.SplashExit.activities.SecondSplashActivity;
import com.norsalix.app.autocutpaste.SplashExit.activities.SplashScreen;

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
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from its launcher activity, playing the system's
 * part (the sticky connectivity broadcast, the clock, starting each activity the app asks for)
 * until the home screen is up, and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Sent before the first activity is built, so a receiver the app registers for this action
        // during setup gets the sticky intent as soon as it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        int screen = 0;
        // The only exit is reaching SecondSplashActivity. If a screen starts nothing within the
        // four seconds, next is null and the line that builds the next activity throws, ending the
        // run.
        while (true) {
            System.out.println("Screen " + screen + ": " + activity.getClass().getName());
            shoot(activity, screen++);
            if (activity instanceof SecondSplashActivity) {
                break;
            }
            // Advances the main looper's clock by four seconds and runs any task posted with a
            // delay up to that long, which is where a timed screen change would fire.
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The target class is loaded by name and built with the intent itself, so its extras
            // reach the new activity. This unchecked cast is why the method suppresses warnings.
            activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        }
    }

    private static void shoot(Activity activity, int screen) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1 pixel, because createBitmap rejects a zero width or
        // height, which a decor view that has not been laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each file is prefixed with the visit index, for example 0-SplashScreen.png, so the
        // captures record the order of the screens.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
