package org.elrolix.elrolix.helper;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Form checks on EditText content. isBlank returns true when the field is empty (or holds only
 * spaces); every other check returns true when the content is valid.
 */
public class Validation {

    public boolean isBlank(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public boolean isValidMail(EditText editText) {
        return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
    }

    // A mobile number is exactly 10 digits.
    public boolean isValidPhone(EditText editText) {
        return editText.getText().toString().trim().matches("[0-9]{10}");
    }

    // A pin code is exactly 6 digits.
    public boolean isValidPin(EditText editText) {
        return editText.getText().toString().trim().matches("[0-9]{6}");
    }

    public boolean isMatching(EditText editText1, EditText editText2) {
        return editText1.getText().toString().equals(editText2.getText().toString());
    }
}
