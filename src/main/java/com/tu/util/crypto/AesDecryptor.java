/*
 * Decrypts hex-encoded AES/CBC/PKCS5Padding ciphertext into a UTF-8 string through one lazily
 * created shared instance. Each decrypt call first runs init, which builds a new Cipher in decrypt
 * mode from the key and IV strings returned by EncriptionJni. It then hex-decodes the input and
 * finishes the cipher on it. Both methods are synchronized on the instance, so another thread
 * can't swap the cipher field between init and doFinal.
 */
package com.tu.util.crypto;

import com.media.util.EncriptionJni;
import com.media.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    private Cipher cipher = null;
    private static String algorithm = "AES";
    private static AesDecryptor instance;

    /**
     * Creates the instance on first use; the second null check inside the class lock stops two
     * racing threads from each building one.
     */
    public static AesDecryptor getInstance() {
        if (instance == null) {
            synchronized (AesDecryptor.class) {
                if (instance == null) {
                    instance = new AesDecryptor();
                }
            }
        }
        return instance;
    }


    private AesDecryptor() {
    }

    /**
     * Any failure, such as a decoded length that isn't a multiple of the 16-byte block or a
     * padding mismatch, is logged and yields an empty string.
     */
    public synchronized String decrypt(String resultJson) {
        String decryptedResult = "";
        try {
            init("AES/CBC/PKCS5Padding", EncriptionJni.getAK(), EncriptionJni.getIK());
            byte[] dataBuff = HexUtil.fromHex(resultJson);
            byte[] decrypted = cipher.doFinal(dataBuff);
            decryptedResult = new String(decrypted, "utf-8");
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
        return decryptedResult;
    }


    public synchronized void init(String transferObjectName, String aesKey, String aesIv) {
        try {
            cipher = Cipher.getInstance(transferObjectName);
            SecretKeySpec skeySpec = new SecretKeySpec(HexUtil.toBytes(aesKey, "utf-8"), algorithm);
            IvParameterSpec iv = new IvParameterSpec(HexUtil.toBytes(aesIv, "utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }
}
