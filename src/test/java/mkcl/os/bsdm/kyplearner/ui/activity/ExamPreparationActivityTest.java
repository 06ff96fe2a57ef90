package mkcl.os.bsdm.kyplearner.ui.activity;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import mkcl.os.bsdm.kyplearner.LearnerTestBase;
import mkcl.os.bsdm.kyplearner.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExamPreparationActivityTest extends LearnerTestBase {

    @Test
    public void listsItsEightExams() {
        ExamPreparationActivity exams = Robolectric.setupActivity(ExamPreparationActivity.class);
        RecyclerView list = (RecyclerView) exams.findViewById(R.id.recyclerViewExamPreparation);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(shows(list.getChildAt(0), "Adobe Photoshop"));
        assertTrue(shows(list.getChildAt(0), "0/10"));
    }
}
