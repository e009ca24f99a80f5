/*
 * Encrypts a string with an RSA public key given as Base64 text and returns Base64 ciphertext, or
 * null when anything fails.
 */
package com.renvitor.admin.dogsnshows;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {
    public static String encrypt(String rawText, String publicKeyPEM){
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKeyPEM, Base64.DEFAULT));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey pk = kf.generatePublic(spec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pk);

            // PKCS1 padding caps input at the key size in bytes minus 11, for example 245 bytes
            // for a 2048-bit key. DEFAULT output contains line breaks.
            return Base64.encodeToString(cipher.doFinal(rawText.getBytes("UTF-8")), Base64.DEFAULT);
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
