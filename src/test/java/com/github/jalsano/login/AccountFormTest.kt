/*
 * Checks AccountForm's plain rules without Android: the shape of an e-mail address after trimming,
 * a password minimum of six characters, and the message picked from a server's JSON error body,
 * where errorDescription wins over error and any body that is not an object with a string field
 * gives null.
 */
package com.github.jalsano.login

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountFormTest {
    @Test
    fun emailAndPasswordRules() {
        // The surrounding spaces are accepted, so the address is trimmed before it is checked.
        assertTrue(AccountForm.isValidEmail(" a@b.co "))
        assertFalse(AccountForm.isValidEmail("a@b"))
        assertFalse(AccountForm.isValidEmail("a b@c.de"))
        assertTrue(AccountForm.isValidPassword("123456"))
        assertFalse(AccountForm.isValidPassword("12345"))
    }

    @Test
    fun serverErrorDescriptionPrefersTheDescription() {
        assertEquals("taken", AccountForm.serverErrorDescription("""{"error":"Conflict","errorDescription":"taken"}"""))
        assertEquals("Conflict", AccountForm.serverErrorDescription("""{"error":"Conflict"}"""))
        assertNull(AccountForm.serverErrorDescription("""{"errorDescription":{"x":1}}"""))
        assertNull(AccountForm.serverErrorDescription("<html>"))
        assertNull(AccountForm.serverErrorDescription("[1]"))
        assertNull(AccountForm.serverErrorDescription(" "))
    }
}
