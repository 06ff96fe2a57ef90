package mkcl.os.bsdm.kyplearner.rest.models.response;

import java.util.List;

/**
 * The important links. The JSON key of the list is "tips", as for the interview tips.
 */
public class ImportantLinksModel {

    private int result;

    /**
     * Named "tips" to match the JSON key; renaming the field would leave it null.
     */
    private List<Links> tips;

    public int getResult() {
        return result;
    }

    public List<Links> getTips() {
        return tips;
    }

    /**
     * One link: the title shown in the row and the address opened on a tap.
     */
    public static class Links {

        private String title;

        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
