package mkcl.os.bsdm.kyplearner.rest.models.response;

import java.util.List;

/**
 * The interview tips, each a title and the link of its page.
 */
public class InterviewTipsModel {

    private int result;

    /**
     * Stays null when the answer has no "tips" key.
     */
    private List<Tips> tips;

    public int getResult() {
        return result;
    }

    public List<Tips> getTips() {
        return tips;
    }

    public static class Tips {

        private String title;

        /**
         * The address of the tip's page, which WebViewActivity opens.
         */
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
