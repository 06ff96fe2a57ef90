/*
 * Wrapper for a list of LiveDemyResponseModel entries. The package-visible list starts as null,
 * and the getter and setter pass the same list reference rather than a copy.
 */
package mkcl.os.bsdm.kyplearner.rest.models.response;

import java.util.List;

public class LiveDemyResponse {
    
    List<LiveDemyResponseModel> liveDemyResponseModel;

    public List<LiveDemyResponseModel> getLiveDemyResponseModel() {
        return liveDemyResponseModel;
    }

    public void setLiveDemyResponseModel(List<LiveDemyResponseModel> liveDemyResponseModel) {
        this.liveDemyResponseModel = liveDemyResponseModel;
    }
    
    
}
