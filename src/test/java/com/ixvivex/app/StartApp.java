package com.ixvivex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.views.map.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the backend stand-in, launches MainActivity under
 * Robolectric, prints the texts the home screen shows and saves a screenshot of it to
 * target/start.png. Run with `mvn -q test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        System.out.println("backend stand-in at " + server.url());
        MainActivity activity = startMain();
        HomeFragment home = waitForScreen(activity, HomeFragment.class);
        RecyclerView list = home.requireView().findViewById(R.id.ads_rv);
        waitFor("properties", () -> list.getAdapter().getItemCount() > 0);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Home screen shows: " + texts(screen));
        System.out.println("Properties loaded: " + list.getAdapter().getItemCount());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to " + file.getAbsolutePath());
    }
}
