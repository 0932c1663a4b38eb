/*
 * When -Dpicfile is set, the named file's text is written as PicFile.txt before launch; otherwise
 * nothing is written. The launched window's decor view is then drawn into an ARGB bitmap.
 */
package talredex.com.cutecatswallpapers.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start, for the README's start command (not in the default test run): copies the file
 * named by -Dpicfile to PicFile.txt, opens the launcher activity and saves its screen as target/start.png.
 */
public class StartApp extends AppUser {
    @Test
    public void start() throws Exception {
        String picFile = System.getProperty("picfile");
        if (picFile != null) {
            writePicFile(new String(Files.readAllBytes(Paths.get(picFile))));
        }
        Activity activity = launch();
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view, which launch has already laid out through setup and idle.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
