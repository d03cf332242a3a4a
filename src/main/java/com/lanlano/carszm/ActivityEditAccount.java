/*
 * Lets the signed-in user edit their profile. The stored account fills the form, and the text
 * watchers and the city dialog compare each edit with that account, keeping a set of changed keys
 * that checkChanges turns into Save's look and enabled state. A new photo goes from the system
 * photo picker through ImageCropper to setImage, which also marks it changed. After a
 * confirmation, saveChanges reads only the keyed fields and chooses an image-only or a full
 * update. Both updates check connectivity before calling Api, and the full update also writes the
 * account to the local database before finishing.
 */
package com.lanlano.carszm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.databases.CarsZMDatabase;
import com.lanlano.carszm.dialogs.DialogSelectLocationCity;
import com.lanlano.carszm.models.Account;
import com.lanlano.carszm.models.City;
import com.lanlano.carszm.models.Location;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;
import com.lanlano.carszm.utils.ImageCropper;

import java.io.File;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in account's profile. Fields that differ from the stored account are tracked by
 * key in changedFields, and Save is enabled only while that set is non-empty. On a successful
 * save, the edited account is returned to the caller as JSON.
 */
public class ActivityEditAccount extends AppCompatActivity {

    /**
     * Local part of a mobile number as this screen edits it, without the "+260" prefix: nine
     * digits, the first a 9 (for example "971234567"). The next constant accepts the same shape
     * starting with 7.
     */
    private static final String PHONE_NUMBER_FORMAT = "9\\d{8}";
    private static final String PHONE_NUMBER_FORMAT1 = "7\\d{8}";
    private Account account;
    /**
     * Keys of fields whose current input is valid and differs from account: "first_name",
     * "last_name", "email", "mobile_number", "location_city" and "profile_picture". saveChanges
     * reads and sends only these fields.
     */
    private HashSet<String> changedFields;
    private CarsZMDatabase db;
    private ImageView profileImage;
    private CardView profileImageEdit;
    private TextView accountType;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText mobileNumber;
    private TextView city;
    private TextView province;
    private LinearLayout optionChangePassword;
    private LinearLayout optionDeleteAccount;
    private CardView btnSave;
    private TextView btnSaveText;
    DialogSelectLocationCity dialogSelectLocationCity;
    /**
     * Path of the cropped image, set by setImage and read by saveChanges only when
     * "profile_picture" is in changedFields.
     */
    private String profileImagePath;

    // Watchers for input fields
    private TextWatcher twFirstName;
    private TextWatcher twLastName;
    private TextWatcher twEmail;
    private TextWatcher twMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        db = new CarsZMDatabase(this);
        // This account is the baseline every watcher compares against, and the same object is
        // updated and saved after a successful full update.
        account = db.getCurrentAccount();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        changedFields = new HashSet<>();
        profileImage = findViewById(R.id.profileImage);
        profileImageEdit = findViewById(R.id.profileImageEdit);
        accountType = findViewById(R.id.accountType);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        email = findViewById(R.id.email);
        mobileNumber = findViewById(R.id.mobileNumber);
        city = findViewById(R.id.city);
        province = findViewById(R.id.province);
        optionChangePassword = findViewById(R.id.optionChangePassword);
        optionDeleteAccount = findViewById(R.id.optionDeleteAccount);
        btnSave = findViewById(R.id.btnSave);
        btnSaveText = findViewById(R.id.btnSaveText);
        // The watchers are attached before the fields are filled below, so each setText runs its
        // watcher once. For stored values in the form this screen writes, the text matches, the
        // key is removed, and checkChanges leaves Save disabled from the start.
        initTextWatchers();

        // Fill in Account Info fields
        CarsZM.loadProfileImage(this, account, profileImage);
        // Any account type other than "user" is shown as Dealer.
        accountType.setHint(account.getAccountType().equals("user") ? "Individual" : "Dealer");
        firstName.setText(account.getFirstName());
        lastName.setText(account.getLastName());
        email.setText(account.getEmail());
        // The "+260" prefix is stripped for editing; the mobile watcher and saveChanges add it
        // back before comparing or sending.
        mobileNumber.setText(account.getMobileNumber().replaceAll("\\+260", ""));
        city.setText(account.getLocation().getCity());
        // The province is shown as a hint here but is set as text once a city is picked.
        province.setHint(account.getLocation().getProvince());

        profileImageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and the field keeps it so the selection
                // callback can dismiss it after a pick.
                dialogSelectLocationCity = new DialogSelectLocationCity(ActivityEditAccount.this, new DialogSelectLocationCity.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(City selectedCity) {
                        city.setText(selectedCity.getName());
                        province.setText(selectedCity.getProvince().getName());
                        if (dialogSelectLocationCity != null) {
                            dialogSelectLocationCity.dismiss();
                        }

                        // Picking the stored city again clears the key, so choosing another city
                        // and then the original one leaves nothing to save.
                        if (selectedCity.getName().equals(account.getLocation().getCity())) {
                            changedFields.remove("location_city");
                        } else {
                            changedFields.add("location_city");
                        }
                        checkChanges();
                    }
                });
                dialogSelectLocationCity.show(getSupportFragmentManager(), dialogSelectLocationCity.TAG);
            }
        });

        optionChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditAccount.this);
                builder.setMessage("Are you sure you want to change your password?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming leaves this screen: the password flow starts and this
                        // activity finishes, dropping any unsaved edits.
                        startActivity(new Intent(ActivityEditAccount.this, ActivityChangePassword1.class));
                        ActivityEditAccount.this.finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        optionDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the password option, this asks for no confirmation and keeps the edit
                // screen open underneath.
                startActivity(new Intent(ActivityEditAccount.this, ActivityDeleteAccount.class));
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditAccount.this);
                builder.setMessage("Are you sure you want to save these changes?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // saveChanges runs only after this confirmation, and Save itself is
                        // clickable only while checkChanges has enabled it.
                        saveChanges();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes directly, without the unsaved-changes prompt that onBackPressed
        // shows.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only while some field differs from the stored account; otherwise back
        // simply closes the screen.
        if (changedFields.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to exit without saving your changes?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ActivityEditAccount.this.finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            this.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For an IMAGE_PICK_REQUEST_CODE result, the returned image URI is passed on to cropping.
        if (requestCode == CarsZM.IMAGE_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            cropImage(data.getData());
        }
        // cropImage uses CROP_REQUEST_CODE. ImageCropper returns the cropped file's path in
        // "filePath".
        if (requestCode == CarsZM.CROP_REQUEST_CODE && resultCode == RESULT_OK) {
            setImage(data.getStringExtra("filePath"));
        }
    }

    /**
     * Builds one watcher per text field. Each trims the input and adds its key only when the text
     * is non-empty, differs from the stored value and, for email and mobile number, has a valid
     * format. In every other case the key is removed, so clearing a field counts as no change and
     * a blank value is never sent.
     */
    private void initTextWatchers() {
        twFirstName = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newValue = editable.toString().trim();
                if (TextUtils.isEmpty(newValue)) {
                    changedFields.remove("first_name");
                } else {
                    if (newValue.equals(account.getFirstName())) {
                        changedFields.remove("first_name");
                    } else {
                        changedFields.add("first_name");
                    }
                }
                checkChanges();
            }
        };
        twLastName = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newValue = editable.toString().trim();
                if (TextUtils.isEmpty(newValue)) {
                    changedFields.remove("last_name");
                } else {
                    if (newValue.equals(account.getLastName())) {
                        changedFields.remove("last_name");
                    } else {
                        changedFields.add("last_name");
                    }
                }
                checkChanges();
            }
        };
        twEmail = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newValue = editable.toString().trim();
                if (TextUtils.isEmpty(newValue)) {
                    changedFields.remove("email");
                } else {
                    if (newValue.equals(account.getEmail())) {
                        changedFields.remove("email");
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(newValue.trim()).matches()) {
                        changedFields.remove("email");
                    } else {
                        changedFields.add("email");
                    }
                }
                checkChanges();
            }
        };
        twMobileNumber = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newValue = editable.toString().trim();
                if (TextUtils.isEmpty(newValue)) {
                    changedFields.remove("mobile_number");
                } else {
                    // The comparison adds the prefix back, so a stored "+260971234567" matches the
                    // field text "971234567".
                    if (("+260" + newValue).equals(account.getMobileNumber())) {
                        changedFields.remove("mobile_number");
                    } else if (newValue.length() != 9) {
                        changedFields.remove("mobile_number");
                    } else if (!newValue.matches(PHONE_NUMBER_FORMAT) && !newValue.matches(PHONE_NUMBER_FORMAT1)) {
                        changedFields.remove("mobile_number");
                    } else {
                        changedFields.add("mobile_number");
                    }
                }
                checkChanges();
            }
        };

        // Attaching the watchers is the last step here, which is why onCreate calls this method
        // before it fills the fields.
        firstName.addTextChangedListener(twFirstName);
        lastName.addTextChangedListener(twLastName);
        email.addTextChangedListener(twEmail);
        mobileNumber.addTextChangedListener(twMobileNumber);
    }

    /**
     * Keeps Save's look and enabled state in step with changedFields. Every path that edits the
     * set must call this afterwards.
     */
    private void checkChanges() {
        if (changedFields.size() > 0) {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(this, R.color.appOrange));
            btnSaveText.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnSave.setEnabled(true);
        } else {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(this, R.color.lightGrey));
            btnSaveText.setTextColor(ContextCompat.getColor(this, R.color.grey));
            btnSave.setEnabled(false);
        }
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires. A chosen image goes on to cropImage; cancelling the
     * picker changes nothing.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
        registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
        uri -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                Log.d("PhotoPicker", "Selected URI: " + uri);
                cropImage(uri);
            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });

    public void openImagePicker() {
        // Asks the photo picker for images only. The result arrives in pickMedia's callback, not
        // in onActivityResult.
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Requests a square crop saved as PNG under the name PROFILE_IMAGE.png. The result comes back
     * to onActivityResult with request code CROP_REQUEST_CODE.
     */
    private void cropImage(Uri imageURI) {
        Intent cropIntent = new Intent(this, ImageCropper.class);
        cropIntent.putExtra("aspectRatioX", 1);
        cropIntent.putExtra("aspectRatioY", 1);
        cropIntent.putExtra("filename", CarsZM.PROFILE_IMAGE_FILE_NAME);
        cropIntent.putExtra("isJPG", false);
        cropIntent.setData(imageURI);
        // The crop uses the older result API, so unlike the picker its result returns through
        // onActivityResult.
        startActivityForResult(cropIntent, CarsZM.CROP_REQUEST_CODE);
    }

    /**
     * Shows the cropped file in the avatar and marks the photo as changed. Nothing removes
     * "profile_picture" again, so once a crop succeeds Save stays enabled until the screen closes.
     */
    private void setImage(final String imagePath) {
        profileImagePath = imagePath;
        Log.e("Image Path", imagePath);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_grey)
                .showImageForEmptyUri(R.drawable.avatar_grey)
                .showImageOnFail(R.drawable.avatar_grey)
                .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(CarsZM.ANIM_DURATION)).build();

        // The image loader is a shared singleton. It is initialised with the default configuration
        // here only if that has not been done yet, so displayImage has an initialised instance.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        File file = new File(imagePath);
        Uri uri = Uri.fromFile(file);
        ImageLoader.getInstance().displayImage(uri.toString(), profileImage, defaultOptions);

        changedFields.add("profile_picture");
        checkChanges();
    }

    /**
     * Reads only the fields named in changedFields; every other value stays null. On success,
     * updateAccountDetails copies only the non-null values into account.
     */
    private void saveChanges() {
        String fName = null;
        String lName = null;
        String emailAddress = null;
        String mNumber = null;
        String userCity = null;
        if (changedFields.contains("first_name")) {
            fName = firstName.getText().toString().trim();
        }
        if (changedFields.contains("last_name")) {
            lName = lastName.getText().toString().trim();
        }
        if (changedFields.contains("email")) {
            emailAddress = email.getText().toString().trim();
        }
        if (changedFields.contains("mobile_number")) {
            // The number is sent as "+260" plus the local part, e.g. "+260971234567", and the same
            // string is stored locally on success, in the form this screen strips and compares.
            mNumber = "+260" + mobileNumber.getText().toString().trim();
        }
        if (changedFields.contains("location_city")) {
            userCity = city.getText().toString().trim();
        }
        if (changedFields.contains("profile_picture")) {
            // A photo alone goes through updateProfileImage, while a photo with other edits is
            // sent with them in one updateAccountDetails call. Example: {"profile_picture"} gives
            // the image-only call, and {"profile_picture", "email"} gives the full call with only
            // emailAddress non-null.
            if (changedFields.size() == 1) {
                updateProfileImage(profileImagePath);
            } else {
                updateAccountDetails(profileImagePath, fName, lName, emailAddress, mNumber, userCity);
            }
        } else {
            updateAccountDetails(null, fName, lName, emailAddress, mNumber, userCity);
        }
    }

    /**
     * Uploads only the new photo. On success it sets RESULT_OK with no data and leaves the local
     * database untouched, unlike updateAccountDetails.
     */
    private void updateProfileImage(String imagePath) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Updating account...");
        // The dialog is dismissed on every outcome: no connection, a failed request, or a received
        // response.
        pd.show();

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if (isConnected) {
                    Api api = new Api(ActivityEditAccount.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean successful, JSONObject response) {
                            pd.dismiss();
                            if (successful) {
                                try {
                                    // A reply counts as a success only if the request succeeded
                                    // and the JSON "successful" is true. Otherwise its "response"
                                    // text is shown and the screen stays open for another try.
                                    boolean isDone = response.getBoolean("successful");
                                    String message = response.getString("response");
                                    if (isDone) {
                                        Toast.makeText(ActivityEditAccount.this, "Account changes saved", Toast.LENGTH_SHORT).show();
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        Toast.makeText(ActivityEditAccount.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A reply missing either key is only logged; the progress
                                    // dialog is already gone and the screen stays as it was.
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ActivityEditAccount.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    api.updateProfileImage(account.getAccountType(), account.getId(), imagePath);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityEditAccount.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Sends the changed fields plus the photo path, or null for no photo. On success it mirrors
     * those fields into account, saves it locally and returns it under the "updatedAccount" extra.
     */
    private void updateAccountDetails(String imagePath, String fName, String lName, String emailAddress, String mNumber, String userCity) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Updating account...");
        pd.show();

        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean isConnected) {
                if (isConnected) {
                    Api api = new Api(ActivityEditAccount.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean successful, JSONObject response) {
                            pd.dismiss();
                            if (successful) {
                                try {
                                    boolean isDone = response.getBoolean("successful");
                                    String message = response.getString("response");
                                    if (isDone) {
                                        Toast.makeText(ActivityEditAccount.this, "Account changes saved", Toast.LENGTH_SHORT).show();
                                        if (fName != null) {
                                            account.setFirstName(fName);
                                        }
                                        if (lName != null) {
                                            account.setLastName(lName);
                                        }
                                        if (emailAddress != null) {
                                            account.setEmail(emailAddress);
                                        }
                                        if (mNumber != null) {
                                            account.setMobileNumber(mNumber);
                                        }
                                        if (userCity != null) {
                                            // The stored location is rebuilt from the local city
                                            // table, so the province comes from the city record
                                            // rather than from the province text on screen.
                                            City cityFromDb = db.getCity_ByName(userCity);
                                            Location userLocation = new Location();
                                            userLocation.setCity(cityFromDb.getName());
                                            userLocation.setProvince(cityFromDb.getProvince().getName());
                                            account.setLocation(userLocation);
                                        }
                                        // The result is returned whether or not the local write
                                        // succeeds; a failure is only logged.
                                        if (db.updateAccount(account)) {
                                            Log.e("Account", "Updated");
                                        } else {
                                            Log.e("Account", "Failed to update");
                                        }
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("updatedAccount", new Gson().toJson(account));
                                        setResult(RESULT_OK, resultIntent);
                                        finish();
                                    } else {
                                        Toast.makeText(ActivityEditAccount.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ActivityEditAccount.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The account is identified by its type and id, and null arguments are the
                    // fields left unchanged.
                    api.updateAccountDetails(imagePath, account.getAccountType(), account.getId(), fName, lName, emailAddress, mNumber, userCity);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityEditAccount.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
