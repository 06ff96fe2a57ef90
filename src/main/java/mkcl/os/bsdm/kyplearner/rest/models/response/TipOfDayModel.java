/*
 * A read-only response holder for tips of the day: a result number and a list of tips, each with a
 * title and a description. Nothing in this class sets the fields.
 */
package mkcl.os.bsdm.kyplearner.rest.models.response;

import java.util.List;

/**
 * One page of tips of the day.
 */
public class TipOfDayModel {

    private int result;

    private List<Tips> tips;

    public int getResult() {
        return result;
    }

    public List<Tips> getTips() {
        return tips;
    }

    public static class Tips {

        private String title;

        private String description;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
