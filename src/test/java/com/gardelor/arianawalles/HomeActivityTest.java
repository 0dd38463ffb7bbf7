/*
 * Robolectric tests that open the app's launcher activity, press its buttons by their visible text
 * and check what results: which drawable resource the image view shows, the device wallpaper, the
 * saved JPEG file, the toasts and the broadcasts sent. Each test starts a fresh activity through
 * launch() and then reads state through the click, img and shown helpers. Native graphics mode
 * lets Bitmap encoding and decoding produce real pixels, which the save test compares.
 */
package com.gardelor.arianawalles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    /** Starts the manifest's launcher activity, as the launcher does. */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws Exception {
        // The activity class is read from the manifest's launch intent and loaded by name, so the
        // tests follow whatever the manifest declares; setup() runs the activity up to the resumed
        // state.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gardelor.arianawalles");
        return Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by displayed text, and only the first match is clicked; get(0) throws if no
        // view carries that text.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static ImageView img(Activity activity) {
        return activity.findViewById(R.id.img);
    }

    private static int shown(Activity activity) {
        // Compares by the resource id the drawable was loaded from, not by pixels, so each
        // assertion can name an R.drawable constant.
        return shadowOf(img(activity).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsFirstWallpaperAndAsksForStorage() throws Exception {
        Activity activity = launch();
        assertEquals(R.drawable.ewall1, shown(activity));
        assertNotNull(activity.findViewById(R.id.adView));
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void nextWrapsFromLastToFirst() throws Exception {
        Activity activity = launch();
        click(activity, "Next");
        assertEquals(R.drawable.ewall2, shown(activity));
        for (int i = 0; i < 97; i++) {
            click(activity, "Next");
        }
        assertEquals(R.drawable.ewall100, shown(activity));
        // One Next past the last wallpaper returns to the first instead of stopping.
        click(activity, "Next");
        assertEquals(R.drawable.ewall1, shown(activity));
    }

    @Test
    public void prevGoesBackAndStopsAtFirst() throws Exception {
        Activity activity = launch();
        click(activity, "Next");
        click(activity, "Next");
        // Two Nexts reach ewall3, so one Prev gives ewall2; the two further Prevs try to go one
        // step below the first, and the view must stay on ewall1.
        click(activity, "Prev");
        assertEquals(R.drawable.ewall2, shown(activity));
        click(activity, "Prev");
        click(activity, "Prev");
        assertEquals(R.drawable.ewall1, shown(activity));
    }

    @Test
    public void setMakesShownWallpaperTheDeviceWallpaper() throws Exception {
        Activity activity = launch();
        click(activity, "Next");
        click(activity, "Set");
        assertTrue(WallpaperManager.getInstance(activity).hasResourceWallpaper(R.drawable.ewall2));
        // The expected text matches the app's toast exactly, spelling included.
        assertEquals("Succes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesShownWallpaperAsJpegAndAsksForMediaScan() throws Exception {
        Activity activity = launch();
        click(activity, "Next");
        click(activity, "Save");

        File[] saved = new File(Environment.getExternalStorageDirectory(), "WallES").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The options object is passed in so that decoding fills outMimeType with the format the
        // bytes actually hold.
        int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options).getPixel(0, 0);
        assertEquals("image/jpeg", options.outMimeType);
        int onScreen = ((BitmapDrawable) img(activity).getDrawable()).getBitmap().getPixel(0, 0);
        // Shifts 0, 8 and 16 compare the blue, green and red channels; alpha is skipped, and each
        // channel may differ by 3 because JPEG is lossy.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(onScreen >> shift & 0xff, pixel >> shift & 0xff, 3);
        }
        assertEquals("Image Save To Internal!", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The scan request is expected to be the most recent broadcast, carrying the saved file's
        // Uri.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void saveGivesUpWhenTheFolderCannotBeMade() throws Exception {
        Activity activity = launch();
        // A plain file already holding the folder name stops the directory from being created, so
        // saving must fail, show a toast and broadcast nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WallES").createNewFile());
        click(activity, "Save");
        assertEquals("Image Not Saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }
}
