/*
 * Drives DashboardActivity through Robolectric against the stub server. start clears the static
 * language flag, stores livedemy_opted (0 makes the dashboard offer Livedemy; No stores 1 and a
 * sign-in stores 2) and builds a running dashboard. alert finds the newest AlertDialog among the
 * shown dialogs, and press clicks one of its buttons and then idles the main looper so the
 * handlers run. The tests cover the exit prompt, the update check and its next-day date, and the
 * Livedemy offer and sign-in. They also cover the drawer items for share, privacy, profile, exams
 * and settings, the Hindi recreation, and which preferences logout keeps.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.services.CheckUpdateService;
import mkcl.os.bsdm.kyplearner.services.MobileDetailService;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DashboardActivityTest extends LearnerTestBase {

    private static ActivityController<DashboardActivity> start(int livedemyOpted) {
        // Static state outlives each test, so it is cleared before every dashboard start; left
        // true, it would make the dashboard recreate itself.
        DashboardActivity.didLanguageChange = false;
        prefs().saveIntegerPrefernce("livedemy_opted", livedemyOpted);
        ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Runs whatever setup left queued on the main looper before the test inspects dialogs or
        // started services.
        shadowOf(getMainLooper()).idle();
        return c;
    }

    /** The newest shown AlertDialog (HomeFragment's notice is a plain Dialog). */
    private static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the end so that the newest AlertDialog wins when several were shown.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    private static boolean alertShows(String text) {
        AlertDialog d = alert();
        // Dismissed dialogs stay in Robolectric's shown list, so isShowing is checked as well.
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    /** Presses a button of the newest AlertDialog; its handler runs on the main looper. */
    private static void press(int which) {
        alert().getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Menu drawer(DashboardActivity a) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void backAsksBeforeExitingAndYesFinishes() {
        DashboardActivity a = start(1).get();
        a.onBackPressed();
        assertTrue(alertShows(a.getString(R.string.exit)));
        assertTrue(alertShows(a.getString(R.string.do_yo_really_want)));
        assertFalse(a.isFinishing());
        press(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void updateCheckOffersStoreAndWaitsTillStoredDate() {
        DashboardActivity a = start(1).get();
        // The dashboard starts CheckUpdateService with the app's versionCode, which is 1 in this
        // build.
        Intent check = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(CheckUpdateService.class.getName(), started(check));
        assertEquals(1, check.getIntExtra("version_Code", 0));
        // Cleared so the later MobileDetailService check reads a fresh queue.
        shadowOf(a.getApplication()).clearStartedServices();

        // Robolectric records started services but does not run them, so the test runs this one by
        // hand.
        Robolectric.buildIntentService(CheckUpdateService.class, check).create().handleIntent();
        waitFor(() -> alertShows(a.getString(R.string.update_msg)));
        press(BUTTON_POSITIVE);
        Intent store = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(a.getString(R.string.play_store_link), store.getDataString());
        // The expected value is today plus one day in dd-MM-yyyy, the same pattern
        // LearnerDateTimePicker uses.
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                prefs().fetchStringPrefernce("chcek_date", null));

        // A second dashboard on the same day finds the stored date still ahead, so the next
        // service it starts is MobileDetailService rather than another update check.
        start(1);
        assertEquals(MobileDetailService.class.getName(), started(shadowOf(a.getApplication()).getNextStartedService()));
    }

    @Test
    public void livedemyNoStoresOneYesSignsInAndRegisters() {
        DashboardActivity a = start(0).get();
        // livedemy_opted 0 makes the dashboard show the offer at once.
        assertTrue(alertShows(a.getString(R.string.livedemy_msg)));
        press(BUTTON_NEGATIVE);
        assertEquals(1, prefs().fetchIntegerPrefernce("livedemy_opted", 0));

        // From the drawer the offer is shown again; Yes then opens a login dialog with its own
        // fields.
        drawer(a).performIdentifierAction(R.id.nav_livedemy, 0);
        press(BUTTON_POSITIVE);
        Dialog login = ShadowDialog.getLatestDialog();
        EditText user = login.findViewById(R.id.edit_username);
        EditText pass = login.findViewById(R.id.edit_password);
        View button = login.findViewById(R.id.btn_login);
        user.setText("asha.patil");
        pass.setText("wrong");
        button.performClick();
        // The fields are disabled while the sign-in request is out, and enabled again once its
        // reply arrives.
        assertFalse(user.isEnabled());
        waitFor(user::isEnabled);
        assertEquals(a.getString(R.string.wrong_credential), ((TextView) login.findViewById(R.id.txt_messages)).getText().toString());
        assertTrue(pass.isEnabled() && button.isEnabled());

        // Counted now so that the wrong-password attempt above does not affect the final count.
        int sent = server.recorded("/livedemy/submitRequest").size();
        pass.setText("asha@123");
        button.performClick();
        View success = login.findViewById(R.id.success);
        waitFor(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.lin_credentials).getVisibility());
        assertEquals(2, prefs().fetchIntegerPrefernce("livedemy_opted", 0));
        assertEquals(sent + 1, server.recorded("/livedemy/submitRequest").size());
        // The stub's registration record must hold this centerId and learnerCode pair as a single
        // JSON object.
        assertTrue(server.livedemyRegistrations().toString().contains("{\"centerId\":\"41001\",\"learnerCode\":\"2017000101\"}"));
    }

    @Test
    public void drawerSharesOpensPrivacyAndHeaderOpensProfile() {
        DashboardActivity a = start(1).get();
        drawer(a).performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(a.getString(R.string.play_store_link)));

        drawer(a).performIdentifierAction(R.id.nav_privacy, 0);
        Intent privacy = nextStarted(a);
        assertEquals(WebViewActivity.class.getName(), started(privacy));
        // Title code 9 marks the privacy page for WebViewActivity; SkillExchangeActivity's callers
        // use 8.
        assertEquals(9, privacy.getIntExtra("title", 0));
        assertNotNull(privacy.getStringExtra("web_url"));

        ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.lin_header).performClick();
        assertEquals(ProfileActivity.class.getName(), started(nextStarted(a)));
    }

    @Test
    public void drawerOpensTheListOfEightExams() {
        DashboardActivity a = start(1).get();
        drawer(a).performIdentifierAction(R.id.nav_exam_preparation, 0);
        Intent exams = nextStarted(a);
        assertEquals(ExamPreparationActivity.class.getName(), started(exams));
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(ExamPreparationActivity.class, exams).setup().get()
                .findViewById(R.id.recyclerViewExamPreparation);
        // Rows are laid out only after the exam list reply arrives.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(shows(list.getChildAt(0), "Adobe Photoshop"));
        assertTrue(shows(list.getChildAt(0), "0/10"));
        // Also checks that nothing static keeps the exam screen alive after it is destroyed.
        assertTrue(freedOnceClosed(ExamPreparationActivity.class, exams, R.id.recyclerViewExamPreparation));
    }

    @Test
    public void hindiSettingRecreatesDashboardInHindiAndLogoutKeepsIt() {
        ActivityController<DashboardActivity> c = start(1);
        DashboardActivity a = c.get();
        drawer(a).performIdentifierAction(R.id.nav_settings, 0);
        Intent settings = nextStarted(a);
        assertEquals(SettingsActivity.class.getName(), started(settings));
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ((ListView) s.findViewById(R.id.list_languages)).performItemClick(null, 1, 1);
        assertEquals("hi", prefs().fetchStringPrefernce("language", null));
        assertTrue(DashboardActivity.didLanguageChange);
        assertTrue(s.isFinishing());
        // The dashboard reads the flag on resume, clears it and recreates, so c.get() now returns
        // a new instance.
        c.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertFalse(DashboardActivity.didLanguageChange);
        assertNotSame(a, c.get());
        View shown = c.get().getWindow().getDecorView();
        // Text on the recreated dashboard must now come from the Hindi resources.
        assertTrue(shows(shown, "होम") && shows(shown, "नया क्या है"));
        assertEquals("भाषा", drawer(c.get()).findItem(R.id.nav_settings).getTitle().toString());

        // Stores a session, a verified id and the tour flag so that logout's effect on each key
        // can be checked.
        prefs().saveStringPrefernce("LearnerId", "1001");
        prefs().saveStringPrefernce("already_verified_learner_id", "1001");
        prefs().saveBooleanPrefernce("coachmark_shared_flag", true);
        // The recreated instance must be used here; the old one is already destroyed.
        a = c.get();
        drawer(a).performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LoginActivity.class.getName(), started(nextStarted(a)));
        assertTrue(a.isFinishing());
        // Logout removes the session but keeps the chosen language and the verified id, and sets
        // coachmark_shared_flag to false so that the next launch skips the tour.
        assertNull(prefs().fetchStringPrefernce("LearnerId", null));
        assertEquals("hi", prefs().fetchStringPrefernce("language", null));
        assertEquals("1001", prefs().fetchStringPrefernce("already_verified_learner_id", null));
        assertFalse(prefs().fetchBooleanPrefernce("coachmark_shared_flag", true));
    }
}
