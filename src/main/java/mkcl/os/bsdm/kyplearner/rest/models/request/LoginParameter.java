/*
 * Holds the username and password sent as authenticateUser's body. It has setters only, and no
 * shown code reads the fields back.
 */
package mkcl.os.bsdm.kyplearner.rest.models.request;

/**
 * The credentials sent to authenticateUser.
 */
public class LoginParameter {

    private String userName;

    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
