/*
 * Edits or creates one player, made of a name and an optional photo, stored in the SQLite "player"
 * table. onCreateView reads the id, name and image from the arguments and loads every stored name
 * for the duplicate check. It then wires the photo and done buttons. A photo from the camera or
 * gallery is resized, compressed into mImageInByte and passed to FragmentPhotoEdit, and onResume
 * picks up any Base64 image left in shared preferences. The done button inserts a new row when the
 * id is 0 or less and updates the row otherwise, then pops back to the previous screen.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarolio.btstopwatch.R;
import com.quarolio.btstopwatch.database.StopWatchDbHelper;
import com.quarolio.btstopwatch.library.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FragmentPlayerDetail extends Fragment {

    private String TAG = FragmentPlayerDetail.class.getSimpleName();

    private EditText mPlayerNameEditText;
    private ImageView mDoneImageView, mPlayerImageView;

    private Context mContext;

    /**
     * Row id of the player being edited. A value of 0 or less marks a new player, and a missing
     * argument counts as one because getInt then returns 0.
     */
    private int mPlayerID;

    /**
     * Request code for both the camera permission request and the capture activity, so
     * onRequestPermissionsResult and onActivityResult each switch on it.
     */
    private static final int CAMERA_REQUEST = 1;
    private static final int PICK_FROM_GALLERY = 2;
    private static final int PERMISSION_REQUEST_CAMERA = 1;

    /**
     * Argument keys read in onCreateView; PLAYER_IMAGE is also the key under which goToPhotoEdit
     * passes the image on.
     */
    public static final String PLAYER_ID = "player_id";
    public static final String PLAYER_NAME = "player_name";
    public static final String PLAYER_IMAGE = "player_image";

    private String mPlayerName;
    /**
     * mPlayerImage is the image from the arguments. mImageInByte holds the bytes that will be
     * saved: it starts as the argument image and is replaced by each camera, gallery or onResume
     * image.
     */
    private byte[] mPlayerImage, mImageInByte;

    /**
     * Names of all stored players, filled by getPlayerFromDB each time the view is created and
     * used only to reject a duplicate name for a new player.
     */
    private ArrayList<String> mPlayerList;
    private StopWatchDbHelper mDbHelper = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_detail, container, false);

        mContext = getActivity();

        // getArguments() must return a Bundle here; a fragment created without one cannot build
        // its view.
        mPlayerID = getArguments().getInt(PLAYER_ID);
        mPlayerName = getArguments().getString(PLAYER_NAME);
        mPlayerImage = getArguments().getByteArray(PLAYER_IMAGE);

        if (mPlayerImage != null) {
            mImageInByte = mPlayerImage;
        }

        mPlayerNameEditText = (EditText) view.findViewById(R.id.playerNameEditText);
        mPlayerNameEditText.setText(mPlayerName);

        mPlayerImageView = (ImageView) view.findViewById(R.id.playerImageView);

        // The stored image is decoded for display only, while mImageInByte keeps the original
        // bytes, so saving without a new photo stores them unchanged.
        if (mPlayerImage != null) {
            Bitmap bmp = BitmapFactory.decodeByteArray(mPlayerImage, 0, mPlayerImage.length);
            mPlayerImageView.setImageBitmap(bmp);
        }

        // The list is loaded before the buttons are wired, so the done check always has it.
        getPlayerFromDB();

        mPlayerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {
                        mContext.getString(R.string.take_photo), mContext.getString(R.string.choose_existing_photo)
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in items: 0 is take photo, 1 is choose existing
                        // photo.
                        switch (which) {
                            case 0:
                                callCamera();
                                break;
                            case 1:
                                callGallery();
                                break;
                            default:
                                break;
                        }
                    }
                });

                builder.show();
            }
        });

        mDoneImageView = (ImageView) view.findViewById(R.id.doneImageView);
        mDoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is rejected with an alert and nothing is saved.
                if (mPlayerNameEditText.getText().toString().length() > 0) {
                    if (mPlayerID <= 0) {
                        // The duplicate check runs only for a new player and compares with
                        // String.equals, so it is exact and case-sensitive: "Ann" matches "Ann"
                        // but not "ann". An existing player may keep or take any name.
                        for (int i = 0; i < mPlayerList.size(); i++) {
                            if (mPlayerNameEditText.getText().toString().equals(mPlayerList.get(i).toString())) {
                                Common.showAlert(mContext.getString(R.string.name_same_player), mContext);
                                return;
                            }
                        }

                        newPlayer();

                    } else {
                        updatePlayer();
                    }

                    // The screen closes only after a save; the early return above keeps it open on
                    // a duplicate name.
                    getFragmentManager().popBackStackImmediate();

                } else {
                    Common.showAlert(mContext.getString(R.string.name_empty), mContext);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A Base64 image stored under "playerImage" is applied once. It is shown and re-encoded as
        // PNG into mImageInByte for saving. The key is then blanked, so the next resume reads an
        // empty string and skips this block.
        SharedPreferences editPlayerImage = mContext.getSharedPreferences("PLAYER_IMAGE", Context.MODE_PRIVATE);
        String tempImage = editPlayerImage.getString("playerImage", "");

        if (tempImage.length() > 0) {
            Bitmap imageTempEdit = decodeBase64(tempImage);
            mPlayerImageView.setImageBitmap(imageTempEdit);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            imageTempEdit.compress(Bitmap.CompressFormat.PNG, 100, stream);
            mImageInByte = stream.toByteArray();

            SharedPreferences.Editor editor = editPlayerImage.edit();
            editor.putString("playerImage", "");
            // commit writes synchronously, so the blanked value is in place before the preferences
            // are read again.
            editor.commit();
        }
    }

    /**
     * Used by onResume to turn the stored Base64 text back into a bitmap.
     */
    public static Bitmap decodeBase64(String input) {
        // BitmapFactory returns null if the bytes are not a decodable image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    private void newPlayer() {
        // Get database helper object
        StopWatchDbHelper dbHelper = new StopWatchDbHelper(mContext);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // mImageInByte may be null when no photo was ever set, and the column is then stored as
        // NULL.
        values.put("player_name", "" + mPlayerNameEditText.getText().toString());
        values.put("player_image", mImageInByte);

        // insert returns the new row id, or -1 on failure; the value is only logged.
        long playerDBId = db.insert("player", null, values);

        db.close(); // Closing database connection

        Log.e("Player", "" + playerDBId);
    }

    private void updatePlayer() {
        // Get database helper object
        StopWatchDbHelper dbHelper = new StopWatchDbHelper(mContext);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("player_name", "" + mPlayerNameEditText.getText());
        values.put("player_image", mImageInByte);

        // The row is matched by player_id, and since the id is an int the condition is a plain
        // number such as "player_id = 7".
        String selection = "player_id = " + mPlayerID;

        // update returns how many rows changed: 1 when the id exists and 0 when no row has it. The
        // count is only logged.
        int count = db.update("player", values, selection, null);

        db.close(); // Closing database connection

        Log.e("count", "" + count);
    }

    public void callCamera() {
        // From Android 6.0 the camera permission is requested at run time, and capture starts from
        // onRequestPermissionsResult once it is granted. Older versions start capture right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its photo to the fixed temporary file, which onActivityResult
            // reads back under the same request code.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(mContext)));
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST: {
                // Only the first result, for CAMERA, is checked; the storage result does not
                // decide whether capture starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Main", "camera permission granted");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(mContext)));
                    startActivityForResult(intent, CAMERA_REQUEST);
                } else {
                    // A denied camera permission shows this explanation and starts no capture.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Functionality limited");
                    builder.setMessage("Since Camera has not been granted, this app will not be able to take photo.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    builder.show();
                }
                return;
            }
        }
    }

    public void callGallery() {
        // The picked item comes back as a content uri in onActivityResult under PICK_FROM_GALLERY.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, PICK_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Any OK result, whatever its request code, opens
        // the photo editor with the current mImageInByte, unless its photo can't be read.
        if (resultCode == Activity.RESULT_OK) {

            Bitmap captureBmp = null, bitmap = null;

            switch (requestCode) {
                case CAMERA_REQUEST:

                    // getTempFile builds the same path on every call, so this is the file that
                    // callCamera passed as the capture output.
                    File tempFile = getTempFile(mContext);

                    try {
                        captureBmp = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), Uri.fromFile(tempFile));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // a missing or unreadable photo leaves the player as it was
                    if (captureBmp == null) {
                        return;
                    }

                    Log.e("captureBmp.getHeight()", "" + captureBmp.getHeight());
                    // The photo is resized before compression; see getResizedBitmap for the target
                    // range.
                    captureBmp = getResizedBitmap(captureBmp);
                    
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Camera photos are kept as PNG, where the quality value has no effect, while
                    // gallery images below are kept as JPEG at quality 100.
                    captureBmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    mImageInByte = stream.toByteArray();

                    break;
                case PICK_FROM_GALLERY:
                    Uri selectedImage = data.getData();
                    // The picked image is located through its file path in the DATA column and
                    // then decoded from that file, or else from its uri.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    bitmap = BitmapFactory.decodeFile(picturePath);
                    // Without a readable file path, as for cloud images or on newer devices, the
                    // image is read through its uri; one that can't be read leaves the player as it was.
                    if (bitmap == null) {
                        try (InputStream in = mContext.getContentResolver().openInputStream(selectedImage)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap == null) {
                        return;
                    }
                    Log.e("bitmap.getHeight()", "" + bitmap.getHeight());
                    bitmap = getResizedBitmap(bitmap);

                    ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
                    mImageInByte = bitmapStream.toByteArray();

                    break;
                default:
                    break;
            }

            goToPhotoEdit();
        }
    }

    private File getTempFile(Context context) {

        // The directory is named after the app package and sits at the root of external storage.
        // It is created on first use so the capture has somewhere to write its file.
        File imageFile = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        //create a temporary directory for saving image
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        // The file name is fixed, so each capture overwrites the previous temporary photo.
        return new File(imageFile, "player_image_tmp.png");
    }

    /**
     * Scales the image until its measured side lies between 1400 and 2500 pixels, keeping the
     * aspect ratio because both sides get the same factor. Each pass multiplies by 1.8 below 1400
     * and halves above 2500, then repeats while still out of range. For example 1000 becomes 1800
     * and stops, 600 becomes 1080 then 1944, and 3000 becomes 1500. An input of 1390 becomes 2502,
     * then 1251, then about 2252.
     */
    public Bitmap getResizedBitmap(Bitmap bm) {

        Log.e("bm.getHeight()", "" + bm.getHeight());
        
        // Portrait images are measured by height, and landscape or square ones, whose height does
        // not exceed their width, by width.
        if (bm.getHeight() > bm.getWidth()) {
            
            if (bm.getHeight() < 1400) {
                bm = getResizedBitmap(bm, 1.8 * bm.getHeight(), 1.8 * bm.getWidth());
            }
            
            if (bm.getHeight() > 2500) {
                // bm.getHeight() / 2 is integer division, so an odd size rounds down: 3001 gives
                // 1500.
                bm = getResizedBitmap(bm, bm.getHeight() / 2, bm.getWidth() / 2);
            }
            
            // A single pass can leave the size out of range, as when 600 becomes 1080, so the
            // method calls itself until the measured side falls within 1400 to 2500.
            if (bm.getHeight() < 1400 || bm.getHeight() > 2500) {
                bm = getResizedBitmap(bm);
            }
        } else {

            if (bm.getWidth() < 1400) {
                bm = getResizedBitmap(bm, 1.8 * bm.getHeight(), 1.8 * bm.getWidth());
            }

            if (bm.getWidth() > 2500) {
                bm = getResizedBitmap(bm, bm.getHeight() / 2, bm.getWidth() / 2);
            }

            if (bm.getWidth() < 1400 || bm.getWidth() > 2500) {
                bm = getResizedBitmap(bm);
            }
        }
        return bm;
    }

    /**
     * Scales bm to the given size through a Matrix, with each axis factor being the new size over
     * the old one. For example, taking 1000×800 to 1800×1440 uses 1.8 on both axes. Note that
     * height comes before width in the parameters. Filtering is off (the last argument is false),
     * so pixels are sampled without smoothing.
     */
    public Bitmap getResizedBitmap(Bitmap bm, double newHeight, double newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }
    
    /**
     * Reads every player_name in player_id order into a fresh mPlayerList, replacing any earlier
     * list, and closes the cursor and database before returning.
     */
    private void getPlayerFromDB() {

        mPlayerList = new ArrayList<String>();

        // Get database helper object
        mDbHelper = new StopWatchDbHelper(mContext);

        // DB Query
        SQLiteQueryBuilder qbTable = new SQLiteQueryBuilder();
        qbTable.setTables("player");

        // Get reference to the Database
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String columns[] = {"player_name"};
        String sortOrder = "player.player_id ASC";

        Cursor cursor = qbTable.query(db, columns, null, null, null, null, sortOrder);

        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("player_name"));

                mPlayerList.add(name);
                Log.w("DB", "name: " + name);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
    }

    /**
     * Passes the current mImageInByte, which may be null, to FragmentPhotoEdit under PLAYER_IMAGE.
     * The transaction goes on the back stack, so going back recreates this view. onCreateView then
     * reloads the argument image, and onResume applies any image left in preferences.
     */
    private void goToPhotoEdit() {
        Fragment newFragment = new FragmentPhotoEdit();

        // Replace view with PhotoEdit
        Bundle args = new Bundle();
        args.putByteArray(PLAYER_IMAGE, mImageInByte);

        newFragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Replace whatever is in the content_frame view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.content_frame, newFragment);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }
}
