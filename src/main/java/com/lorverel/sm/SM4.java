package com.lorverel.sm;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;
import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分组密码算法/对称加密算法
 **/
public class SM4 {

    private static final Logger logger = LoggerFactory.getLogger(SM4.class);

    /**
     * 算法名
     */
    public static final String ALGORITHM_NAME = "SM4";

    /**
     * 编码格式
     */
    private static final String ENCODING = "UTF-8";

    /**
     * 密钥
     */
    private SecretKey secretKey;

    /**
     * 加解密引擎
     */
    private Cipher cipher;

    /**
     * 偏移向量参数
     */
    private IvParameterSpec ivParams;

    /**
     * 分组密码算法的模式
     */
    public enum Mode {
        /**
         * 电码本（Electronic codebook, ECB）
         */
        ECB,
        /**
         * 密码块链接（Cipher-block chaining, CBC）
         */
        CBC,
        /**
         * 密码反馈（Cipher feedback, CFB）
         */
        CFB,
        /**
         * 输出反馈（Output feedback, OFB）
         */
        OFB,
        /**
         * 计数器 （Counter, CTR）
         */
        CTR
    }

    /**
     * 分组密码算法的填充方式
     */
    public enum Padding {
        /**
         * 不填充
         */
        NoPadding,
        /**
         * PKCS5Padding
         */
        PKCS5Padding,
        /**
         * ISO10126Padding
         */
        ISO10126Padding,
        /**
         * ZeroBytePadding，数据末尾填充0x00到达指定的块大小
         */
        ZeroBytePadding,
        /**
         * PKCS7Padding
         */
        PKCS7Padding
    }

    static {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * SM4构造
     *
     * <p>模式 - ECB：Electronic codebook - 电码本
     * <p>填充 - PKCS5Padding
     *
     * @param key 密钥
     */
    public SM4(String key) {
        this(Mode.ECB, Padding.PKCS5Padding, key, null);
    }

    /**
     * SM4构造
     *
     * @param mode    模式
     * @param padding 填充
     * @param key     密钥
     * @param iv      偏移向量参数
     */
    public SM4(Mode mode, Padding padding, String key, String iv) {
        this(mode, padding, ToolsUtil.decode(key), ToolsUtil.decode(iv));
    }

    /**
     * SM4构造
     *
     * @param mode    模式
     * @param padding 填充
     * @param key     密钥
     * @param iv      偏移向量参数
     */
    public SM4(Mode mode, Padding padding, byte[] key, byte[] iv) {
        try {
            String algorithmName = ALGORITHM_NAME + "/" + mode.name() + "/" + padding.name();
            cipher = Cipher.getInstance(algorithmName, BouncyCastleProvider.PROVIDER_NAME);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        this.secretKey = new SecretKeySpec(key, ALGORITHM_NAME);
        ivParams = null;
        if (null != iv) {
            ivParams = new IvParameterSpec(iv);
        }
    }

    /**
     * 生成密钥
     * <p>密钥长度：128bit
     *
     * @return Base64编码格式
     */
    public static String generateKeyBase64() {
        return Base64.toBase64String(generateKey());
    }

    /**
     * 生成密钥
     * <p>密钥长度：128bit
     *
     * @return Hex编码格式
     */
    public static String generateKeyHex() {
        return ByteUtils.toHexString(generateKey()).toUpperCase();
    }

    /**
     * 生成密钥
     *
     * @return 字节数组格式
     */
    public static byte[] generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM_NAME);
            keyGenerator.init(128, new SecureRandom());
            return keyGenerator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            logger.error("generateKey failed: {}", e.toString());
            return null;
        }
    }

    /**
     * 加密数据
     *
     * @param data 原文
     * @return 密文，Base64编码格式
     * @throws CryptoException              异常
     * @throws UnsupportedEncodingException 异常
     */
    public String encryptBase64(String data) throws CryptoException, UnsupportedEncodingException {
        return Base64.toBase64String(encrypt(data.getBytes(ENCODING)));
    }

    /**
     * 加密数据
     *
     * @param data 原文
     * @return 密文，Hex编码格式
     * @throws CryptoException              异常
     * @throws UnsupportedEncodingException 异常
     */
    public String encryptHex(String data) throws CryptoException, UnsupportedEncodingException {
        return ByteUtils.toHexString(encrypt(data.getBytes(ENCODING))).toUpperCase();
    }

    /**
     * 加密数据
     *
     * @param data 原文
     * @return 密文，字节数组格式
     * @throws CryptoException 异常
     */
    public byte[] encrypt(byte[] data) throws CryptoException {
        try {
            if (null != ivParams) {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /**
     * 解密数据
     *
     * @param cipherBase64 密文，Base64编码格式
     * @return 原文，原始明文字符串
     * @throws CryptoException              异常
     * @throws UnsupportedEncodingException 异常
     */
    public String decryptBase64(String cipherBase64) throws CryptoException, UnsupportedEncodingException {
        return new String(decrypt(Base64.decode(cipherBase64)), ENCODING);
    }

    /**
     * 解密数据
     *
     * @param cipherHex 密文，Hex编码格式
     * @return 原文，原始文字字符串
     * @throws CryptoException              异常
     * @throws UnsupportedEncodingException 异常
     */
    public String decryptHex(String cipherHex) throws CryptoException, UnsupportedEncodingException {
        return new String(decrypt(ToolsUtil.hexStrToByte(cipherHex)), ENCODING);
    }

    /**
     * 解密数据
     *
     * @param data 密文，字节数组格式
     * @return 原文，字节数组格式
     * @throws CryptoException 异常
     */
    public byte[] decrypt(byte[] data) throws CryptoException {
        try {
            if (null != ivParams) {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParams);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
