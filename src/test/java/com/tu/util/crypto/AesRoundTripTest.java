/*
 * Checks the AesEncryptor and AesDecryptor singletons in three ways. A JSON request containing a
 * non-ASCII character must survive a round trip and match a plain JCE AES/CBC/PKCS5Padding cipher
 * keyed from system properties. Six threads must share the singletons without mixing up results.
 * Hex that is not cipher text must decrypt to an empty string.
 */
package com.tu.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.nio.charset.StandardCharsets;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every backend call is AES/CBC/PKCS5 over UTF-8 text, carried as lower-case hex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesRoundTripTest {

    /**
     * The é takes two bytes in UTF-8, so both sides must use UTF-8; the whole request is 63 bytes.
     */
    private static final String REQUEST = "{\"vs\":\"1.3.2\",\"method\":\"genera/listall\",\"params\":{\"q\":\"caf\u00e9\"}}";

    @Test
    public void encryptsARequestAndDecryptsItBack() throws Exception {
        String hex = AesEncryptor.getInstance().encrypt(REQUEST);

        // Whole 16-byte blocks, two lower-case hex digits per byte: 63 bytes pad to 64, giving 128
        // digits.
        assertTrue(hex.matches("([0-9a-f]{32})+"));
        assertNotEquals(REQUEST, hex);
        assertEquals(REQUEST, AesDecryptor.getInstance().decrypt(hex));

        // The same bytes come out of a plain JCE cipher keyed with the test's own copy of the key and IV.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(System.getProperty("stub.aes.key").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(System.getProperty("stub.aes.iv").getBytes(StandardCharsets.UTF_8)));
        // HexUtil.fromHex turns the hex back into cipher bytes for the JCE cipher.
        assertEquals(REQUEST, new String(cipher.doFinal(HexUtil.fromHex(hex)), StandardCharsets.UTF_8));
    }

    @Test
    public void requestsEncryptedOnSeveralThreadsAtOnceComeBackWhole() throws Exception {
        // Each of the six tasks gets its own request text, REQUEST plus its index, so a result
        // crossing between threads would fail the equality check.
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(6);
        java.util.List<java.util.concurrent.Future<Boolean>> results = new java.util.ArrayList<>();
        for (int t = 0; t < 6; t++) {
            final String request = REQUEST + t;
            results.add(pool.submit(() -> {
                for (int i = 0; i < 300; i++) {
                    String hex = AesEncryptor.getInstance().encrypt(request);
                    // A mismatch ends that task with false, which the assertTrue on its future
                    // then reports.
                    if (!request.equals(AesDecryptor.getInstance().decrypt(hex))) {
                        return false;
                    }
                }
                return true;
            }));
        }
        for (java.util.concurrent.Future<Boolean> result : results) {
            // get() blocks until the task is done and rethrows any exception it raised.
            assertTrue(result.get());
        }
        pool.shutdown();
    }

    @Test
    public void textThatIsNotCipherTextDecryptsToNothing() {
        // "00ff" is two bytes, not a whole block, so it cannot be valid cipher text; decrypt
        // returns "" rather than throwing.
        assertEquals("", AesDecryptor.getInstance().decrypt("00ff"));
    }
}
