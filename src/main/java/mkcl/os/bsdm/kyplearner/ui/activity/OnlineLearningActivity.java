/*
 * Shows the online learning screen with a toolbar and one button that, when a network is
 * available, opens a web view on the learning site's login page with title code 7. The toolbar's
 * up arrow and the back key both go through onBackPressed, which uses the caller code from the
 * intent to either go back normally or restart at the dashboard.
 */
package mkcl.os.bsdm.kyplearner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.common.Network;

public class OnlineLearningActivity extends AppCompatActivity {
    private Toolbar toolbar;
    Button btnclick;
    private int from_which_activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_learning);
        // The extra name "from_which_activity" is the same key LoginActivity sets. It defaults to 3
        // when absent, which onBackPressed treats as opened without a caller to return to.
        from_which_activity = getIntent().getIntExtra("from_which_activity", 3);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.online_learning);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnclick=(Button)findViewById(R.id.btnclick);
        btnclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Network.checkNetworkConncetion(OnlineLearningActivity.this)){
                Intent intent=new Intent(OnlineLearningActivity.this.getApplicationContext(),WebViewActivity.class);
                intent.putExtra("web_url", "https://elearning.example/ERA/login/");
                intent.putExtra("title",7);
                startActivity(intent);

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same route as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With code 3 a new dashboard is started and finishAffinity clears this activity and those
        // beneath it, so leaving lands on the dashboard; any other code goes back normally.
        if (3 == from_which_activity) {
            startActivity(new Intent(OnlineLearningActivity.this, DashboardActivity.class));
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
