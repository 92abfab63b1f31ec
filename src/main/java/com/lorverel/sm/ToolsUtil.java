/*
 * Turns key or IV strings into bytes, reading them as Hex when they have even length and only hex
 * digits, and as Base64 otherwise.
 */
package com.lorverel.sm;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

/**
 * 编码工具
 **/
public class ToolsUtil {

    /**
     * 解码密钥或偏移向量
     *
     * @param data Hex编码（大小写均可）或Base64编码的字符串
     * @return 字节数组格式，data为null时返回null
     */
    public static byte[] decode(String data) {
        if (null == data) {
            return null;
        }
        // A Base64 string of only hex characters with even length, such as "ABCD", is read as Hex,
        // giving 2 bytes rather than 3.
        if (data.length() % 2 == 0 && data.matches("[0-9A-Fa-f]*")) {
            return hexStrToByte(data);
        }
        return Base64.decode(data);
    }

    /**
     * Hex字符串转字节数组
     *
     * @param hexStr Hex编码的字符串（大小写均可）
     * @return 字节数组格式
     */
    public static byte[] hexStrToByte(String hexStr) {
        return Hex.decode(hexStr);
    }
}
