package com.lanlano.carszm.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells whether the device has a connected network, as the system's connectivity service reports
 * it. No address is contacted. The result always arrives later on the UI thread, never inside
 * execute.
 */
public class InternetCheck {
    private final Context context;
    private final InternetCheckResponse internetCheckResponse;

    public interface InternetCheckResponse {
        void OnInternetCheckComplete(boolean isConnected);
    }

    public InternetCheck(Context context, InternetCheckResponse internetCheckResponse) {
        this.context = context;
        this.internetCheckResponse = internetCheckResponse;
    }

    public void execute() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        final boolean isConnected = networkInfo != null && networkInfo.isConnected();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                internetCheckResponse.OnInternetCheckComplete(isConnected);
            }
        });
    }
}
