package mkcl.os.bsdm.kyplearner.common;

import android.app.Activity;
import android.content.Intent;

import mkcl.os.bsdm.kyplearner.R;

/**
 * Shares the app's store link through any app that takes plain text.
 */
public class LearnerShareClass {

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The two strings are joined with nothing between them, so any space must be inside
        // share_text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + activity.getString(R.string.play_store_link));
        // The chooser is shown every time instead of using a default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }
}
