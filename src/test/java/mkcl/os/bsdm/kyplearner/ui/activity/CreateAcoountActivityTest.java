/*
 * Tests the sign-up form against the stub server. fill opens the activity, types values into nine
 * fields in a fixed order, sets a date and checks the female radio button. One test checks that a
 * bad email, phone and password each set their TextInputLayout error and that nothing is sent. The
 * other checks that a taken user name keeps the form open, while a new one closes it, fills the
 * login screen and sends the gender and the picked date.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.RadioButton;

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

public class CreateAcoountActivityTest extends LearnerTestBase {
    private static final String PATH = "/learner/createAccount";

    private static CreateAcoountActivity fill(String user, String email, String phone, String pw, String confirm) {
        CreateAcoountActivity c = Robolectric.setupActivity(CreateAcoountActivity.class);
        // ids and texts are paired by index, so a new field must be added to both arrays at the
        // same place.
        int[] ids = {R.id.edit_fname, R.id.edit_mname, R.id.edit_lname, R.id.edit_username, R.id.edit_email,
                R.id.edit_contact_no, R.id.edit_password, R.id.edit_confirm_password, R.id.edit_location};
        String[] texts = {"Neha", "R", "Joshi", user, email, phone, pw, confirm, "Lakeview"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) c.findViewById(ids[i])).setText(texts[i]);
        }
        // Calls the date callback directly, skipping the picker dialog.
        c.setDate("01-01-2000");
        ((RadioButton) c.findViewById(R.id.radio_female)).setChecked(true);
        return c;
    }

    private static String error(CreateAcoountActivity c, int til) {
        // String.valueOf turns a missing error into the text "null", so assertEquals reports a
        // mismatch instead of throwing.
        return String.valueOf(((TextInputLayout) c.findViewById(til)).getError());
    }

    @Test
    public void badFieldsShowTheirErrorsAndSendNothing() {
        // Counted before the click so the last check can prove that no createAccount request went
        // out.
        int sent = server.recorded(PATH).size();
        CreateAcoountActivity c = fill("neha.bad", "neha@", "98765", "abc", "abd");
        c.findViewById(R.id.btn_register).performClick();
        assertEquals(c.getString(R.string.proper_email_error), error(c, R.id.til_email));
        assertEquals(c.getString(R.string.contact_no_error), error(c, R.id.til_contact_no));
        assertEquals(c.getString(R.string.password_6_digit_error), error(c, R.id.til_password));
        assertEquals(c.getString(R.string.password_not_match_error), error(c, R.id.til_confirm_password));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(sent, server.recorded(PATH).size());
    }

    @Test
    public void takenUsernameIsRefusedNewLearnerFillsTheLoginForm() {
        // LoginActivity is started first so that its static edit_username and edit_password fields
        // exist for the final asserts.
        Robolectric.setupActivity(LoginActivity.class);
        // The nanoTime suffix keeps the new user name and email unique across runs against the
        // same server.
        String fresh = "neha" + System.nanoTime();
        // The stub already holds asha.patil, so the first register attempt is refused.
        CreateAcoountActivity c = fill("asha.patil", fresh + "@example.com", "9876543210", "neha@123", "neha@123");
        c.findViewById(R.id.btn_register).performClick();
        waitFor(() -> shows(c.getWindow().getDecorView(), c.getString(R.string.user_already_present_message)));
        assertFalse(c.isFinishing());

        ((EditText) c.findViewById(R.id.edit_username)).setText(fresh);
        c.findViewById(R.id.lin_calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based: updateDate(2001, 5, 5) means 5 June 2001, which is sent as
        // 05-06-2001 through the dd-MM-yyyy format.
        picker.updateDate(2001, 5, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any main-looper work queued by the picker's button before the next click.
        shadowOf(getMainLooper()).idle();
        c.findViewById(R.id.btn_register).performClick();
        waitFor(c::isFinishing);
        assertEquals(fresh, LoginActivity.edit_username.getText().toString());
        assertEquals("neha@123", LoginActivity.edit_password.getText().toString());
        List<JsonObject> bodies = server.recorded(PATH);
        // The body wraps the form in loginModelNew; the newest entry is this test's second,
        // accepted request.
        JsonObject sent = bodies.get(bodies.size() - 1).getAsJsonObject("loginModelNew");
        assertEquals(fresh, sent.get("userName").getAsString());
        assertEquals("Female", sent.get("gender").getAsString());
        assertEquals("05-06-2001", sent.get("dob").getAsString());
    }
}
