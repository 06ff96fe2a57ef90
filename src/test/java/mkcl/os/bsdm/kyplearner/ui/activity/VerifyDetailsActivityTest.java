/*
 * Answers the three verification questions on VerifyDetailsActivity for a stored learner and
 * checks that each answer is saved to preferences, that one verifyDetails request carries them,
 * and that confirming the done dialog opens the dashboard and records the learner as verified.
 * Answers are given one per question, each confirmed with btnGoTOLogin, with the main looper idled
 * between them.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VerifyDetailsActivityTest extends LearnerTestBase {
    private static final String PATH = "/learner/verifyDetails";

    @Test
    public void answersAreStoredAndSentThenOkOpensDashboard() {
        // The learner id, code and verification flag are stored before the activity is created.
        prefs().saveStringPrefernce("LearnerId", "1001");
        prefs().saveStringPrefernce("LearnerCode", "2017000101");
        prefs().saveBooleanPrefernce("verificationFlag", true);
        VerifyDetailsActivity v = Robolectric.setupActivity(VerifyDetailsActivity.class);
        int sent = server.recorded(PATH).size();

        // Answers go in order photo no, details no, centre yes; idling after each confirm lets
        // posted work finish before the next answer is clicked.
        int[] answers = {R.id.btn_img_no, R.id.btn_detail_no, R.id.btn_center_yes};
        for (int answer : answers) {
            v.findViewById(answer).performClick();
            v.findViewById(R.id.btnGoTOLogin).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(prefs().fetchBooleanPrefernce("isPhotoValid", true));
        assertFalse(prefs().fetchBooleanPrefernce("isDetailValid", true));
        assertTrue(prefs().fetchBooleanPrefernce("isCenterValid", false));

        // After the third answer the request is sent and a dialog reports that the response was
        // recorded.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shows(done.getWindow().getDecorView(), v.getString(R.string.response_recorded)));
        List<JsonObject> bodies = server.recorded(PATH);
        assertEquals(sent + 1, bodies.size());
        JsonObject body = bodies.get(sent);
        assertEquals("1001", body.get("learnerId").getAsString());
        assertFalse(body.get("isPhotoValid").getAsBoolean());
        // isNameValid is sent as true although no name question is answered here.
        assertTrue(body.get("isNameValid").getAsBoolean());
        assertFalse(body.get("isDetailValid").getAsBoolean());
        assertTrue(body.get("isCenterValid").getAsBoolean());

        // OK must open the dashboard, store the learner id as already verified and set
        // verify_succesful to false.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DashboardActivity.class.getName(), nextStarted(v).getComponent().getClassName());
        assertEquals("1001", prefs().fetchStringPrefernce("already_verified_learner_id", null));
        assertFalse(prefs().fetchBooleanPrefernce("verify_succesful", true));
    }
}
