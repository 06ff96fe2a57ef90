/*
 * Shows the learner's profile screen. onCreate sets the layout and toolbar, then puts a
 * MyProfileFragment into profile_container on a fresh start only. The toolbar's up arrow then
 * behaves like the back key.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.ui.fragment.MyProfileFragment;

/**
 * The learner's profile: MyProfileFragment under a toolbar with the up arrow.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_profile);
        setSupportActionBar(toolbar);
        // This only draws the arrow; a press on it arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.profile_container, new MyProfileFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Takes the same path as the device back key; the replace above was not added to the
            // back stack, so the fragment manager has nothing to pop.
            onBackPressed();
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
