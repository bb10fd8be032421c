/*
 * Collects string constants that name data fields such as username, user_id and status, so every
 * place that sends or reads a field uses one spelling.
 */
package org.elrolix.elrolix.constants;

public interface IJson {
    String S_NAME = "username";
    String PASS = "password";
    String USER_TYPE = "user_type";
    /**
     * Holds the same string as USER_TYPE, so both names refer to one field, unlike the two
     * distinct keys in Preferences.
     */
    String USER_TYPE1 = "user_type";
    String USER_ID = "user_id";
    String SUBJECT_ID = "test_id";
    String STD = "student_std";
    String COUNT = "data_count";
    /**
     * These three end with an underscore and so form only the start of a key; the caller appends
     * whatever completes it.
     */
    String QUE_ID = "que_id_";
    String QUES_DESC = "que_des_";
    String ANS = "ans_";
    String DEVICE_ID = "device_id";
    String TIME_TAKEN = "time_taken";
    String STATUS = "status";
    String STUDENT_NO = "student_no";
    String IMAGE="image";
    String OPTION="option";
    String MESSAGE="message";
    String EXAM_TYPE="exam_type";
    String SCHOLL_NAME="school_name";
    /**
     * PASSWORD holds "pass" while PASS above holds "password", so choose by value rather than by
     * name.
     */
    String PASSWORD="pass";
    String CITY="city";
    String STATE="state";
    String DISTRICT="district";
    String PINCODE="pincode";
    String PHONE="phone";
    String EMAIL="email";
    String ADDRESS="address";

    String TOTALAMOUNT="totalamount";
    String EMAILID="emailid";
    String HEADMASTER="headmaster";
    String TEACHERNAME="teachername";
    String AMOUNT="amount";
    String TALUKA="taluka";
    String PHONENO="phoneno";
    String NEWPASSWORD="newpassword";
    String OLDPASSWORD="oldpassword";
    String NAME="name";
    String LOGIN="login";

}
