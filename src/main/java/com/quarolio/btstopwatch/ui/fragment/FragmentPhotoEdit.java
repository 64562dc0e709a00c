/*
 * The crop button and the done button share mCroppedImage. Crop fills it from the current
 * selection and shows it in the preview; done uses it, first making one if no preview was taken.
 * Both cancel and done leave by popping the back stack, so the fragment beneath is shown again.
 */
package com.quarolio.btstopwatch.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.quarolio.btstopwatch.R;

import java.io.ByteArrayOutputStream;

/**
 * Crops the photo given under "player_image". Done hands the crop back to FragmentPlayerDetail as
 * a Base64 PNG in SharedPreferences PLAYER_IMAGE, key playerImage, which its onResume reads and
 * clears; cancel returns and stores nothing.
 */
public class FragmentPhotoEdit extends Fragment {

    public static final String PLAYER_IMAGE = "player_image";

    private CropImageView mCropImageView;
    private ImageView mCroppedImageView;
    /**
     * This is null until crop runs, and each later crop replaces it, so done stores the last
     * preview or a fresh crop.
     */
    private Bitmap mCroppedImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_edit, container, false);

        // The arguments must hold these bytes; without them image is null and image.length throws.
        byte[] image = getArguments().getByteArray(PLAYER_IMAGE);
        mCropImageView = (CropImageView) view.findViewById(R.id.CropImageView);
        mCropImageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        mCroppedImageView = (ImageView) view.findViewById(R.id.croppedImageView);

        view.findViewById(R.id.cancelImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        view.findViewById(R.id.cropButtonImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        view.findViewById(R.id.doneTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done without a preview crops the current selection first.
                if (mCroppedImage == null) {
                    crop();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG keeps the crop lossless, and the quality value of 100 has no effect on a
                // PNG.
                mCroppedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("PLAYER_IMAGE", Context.MODE_PRIVATE).edit();
                editor.putString("playerImage", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                // commit writes before the pop below, so the string is already in place when the
                // fragment beneath resumes and reads it.
                editor.commit();

                getFragmentManager().popBackStackImmediate();
            }
        });

        return view;
    }

    private void crop() {
        mCroppedImage = mCropImageView.getCroppedImage();
        mCroppedImageView.setImageBitmap(mCroppedImage);
    }
}
