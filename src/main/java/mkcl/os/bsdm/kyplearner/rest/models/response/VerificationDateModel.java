/*
 * Reply holding an int result code and a verification flag; the code starts at 0 and the flag at
 * false, and nothing here links the two.
 */
package mkcl.os.bsdm.kyplearner.rest.models.response;

public class VerificationDateModel {
    private int result;
    private boolean verificationFlag;
    
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public boolean isVerificationFlag() {
        return verificationFlag;
    }
    public void setVerificationFlag(boolean verificationFlag) {
        this.verificationFlag = verificationFlag;
    }
    
}
