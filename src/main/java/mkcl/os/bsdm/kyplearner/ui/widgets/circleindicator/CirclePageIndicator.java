/*
 * Subclasses the ViewPagerIndicator library's circle indicator so it also counts as the app's
 * PageIndicator. The three constructors only pass their arguments to the matching library
 * constructors, including those layout inflation calls.
 */
package mkcl.os.bsdm.kyplearner.ui.widgets.circleindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's circle indicator under the app's own PageIndicator type.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator implements PageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
