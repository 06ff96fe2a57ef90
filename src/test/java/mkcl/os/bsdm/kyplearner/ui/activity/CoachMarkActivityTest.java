/*
 * Checks the first-run tour. The first pager page is shown, and the login button starts
 * LoginActivity, finishes the tour and stores coachmark_shared_flag as false. A second launch then
 * goes straight to LoginActivity.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CoachMarkActivityTest extends LearnerTestBase {

    @Test
    public void firstLaunchShowsTourAndGoToLoginSkipsItNextTime() {
        CoachMarkActivity tour = Robolectric.setupActivity(CoachMarkActivity.class);
        assertTrue(shows(tour.getWindow().getDecorView(), tour.getString(R.string.txt_coachmark_pager_1)));

        tour.findViewById(R.id.btnGoTOLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(tour).getComponent().getClassName());
        assertTrue(tour.isFinishing());
        // The default of true makes this check meaningful: only a stored false passes.
        assertFalse(prefs().fetchBooleanPrefernce("coachmark_shared_flag", true));

        // Only create() runs, so the redirect to login must already happen during onCreate.
        ActivityController<CoachMarkActivity> next = Robolectric.buildActivity(CoachMarkActivity.class).create();
        Intent login = nextStarted(next.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(next.get().isFinishing());
    }
}
