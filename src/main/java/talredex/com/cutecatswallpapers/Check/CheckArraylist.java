/*
 * Keeps the offline favourites in one static list, which readOnce fills from the app's private
 * PicFile.txt and getFileReads hands out. readOnce must run before getFileReads, or the list is
 * empty.
 */
package talredex.com.cutecatswallpapers.Check;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import talredex.com.cutecatswallpapers.Model.ModelFileRead;

/**
 * The one list of offline favourites, shared by every instance. It is read from PicFile.txt once
 * for each start of the app; FavActivity changes it and writes it back.
 */
public class CheckArraylist {
    private static final ArrayList<ModelFileRead> fileReads = new ArrayList<>();
    private static Context readFor;

    public static void readOnce(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity: a second grid in the same process returns here without rereading,
        // while a new application object reads again.
        if (app == readFor) {
            return;
        }
        readFor = app;
        fileReads.clear();
        // A missing file throws FileNotFoundException, an IOException, so the list stays empty.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.openFileInput("PicFile.txt")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are dropped and the others trimmed, so "cat1 \n\ncat2" gives two
                // entries.
                if (!line.trim().isEmpty()) {
                    fileReads.add(new ModelFileRead(line.trim()));
                }
            }
        } catch (IOException e) {
            Log.d("CheckArraylist", "no favourites file: " + e);
        }
    }

    public ArrayList<ModelFileRead> getFileReads() {
        // The live static list, not a copy, so a change made through any instance is seen by all
        // of them.
        return fileReads;
    }
}
