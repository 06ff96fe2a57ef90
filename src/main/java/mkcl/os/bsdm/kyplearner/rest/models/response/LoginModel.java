/*
 * Describes the JSON that several learner endpoints return and that createAccount sends. It holds
 * top-level result and status codes, plus nested groups for the learner's profile, their center
 * and their verification state. Private fields are filled from JSON keys of the same name, so
 * renaming a field changes the key it matches. A group absent from the JSON stays null, so callers
 * must check getLoginModelNew, getCenter and getVerification before use.
 */
package mkcl.os.bsdm.kyplearner.rest.models.response;

/**
 * The answer of authenticateUser, createAccount, verifyDetails and setMobileDeatilsService, and
 * the body createAccount sends (with only loginModelNew set).
 */
public class LoginModel {

    /**
     * 1 success, 2 wrong credentials, anything else a server error.
     */
    private int result;

    /**
     * For createAccount: 3 or 4 the user is already present, 5 the account was created.
     */
    private int status;

    /**
     * The only group with a setter; it is the one a request body fills.
     */
    private LoginModelNew loginModelNew;

    /**
     * Has no setter, so it is filled only from an answer and stays null when the answer lacks it.
     */
    private Center center;

    private Verification verification;

    /**
     * Missing from the JSON, result stays at the int default 0, which the codes above count as a
     * server error.
     */
    public int getResult() {
        return result;
    }

    /**
     * Status is also 0 when absent, which matches none of the createAccount codes.
     */
    public int getStatus() {
        return status;
    }

    public LoginModelNew getLoginModelNew() {
        return loginModelNew;
    }

    public void setLoginModelNew(LoginModelNew loginModelNew) {
        this.loginModelNew = loginModelNew;
    }

    public Center getCenter() {
        return center;
    }

    public Verification getVerification() {
        return verification;
    }

    /**
     * The learner's profile.
     */
    public static class LoginModelNew {

        private String learnerId;

        /**
         * Kept as a String, while submitRequest takes learnerCode as a long. It must be parsed
         * first, and Long.parseLong throws NumberFormatException on text such as "L12".
         */
        private String learnerCode;

        /**
         * The JSON key must be "fName" exactly, and the accessors keep that lower-case first
         * letter, as getfName and setfName.
         */
        private String fName;

        private String mName;

        private String lName;

        private String userName;

        /**
         * Write-only here: setUserName and setPassword fill a request body, and nothing shown
         * reads either value back.
         */
        private String password;

        private String image;

        private String gender;

        private String mobileNo;

        private String alternateMobNo;

        private String email;

        private String dob;

        private String address;

        private String batchId;

        /**
         * A boolean field defaults to false when the key is missing.
         */
        private boolean isRegistered;

        public String getLearnerId() {
            return learnerId;
        }

        public void setLearnerId(String learnerId) {
            this.learnerId = learnerId;
        }

        public String getLearnerCode() {
            return learnerCode;
        }

        public String getfName() {
            return fName;
        }

        public void setfName(String fName) {
            this.fName = fName;
        }

        public String getmName() {
            return mName;
        }

        public void setmName(String mName) {
            this.mName = mName;
        }

        public String getlName() {
            return lName;
        }

        public void setlName(String lName) {
            this.lName = lName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getImage() {
            return image;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getAlternateMobNo() {
            return alternateMobNo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBatchId() {
            return batchId;
        }

        public boolean isRegistered() {
            return isRegistered;
        }
    }

    /**
     * The training center of a registered learner.
     */
    public static class Center {

        /**
         * A String, matching the String centerId that submitRequest takes, so it can be passed on
         * unchanged.
         */
        private String centerId;

        private String centerName;

        private String centerMobile;

        private String centerAddress1;

        /**
         * May be null when the center has one address line.
         */
        private String centerAddress2;

        private String centerCity;

        public String getCenterId() {
            return centerId;
        }

        public String getCenterName() {
            return centerName;
        }

        public String getCenterMobile() {
            return centerMobile;
        }

        public String getCenterAddress1() {
            return centerAddress1;
        }

        /**
         * Joining address lines needs a null check here: "Main Rd, " + null gives "Main Rd, null".
         */
        public String getCenterAddress2() {
            return centerAddress2;
        }

        public String getCenterCity() {
            return centerCity;
        }
    }

    /**
     * Whether the learner's details are to be verified, and the course they are enrolled in.
     */
    public static class Verification {

        /**
         * Missing from the JSON, this reads as false.
         */
        private boolean verificationFlag;

        private String courseName;

        public boolean isVerificationFlag() {
            return verificationFlag;
        }

        public String getCourseName() {
            return courseName;
        }
    }
}
