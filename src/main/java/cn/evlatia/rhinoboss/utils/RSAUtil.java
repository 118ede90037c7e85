package cn.evlatia.rhinoboss.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import timber.log.Timber;

/**
 * Encrypts login fields (phone, user name, password) with the server's RSA public key before they
 * are sent. The server holds the private key of the pair.
 */
public class RSAUtil {
    private static final String TAG = "RSAUtil";

    // X.509 (SubjectPublicKeyInfo) DER of an RSA 2048 key, Base64.
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiY3wKvb8fVYt7Vk5b4PPJiQpfwGaMauU9YA60G595bBSqWakfoec"
            + "8gN5YtkH3zoyRrKHVt0UfNk+MJZVMLtvuK5HmqrRypVRpEwz8LsOZPf5B7zVcrbKBuoYWDVjeegKMZ+chUUSR36I3m/cvREt"
            + "IucljNKnrXIALDRXa5YilOPP2ilwhdngA8tSavbUba03vQAQtKS6ODyFcXpQ02eQLmMapNIx2YivMzvkL9LVfxcz9L2UicUP"
            + "/hubK+p2eQjgsEW4Mu64PoTPj6qkVtdYiykuTXBpIjmISkJGxfVd4QwRS4MQqEy7kMO7d3EbL9ik1+soglF8gyQH21WsS2Sg"
            + "UwIDAQAB";

    /**
     * RSA/ECB/PKCS1Padding over the UTF-8 bytes, returned as Base64 without line breaks. Returns
     * null when encryption fails.
     */
    public static String RSAEncByPublic(String plain) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "RSAEncByPublic failed");
            return null;
        }
    }
}
