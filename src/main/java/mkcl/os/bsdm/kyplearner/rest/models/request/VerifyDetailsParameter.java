/*
 * Write-only request body: the learner id, the learner code and four validity flags can be set but
 * have no getters in this class.
 */
package mkcl.os.bsdm.kyplearner.rest.models.request;

public class VerifyDetailsParameter {
    private String learnerId;
    private boolean isPhotoValid;
    private boolean isNameValid;
    private boolean isDetailValid;
    private String learnerCode;
    private boolean isCenterValid;
    
    public void setLearnerId(String learnerId) {
        this.learnerId = learnerId;
    }
    /**
     * The setter parameter names differ from the field names; each boolean field stays false until
     * its setter is called.
     */
    public void setIsPhotoValid(boolean photoStatus) {
        this.isPhotoValid = photoStatus;
    }
    public void setIsNameValid(boolean nameStatus) {
        this.isNameValid = nameStatus;
    }
    public void setIsDetailValid(boolean detailStatus) {
        this.isDetailValid = detailStatus;
    }
    public void setLearnerCode(String learnerCode) {
        this.learnerCode = learnerCode;
    }
    public void setIsCenterValid(boolean isCenterValid) {
        this.isCenterValid = isCenterValid;
    }
}
