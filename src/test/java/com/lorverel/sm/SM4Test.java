/*
 * Exercises SM4 key generation, encryption and decryption: a fixed ECB vector without padding,
 * matching results for Hex and Base64 forms of one key, round trips in CBC and CTR modes with an
 * IV, and CryptoException on a wrong key or an unpadded input of non-block length.
 */
package com.lorverel.sm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class SM4Test {

    private static final String KEY_HEX = "0123456789ABCDEFFEDCBA9876543210";

    private static final String TEXT = "hello 你好, SM4";

    @Test
    void generatesRandom128BitKeys() {
        byte[] key = SM4.generateKey();
        assertEquals(16, key.length);
        // Randomness is checked only by two consecutive keys differing; equal keys would fail the
        // test.
        assertFalse(Arrays.equals(key, SM4.generateKey()));
        // 32 uppercase Hex characters encode the 16 key bytes.
        assertTrue(SM4.generateKeyHex().matches("[0-9A-F]{32}"));
        assertEquals(16, Base64.decode(SM4.generateKeyBase64()).length);
    }

    @Test
    void encryptsStandardVector() throws Exception {
        byte[] key = Hex.decode(KEY_HEX);
        // ECB takes no IV, hence null, and NoPadding keeps the 16-byte input to exactly one
        // 16-byte block.
        SM4 sm4 = new SM4(SM4.Mode.ECB, SM4.Padding.NoPadding, key, null);
        byte[] cipher = sm4.encrypt(key);
        assertEquals("681EDF34D206965E86B3E94F536E4246", Hex.toHexString(cipher).toUpperCase());
        assertArrayEquals(key, sm4.decrypt(cipher));
    }

    @Test
    void hexAndBase64KeysEncryptAlikeAndDecryptBack() throws Exception {
        SM4 hexKeyed = new SM4(KEY_HEX);
        SM4 base64Keyed = new SM4(Base64.toBase64String(Hex.decode(KEY_HEX)));
        String cipherHex = hexKeyed.encryptHex(TEXT);
        assertEquals(cipherHex, base64Keyed.encryptHex(TEXT));
        // Lowercasing the ciphertext checks that decryptHex accepts either Hex case.
        assertEquals(TEXT, base64Keyed.decryptHex(cipherHex.toLowerCase()));
        assertEquals(TEXT, hexKeyed.decryptBase64(base64Keyed.encryptBase64(TEXT)));
    }

    @Test
    void modesWithIvRoundTrip() throws Exception {
        SM4 cbc = new SM4(SM4.Mode.CBC, SM4.Padding.PKCS5Padding, KEY_HEX, "FEDCBA98765432100123456789ABCDEF");
        assertEquals(TEXT, cbc.decryptHex(cbc.encryptHex(TEXT)));

        // 17 bytes is one more than a block, so CTR must work without padding and keep the length
        // unchanged.
        byte[] data = "seventeen bytes!!".getBytes("UTF-8");
        SM4 ctr = new SM4(SM4.Mode.CTR, SM4.Padding.NoPadding, Hex.decode(KEY_HEX), new byte[16]);
        byte[] cipher = ctr.encrypt(data);
        assertEquals(data.length, cipher.length);
        assertArrayEquals(data, ctr.decrypt(cipher));
    }

    @Test
    void failuresThrowCryptoException() throws Exception {
        String cipherHex = new SM4(KEY_HEX).encryptHex(TEXT);
        SM4 wrongKey = new SM4("00112233445566778899AABBCCDDEEFF");
        assertThrows(CryptoException.class, () -> wrongKey.decryptHex(cipherHex));

        SM4 noPadding = new SM4(SM4.Mode.ECB, SM4.Padding.NoPadding, Hex.decode(KEY_HEX), null);
        // 17 bytes is not a multiple of the 16-byte block, which NoPadding cannot handle, so
        // encrypt must throw.
        assertThrows(CryptoException.class, () -> noPadding.encrypt(new byte[17]));
    }
}
