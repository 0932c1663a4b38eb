/*
 * Receives the outcome of the Glide download started by FavActivity.setAsDownload. On success it
 * copies Glide's cached file to the output file and opens the Set Image As chooser for that copy
 * from the activity; on failure it only logs. Both callbacks return false, leaving Glide to
 * deliver the result or error to its target as usual.
 */
package talredex.com.cutecatswallpapers.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class SetImageRequestListener implements RequestListener<File>{

    /**
     * Supplies the application context and package name for the FileProvider authority, and starts
     * the chooser.
     */
    final FavActivity activity;
    final File outputFile;

    SetImageRequestListener(FavActivity activity, File outputFile) {
        this.activity = activity;
        this.outputFile = outputFile;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
        Log.d("check87548","fail");
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        Log.d("check87548",resource+"");
        try (InputStream in = new FileInputStream(resource);
             FileOutputStream out = new FileOutputStream(outputFile)) {
            // Same 512000-byte copy loop as FavActivity; the chooser is given the copy in
            // outputFile, not Glide's cache file.
            byte[] buff = new byte[500 * 1024];
            int bytesRead = in.read(buff);
            while (bytesRead != -1) {
                out.write(buff, 0, bytesRead);
                bytesRead = in.read(buff);
            }
        } catch (IOException e) {
            // A copy that failed opens no chooser.
            return false;
        }


        String fileDirectory = outputFile.getAbsolutePath();
        Log.d("check87548",fileDirectory+"");
        Log.d("check87548",outputFile+"");
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        Uri Sharing_Uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Sharing_Uri = FileProvider.getUriForFile(activity.getApplication(), activity.getApplication().getPackageName() + ".my.package.name.provider", outputFile);
        } else {
            Sharing_Uri = Uri.fromFile(outputFile);
        }
        intent.setDataAndType(Sharing_Uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Set Image As"));
        // Returning false lets Glide still pass the file on to its target.
        return false;
    }
}
