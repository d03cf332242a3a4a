/*
 * Shown after sign-up for the stored current account. The picker result goes to cropImage,
 * ImageCropper returns a cropped file through onActivityResult, and uploadProfileImage sends it
 * with updateProfileImage. Only a successful upload, a skip, or a missing account leads to
 * openMainScreen. A failed upload leaves the screen open.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;
import com.lanlano.carszm.utils.ImageCropper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened once an account has been created: shows its name and email and asks for a profile
 * picture (a dealer's logo). The picked image is cropped square and uploaded; skipping sets
 * PREF_SKIP_PROFILE_PICTURE. Either way the main screen follows in a fresh task.
 */
public class ActivityNewAccountProfilePicture extends AppCompatActivity {

    /**
     * Default shared preferences; used only to record the skip choice.
     */
    private SharedPreferences prefs;
    /**
     * The account the picture is uploaded for, read once from the local database.
     */
    private Account account;

    private ImageView userImage;
    private TextView userName, userEmail, imageNotice, skip;
    private Button imagePick;

    /**
     * Registered as a field so the launcher exists before the activity starts, which the activity
     * result API requires.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // A closed picker gives a null uri and leaves the screen as it is.
                if (uri != null) {
                    cropImage(uri);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account_profile_picture);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        account = new CarsZMDatabase(this).getCurrentAccount();
        // Sign-up opens this screen even when storing the account failed: nothing to show then.
        if (account == null) {
            openMainScreen();
            return;
        }

        userImage = findViewById(R.id.userImage);
        userName = findViewById(R.id.userName);
        userEmail = findViewById(R.id.userEmail);
        imageNotice = findViewById(R.id.imageNotice);
        imagePick = findViewById(R.id.imagePick);
        skip = findViewById(R.id.skip);

        // Dealers show their business name; other accounts show first and last name.
        boolean isDealer = account.getAccountType().equals("dealer");
        userName.setText(isDealer ? account.getName() : account.getFirstName() + " " + account.getLastName());
        userEmail.setText(account.getEmail());
        imageNotice.setText(isDealer ? R.string.image_notice_dealer : R.string.image_notice_user);

        imagePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is limited to images, so videos cannot be chosen.
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes in the background, and the main screen opens without waiting for
                // it.
                prefs.edit().putBoolean(CarsZM.PREF_SKIP_PROFILE_PICTURE, true).apply();
                openMainScreen();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's successful result is handled; a cancelled crop leaves the screen
        // unchanged.
        if (requestCode == CarsZM.CROP_REQUEST_CODE && resultCode == RESULT_OK) {
            // The cropper returns the path of the file it wrote under the "filePath" extra, which
            // is both shown and uploaded.
            String imagePath = data.getStringExtra("filePath");
            userImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            uploadProfileImage(imagePath);
        }
    }

    /**
     * A square PNG named as the stored profile picture, so the account screens find it on the
     * device.
     */
    private void cropImage(Uri imageURI) {
        Intent cropIntent = new Intent(this, ImageCropper.class);
        cropIntent.putExtra("aspectRatioX", 1);
        cropIntent.putExtra("aspectRatioY", 1);
        cropIntent.putExtra("filename", CarsZM.PROFILE_IMAGE_FILE_NAME);
        cropIntent.putExtra("isJPG", false);
        cropIntent.setData(imageURI);
        startActivityForResult(cropIntent, CarsZM.CROP_REQUEST_CODE);
    }

    /**
     * On a failure the server's message is shown and the screen stays, to pick again or skip.
     */
    private void uploadProfileImage(final String imagePath) {
        // The dialog is dismissed on every branch below before any message is shown.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Uploading picture...");
        pd.show();

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if (isConnected) {
                    new Api(ActivityNewAccountProfilePicture.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean received, JSONObject response) {
                            pd.dismiss();
                            if (received) {
                                try {
                                    if (response.getBoolean("successful")) {
                                        Toast.makeText(ActivityNewAccountProfilePicture.this, "Profile picture saved", Toast.LENGTH_SHORT).show();
                                        // Only a confirmed save moves on to the main screen.
                                        openMainScreen();
                                    } else {
                                        Toast.makeText(ActivityNewAccountProfilePicture.this, response.getString("response"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON is only logged; the screen stays with the
                                    // preview already set.
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ActivityNewAccountProfilePicture.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).updateProfileImage(account.getAccountType(), account.getId(), imagePath);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityNewAccountProfilePicture.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes this screen and the sign-up screens behind it, so back does
        // not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
