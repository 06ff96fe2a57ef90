package mkcl.os.bsdm.kyplearner.Books.ui.ActivityList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import mkcl.os.bsdm.kyplearner.R;

/**
 * An about page shown before a feature starts. Extras: ABOUT_TEXT_TITLE (the heading), ABOUT_TEXT
 * (an HTML asset path, for example "Books/CR_about.html") and ACTIVITY_TO_LAUNCH (the class
 * started by Start, named relative to the package, for example "Books.app.Books.Books").
 */
public class AboutScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null when the intent has no ACTIVITY_TO_LAUNCH extra, and then Start does nothing.
     */
    private String mClassToLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_screen);

        Bundle extras = getIntent().getExtras();
        // Each extra falls back to null when the intent carries no extras, so a bare start still
        // shows the layout.
        String aboutTitle = extras == null ? null : extras.getString("ABOUT_TEXT_TITLE");
        String aboutText = extras == null ? null : extras.getString("ABOUT_TEXT");
        mClassToLaunch = extras == null ? null : extras.getString("ACTIVITY_TO_LAUNCH");

        TextView txtAboutTitle = (TextView) findViewById(R.id.txt_about_title);
        txtAboutTitle.setText(aboutTitle);

        WebView webAbout = (WebView) findViewById(R.id.web_about);
        // Without an asset path the web view stays blank.
        if (aboutText != null) {
            webAbout.loadUrl("file:///android_asset/" + aboutText);
        }

        Button btnStart = (Button) findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the Start button acts, and only when a class was given.
        if (v.getId() == R.id.btn_start && mClassToLaunch != null) {
            Intent intent = new Intent();
            // The full name is the package name, a dot, then the extra, so package "p" with
            // "Books.app.Books.Books" gives "p.Books.app.Books.Books".
            intent.setClassName(getPackageName(), getPackageName() + "." + mClassToLaunch);
            startActivity(intent);
        }
    }
}
