/*
 * onCreate reads the options and builds the list of Uris; showNext then walks that list through
 * the shared position index, loading each image with load and displaying it. The Crop button runs
 * save and then showNext, so each saved file is the image on screen at that moment. Unreadable
 * images are skipped with a toast. The cropped field carries the current image from showNext to
 * save.
 */
package com.lanlano.carszm.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Crops picked images to the ratio "aspectRatioX":"aspectRatioY" (a centred crop), shows each
 * and saves it on Crop to getExternalFilesDir("images"), as JPEG, or PNG when "isJPG" is false.
 * One image: the intent's data Uri, saved as "filename", returned in "filePath". Several
 * ("hasMultipleFiles" true): the "uris" list, saved as <initImageId + i>.jpg (.png), returned in
 * "filePaths". The result echoes "hasMultipleFiles". Back or Cancel returns RESULT_CANCELED.
 */
public class ImageCropper extends AppCompatActivity {

    /**
     * Upper bound on the decoded image's longer side; sampling halves the size until it fits.
     */
    private static final int MAX_SIDE = 2048;

    private ImageView image;
    private TextView count;

    private boolean hasMultipleFiles, isJPG;
    private int aspectRatioX, aspectRatioY, initImageId;
    private String filename;
    private ArrayList<Uri> uris;
    /**
     * Paths in save order; its size also numbers the next file in multi-image mode.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Starts at -1 so the first pre-increment in showNext lands on index 0.
     */
    private int position = -1;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropper);

        image = findViewById(R.id.image);
        count = findViewById(R.id.count);
        Button btn = findViewById(R.id.btn);
        Button cancel = findViewById(R.id.cancel);

        Intent intent = getIntent();
        hasMultipleFiles = intent.getBooleanExtra("hasMultipleFiles", false);
        // Defaults: JPEG output, and a ratio of 0 on either side, which load treats as "do not
        // crop".
        isJPG = intent.getBooleanExtra("isJPG", true);
        aspectRatioX = intent.getIntExtra("aspectRatioX", 0);
        aspectRatioY = intent.getIntExtra("aspectRatioY", 0);
        initImageId = intent.getIntExtra("initImageId", 1);
        filename = intent.getStringExtra("filename");
        if (hasMultipleFiles) {
            uris = intent.getParcelableArrayListExtra("uris");
        } else {
            uris = new ArrayList<>();
            if (intent.getData() != null) uris.add(intent.getData());
        }
        // getParcelableArrayListExtra gives null when the extra is missing; an empty list then
        // makes showNext finish at once.
        if (uris == null) uris = new ArrayList<>();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save must run before showNext, because showNext replaces cropped with the next
                // image.
                save();
                showNext();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The first call shows the first readable image, or finishes with RESULT_CANCELED when the
        // list is empty.
        showNext();
    }

    /** Shows the next image that can be read, or returns the saved files after the last one. */
    private void showNext() {
        // Each unreadable image advances position and shows a toast; the loop only returns once an
        // image is shown.
        while (++position < uris.size()) {
            cropped = load(uris.get(position));
            if (cropped != null) {
                image.setImageBitmap(cropped);
                count.setText((position + 1) + " / " + uris.size());
                // The counter is hidden when there is only one image.
                count.setVisibility(uris.size() > 1 ? View.VISIBLE : View.GONE);
                return;
            }
            Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
        }

        // If no image was saved, the result is canceled even though images were shown.
        if (filePaths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("hasMultipleFiles", hasMultipleFiles);
            if (hasMultipleFiles) {
                data.putStringArrayListExtra("filePaths", filePaths);
            } else {
                // In single mode only the first saved path is returned.
                data.putExtra("filePath", filePaths.get(0));
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void save() {
        String extension = isJPG ? ".jpg" : ".png";
        // In multi mode, or when no filename was passed, the name is a number: with initImageId 1
        // and two files already saved it is "3.jpg". A passed filename is used as it stands, with
        // no extension added.
        String name = hasMultipleFiles || filename == null ? (initImageId + filePaths.size()) + extension : filename;
        File dir = getExternalFilesDir("images");
        // The result of mkdirs is not checked; a missing folder shows up as an IOException when
        // the file is opened.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 affects JPEG only; PNG is lossless and ignores it.
            cropped.compress(isJPG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            filePaths.add(file.getPath());
        } catch (IOException e) {
            Log.e("ImageCropper", "Saving " + file + " failed", e);
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        }
    }

    /** Decodes the image at most MAX_SIDE pixels long, upright, and centre-crops it to the ratio. */
    private Bitmap load(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions; the stream is used up by it, so each later
            // pass opens a new one.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Example: 5000x3000 gives 5000/1 and 5000/2 = 2500, both over 2048, then 5000/4 =
            // 1250, so inSampleSize becomes 4. If the bounds pass fails, the sizes are -1 and the
            // loop does not run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // A null decode means the data is not an image the platform can read, and the image is
            // skipped.
            if (bitmap == null) return null;

            Matrix matrix = new Matrix();
            // ExifInterface reads from an InputStream only from API 24, so older devices keep the
            // stored orientation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Only the three pure rotations are applied; mirrored orientations are left as
                    // decoded.
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);
                }
            }
            // Rotating before cropping means the ratio is applied to the upright image, whose
            // width and height may now be swapped.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            if (aspectRatioX <= 0 || aspectRatioY <= 0) return bitmap;
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int cropWidth = width, cropHeight = height;
            // Cross-multiplied in long to compare width/height with X/Y without int overflow.
            // Example: 1600x900 at 1:1 gives 1600 > 900, so cropWidth is 900 and the x offset is
            // (1600 - 900) / 2 = 350.
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
            // The offsets centre the crop, and the Math.max keeps a side that rounds down to 0 at
            // 1 pixel, which createBitmap requires.
            return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    Math.max(cropWidth, 1), Math.max(cropHeight, 1));
        } catch (IOException | SecurityException e) {
            Log.e("ImageCropper", "Reading " + uri + " failed", e);
            return null;
        }
    }
}
