/*
 * Polls, each time a Timer runs it, for the moment the system Settings app is in front and this
 * app's own package shows up among the enabled input methods. Then it starts MainActivity in a
 * fresh task and cancels itself, so the launch happens once per scheduled instance. The
 * ActivityManager is fetched once in the constructor and reused by each run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.myphotokeyboard.theme_keyboard.newktycut.activity.MainActivity;

import java.util.List;
import java.util.TimerTask;

public class KeyboardSettingsWatcher extends TimerTask {
    Context context;
    ActivityManager activityManager;

    @SuppressLint("Instantiatable")
    public KeyboardSettingsWatcher(Context context, boolean flag) {
        this.context = context;
        // Cached here so each timer tick reuses one ActivityManager instead of looking it up
        // again.
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    // Brings MainActivity back once Settings is in front and this keyboard has been enabled.
    @Override
    public void run() {
        // Starts as the Settings package, so if every lookup below throws or finds no process in
        // front, the check further down still treats Settings as being in front.
        String topPackage = "com.android.settings";
        try {
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            if (!taskList.isEmpty() && taskList.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            }
            // Above KITKAT_WATCH (API 20) the code scans processes rather than tasks; with several
            // foreground processes, the last one listed wins.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        topPackage = process.processName;
                    }
                }
            } else {
                // On older releases the top activity of the most recent task gives the front
                // package.
                topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
            // Any exception from the lookups above falls back to the task query; if that fails
            // too, topPackage keeps its last value.
            try {
                topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            } catch (Exception ex) {}
        }

        if (topPackage.equals("com.android.settings")) {
            if (isKeyboardEnabled(context)) {
                Intent mainIntent = new Intent(context, MainActivity.class);
                // NEW_TASK lets a non-Activity context start the activity; CLEAR_TASK drops any
                // activities already in that task.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(mainIntent);
                // Stops this TimerTask's future runs so MainActivity is not relaunched on every
                // tick.
                cancel();
            }
        }
    }

    private boolean isKeyboardEnabled(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        List<InputMethodInfo> inputMethodList = inputMethodManager.getEnabledInputMethodList();
        // The match is a substring test on the list's text form, so any enabled method whose text
        // contains this package name counts.
        String activeInputMethod = inputMethodList.toString();

        if (activeInputMethod.contains(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

}
