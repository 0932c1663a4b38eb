/*
 * Shows favourite wallpapers in a swipeable pager opened at a given position, and lets the user
 * remove the current one, share it, or pass it to another app through a Set Image As chooser.
 * Entries come from two sources: bundled drawables listed by CheckArraylist's file reads, marked
 * 0, and image URLs passed in the intent, marked 1, whose local copies and fav flags live in the
 * ORMLite DesignDetails table. Each of the three buttons first shows its interstitial if one has
 * loaded, and that ad's dismissed callback then runs the real action; otherwise the action runs at
 * once. Storage writes wait on isStoragePermissionGranted, and onStop and onDestroy save the
 * drawable list to PicFile.txt.
 */
package talredex.com.cutecatswallpapers.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import talredex.com.cutecatswallpapers.Adopter.AdopterFavViewPager;
import talredex.com.cutecatswallpapers.BuildConfig;
import talredex.com.cutecatswallpapers.Check.CheckArraylist;
import talredex.com.cutecatswallpapers.Model.FavModel;
import talredex.com.cutecatswallpapers.Model.ModelFileRead;
import talredex.com.cutecatswallpapers.R;
import talredex.com.cutecatswallpapers.data.DatabaseHelper;
import talredex.com.cutecatswallpapers.data.DesignDetails;

public class FavActivity extends AppCompatActivity {
    ViewPager mViewPager;
    AdopterFavViewPager adopterFavViewPager;
    RelativeLayout share, useAS;
    /**
     * Acquired lazily by getHelper and released in onDestroy; null means this activity holds no
     * helper.
     */
    private DatabaseHelper databaseHelper = null;
    Dao<DesignDetails, Integer> designDao;
    ImageView star;
    RelativeLayout removeButton;
    /**
     * Backing list of the pager: every drawable entry first, then every online URL. So for a
     * drawable entry the pager position equals its index in the file-read list.
     */
    ArrayList<FavModel> favourites = new ArrayList<>();
    ArrayList<ModelFileRead> modelFileReads = new ArrayList<>();
    CheckArraylist checkArraylist = new CheckArraylist();
    /**
     * Replaced in onCreate by the "bitmapurl" extra; the empty list exists only until then.
     */
    ArrayList<String> onlineUrls = new ArrayList<String>();
    /**
     * Each ad is loaded once in onCreate and gates one button: setAs for Set as, FBshare for
     * share, FBrate for remove.
     */
    InterstitialAd setAsInterstitialAd, FBshareInterstitialAd, FBrateInterstitialAd;
    /**
     * Built by buildAdListeners; each listener runs its button's action when its ad is dismissed.
     */
    InterstitialAdListener setAsInterstitialAdListener, shareinterstitialAdListener, rateinterstitialAdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        setAsInterstitialAd = new InterstitialAd(this, BuildConfig.FBfav_share_interstitial);
        FBrateInterstitialAd = new InterstitialAd(this, BuildConfig.FBfav_rate_interstitial);
        FBshareInterstitialAd = new InterstitialAd(this, BuildConfig.FBfav_more_interstitial);

