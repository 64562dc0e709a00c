/*
 * Follows a new player's photo from its source into the database. The tests cover the camera path,
 * the gallery path with a file path, and the gallery path where only the content URI can be read.
 * Each test starts on the detail screen of a new player named Cara and picks a source from the
 * image dialog. It then hands in the result through onRequestPermissionsResult or onActivityResult
 * and checks that FragmentPhotoEdit opens. Media is registered under the media authority and
 * answers the app's queries, scans and file opens from its static path and file, which each test
 * sets before choosing a source.
 */
package com.quarolio.btstopwatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.quarolio.btstopwatch.ui.fragment.FragmentPhotoEdit;
import com.quarolio.btstopwatch.ui.fragment.FragmentPlayerDetail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    App app;

    @Before
    public void newPlayer() {
        app = new App();
        Robolectric.setupContentProvider(Media.class, "media");
        app.open(App.PLAYERS).click(R.id.addPlayerImageView);
        // The name typed before leaving for the photo editor must still be there on return.
        app.type(R.id.playerNameEditText, "Cara");
    }

    /** Writes a red photo of the given size where the camera or the gallery keeps it. */
    static void photo(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The camera's output path may point into folders that do not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void choose(int item) {
        app.click(R.id.playerImageView);
        // Item 0 of the image dialog leads to the camera and item 1 to the gallery, as the tests
        // assert.
        shadowOf(App.dialog()).clickOnItem(item);
        App.idle();
    }

    /**
     * The device's media store: answers the gallery's query for a picked image with its file path (null on newer devices) and opens the file, and
     * hands a scanned file back as it came (so the camera writes to the file that the app names).
     */
    public static class Media extends ContentProvider {
        /**
         * These are static so that each test can set them before the app's provider instance
         * answers; a null path stands for a picked image that has no file path.
         */
        static String path;
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            // Hands back a file URI for the same path it was given, so the file the app names is
            // the one the camera writes to.
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The cursor has one row whose only column holds path, whatever column the projection
            // names.
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void cameraPhotoOpensTheEditorAndCancelKeepsNoImage() throws Exception {
        choose(0);
        // the host grants CAMERA and storage, then the camera writes to EXTRA_OUTPUT
        app.fragment().onRequestPermissionsResult(1, new String[0], new int[]{0, 0});
        Intent capture = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is written where EXTRA_OUTPUT points before the result arrives.
        photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 200, 100);
        // There is no result Intent, so the app has to read the photo from the file it named.
        app.fragment().onActivityResult(1, Activity.RESULT_OK, null);
        App.idle();
        assertTrue(app.fragment() instanceof FragmentPhotoEdit);
        assertNotNull(app.fragment().getArguments().getByteArray(FragmentPhotoEdit.PLAYER_IMAGE));

        app.click(R.id.cancelImageView);
        assertTrue(app.fragment() instanceof FragmentPlayerDetail);
        // Cancel leaves nothing under playerImage.
        assertEquals("", app.activity.getSharedPreferences("PLAYER_IMAGE", 0).getString("playerImage", ""));
    }

    @Test
    public void galleryPhotoIsCroppedAndSavedWithThePlayer() throws Exception {
        File file = new File(app.activity.getCacheDir(), "picked.png");
        photo(file, 120, 160);
        Media.path = file.getPath();

        choose(1);
        assertEquals(Intent.ACTION_PICK, shadowOf(app.activity).getNextStartedActivityForResult().intent.getAction());
        app.fragment().onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        App.idle();
        assertTrue(app.fragment() instanceof FragmentPhotoEdit);

        app.click(R.id.cropButtonImageView);
        // The cropped bitmap is kept so its size can be compared after the save.
        Bitmap cropped = ((BitmapDrawable) ((ImageView) app.view(R.id.croppedImageView)).getDrawable()).getBitmap();
        app.click(R.id.doneTextView);

        assertTrue(app.fragment() instanceof FragmentPlayerDetail);
        assertEquals("Cara", app.text(R.id.playerNameEditText));
        // The key is empty because the detail screen's onResume took the crop and cleared it.
        assertEquals("", app.activity.getSharedPreferences("PLAYER_IMAGE", 0).getString("playerImage", ""));
        // Done on the detail screen writes the player, with the crop as player_image.
        app.click(R.id.doneImageView);

        Cursor c = app.db().rawQuery("SELECT player_image FROM player WHERE player_name = 'Cara'", null);
        assertTrue(c.moveToFirst());
        byte[] saved = c.getBlob(0);
        c.close();
        Bitmap image = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(cropped.getWidth(), image.getWidth());
        assertEquals(cropped.getHeight(), image.getHeight());
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // A tolerant check that the centre pixel is still the red the photo was made with.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16);
    }

    @Test
    public void galleryPhotoWithoutAFilePathIsReadFromItsUri() throws Exception {
        Media.file = new File(app.activity.getCacheDir(), "cloud.png");
        photo(Media.file, 120, 160);
        // The query gives no file path, so the app must open the image through its URI, which
        // Media serves from file.
        Media.path = null;
        choose(1);
        app.fragment().onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        App.idle();
        // Reaching the editor shows that the bytes were read through openFile.
        assertTrue(app.fragment() instanceof FragmentPhotoEdit);
    }
}
