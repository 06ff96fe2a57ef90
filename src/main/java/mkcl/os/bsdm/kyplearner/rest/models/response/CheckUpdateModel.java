/*
 * Gson-mapped reply to the update check, holding a result code, the latest version code and a date
 * string. CheckUpdateService treats result 1 as success and compares versionCode with the
 * installed code.
 */
package mkcl.os.bsdm.kyplearner.rest.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class CheckUpdateModel.
 */
public class CheckUpdateModel {
    
    @SerializedName("result")
    @Expose
    private Integer result;
    
    /**
     * The JSON key versionCode maps to the field versioncode; the field stays null when the key is
     * absent.
     */
    @SerializedName("versionCode")
    @Expose
    private Integer versioncode;
    
    @SerializedName("date")
    @Expose
    private String date;

    

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    

    public Integer getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(Integer versioncode) {
        this.versioncode = versioncode;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

}
