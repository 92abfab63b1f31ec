/*
 * Computes SM3 hashes through the Bouncy Castle provider, which the static block registers when
 * absent. The string methods encode text with the platform default charset, hash it through
 * digest, and return Base64 or uppercase hex; null input returns null.
 */
package com.lorverel.sm;

import java.security.MessageDigest;
import java.security.Security;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.bouncycastle.util.encoders.Base64;

/**
 * 杂凑算法
 **/
public class SM3 {
    static {
        // Adds the provider only when none is registered under that name.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * 数字摘要数据
     *
     * @param plainText 原文
     * @return 数字摘要后的原文，Base64编码格式
     * @throws CryptoException 异常
     */
    public static String digestBase64(String plainText) throws CryptoException {
        if (null == plainText) {
            return null;
        }
        return Base64.toBase64String(digest(plainText.getBytes()));
    }

    /**
     * 数字摘要数据
     *
     * @param plainText 原文
     * @return 数字摘要后的原文，Hex编码格式
     * @throws CryptoException 异常
     */
    public static String digestHex(String plainText) throws CryptoException {
        if (null == plainText) {
            return null;
        }
        // SM3 yields 32 bytes, so the result is 64 uppercase hex characters.
        return ByteUtils.toHexString(digest(plainText.getBytes())).toUpperCase();
    }

    /**
     * 数字摘要数据
     *
     * @param plainText 原文
     * @return 数字摘要后的原文，字节数组格式
     * @throws CryptoException 异常
     */
    public static byte[] digest(byte[] plainText) throws CryptoException {
        if (null == plainText) {
            return null;
        }
        try {
            // A new MessageDigest per call means no state is shared between callers.
            MessageDigest md = MessageDigest.getInstance("SM3", BouncyCastleProvider.PROVIDER_NAME);
            return md.digest(plainText);
        } catch (Exception e) {
            // Lookup failures, such as a missing provider, surface as CryptoException with the
            // original cause kept.
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
