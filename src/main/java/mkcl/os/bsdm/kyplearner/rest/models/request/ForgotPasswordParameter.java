package mkcl.os.bsdm.kyplearner.rest.models.request;

/**
 * The Class ForgotPasswordParameter.
 */
public class ForgotPasswordParameter {
    
    /** The username. */
    private String username;
    
    /** The typeof input. */
    private int typeOfInput;
    
    /**
     * Instantiates a new forgot password parameter.
     *
     * @param username the username
     * @param typeofInput the typeof input
     */
    public ForgotPasswordParameter(String username, int typeofInput) {
        // The constructor parameter is spelled typeofInput while the field is typeOfInput; both
        // hold the same int with no range check.
        this.username = username;
        this.typeOfInput = typeofInput;
    }
    
    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }
    
    /**
     * Sets the username.
     *
     * @param username the new username
     */
    public void setUsername(String username) {
        // Any value, including null, is stored as given.
        this.username = username;
    }

    /**
     * Gets the typeof input.
     *
     * @return the typeof input
     */
    public int getTypeOfInput() {
        return typeOfInput;
    }
    
    /**
     * Sets the type of input.
     *
     * @param typeofInput the new type of input
     */
    public void setTypeOfInput(int typeofInput) {
        this.typeOfInput = typeofInput;
    }
    
}
