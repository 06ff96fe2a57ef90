package mkcl.os.bsdm.kyplearner.interfaces;

/**
 * Receives the date picked in LearnerDateTimePicker, formatted as dd-MM-yyyy.
 */
public interface IDateTimePicker {
    /**
     * The string has two-digit day and month and a four-digit year.
     */
    void setDate(String date);
}
