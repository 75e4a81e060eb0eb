package com.solbevio.testsupport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, run by hand (mvn -Dtest=StartScreen test): the launcher under Robolectric
 * against the server stand-in, once on a fresh install and once after a login. Prints the text on
 * each screen and writes it as target/start-fresh.png and target/start-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void freshInstall() throws Exception {
        show("start-fresh");
    }

    @Test
    public void afterLogin() throws Exception {
        AppTestSupport.registerAndLogIn("13800000000", "Me");
        show("start-login");
    }

    private static void show(String name) throws Exception {
        AppTestSupport.server();
        Activity activity = AppTestSupport.launch();
        System.out.println("== " + activity.getClass().getName() + "\n" + AppTestSupport.screenText(activity));
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== written " + file.getAbsolutePath());
    }
}
