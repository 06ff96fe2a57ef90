/*
 * Stand-in for the talking book's screen. The camera and AR book-recognition engine behind it is
 * not rebuilt (it is not served to this build), so AboutScreen's Start button opens this plain
 * screen, which only says that the engine is not available. Its TextView is built in code, so it
 * needs no layout.
 */
package mkcl.os.bsdm.kyplearner.Books.app.Books;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Books extends AppCompatActivity {

    /** What the screen says. */
    public static final String MESSAGE = "The talking book's camera engine is not available in this build.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int padding = (int) (24 * getResources().getDisplayMetrics().density);

        TextView txtMessage = new TextView(this);
        txtMessage.setText(MESSAGE);
        txtMessage.setTextSize(18);
        txtMessage.setGravity(Gravity.CENTER);
        txtMessage.setPadding(padding, padding, padding, padding);

        setContentView(txtMessage, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
