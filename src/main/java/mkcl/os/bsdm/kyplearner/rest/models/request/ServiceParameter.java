/*
 * Request body carrying a device's IMEI, email, push key, learner id, registration state and an OS
 * flag. In the shown code, MobileDetailService fills only the IMEI and email, so the other fields
 * keep their defaults.
 */
package mkcl.os.bsdm.kyplearner.rest.models.request;

/**
 * The Class ServiceParameter.
 */
public class ServiceParameter {
    
    private String imei;
    
    private String emailId;
    
    private String gcmKey;
    
    private String learnerId;
    
    private boolean isRegistered;
    
    /**
     * Starts at 0 and stays 0 unless setOS_FLAG is called; the object fields start as null and
     * isRegistered as false.
     */
    private int OS_FLAG=0;
    
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getGcmKey() {
        return gcmKey;
    }

    public void setGcmKey(String gcmKey) {
        this.gcmKey = gcmKey;
    }

    public String getLearnerId() {
        return learnerId;
    }

    public void setLearnerId(String learnerId) {
        this.learnerId = learnerId;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public int getOS_FLAG() {
        return OS_FLAG;
    }

    public void setOS_FLAG(int OS_FLAG) {
        this.OS_FLAG = OS_FLAG;
    }

}
