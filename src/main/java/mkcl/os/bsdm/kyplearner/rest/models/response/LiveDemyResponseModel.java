/*
 * One entry of a LiveDemyResponse list, pairing an identification number string with a remark
 * string; both start as null.
 */
package mkcl.os.bsdm.kyplearner.rest.models.response;

public class LiveDemyResponseModel {
    
    private String mkclIdentificationNumber;
    private String remark;
    
    public String getMkclIdentificationNumber() {
        return mkclIdentificationNumber;
    }
    public void setMkclIdentificationNumber(String mkclIdentificationNumber) {
        this.mkclIdentificationNumber = mkclIdentificationNumber;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    
}
