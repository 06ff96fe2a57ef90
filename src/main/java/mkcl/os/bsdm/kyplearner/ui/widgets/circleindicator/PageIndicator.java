package mkcl.os.bsdm.kyplearner.ui.widgets.circleindicator;

/**
 * The app's name for a ViewPager page indicator; it adds nothing to the library's interface.
 */
public interface PageIndicator extends com.viewpagerindicator.PageIndicator {
}
