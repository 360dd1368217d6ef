package com.evmerio.b2b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerio.b2b.Activity.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server and the launcher activity under
 * Robolectric, follows the app to the screen it reaches, prints that screen's texts and writes a
 * PNG of it. main() hands this class to JUnitCore, which sets up Robolectric's sandbox; surefire's
 * default includes skip this name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchScreen.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ActivityController<MainActivity> main = AppRun.start();
        View root = main.get().getWindow().getDecorView();
        System.out.println("screen: " + AppRun.shown(main.get()).getClass().getSimpleName());
        printTexts(root);
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        String out = System.getProperty("screen.png", "target/screen.png");
        try (OutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
        AppRun.server().stop();
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() + String.valueOf(((TextView) v).getHint()).length() > 0) {
            TextView t = (TextView) v;
            System.out.println("  " + t.getText() + (t.length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
