/*
 * Shows a fixed list of exam cards in a vertical RecyclerView under a toolbar with an up arrow.
 * onCreate finds the views first. initData then gives the adapter an empty list and fills that
 * same list in place before notifying the adapter.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.adapters.ExamAdapter;
import mkcl.os.bsdm.kyplearner.rest.models.response.ExamModel;

public class ExamPreparationActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ExamAdapter examAdapter;
    private List<ExamModel> arraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_preparation);
        initViews();
        initData();
    }

    private void initViews() {
        // If the action bar lookup returns null, setDisplayHomeAsUpEnabled throws. Catching the
        // exception lets the screen open without the up arrow.
        try {
            recyclerView = (RecyclerView) findViewById(R.id.recyclerViewExamPreparation);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        arraylist = new ArrayList<>();
        // The list is handed to the adapter while still empty. getExamsList then adds to this same
        // object and calls notifyDataSetChanged.
        examAdapter = new ExamAdapter(this, arraylist);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(examAdapter);
        getExamsList();
    }

    private void getExamsList() {
        // Eight hard-coded entries with ids 1 to 8. The seventh repeats the first title with a
        // different image, and the eighth reuses that image.
        arraylist.add(new ExamModel(1, "Adobe Photoshop", "Online Examination", R.drawable.img_photoshop, 0, 10));
        arraylist.add(new ExamModel(2, "Adobe Illustrator", "Online Examination", R.drawable.img_illustrator, 0, 10));
        arraylist.add(new ExamModel(3, "Autocad", "Online Examination", R.drawable.img_autocad, 0, 10));
        arraylist.add(new ExamModel(4, "Corel Draw", "Online Examination", R.drawable.img_corel, 0, 10));
        arraylist.add(new ExamModel(5, "Adobe Flash", "Online Examination", R.drawable.img_flash, 0, 10));
        arraylist.add(new ExamModel(6, "Adobe Premier", "Online Examination", R.drawable.img_premier, 0, 10));
        arraylist.add(new ExamModel(7, "Adobe Photoshop", "Online Examination", R.drawable.img_photoshop2, 0, 10));
        arraylist.add(new ExamModel(8, "KLiC Inclination test", "Online Examination", R.drawable.img_photoshop2, 0, 10));
        examAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back key. Any other item goes to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