        // Must run before the three loadAd calls, which read these listener fields; built later,
        // the configs would be given null listeners.
        buildAdListeners();
        setAsInterstitialAd.loadAd(setAsInterstitialAd.buildLoadAdConfig().withAdListener(setAsInterstitialAdListener).build());
        FBshareInterstitialAd.loadAd(FBshareInterstitialAd.buildLoadAdConfig().withAdListener(shareinterstitialAdListener).build());
        FBrateInterstitialAd.loadAd(FBrateInterstitialAd.buildLoadAdConfig().withAdListener(rateinterstitialAdListener).build());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.Favourite);
        mViewPager = findViewById(R.id.pager);
        share = findViewById(R.id.dwonload);
        useAS = findViewById(R.id.setas);
        star = findViewById(R.id.star1);
        removeButton = findViewById(R.id.star);
        Intent intent = getIntent();
        // Position to open at, sent as a string; Integer.parseInt below throws if it is absent or
        // not a number.
        String positionText = intent.getStringExtra("key1");
        // Logs 0, because onlineUrls still holds the empty field value at this point.
        Log.d("key5", "" + onlineUrls.size());
        Log.d("key5", "fname" + positionText);
        String onlineSize = intent.getStringExtra("onlinesize");
        String offlineSize = intent.getStringExtra("offlinesize");
        // The extra must be present, since the size log on the next line dereferences the list.
        onlineUrls = intent.getStringArrayListExtra("bitmapurl");

        Log.d("key5", "" + onlineUrls.size());
        int position = Integer.parseInt(positionText);

        // Drawable entries come first, each id turned into a string and marked 0. Example: two
        // file reads and two URLs give pager items 0 and 1 as drawables and 2 and 3 as URLs.
        modelFileReads = checkArraylist.getFileReads();
        for (int i = 0; i < modelFileReads.size(); i++) {
            String imgid = "" + modelFileReads.get(i).getImgid();
            FavModel model = new FavModel(imgid, 0);
            favourites.add(model);
        }


        // URLs are appended after every drawable entry, marked 1, keeping the position rule above.
        for (int j = 0; j < onlineUrls.size(); j++) {
            String url = onlineUrls.get(j);
            FavModel model = new FavModel(url, 1);

            favourites.add(model);
        }
        // Positions used by every button index straight into favourites, the list given to the
        // adapter here.
        adopterFavViewPager = new AdopterFavViewPager(FavActivity.this, favourites);
        mViewPager.setAdapter(adopterFavViewPager);

        // ViewPager clamps an out-of-range position to the first or last page.
        mViewPager.setCurrentItem(position);

        // With a loaded ad the dialog is deferred: the rate listener's onInterstitialDismissed
        // builds the same dialog once the ad closes.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FBrateInterstitialAd.isAdLoaded()) {
                    FBrateInterstitialAd.show();
                }else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(FavActivity.this);
                    builder.setMessage(getString(R.string.favremovemassg));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("check7854", "yes");
                            // Reads the page shown when Yes is tapped, not when the button was
                            // pressed.
                            FavModel model = favourites.get(mViewPager.getCurrentItem());
                            Log.d("check7854", model.getOnline() + "");
                            if (model.getOnline() == 0) {
                                // Removes by pager position, which is valid only because drawable
                                // entries fill the first positions of favourites in file-read
                                // order. favourites itself is left unchanged, since this screen
                                // closes below.
                                checkArraylist.getFileReads().remove(mViewPager.getCurrentItem());
                            } else {
                                String url = model.getUri();
                                Log.d("check7854", url + "");
                                try {
                                    designDao = getHelper().getDesignDao();
                                    // Clears the fav column on every row whose "image url" equals
                                    // this URL; the row and its stored image file remain. A
                                    // failure is only logged, and the screen still closes.
                                    UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                                    updateBuilder.where().eq("image url", url);
                                    updateBuilder.updateColumnValue("fav", false);
                                    updateBuilder.update();

                                } catch (Exception e) {
                                    Log.d("check7854", e.getMessage() + "");
                                }

                            }
                            // Opens a new favourites grid, then finishes the instance that
                            // getInstance returns. A missing instance or any other exception there
                            // is ignored, and this screen finishes last.
                            Intent gridIntent = new Intent(FavActivity.this, gridViewFavActivity.class);
                            startActivity(gridIntent);

                            try {
                                gridViewFavActivity.getInstance().finish();
                            } catch (Exception e) {

                            }

                            finish();
                        }
                    });

                    // No only closes the dialog.
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    Log.d("kay1", "" + mViewPager.getCurrentItem());
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A loaded ad is shown first; shareinterstitialAdListener then performs the share
                // when it is dismissed.
                if (FBshareInterstitialAd.isAdLoaded()) {
                    FBshareInterstitialAd.show();
                }else {

                    FavModel model = favourites.get(mViewPager.getCurrentItem());
                    if (model.getOnline() == 0) {

                        // For drawable entries the stored string is used as a drawable name.
                        // getIdentifier looks it up in this package and returns 0 when no drawable
                        // has that name.
                        int imgid = getResources().getIdentifier(model.getUri(), "drawable", getPackageName());
                        sharingOffline(imgid);
                    } else {

                        String imagePath = "";
                        try {

                            designDao = getHelper().getDesignDao();
                            // Local path of the saved copy, taken from the first row with this
                            // URL. If the query throws or finds no row, imagePath stays empty and
                            // is passed on unchanged.
                            imagePath = designDao.queryForEq("image url", model.getUri()).get(0).imageaddress;
                        } catch (Exception e) {

                        }

                        sharingonline(imagePath);
                    }
                }

            }
        });

        useAS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setAsInterstitialAdListener repeats this whole branch when the ad is dismissed.
                if (setAsInterstitialAd.isAdLoaded()) {
                    setAsInterstitialAd.show();
                }else {

                    FavModel model = favourites.get(mViewPager.getCurrentItem());

                    Log.d("check89", model.getUri() + "");
                    Log.d("check89", model.getOnline() + "");
                    // Without permission this starts a permission request and the tap does nothing
                    // further; the user has to tap again after granting it.
                    if (isStoragePermissionGranted()) {

                        if (model.getOnline() == 0) {
                            int imgid = getResources().getIdentifier(model.getUri(), "drawable", getPackageName());
                            // Decodes the drawable so it can be re-encoded as JPEG. An unknown
                            // name gives id 0 and a null bitmap, and the compress call on it then
                            // fails inside the try below.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgid);
                            Log.d("check89", "" + imgid);

                            Log.d("check89", "yes");

                            String folderName = getString(R.string.app_name);
                            // The mkdirs result is not checked; a folder that could not be made
                            // shows up as an exception when the file is opened.
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName);
                            Log.d("kay4", dir + "");
                            if (!dir.exists()) {

                                dir.mkdirs();
                            }
                            Long timeStamp = System.currentTimeMillis();
                            // Same folder as dir above, because the public directory for a plain
                            // name is that name under the external storage root. The millisecond
                            // timestamp gives each tap a new file, so earlier copies stay.
                            File myFile = new File(Environment.getExternalStoragePublicDirectory(folderName + "").getAbsolutePath() + "/" + timeStamp + ".jpg");
                            Log.d("kay4", myFile + "");
                            try {
                                FileOutputStream out = new FileOutputStream(myFile);
                                // Quality is 50 on the 0 to 100 scale. On a failure no chooser
                                // opens.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }


                            // ACTION_ATTACH_DATA with an image URI lets other apps offer to use
                            // the picture; createChooser makes the system show the app picker.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            Uri Sharing_Uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Sharing_Uri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".my.package.name.provider", myFile);
                            } else {
                                Sharing_Uri = Uri.fromFile(myFile);
                            }
                            intent.setDataAndType(Sharing_Uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets the chosen app read the content URI without holding storage
                            // permission itself.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set Image As"));


                        } else {

                            // The stored file is handed over unchanged. On any failure, including no
                            // matching row or no stored file, it is logged and the image is
                            // downloaded instead; SetImageRequestListener then opens the chooser.
                            String url = model.getUri();
                            try {

                                designDao = getHelper().getDesignDao();
                                String imagePath = designDao.queryForEq("image url", url).get(0).imageaddress;
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                File imageFile = new File(imagePath);
                                Uri Sharing_Uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Sharing_Uri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".my.package.name.provider", imageFile);
                                } else {
                                    Sharing_Uri = Uri.fromFile(imageFile);
                                }
                                intent.setDataAndType(Sharing_Uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Set Image As"));
                            } catch (Exception e) {
                                Log.d("aliche", "yes" + e);
                                setAsDownload(url);
                            }
                        }

                    }
                }
            }
        });


    }

    /**
     * Downloads the image at url with Glide into a new timestamped .jpg in the app folder, the
     * folder and name the offline Set as uses; SetImageRequestListener opens "Set Image As".
     */
    void setAsDownload(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File myFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // downloadOnly yields Glide's cached original as a File rather than a decoded image.
        // submit starts the load off the main thread without any view, so only the listener acts
        // on the result.
        Glide.with(this).downloadOnly().load(url).listener(new SetImageRequestListener(this, myFile)).submit();
    }

    /**
     * Copies a drawable's stored bytes to a new timestamped .jpg in the app folder, asks the media
     * scanner to index it, and returns the path. The path is returned even when permission is
     * missing or the copy throws IOException, so the file may be absent or partial.
     */
    String download(int drawableId) {

        // Turning the id into a name and back with getIdentifier gives the same id. An id with no
        // resource makes getResourceEntryName throw Resources.NotFoundException.
        String drawableName = this.getResources().getResourceEntryName(drawableId);

        String folderName = getString(R.string.app_name);

        File dir = Environment.getExternalStoragePublicDirectory(folderName);

        if (!dir.exists()) {

            dir.mkdirs();
        }


        Long timeStamp = System.currentTimeMillis();


        File myFile = new File(Environment.getExternalStoragePublicDirectory(folderName + "").getAbsolutePath() + "/" + timeStamp + ".jpg");


        String fileDirectory = myFile.getAbsolutePath();


        if (isStoragePermissionGranted()) {

            try (InputStream in = getResources().openRawResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
                 FileOutputStream out = new FileOutputStream(myFile)) {
                // 500 * 1024 = 512000-byte buffer. The loop copies until read returns -1 and
                // writes only the bytes read each time. Bytes are copied as stored, not
                // re-encoded, so the file keeps the drawable's own format whatever its extension.
                byte[] buff = new byte[500 * 1024];
                int bytesRead = in.read(buff);
                while (bytesRead != -1) {
                    out.write(buff, 0, bytesRead);
                    bytesRead = in.read(buff);
                }
            } catch (IOException e) {
            }

        }
        try {

            // From KitKat, apps may not send ACTION_MEDIA_MOUNTED, so only this one file is
            // scanned. Older versions rescan the whole external storage. Any exception from the
            // broadcast is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(fileDirectory);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {


        }
        return fileDirectory;
    }

    /**
     * Shares the file at imagePath together with a store-page address built from this app's
     * package name, through an ACTION_SEND chooser. Without storage permission it only starts the
     * permission request. The MIME type is image/gif whatever the file holds.
     */
    void sharingonline(String imagePath) {
        if (isStoragePermissionGranted()) {

            File imageFile = new File(imagePath);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/gif");
            Uri Sharing_Uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Sharing_Uri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".my.package.name.provider", imageFile);
            } else {
                Sharing_Uri = Uri.fromFile(imageFile);
            }
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Sharing_Uri);
            startActivity(Intent.createChooser(sharingIntent, "Share Gif"));


        }
    }

    /**
     * Copies the drawable's stored bytes to the fixed file Sharing.jpg in the app folder,
     * overwriting the previous share, then shares it the same way as sharingonline.
     */
    void sharingOffline(int drawableId) {
        if (isStoragePermissionGranted()) {

            String drawableName = this.getResources().getResourceEntryName(drawableId);

            String folderName = getString(R.string.app_name);
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName);
            Log.d("kay4", dir + "");
            if (!dir.exists()) {

                dir.mkdirs();
            }


            File myFile = new File(Environment.getExternalStoragePublicDirectory(folderName + "").getAbsolutePath() + "/Sharing.jpg");
            Log.d("check885", myFile + "");

            try (InputStream in = getResources().openRawResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
                 FileOutputStream out = new FileOutputStream(myFile)) {
                byte[] buff = new byte[500 * 1024];
                int bytesRead = in.read(buff);
                while (bytesRead != -1) {
                    out.write(buff, 0, bytesRead);
                    bytesRead = in.read(buff);
                }
            } catch (IOException e) {
                // A failure to open or copy stops here, so no chooser is opened for a missing or
                // partial file.
                return;
            }

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/gif");
            Uri Sharing_Uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Sharing_Uri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".my.package.name.provider", myFile);
            } else {
                Sharing_Uri = Uri.fromFile(myFile);
            }
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Sharing_Uri);
            startActivity(Intent.createChooser(sharingIntent, "Share Gif"));
        }
    }

    /**
     * Returns true when writing external storage is allowed. From Android M it checks at run time;
     * if the permission is not held, it starts the request with code 1 and returns false at once,
     * and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("ContentValues", "Permission is granted");
                return true;
            } else {

                Log.v("ContentValues", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("ContentValues", "Permission is granted");
            return true;
        }
    }

    //handle requested permission result
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only logs a grant; the action that asked for it is not resumed. grantResults can be
        // empty when the request is cancelled, and the catch absorbs that index error.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("ContentValues", "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves the drawable list as onStop does, then releases the database helper before the
     * superclass call.
     */
    @Override
    protected void onDestroy() {
        try {
            ArrayList<ModelFileRead> modelFileReads = checkArraylist.getFileReads();

            Log.d("key4", "" + modelFileReads.size());

            // MODE_PRIVATE replaces the file, so it holds exactly the current list. For example,
            // ids 4 and 9 are written as 4, newline, 9, newline.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplication().openFileOutput("PicFile.txt", MODE_PRIVATE));
            for (int i = 0; i < modelFileReads.size(); i++) {
                ModelFileRead file = modelFileReads.get(i);
                Log.d("key4", file.getImgid() + "");
                outputStreamWriter.write(file.getImgid() + "");
                outputStreamWriter.write("\n");
            }

            outputStreamWriter.close();

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        // OpenHelperManager counts acquisitions, and getHelper acquires at most once per activity,
        // so a single release here balances it.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        // Writes the list as soon as the screen stops, without waiting for onDestroy, which the
        // system may never call.
        try {


            ArrayList<ModelFileRead> modelFileReads = checkArraylist.getFileReads();

            Log.d("key4", "" + modelFileReads.size());

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getApplication().openFileOutput("PicFile.txt", MODE_PRIVATE));
            for (int i = 0; i < modelFileReads.size(); i++) {
                ModelFileRead file = modelFileReads.get(i);
                Log.d("key4", file.getImgid() + "");
                outputStreamWriter.write(file.getImgid() + "");
                outputStreamWriter.write("\n");
            }

            outputStreamWriter.close();

        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        super.onStop();
    }

    /**
     * Acquires the ORMLite helper on first use and reuses it afterwards; every DAO lookup in this
     * class goes through here.
     */
    final DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Makes the action bar's up arrow act like Back.
     */
    public boolean onSupportNavigateUp() {
        Log.d("check85", "yes");
        onBackPressed();
        return true;
    }

    /**
     * Creates the three listeners that carry each button's action to the moment its interstitial
     * is closed. Only onInterstitialDismissed has code; an ad that fails to load stays unloaded,
     * so its button keeps taking the direct path.
     */
    void buildAdListeners() {


        shareinterstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Uses the page shown when the ad closes and repeats the share button's no-ad
                // branch.
                FavModel model = favourites.get(mViewPager.getCurrentItem());

                if (model.getOnline() == 0) {

                    int imgid = getResources().getIdentifier(model.getUri(), "drawable", getPackageName());
                    sharingOffline(imgid);
                } else {

                    String imagePath = "";
                    try {

                        designDao = getHelper().getDesignDao();
                        imagePath = designDao.queryForEq("image url", model.getUri()).get(0).imageaddress;
                    } catch (Exception e) {

                    }

                    sharingonline(imagePath);

                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        rateinterstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Shows the same removal dialog as the remove button's no-ad branch, with
                // identical Yes and No handling.
                AlertDialog.Builder builder = new AlertDialog.Builder(FavActivity.this);
                builder.setMessage(getString(R.string.favremovemassg));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("check7854", "yes");
                        FavModel model = favourites.get(mViewPager.getCurrentItem());
                        Log.d("check7854", model.getOnline() + "");
                        if (model.getOnline() == 0) {
                            // Same position rule as the button: valid for drawable entries because
                            // they come first in favourites.
                            checkArraylist.getFileReads().remove(mViewPager.getCurrentItem());
                        } else {
                            String url = model.getUri();
                            Log.d("check7854", url + "");
                            try {
                                designDao = getHelper().getDesignDao();
                                UpdateBuilder<DesignDetails, Integer> updateBuilder = designDao.updateBuilder();
                                updateBuilder.where().eq("image url", url);
                                updateBuilder.updateColumnValue("fav", false);
                                updateBuilder.update();

                            } catch (Exception e) {
                                Log.d("check7854", e.getMessage() + "");
                            }

                        }
                        Intent gridIntent = new Intent(FavActivity.this, gridViewFavActivity.class);
                        startActivity(gridIntent);

                        try {
                            gridViewFavActivity.getInstance().finish();
                        } catch (Exception e) {

                        }

                        finish();
                    }
                });

                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                Log.d("kay1", "" + mViewPager.getCurrentItem());

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        setAsInterstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Repeats the Set as button's no-ad branch for the page shown when the ad closes.
                // A permission request here means the user has to tap Set as again.
                FavModel model = favourites.get(mViewPager.getCurrentItem());

                Log.d("check89", model.getUri() + "");
                Log.d("check89", model.getOnline() + "");
                if (isStoragePermissionGranted()) {

                    if (model.getOnline() == 0) {
                        int imgid = getResources().getIdentifier(model.getUri(), "drawable", getPackageName());
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgid);
                        Log.d("check89", "" + imgid);

                        Log.d("check89", "yes");

                        String folderName = getString(R.string.app_name);
                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName);
                        Log.d("kay4", dir + "");
                        if (!dir.exists()) {

                            dir.mkdirs();
                        }
                        Long timeStamp = System.currentTimeMillis();
                        File myFile = new File(Environment.getExternalStoragePublicDirectory(folderName + "").getAbsolutePath() + "/" + timeStamp + ".jpg");
                        Log.d("kay4", myFile + "");
                        try {
                            FileOutputStream out = new FileOutputStream(myFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }


                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        Uri Sharing_Uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Sharing_Uri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".my.package.name.provider", myFile);
                        } else {
                            Sharing_Uri = Uri.fromFile(myFile);
                        }
                        intent.setDataAndType(Sharing_Uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Set Image As"));


                    } else {

                        String url = model.getUri();
                        try {

                            designDao = getHelper().getDesignDao();
                            String imagePath = designDao.queryForEq("image url", url).get(0).imageaddress;
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            File imageFile = new File(imagePath);
                            Uri Sharing_Uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Sharing_Uri = FileProvider.getUriForFile(getApplication(), getApplication().getPackageName() + ".my.package.name.provider", imageFile);
                            } else {
                                Sharing_Uri = Uri.fromFile(imageFile);
                            }
                            intent.setDataAndType(Sharing_Uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Set Image As"));
                        } catch (Exception e) {
                            Log.d("aliche", "yes" + e);
                            // Falls back to a download when no usable local copy exists, as in the
                            // button branch.
                            setAsDownload(url);
                        }
                    }

                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

    }

}
