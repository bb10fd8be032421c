/*
 * Names the keys under which user and session values are stored in SharedPreferences;
 * AnswersActivity reads USER_TYPE1 from the file named "indian_pref".
 */
package org.elrolix.elrolix.constants;

public interface Preferences {
    String LOGIN = "login";
    String S_NAME = "username";
    String PASS = "pass";
    String USER_TYPE = "user_type";
    /**
     * Stores under "user_type1", a key distinct from USER_TYPE, unlike IJson where both names
     * share one string.
     */
    String USER_TYPE1 = "user_type1";
    String S_STD = "student_std";
    String EXAM_TYPE="exam_type";
    String DISPLAY_TYPE="display_type";
    String TRAIL_START="trail_start";
    String INDIAN_PREF="indian_pref";
    String PRO_PIC="profile";
    String CITY="city";
    String STATE="state";
    String PINCODE="pincode";
    String SCHOOL_NAME="school_name";
    String MOBILE="phone";
    String EMAIL="email";
    String S_ADD="address";
    String USER_ID="user_id";
}
