/*
 * Runs the second step of password recovery: it shows which email got the code, counts down a
 * three-minute window, and sends the typed code to the server. The countdown updates a label and a
 * progress bar every 100 ms. When it runs out, the submit button is disabled and a resend control
 * appears. verifyCode and resendPasswordResetVerificationCode both follow the dialog,
 * InternetCheck, then Api pattern, and both use countDownTimer. A good code cancels it and moves
 * on to ActivityForgotPassword3, while a successful resend restarts it and enables submission
 * again.
 */
package com.lanlano.carszm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlano.carszm.api.Api;
import com.lanlano.carszm.tasks.InternetCheck;
import com.lanlano.carszm.utils.CarsZM;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForgotPassword2 extends AppCompatActivity {
    private static final long VERIFICATION_TIMEOUT = 180000; // 3 minutes

    /**
     * Read from the extras ActivityForgotPassword1 sets, used in the message text and in every
     * request made here.
     */
    private String accountType, email;
    private LinearLayout content, resendContainer;
    private TextView msg, timeLeft, resend;
    private ProgressBar timeProgress;
    private EditText code;
    private Button btn;

    /**
     * Created once in onCreate and reused afterwards. onDestroy, the verify success path and a
     * successful resend all call it, so it must exist before any of them run.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password2);

        Intent intent = getIntent();
        if (intent != null) {
            accountType = intent.getStringExtra("accountType");
            email = intent.getStringExtra("email");
        }

        content = findViewById(R.id.content);
        msg = findViewById(R.id.msg);
        timeLeft = findViewById(R.id.timeLeft);
        timeProgress = findViewById(R.id.timeProgress);
        code = findViewById(R.id.code);
        btn = findViewById(R.id.btn);
        resendContainer = findViewById(R.id.resendContainer);
        resend = findViewById(R.id.resend);

        content.setPadding(0, CarsZM.getStatusBarHeight(this), 0, CarsZM.getNavigationBarHeight(this));

        // The email is put inside markup so that only it is shown in bold.
        msg.setText(Html.fromHtml("Please enter the verification code we have sent to <b>" + email + "</b>"));

        // start the countdown timer for reset verifications
        timeProgress.setMax((int) VERIFICATION_TIMEOUT);
        // Counts down from VERIFICATION_TIMEOUT, ticking every 100 ms. The bar shows time elapsed,
        // not time left. For example, with 60000 ms left the progress is 180000 - 60000 = 120000
        // of 180000, so the bar is two thirds full.
        countDownTimer = new CountDownTimer(VERIFICATION_TIMEOUT, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft.setText(CarsZM.milliSecondsToTimer(millisUntilFinished));
                timeProgress.setProgress((int) (VERIFICATION_TIMEOUT - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Toast.makeText(ActivityForgotPassword2.this, "Time Out! Request again to reset password.", Toast.LENGTH_SHORT).show();
                // Blocks submitting after the window closes. Only the resend success path enables
                // btn again.
                btn.setEnabled(false);
                resendContainer.setVisibility(View.VISIBLE);
            }
        }.start();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed both for the empty test and for sending, so surrounding
                // spaces never reach the server.
                if (!code.getText().toString().trim().isEmpty()) {
                    verifyCode(code.getText().toString().trim());
                } else {
                    Toast.makeText(ActivityForgotPassword2.this, "Code cannot be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendPasswordResetVerificationCode(email);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped so that onFinish cannot show its toast or change views of a closed screen.
        countDownTimer.cancel();
    }

    /**
     * Sends the code together with the type and email from the intent. Only a "successful": true
     * reply leaves the screen. A false reply shows the "response" string and leaves the timer
     * running, so the user can retry within the window. A parse failure and a missing reply both
     * show the same server-error toast.
     */
    private void verifyCode(String code) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Verifying...");
        pd.show();
        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    new Api(ActivityForgotPassword2.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean responseReceived, JSONObject response) {
                            pd.dismiss();
                            if (responseReceived) {
                                try {
                                    if (response.getBoolean("successful")) {
                                        // Cancelled before the screen closes, so the countdown
                                        // stops at once rather than waiting for onDestroy.
                                        countDownTimer.cancel();

                                        Intent intent = new Intent(ActivityForgotPassword2.this, ActivityForgotPassword3.class);
                                        intent.putExtra("accountType", accountType);
                                        intent.putExtra("email", email);
                                        startActivity(intent);
                                        // Removes this screen, so going back from the next step
                                        // does not return to code entry.
                                        finish();
                                    } else {
                                        String errorMsg = response.getString("response");
                                        Toast.makeText(ActivityForgotPassword2.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityForgotPassword2.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActivityForgotPassword2.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).verifyPasswordResetCode(accountType, email, code);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityForgotPassword2.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Asks the server for a new code for the same account. It can be reached only after a
     * time-out, through resendContainer. The account type comes from the field, not from a
     * parameter.
     */
    private void resendPasswordResetVerificationCode(String email) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Sending reset code...");
        pd.show();
        new InternetCheck(this, new InternetCheck.InternetCheckResponse() {
            @Override
            public void OnInternetCheckComplete(boolean connected) {
                if (connected) {
                    new Api(ActivityForgotPassword2.this, new Api.ApiJsonResponse() {
                        @Override
                        public void OnReceivedResponse(boolean responseReceived, JSONObject response) {
                            pd.dismiss();
                            if (responseReceived) {
                                try {
                                    if (response.getBoolean("successful")) {
                                        Toast.makeText(ActivityForgotPassword2.this, "Reset code has been sent to your email", Toast.LENGTH_SHORT).show();

                                        // CountDownTimer.start() begins again from the full
                                        // duration, so elapsed time on the bar goes back to zero.
                                        countDownTimer.start();
                                        btn.setEnabled(true);
                                        // Hides the resend row again until the next time-out shows
                                        // it.
                                        resendContainer.setVisibility(View.GONE);
                                    } else {
                                        // As in ActivityForgotPassword1, this error arrives as an
                                        // object whose "message" holds the text.
                                        String errorMsg = response.getJSONObject("response").getString("message");
                                        Toast.makeText(ActivityForgotPassword2.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityForgotPassword2.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ActivityForgotPassword2.this, "Error occurred while getting response from server.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).sendPasswordResetCode(accountType, email);
                } else {
                    pd.dismiss();
                    Toast.makeText(ActivityForgotPassword2.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
