package mkcl.os.bsdm.kyplearner.ui.activity;

import android.os.Bundle;

/**
 * Opens the skill-exchange site in WebViewActivity; the caller gives the title code (8).
 */
public class SkillExchangeActivity extends WebViewActivity {

    /**
     * Any web_url the caller sent is overwritten here; only the title extra comes from the caller.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebViewActivity reads web_url in its onCreate, so it has to be on the intent first.
        getIntent().putExtra("web_url", "https://skill-exchange.example/");
        super.onCreate(savedInstanceState);
    }
}
