/*
 * Boots the app under Robolectric with native graphics on a 400x760 dp screen. It follows the
 * launcher activity to the activity that activity starts, and waits until the bottom navigation
 * exists. It then prints the activity name and the tab labels and draws the decor view into a PNG.
 * Setup and teardown come from AppHarness.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (`mvn -q test -Dtest=AppHost`): launches the app as Android does,
 * runs it until the home screen shows, prints it and saves a screenshot in target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class AppHost extends AppHarness {
    @Test
    public void start() throws Exception {
        Activity home = launchToHome(launcherIntent());
        // The bar is looked up again on every looper round, since it may appear only after posted
        // work runs.
        waitFor("the home screen to lay out", () -> home.findViewById(R.id.bottom_navigation) != null);
        View root = home.getWindow().getDecorView();
        AHBottomNavigation bar = home.findViewById(R.id.bottom_navigation);
        System.out.println("Reached " + home.getClass().getName() + ", tabs: " + texts(bar));
        // The bitmap is sized from the laid-out decor view. A zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static String texts(View view) {
        // Collects texts depth-first, with a TextView ending the recursion and each text followed
        // by a space, so labels A and B give "A B ".
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
