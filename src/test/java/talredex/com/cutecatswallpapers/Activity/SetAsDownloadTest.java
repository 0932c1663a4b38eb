/*
 * Serves known bytes from a local HTTP server and adds an online favourite with no stored file. It
 * then taps Set as and waits up to ten seconds for an activity to start. Finally it checks that
 * the one file in the app folder holds the served bytes and that the Set Image As chooser points
 * at it. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package talredex.com.cutecatswallpapers.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import talredex.com.cutecatswallpapers.R;

/** Online Set as with no stored file downloads the image, and SetImageRequestListener hands it on. */
public class SetAsDownloadTest extends AppUser {

    @Test
    public void setAsDownloadsAnOnlineFavouriteWithNoStoredFile() throws Exception {
        byte[] image = "served image bytes".getBytes();
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cat.jpg", exchange -> {
            // The length is sent up front, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            grantStorage();
            addOnline("http://127.0.0.1:" + server.getAddress().getPort() + "/cat.jpg", true, null);
            FavActivity fav = tap((gridViewFavActivity) launch(), 0);
            fav.findViewById(R.id.setas).performClick();

            // The download finishes off the main thread, so the loop idles the main looper to let
            // its callback run. It stops at the first started activity or after 10000 ms; peek
            // leaves that intent for assertSetAs to consume.
            long end = System.currentTimeMillis() + 10000;
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(20);
            }
            File[] files = appFolder().listFiles();
            assertEquals(1, files.length);
            assertTrue(files[0].getName().matches("\\d+\\.jpg"));
            assertArrayEquals(image, Files.readAllBytes(files[0].toPath()));
            assertSetAs(fav, files[0]);
        } finally {
            server.stop(0);
        }
    }
}
