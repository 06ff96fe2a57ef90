package mkcl.os.bsdm.kyplearner.rest.models.request;

/**
 * One page of tips: count tips starting after the first offset ones.
 */
public class TipOfDayParameter {

    private int count;

    /**
     * How many tips the list already shows, so 0 asks for the first page.
     */
    private int offset;

    /**
     * For example count 10 and offset 20 ask for tips 21 to 30.
     */
    public TipOfDayParameter(int count, int offset) {
        this.count = count;
        this.offset = offset;
    }
}
