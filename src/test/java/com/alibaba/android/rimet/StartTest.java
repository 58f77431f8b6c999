/*
 * Boots the manifest's Application under Robolectric with native graphics and checks that every
 * startup phase recorded a run. It then builds the activity chosen by startIntent, prints the
 * visible texts gathered by collectTexts, and saves a PNG of the decor view through
 * writeScreenshot. startIntent reads system properties, so the same test can open any screen, with
 * string extras, from the command line. The asserts only require the activity to stay open and
 * show at least one text; the printout and screenshot are for a person to inspect.
 */
package com.alibaba.android.rimet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.LaunchPhase;
import unnamed.LaunchRegistry;

/**
 * The program's start: the manifest's Application runs its startup phases, then the launcher
 * activity (or the one named by -Dstart.activity, with -Dstart.extras=key=value,...) opens; the
 * texts it shows are printed and a screenshot is written under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsAndShowsTheLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LauncherApplication);
        // The Application keeps one time for the end of attachBaseContext and one for the end of
        // onCreate; onCreate must not end earlier than attach.
        assertTrue(LauncherApplication.sOnCreateDoneTime >= LauncherApplication.sAttachBaseContextDoneTime);
        LaunchRegistry registry = LaunchRegistry.getInstance();
        // Six phases, each checked for a lastRun. A phase that never ran leaves it null and fails
        // with the phase name in the message.
        for (LaunchPhase phase : new LaunchPhase[] {registry.applicationTasks, registry.baseTasks,
                registry.createTasks, registry.postTasks, registry.idleTasks, registry.finishTasks}) {
            assertNotNull(phase.name + " ran", phase.lastRun);
        }

        Intent intent = startIntent(app);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets work posted during setup run before the activity is checked and its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + type.getName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertFalse(texts.isEmpty());
        writeScreenshot(root, type.getSimpleName());
    }

    /**
     * When start.activity is unset or empty, the activity declared for MAIN/LAUNCHER in this
     * package is used; otherwise the named class is taken as given. start.extras is split on
     * commas, and each pair is split at its first '='. For example "a=1,b=x=y" gives a="1" and
     * b="x=y". A pair with no '=' or starting with '=' is skipped, so the empty default adds
     * nothing.
     */
    private static Intent startIntent(Application app) {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
            // Fails with this message when the manifest declares no launcher activity for the
            // app's package.
            assertNotNull("launcher activity in the manifest", info);
            intent = main.setClassName(app, info.activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, name);
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE is skipped along with
     * its whole subtree, and null or empty texts are left out. Subclasses such as Button count as
     * TextView.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Each side is clamped to at least 1 because createBitmap rejects a zero width or height,
     * which an unlaid root would have. The file lands in target/screenshots relative to the
     * working directory, named after the activity's simple name, and overwrites an earlier file of
     * that name. PNG is lossless, so the quality argument has no effect.
     */
    private static void writeScreenshot(View root, String name) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
