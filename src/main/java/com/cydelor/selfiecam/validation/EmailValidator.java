package com.cydelor.selfiecam.validation;

import java.util.regex.Pattern;

/**
 * Checks the shape of an email address: a local part, one @ and a domain with at least one dot.
 */
public class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    private EmailValidator() {
    }

    /**
     * null and blank input are not valid.
     */
    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
