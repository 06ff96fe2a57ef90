package mkcl.os.bsdm.kyplearner.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import mkcl.os.bsdm.kyplearner.R;

/**
 * Network checks made before a request.
 */
public class Network {

    /**
     * True when a network is connected; otherwise a short toast says so and the answer is false.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNetworkConncetion(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager counts as no network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        // Showing a toast needs a thread with a Looper, so call this on the main thread.
        Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        return false;
    }
}
