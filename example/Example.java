/*
 * Joins the command-line arguments into one text, prints its SM3 digest, and encrypts it under a
 * freshly generated SM4 key, printing the key, Hex ciphertext and decrypted text.
 */
import com.lorverel.sm.SM3;
import com.lorverel.sm.SM4;

/**
 * 示例：SM3摘要与SM4加解密命令行参数中的文本
 **/
public class Example {
    public static void main(String[] args) throws Exception {
        String text = String.join(" ", args);
        String key = SM4.generateKeyHex();
        SM4 sm4 = new SM4(key);
        String cipherHex = sm4.encryptHex(text);
        System.out.println("SM3: " + SM3.digestHex(text));
        System.out.println("SM4 key: " + key);
        System.out.println("SM4 cipher: " + cipherHex);
        System.out.println("decrypted: " + sm4.decryptHex(cipherHex));
    }
}
