/*
 * Checks MobileDetailService against the stub server. The test builds the service with an IMEI
 * extra and an email extra, calls onHandleIntent directly, and waits on the main looper until the
 * service stops itself. It then reads the newest recorded body for setMobileDeatilsService and
 * compares its imei and emailId fields.
 */
package mkcl.os.bsdm.kyplearner.services;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the app sends to setMobileDeatilsService: device details. */
public class MobileDetailServiceTest extends LearnerTestBase {
    private static final String PATH = "/learner/setMobileDeatilsService";

    @Test
    public void sendsDeviceDetailsAndStops() {
        // Counting first lets the test ignore bodies that earlier tests left on the shared static
        // server.
        int before = server.recorded(PATH).size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileDetailService.class)
                .putExtra(MobileDetailService.IMEI, "a1b2c3").putExtra(MobileDetailService.EMAIL_ID, "asha@example.com");
        MobileDetailService service = Robolectric.buildIntentService(MobileDetailService.class, intent).create().get();
        service.onHandleIntent(intent);
        // The service stopping itself marks the request as done; waitFor fails after about ten
        // seconds.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        JsonObject sent = last(before + 1);
        assertEquals("a1b2c3", sent.get("imei").getAsString());
        assertEquals("asha@example.com", sent.get("emailId").getAsString());
    }

    /** The last body sent, once exactly count were recorded. */
    private static JsonObject last(int count) {
        List<JsonObject> sent = server.recorded(PATH);
        // Exactly one new body is expected. For example, with count 3 and four bodies recorded,
        // the check fails here instead of reading the wrong entry.
        assertEquals(count, sent.size());
        return sent.get(count - 1);
    }
}
