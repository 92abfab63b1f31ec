/*
 * Tests SM3 digests: the Hex and Base64 outputs for "abc" are compared with one fixed digest, and
 * a null input must give null.
 */
package com.lorverel.sm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class SM3Test {

    @Test
    void digestMatchesStandardVector() throws Exception {
        String expected = "66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0";
        // String equality is exact, so digestHex must emit uppercase Hex.
        assertEquals(expected, SM3.digestHex("abc"));
        assertEquals(Base64.toBase64String(Hex.decode(expected)), SM3.digestBase64("abc"));
        assertNull(SM3.digestHex(null));
    }
}
