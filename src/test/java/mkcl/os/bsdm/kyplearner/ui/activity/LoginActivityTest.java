/*
 * Exercises LoginActivity against the stub server: field validation, the create-account link, a
 * refused password, the two landing screens chosen by whether the learner is registered, push
 * registration through GCMIntentService, and skipping the form when a session is stored. The login
 * helper builds a fresh activity, fills both fields and taps login; landing waits for the screen
 * the successful path starts. After a good login the tests expect login_succesful to read false,
 * and storedSessionSkipsTheForm stores false to stand for an existing session.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;

import mkcl.os.bsdm.kyplearner.GCMIntentService;
import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.common.ImageOperation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends LearnerTestBase {
    private static final String AUTH = "/learner/authenticateUser";

    private LoginActivity login(String user, String password) {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) a.findViewById(R.id.edit_username)).setText(user);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    private static String error(LoginActivity a, int til) {
        // String.valueOf turns a null error into the text null, so a missing error fails the
        // equality check instead of throwing.
        return String.valueOf(((TextInputLayout) a.findViewById(til)).getError());
    }

    /** Waits for the screen the good login opens after the image download. */
    private static Intent landing(LoginActivity a) {
        // The next screen starts only after the image download, so the helper polls instead of
        // checking once, and the login activity must be finishing by then.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(a.isFinishing());
        return nextStarted(a);
    }

    @Test
    public void emptyFieldsShowErrorsAndSendNothingWrongPasswordIsRefused() {
        int sent = server.recorded(AUTH).size();
        // A username of one space counts as empty: both layouts get their error strings and no
        // request is recorded.
        LoginActivity a = login(" ", "");
        assertEquals(a.getString(R.string.username_error), error(a, R.id.til_username));
        assertEquals(a.getString(R.string.password_error), error(a, R.id.til_password));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(sent, server.recorded(AUTH).size());

        a.findViewById(R.id.txt_create_account).performClick();
        assertEquals(CreateAcoountActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        a = login("asha.patil", "wrong");
        // The copy in shown is effectively final, which the lambda needs because a is reassigned
        // above.
        LoginActivity shown = a;
        waitFor(() -> shows(shown.getWindow().getDecorView(), shown.getString(R.string.wrong_credential)));
        assertEquals(sent + 1, server.recorded(AUTH).size());
        // A refused login must not store false for login_succesful, so the default true comes
        // back, and no screen is started.
        assertTrue(prefs().fetchBooleanPrefernce("login_succesful", true));
        assertNull(nextStarted(a));
    }

    @Test
    public void registeredLearnerIsStoredAndGoesToVerification() {
        LoginActivity a = login("asha.patil", "asha@123");
        Intent next = landing(a);
        assertEquals(VerifyDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The values saved for the registered learner come from the authenticate response, and the
        // Authorization token must be non-empty.
        assertEquals("1001", prefs().fetchStringPrefernce("LearnerId", null));
        assertEquals("Asha Vinod Patil", prefs().fetchStringPrefernce("name", null));
        assertEquals("41001", prefs().fetchStringPrefernce("centerId", null));
        assertFalse(prefs().fetchStringPrefernce("Authorization", "").isEmpty());
        assertFalse(prefs().fetchBooleanPrefernce("login_succesful", true));
        assertTrue(prefs().fetchBooleanPrefernce("isRegistered", false));
        // The photo is written under the .Learner folder of ImageOperation.SDCARD, named after the
        // learner's stored name with a .jpg suffix, and must not be empty.
        File photo = new File(ImageOperation.SDCARD + ".Learner/Asha Vinod Patil.jpg");
        assertTrue(photo.getPath(), photo.length() > 0);
    }

    @Test
    public void unregisteredLearnerGoesToDashboard() {
        // A learner who is not registered lands on the dashboard, with isRegistered and
        // verify_succesful both stored as false.
        Intent next = landing(login("ravi.kumar", "ravi@123"));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs().fetchBooleanPrefernce("isRegistered", true));
        assertFalse(prefs().fetchBooleanPrefernce("verify_succesful", true));
    }

    @Test
    public void firstLoginSendsThePushIdOnceAndPushedMessagesReachTheApp() {
        String path = "/learner/setMobileDeatilsService";
        int before = server.recorded(path).size();
        landing(login("ravi.kumar", "ravi@123"));
        // The first login starts GCMIntentService; running it by hand with that intent performs
        // the registration, and its request body is expected to be recorded by the time
        // gcm_registration reads true.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().startCommand(0, 1);
        waitFor(() -> prefs().fetchBooleanPrefernce("gcm_registration", false));
        // Index before picks the first body this test caused on the mobile details path.
        JsonObject sent = server.recorded(path).get(before);
        assertEquals(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()), sent.get("gcmKey").getAsString());
        // learnerId 1002 and isRegistered false match the unregistered learner who logged in
        // above.
        assertEquals("1002", sent.get("learnerId").getAsString());
        assertFalse(sent.get("isRegistered").getAsBoolean());

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New tips");
        // A pushed message goes through the same service with a different start id, and the test
        // treats it as handled once a wake lock exists.
        Robolectric.buildIntentService(GCMIntentService.class, push).create().startCommand(0, 2);
        waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null);

        // registerForPushNotification (the only sender) opens LoginActivity.dialog first.
        LoginActivity.dialog = null;
        Robolectric.setupActivity(LoginActivity.class);
        // With gcm_registration already set, a new LoginActivity must not start registering again,
        // so the static dialog it would open stays null; this is how the test shows the push id is
        // sent once.
        assertNull(LoginActivity.dialog);
    }

    @Test
    public void storedSessionSkipsTheForm() {
        // A stored false login_succesful makes create start the dashboard and finish, without any
        // user input.
        prefs().saveBooleanPrefernce("login_succesful", false);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(DashboardActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        // With isRegistered also true, the stored session goes to VerifyDetailsActivity instead,
        // and the login button gets no click listener.
        prefs().saveBooleanPrefernce("isRegistered", true);
        a = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(VerifyDetailsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertFalse(a.findViewById(R.id.btn_login).hasOnClickListeners());
    }
}
