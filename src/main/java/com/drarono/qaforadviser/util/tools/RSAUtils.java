package com.drarono.qaforadviser.util.tools;

import android.util.Base64;

import com.drarono.qaforadviser.common.constans.SP;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密：用服务器公钥（SP.PUCLIC_KEY模数、SP.PUCLIC_KEY_EXPONENT指数，均为Base64）加密后再Base64
 */
public class RSAUtils {

    /** System property that, when set, replaces SP.PUCLIC_KEY (Base64 modulus). */
    public static final String PROPERTY_MODULUS = "qaforadviser.rsa.modulus";

    /** System property that, when set, replaces SP.PUCLIC_KEY_EXPONENT (Base64 exponent). */
    public static final String PROPERTY_EXPONENT = "qaforadviser.rsa.exponent";

    /**
     * Encrypts the UTF-8 bytes of text with RSA/ECB/PKCS1Padding and returns the Base64 text (no
     * line breaks). The key is read on every call. A failure gives "".
     */
    public static String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static PublicKey getPublicKey() throws Exception {
        String modulus = System.getProperty(PROPERTY_MODULUS, SP.PUCLIC_KEY);
        String exponent = System.getProperty(PROPERTY_EXPONENT, SP.PUCLIC_KEY_EXPONENT);
        BigInteger m = new BigInteger(1, Base64.decode(modulus, Base64.DEFAULT));
        BigInteger e = new BigInteger(1, Base64.decode(exponent, Base64.DEFAULT));
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(m, e));
    }
}
