package mkcl.os.bsdm.kyplearner.services;

import android.app.Application;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.ui.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the app sends to setMobileDeatilsService: device details, and the push registration id. */
public class MobileDetailServiceTest extends LearnerTestBase {
    private static final String PATH = "/learner/setMobileDeatilsService";

    @Test
    public void sendsDeviceDetailsAndStops() {
        int before = server.recorded(PATH).size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileDetailService.class)
                .putExtra(MobileDetailService.IMEI, "a1b2c3").putExtra(MobileDetailService.EMAIL_ID, "asha@example.com");
        MobileDetailService service = Robolectric.buildIntentService(MobileDetailService.class, intent).create().get();
        service.onHandleIntent(intent);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        JsonObject sent = last(before + 1);
        assertEquals("a1b2c3", sent.get("imei").getAsString());
        assertEquals("asha@example.com", sent.get("emailId").getAsString());
    }

    @Test
    public void loginWithSessionRegistersForPushOnceAndStoresFlag() {
        Application app = RuntimeEnvironment.getApplication();
        prefs().saveBooleanPrefernce("login_succesful", false);
        prefs().saveStringPrefernce("LearnerId", "1001");
        prefs().saveBooleanPrefernce("isRegistered", false);
        int before = server.recorded(PATH).size();

        Robolectric.setupActivity(LoginActivity.class);
        String regId = GCMRegistrar.getRegistrationId(app);
        assertFalse(regId.isEmpty());

        Robolectric.setupActivity(LoginActivity.class);
        waitFor(() -> prefs().fetchBooleanPrefernce("gcm_registration", false));
        JsonObject sent = last(before + 1);
        assertEquals(regId, sent.get("gcmKey").getAsString());
        assertEquals("1001", sent.get("learnerId").getAsString());
        assertFalse(sent.get("isRegistered").getAsBoolean());

        // registerForPushNotification (the only sender) opens LoginActivity.dialog first.
        LoginActivity.dialog = null;
        Robolectric.setupActivity(LoginActivity.class);
        assertNull(LoginActivity.dialog);
    }

    /** The last body sent, once exactly count were recorded. */
    private static JsonObject last(int count) {
        List<JsonObject> sent = server.recorded(PATH);
        assertEquals(count, sent.size());
        return sent.get(count - 1);
    }
}
