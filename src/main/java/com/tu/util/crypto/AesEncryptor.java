/*
 * Encrypts a string with AES/CBC/PKCS5Padding and returns the ciphertext as lowercase hex, through
 * one lazily created shared instance. Each encrypt call rebuilds the cipher in encrypt mode via
 * init before using it, and both methods lock the instance. Any failure is logged and returns an
 * empty string.
 */
package com.tu.util.crypto;

import com.media.util.EncriptionJni;
import com.media.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

	private Cipher cipher;
	private static String algorithm = "AES";
	private static AesEncryptor instance;

	public static AesEncryptor getInstance() {
		if (instance == null) {
			synchronized (AesEncryptor.class) {
				if (instance == null) {
					instance = new AesEncryptor();
				}
			}
		}
		return instance;
	}

	private AesEncryptor() {
	}

	public synchronized String encrypt(String data) {
		String encryptedResult = "";
		try {
			init("AES/CBC/PKCS5Padding", EncriptionJni.getAK(), EncriptionJni.getIK());
			// The plaintext is taken as UTF-8 bytes, the charset AesDecryptor uses to rebuild it,
			// so the two classes round-trip with the same key and IV.
			byte[] clear = HexUtil.toBytes(data, "utf-8");
			byte[] encrypted = cipher.doFinal(clear);
			encryptedResult = HexUtil.toHex(encrypted);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		return encryptedResult;
	}


	public synchronized void init(String transferObjectName, String aesKey, String aesIv) {
		try {
			cipher = Cipher.getInstance(transferObjectName);
			SecretKeySpec skeySpec = new SecretKeySpec(HexUtil.toBytes(aesKey, "utf-8"), algorithm);
			IvParameterSpec iv = new IvParameterSpec(HexUtil.toBytes(aesIv, "utf-8"));
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
	}
}
