/*
 * Builds cipher data from a server response parsed with Gson plus a local clock reading, then
 * checks what encrypt does with two form parameters. With a real RSA public key, the whole list
 * becomes one entry named by the cipher key. Its value, decrypted with the private key, is
 * form-encoded text: the cipher token set to the adjusted server time, then the parameters. With
 * an empty or unusable key, the parameters come back unencrypted.
 */
package com.zalvono.sylib.syapi.webapi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalvono.sylib.syapi.webapi.vos.response.EncryptionGetInfoResponseVo;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;

/** Login parameters are sent RSA-encrypted under the server's cipher key, or in plain when that can't be done. */
public class EncryptionCipherDataTest {

    /**
     * serverTime and localTime set the clock offset; the key and token names are fixed so the
     * asserts can find them.
     */
    private static EncryptionCipherData cipherData(String publicKey, int serverTime, int localTime) {
        EncryptionGetInfoResponseVo.CipherDataVo vo = new Gson().fromJson("{\"cipherkey\":\"__cIpHeRtExT\","
                + "\"ciphertoken\":\"__cIpHeRtOkEn\",\"public_key\":\"" + publicKey + "\",\"server_time\":" + serverTime + "}",
                EncryptionGetInfoResponseVo.CipherDataVo.class);
        return new EncryptionCipherData(vo, localTime);
    }

    /**
     * The password holds '&' and a space so the plain text must show form encoding, as p%26ss+w.
     */
    private static final List<Map.Entry<String, String>> PARAMS = Arrays.<Map.Entry<String, String>>asList(
            new AbstractMap.SimpleEntry<>("account", "admin"), new AbstractMap.SimpleEntry<>("passwd", "p&ss w"));

    @Test
    public void paramsDecryptWithThePrivateKeyToTokenServerTimeAndFormText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The key is given as X.509-encoded bytes in Base64, as public_key carries it here.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        // server clock 100 s ahead of the local one
        List<Map.Entry<String, String>> sent = cipherData(publicKey, 1100, 1000).encrypt(PARAMS, 2000);

        assertEquals(1, sent.size());
        assertEquals("__cIpHeRtExT", sent.get(0).getKey());
        // The value must decrypt under PKCS#1 v1.5 padding with the private key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String plain = new String(cipher.doFinal(Base64.getDecoder().decode(sent.get(0).getValue())), StandardCharsets.UTF_8);
        // The token time is local 2000 plus the offset 1100 - 1000, giving 2100.
        assertEquals("__cIpHeRtOkEn=2100&account=admin&passwd=p%26ss+w", plain);
    }

    @Test
    public void paramsGoInPlainWhenTheKeyIsMissingOrBad() {
        // An empty key returns a list equal to the input. A key that does not decode as RSA still
        // keeps every parameter, checked with containsAll so extra entries are allowed.
        assertEquals(PARAMS, cipherData("", 1100, 1000).encrypt(PARAMS, 2000));
        assertTrue(cipherData("bm90IGEga2V5", 1100, 1000).encrypt(PARAMS, 2000).containsAll(PARAMS));
    }
}
