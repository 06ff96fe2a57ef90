/*
 * Builds two kinds of AppCompat alert dialogs in the app's dialog style. One is a message whose
 * positive button hands control back through an IDailgoueInterface callback; the other is a yes/no
 * confirmation that finishes the given activity. Both methods are static and keep no state. Each
 * shows its dialog at once and returns nothing, so a caller cannot dismiss it from code.
 */
package mkcl.os.bsdm.kyplearner.ui.widgets.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.interfaces.IDailgoueInterface;

/**
 * The app's alert dialogs.
 */
public class LearnerDialog {

    /**
     * The positive button dismisses and calls customDailgoue(); the negative one is shown only when
     * its text is not empty, and only dismisses.
     */
    public static void showCustomDialog(Activity activity, String title, String message, String positive, String negative, final IDailgoueInterface iDailgoueInterface) {
        // The style resource gives both dialogs the same look; the activity serves as the dialog's
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The callback is optional: with null, the button only closes the dialog.
                if (iDailgoueInterface != null) {
                    iDailgoueInterface.customDailgoue();
                }
            }
        });
        // Null and an empty string both leave out the negative button, so a caller can pass either
        // one for a one-button dialog.
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // show() creates and displays the dialog in one step; the dialog is not returned.
        builder.show();
    }

    /**
     * Asks before leaving: yes finishes the activity, no only dismisses.
     */
    public static void confirmationDialog(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishing the passed activity is the only effect of Yes; the dialog gives no
                // result back to the caller.
                activity.finish();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
