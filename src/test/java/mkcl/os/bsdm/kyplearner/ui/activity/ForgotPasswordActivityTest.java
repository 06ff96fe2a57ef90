/*
 * Drives the forgot-password screen against the recording stub server with an empty field, a known
 * email, an unknown username and an unregistered email, checking each request body and the dialog
 * that answers it. The helper ask types the input, taps the retrieve button, waits until the
 * newest dialog shows the expected text, and returns the single request body that tap added. Each
 * call depends on the recorded list for the path only growing, so indexes taken before a tap stay
 * valid after it.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordActivityTest extends LearnerTestBase {
    private static final String PATH = "/learner/forgotPassword";

    private static JsonObject ask(ForgotPasswordActivity a, String input, String expected) {
        // The count is taken before the click so that the body this tap produces sits at index
        // sent, whatever earlier calls or tests already recorded.
        int sent = server.recorded(PATH).size();
        ((EditText) a.findViewById(R.id.edit_email_username)).setText(input);
        a.findViewById(R.id.btn_retriveMyCredentials).performClick();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The text is checked as well as visibility, because the dialog from a previous ask
            // may still be the latest shown one until the new reply arrives.
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), expected);
        });
        List<JsonObject> bodies = server.recorded(PATH);
        // Exactly one new request per tap is expected; a second body here would mean the input was
        // sent twice.
        assertEquals(sent + 1, bodies.size());
        return bodies.get(sent);
    }

    @Test
    public void knownEmailThanksUnknownUsernameIsWrongEmptyShowsErrorLoginButtonCloses() {
        ForgotPasswordActivity a = Robolectric.setupActivity(ForgotPasswordActivity.class);
        int sent = server.recorded(PATH).size();
        // With the field empty, the tap must set an error on the layout, open no dialog and send
        // nothing, so the recorded count stays at sent.
        a.findViewById(R.id.btn_retriveMyCredentials).performClick();
        assertNotNull(((TextInputLayout) a.findViewById(R.id.til_email_username)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(sent, server.recorded(PATH).size());

        JsonObject body = ask(a, "asha.patil@example.com", a.getString(R.string.thank_you));
        // An email address is sent with typeOfInput 1, while a plain username below goes with 2
        // and its text in the username field.
        assertEquals(1, body.get("typeOfInput").getAsInt());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                a.getString(R.string.please_login_message)));

        body = ask(a, "no.such.learner", a.getString(R.string.wrong_username));
        assertEquals(2, body.get("typeOfInput").getAsInt());
        assertEquals("no.such.learner", body.get("username").getAsString());

        ask(a, "nobody@example.com", a.getString(R.string.not_registered_email_message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
