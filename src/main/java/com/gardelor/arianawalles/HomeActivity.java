/*
 * Shows a set of bundled wallpaper images one at a time, and lets the user step forward and back,
 * set the shown image as the device wallpaper, or save it as a JPEG file. The index halaman picks
 * which entry of img_item the ImageView img displays. next and prev move that index, and setwall
 * and btnsave read it or the displayed drawable. A banner ad loads on creation, and an
 * interstitial ad is loaded there too. The interstitial is shown before next, setwall and btnsave
 * whenever it is ready, and reloaded each time it closes.
 */
package com.gardelor.arianawalles;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HomeActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Index into img_item of the image on screen; it starts at 0 so the first wallpaper appears on
     * launch, and next and prev keep it within 0 to img_item.length - 1.
     */
    int halaman=0;
    ImageView img;

    /**
     * Drawable ids in display order: 99 entries, so valid indices run from 0 to 98.
     */
    int[] img_item = {
            R.drawable.ewall1, R.drawable.ewall2,R.drawable.ewall3, R.drawable.ewall4, R.drawable.ewall5 ,
            R.drawable.ewall6 ,R.drawable.ewall7, R.drawable.ewall8, R.drawable.ewall9,
            R.drawable.ewall10, R.drawable.ewall11, R.drawable.ewall12, R.drawable.ewall13,
            R.drawable.ewall14, R.drawable.ewall15, R.drawable.ewall16, R.drawable.ewall17,
            R.drawable.ewall18, R.drawable.ewall19, R.drawable.ewall20, R.drawable.ewall21,
            R.drawable.ewall22, R.drawable.ewall23, R.drawable.ewall24, R.drawable.ewall25,
            R.drawable.ewall26, R.drawable.ewall27, R.drawable.ewall28, R.drawable.ewall29,
            R.drawable.ewall30, R.drawable.ewall31, R.drawable.ewall32, R.drawable.ewall33,
            R.drawable.ewall34, R.drawable.ewall35, R.drawable.ewall36, R.drawable.ewall37,
            R.drawable.ewall38, R.drawable.ewall39, R.drawable.ewall40, R.drawable.ewall41,
            R.drawable.ewall42, R.drawable.ewall43, R.drawable.ewall44, R.drawable.ewall45,
            R.drawable.ewall46, R.drawable.ewall47, R.drawable.ewall48, R.drawable.ewall49,
            R.drawable.ewall50, R.drawable.ewall51, R.drawable.ewall52, R.drawable.ewall53,
            R.drawable.ewall54, R.drawable.ewall55, R.drawable.ewall56, R.drawable.ewall57,
            R.drawable.ewall58, R.drawable.ewall59, R.drawable.ewall60, R.drawable.ewall61,
            R.drawable.ewall62, R.drawable.ewall63, R.drawable.ewall64, R.drawable.ewall65,
            R.drawable.ewall66, R.drawable.ewall67, R.drawable.ewall68, R.drawable.ewall69,
            R.drawable.ewall70, R.drawable.ewall71, R.drawable.ewall72, R.drawable.ewall73,
            R.drawable.ewall74, R.drawable.ewall75, R.drawable.ewall76, R.drawable.ewall77,
            R.drawable.ewall78, R.drawable.ewall79, R.drawable.ewall80, R.drawable.ewall81,
            R.drawable.ewall83, R.drawable.ewall84, R.drawable.ewall85, R.drawable.ewall86,
            R.drawable.ewall87, R.drawable.ewall88, R.drawable.ewall89, R.drawable.ewall90,
            R.drawable.ewall91, R.drawable.ewall92, R.drawable.ewall93, R.drawable.ewall94,
            R.drawable.ewall95, R.drawable.ewall96, R.drawable.ewall97, R.drawable.ewall98,R.drawable.ewall99,R.drawable.ewall100


    };
    /**
     * Kept as a field, but it is only opened, written and closed inside btnsave.
     */
    OutputStream outputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loading a fresh ad when one closes makes isLoaded() true again for a later button tap,
        // since a shown interstitial is not shown twice.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        img = findViewById(R.id.img);
        img.setImageResource(img_item[halaman]);


        img.setImageResource(img_item[halaman]);

        // Both permission requests use request code 1.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);

        // READ_EXTERNAL_STORAGE is only asked for from API 16 on, the level where that permission
        // was added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

        }

    }

    public void next(View view) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        if (halaman < img_item.length - 1){
            halaman++; img.setImageResource(img_item[halaman]);
        }

        // past the last wallpaper, wrap around to the first
        else if (halaman < 100){
            // At index 98, the last one, the first test fails and 98 < 100 holds, so halaman
            // becomes 0 and the call below shows the first image.
            halaman = 0;
        }
        // Runs after every branch, so after a wrap it shows the first image; after a normal step
        // it just sets the same image again.
        img.setImageResource(img_item[halaman]);

    };

    public void prev(View view) {



        // Stops at index 0 rather than wrapping, so pressing prev on the first image does nothing.
        if (halaman > 0){halaman--; img.setImageResource(img_item[halaman]);}
    };

    public void setwall(View view) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        // WallpaperManager.setResource installs the drawable at the current index as the system
        // wallpaper. The toast appears only if that call returns without an IOException, which is
        // just logged.
        WallpaperManager instance = WallpaperManager.getInstance(this);
        try {
            instance.setResource(img_item[halaman]);
            Toast.makeText(this, "Succes", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

    };

    public void btnsave(View view) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }



        // Takes the pixels from the ImageView, not from img_item, so the saved file is whatever
        // img currently shows; the cast expects that drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        File filepath = Environment.getExternalStorageDirectory();
        // creating a new folder for storage
        File dir = new File(filepath.getAbsolutePath() + "/WallES/");
        // mkdir returns false without throwing when the folder already exists, so later saves
        // reuse it.
        dir.mkdir();
        // Names the file by the current time in milliseconds, so saves made in different
        // milliseconds get distinct names.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image Not Saved!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Quality 100 is the highest JPEG setting, trading file size for the least compression
        // loss.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        Toast.makeText(getApplicationContext(), "Image Save To Internal!", Toast.LENGTH_SHORT).show();
        try {
            //outputStream => is a objest and we are using a method called flush
            outputStream.flush();
            //outputStream => is a objest and we are using a method called close
            outputStream.close();
            // let the media scanner pick up the saved image
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast takes a file URI of the saved image, so it reaches the media
            // scanner only after the stream is flushed and closed.
            Uri uri = Uri.fromFile(file);
            i.setData(uri);
            sendBroadcast(i);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Tries the close again even if flush, close or the broadcast threw above, so the stream
        // is not left open on that path.
        try {
//outputStream => is a objest and we are using a method called close
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    };

    public void btndwn(View view) {

    };



};
