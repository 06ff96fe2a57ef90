package mkcl.os.bsdm.kyplearner.ui.activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExamPreparationActivityTest extends LearnerTestBase {

    @Test
    public void drawerOpensTheListOfEightExams() {
        prefs().saveIntegerPrefernce("livedemy_opted", 1);
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exam_preparation, 0);
        Intent started = nextStarted(dashboard);
        assertEquals(ExamPreparationActivity.class.getName(), started.getComponent().getClassName());
        ExamPreparationActivity exams = Robolectric.buildActivity(ExamPreparationActivity.class, started).setup().get();
        RecyclerView list = (RecyclerView) exams.findViewById(R.id.recyclerViewExamPreparation);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(shows(list.getChildAt(0), "Adobe Photoshop"));
        assertTrue(shows(list.getChildAt(0), "0/10"));
    }
}
