/*
 * First-run tour that shows five images in a ViewPager with a circle indicator and a description
 * text that changes with the page. A preference flag, true by default, decides whether the tour
 * appears. Tapping the login button sets the flag to false and opens LoginActivity, so later
 * launches skip straight to login. onCreate checks the flag before the pager is built.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.adapters.CoachMarkFragmentAdapter;
import mkcl.os.bsdm.kyplearner.ui.widgets.circleindicator.CirclePageIndicator;
import mkcl.os.bsdm.kyplearner.ui.widgets.circleindicator.PageIndicator;
import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;

/**
 * The Class CoachMarkActivity.
 */
public class CoachMarkActivity extends FragmentActivity {

    /**
     * The array order sets the page order; its five entries line up with the five description
     * strings chosen by position 0 to 4 in onPageScrolled.
     */
    private int offerImages[] = new int[] { R.drawable.demo_images_1, R.drawable.demo_images_2,
            R.drawable.demo_images_3, R.drawable.demo_images_4,
            R.drawable.demo_images_5 };

    CoachMarkFragmentAdapter mAdapter;

    ViewPager mPager;

    PageIndicator mIndicator;
    
    private TextView txtPagerDescription;
    
    Button btnGoToLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        boolean showCoachMarks = LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("coachmark_shared_flag", true);
       
        // finish does not return from onCreate, so the layout and pager below are still set up
        // even though the activity is closing.
        if (!showCoachMarks) {
            Intent goToLogin = new Intent(this, LoginActivity.class);            
            startActivity(goToLogin);
            finish();
        }
        
        setContentView(R.layout.activity_coachmark_pager);
        
        txtPagerDescription = (TextView) findViewById(R.id.txtDescriptionOfPage);
        btnGoToLogin = (Button) findViewById(R.id.btnGoTOLogin);

        // The first page's text is set up front because onPageScrolled has not fired yet.
        txtPagerDescription.setText(R.string.txt_coachmark_pager_1);
        mAdapter = new CoachMarkFragmentAdapter(this,
                getSupportFragmentManager(), offerImages);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        
        
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        mIndicator = indicator;
        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;
        // The radius is 5 density-independent pixels scaled to pixels; for example, density 2.0
        // gives a 10-pixel radius.
        indicator.setRadius(5 * density);
        indicator.setStrokeColor(Color.WHITE);
        

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The description follows the page currently being scrolled from
                switch (arg0) {
                // Positions outside 0 to 4 match no case and leave the text unchanged; the pager
                // has only five pages, one per image.
                case 0:
                    txtPagerDescription.setText(R.string.txt_coachmark_pager_1);
                    break;
                case 1:
                    txtPagerDescription.setText(R.string.txt_coachmark_pager_2);
                    break;
                case 2:
                    txtPagerDescription.setText(R.string.txt_coachmark_pager_3);
                    break;
                case 3:
                    txtPagerDescription.setText(R.string.txt_coachmark_pager_4);
                    break;
                case 4:
                    txtPagerDescription.setText(R.string.txt_coachmark_pager_5);
                    break;
                }
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });

        btnGoToLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving false before starting LoginActivity means the check at the top of
                // onCreate sends every later launch directly to login.
                LearnerSharedPreference.getInstance(CoachMarkActivity.this).saveBooleanPrefernce("coachmark_shared_flag", false);
                Intent goToLogin = new Intent(CoachMarkActivity.this, LoginActivity.class);
                startActivity(goToLogin);
                finish();
            }
        });
    }

}
