/*
 * Drives MainActivity under Robolectric, faking the running processes and enabled keyboards, to
 * check that the watcher starts MainActivity again only once this app's keyboard is enabled and
 * settings is in front, and that the relaunch starts nothing more.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newktycut.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsWatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fakes two running processes, this app's own followed by frontProcess, and makes
     * keyboardPackage the only enabled input method.
     */
    private void set(String frontProcess, String keyboardPackage) {
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo();
        front.processName = frontProcess;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null), front));
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(List.of(new InputMethodInfo(keyboardPackage, "Ime", "Keyboard", null)));
    }

    /**
     * Sleeps 1500 ms, three 500 ms watcher periods, so the watcher has run before the next started
     * activity is taken; null means none was started.
     */
    private Intent nextStarted() throws Exception {
        Thread.sleep(1500);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchGoesToSettingsAndComesBackOnce() throws Exception {
        set("com.android.settings", "other.keyboard");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
        // Another keyboard is enabled, so the watcher starts nothing.
        assertNull(nextStarted());
        set(app.getPackageName(), app.getPackageName());
        // This app's keyboard is enabled but this app's process is in front, so nothing is started
        // yet.
        assertNull(nextStarted());
        set("com.android.settings", app.getPackageName());
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        // Launching with the watcher's intent must not start settings or anything else again.
        Robolectric.buildActivity(MainActivity.class, back).setup();
        assertNull(nextStarted());
    }
}
