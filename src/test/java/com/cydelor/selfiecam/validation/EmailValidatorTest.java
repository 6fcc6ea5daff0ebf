package com.cydelor.selfiecam.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailValidatorTest {

    @Test
    public void acceptsCommonAddressesAndRefusesBrokenOnes() {
        for (String email : new String[]{"first.last+tag@mail.example.co.uk", "a_b-c@x-y.io"}) {
            assertTrue(email, EmailValidator.isValid(email));
        }
        for (String email : new String[]{null, "", "name@example", "name@example.c", "@example.com", "name@.com",
                "name@@example.com", "name@example..com", "na me@example.com", "name@example.com."}) {
            assertFalse(email, EmailValidator.isValid(email));
        }
    }
}
