package mkcl.os.bsdm.kyplearner.rest.models.response;

/**
 * The answer of forgotPassword.
 */
public class ForgotPasswordModel {

    /**
     * 1 mail sent, 2 e-mail not registered, 3 wrong username, 0 server error.
     */
    private int result;

    /**
     * A field missing from the answer reads as 0, the same code as a server error.
     */
    public int getResult() {
        return result;
    }
}
