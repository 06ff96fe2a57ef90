/*
 * Request body that carries only a learner id, set in the constructor and changeable through the
 * setter.
 */
package mkcl.os.bsdm.kyplearner.rest.models.request;

public class VerificationDateParameter {
    private String learnerId;
    public VerificationDateParameter(String learnerId) {
        this.learnerId = learnerId;
    }
    public String getLearnerId() {
        return learnerId;
    }
    public void setLearnerId(String learnerId) {
        this.learnerId = learnerId;
    }    
}
