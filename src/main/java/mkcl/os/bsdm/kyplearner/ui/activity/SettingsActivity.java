/*
 * Binds the display names in LearnerConstant.Languages to a list. A tap uses the row position to
 * pick the matching code from Languages_pr. Three effects outlive this screen: the saved
 * preference, the application-wide apply, and DashboardActivity's static didLanguageChange flag.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.utils.LearnerConstant;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

/**
 * The language setting: a row per language. Choosing one stores its code under "language",
 * applies it at once and closes; the dashboard then recreates itself in the new language.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listLanguages = (ListView) findViewById(R.id.list_languages);
        // Rows keep the array's order, so row n shows Languages[n]. Both arrays must keep the same
        // length and order, or a tap stores the wrong code.
        listLanguages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, LearnerConstant.Languages));
        listLanguages.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping the second row, position 1, gives "hi".
        String language = LearnerConstant.Languages_pr[position];
        LearnerSharedPreference.getInstance(this).saveStringPrefernce("language", language);
        LearnerApplication.getInstance().applyLanguage(language);
        // The flag is static, so it survives this activity's finish and the dashboard can read it
        // when it resumes.
        DashboardActivity.didLanguageChange = true;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
