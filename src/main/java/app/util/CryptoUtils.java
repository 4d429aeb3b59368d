/*
 * Wraps string transforms: RSA and triple-DES encryption, triple-DES decryption, Base64 and URL
 * encoding, and an HMAC-SHA1 based token builder. Text is handled as UTF-8, binary results are
 * Base64-encoded with Android's DEFAULT flags, and triple-DES keys and IVs arrive as hex strings
 * decoded by hexToBytes. The string methods check their input with DownloadUtils.allNotEmpty and
 * return an empty string for null or empty text. The cipher and Base64 methods log any exception
 * and return an empty string, so callers cannot tell a failure from empty input.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.Logger;

public abstract class CryptoUtils {
    public static String rsaEncrypt(String text) {
        if (!DownloadUtils.allNotEmpty(text)) {
            return "";
        } else {
            try {
                byte[] plainBytes = text.getBytes("UTF-8");
                // The public key is read from a Base64 X.509 encoding; any key or cipher failure
                // is logged and yields an empty string.
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode("", Base64.DEFAULT));
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = keyFactory.generatePublic(keySpec);
                // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11.
                // Longer text makes doFinal throw, and the method returns an empty string.
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] encrypted = cipher.doFinal(plainBytes);
                // DEFAULT flags insert line breaks into the Base64 output, so the returned string
                // can contain newline characters.
                byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
                return encoded == null ? "" : new String(encoded, "UTF-8");
            } catch (Exception e) {
                Logger.error(CryptoUtils.class.getSimpleName(), "encryptWithRSA: ", e);
                return "";
            }
        }
    }

    public static String desEncrypt(String text, String key, String iv) {
        if (!DownloadUtils.allNotEmpty(text)) {
            return "";
        } else {
            try {
                byte[] plainBytes = text.getBytes("UTF-8");
                // The key hex must decode to at least 24 bytes, or DESedeKeySpec throws. The IV
                // must decode to 8 bytes, the triple-DES block size, or init throws.
                byte[] keyBytes = hexToBytes(key);
                DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
                SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
                IvParameterSpec ivSpec = new IvParameterSpec(hexToBytes(iv));
                // CBC with PKCS5 padding rounds the UTF-8 length up to the next multiple of 8
                // before Base64 encoding; for example, 5 bytes become 8 and 8 bytes become 16.
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
                byte[] encrypted = cipher.doFinal(plainBytes);
                byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
                return encoded == null ? "" : new String(encoded, "UTF-8");
            } catch (Exception e) {
                Logger.error(CryptoUtils.class.getSimpleName(), "encryptWithDES3: ", e);
                return "";
            }
        }
    }

    public static String base64Encode(String text) {
        if (!DownloadUtils.allNotEmpty(text)) {
            return "";
        } else {
            try {
                byte[] encoded = Base64.encode(text.getBytes("UTF-8"), Base64.DEFAULT);
                return encoded == null ? "" : new String(encoded, "UTF-8");
            } catch (Exception e) {
                Logger.error(CryptoUtils.class.getSimpleName(), "encryptBase64: ", e);
                return "";
            }
        }
    }

    public static String desDecrypt(String text, String key, String iv) {
        if (!DownloadUtils.allNotEmpty(text)) {
            return "";
        } else {
            try {
                // Reverses desEncrypt: the text must be Base64 of the ciphertext, and the same hex
                // key and IV must be given. A wrong key or IV usually fails the padding check and
                // yields an empty string.
                byte[] encryptedBytes = Base64.decode(text, Base64.DEFAULT);
                byte[] keyBytes = hexToBytes(key);
                DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
                SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);
                IvParameterSpec ivSpec = new IvParameterSpec(hexToBytes(iv));
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
                byte[] decrypted = cipher.doFinal(encryptedBytes);
                return decrypted == null ? "" : new String(decrypted, "UTF-8");
            } catch (Exception e) {
                Logger.error(CryptoUtils.class.getSimpleName(), "decryptWithDES3: ", e);
                return "";
            }
        }
    }

    public static String base64Decode(String text) {
        if (!DownloadUtils.allNotEmpty(text)) {
            return "";
        } else {
            try {
                // Invalid Base64 makes decode throw, which is caught and gives an empty string.
                // Decoded bytes that are not valid UTF-8 become replacement characters.
                byte[] decoded = Base64.decode(text, Base64.DEFAULT);
                return decoded == null ? "" : new String(decoded, "UTF-8");
            } catch (Exception e) {
                Logger.error(CryptoUtils.class.getSimpleName(), "decryptBase64: ", e);
                return "";
            }
        }
    }

    public static String urlEncode(String url) {
        if (!DownloadUtils.allNotEmpty(url)) {
            return "";
        } else {
            try {
                // Form encoding turns spaces into '+' and reserved characters into percent
                // escapes; for example, "a b&c" gives "a+b%26c".
                return URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.error(CryptoUtils.class.getSimpleName(), "encodeURL: ", e);
                return "";
            }
        }
    }

    public static String urlDecode(String url) {
        if (!DownloadUtils.allNotEmpty(url)) {
            return "";
        } else {
            try {
                // Only UnsupportedEncodingException is caught, so a malformed escape such as a
                // lone '%' raises IllegalArgumentException to the caller.
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.error("CryptoUtils", "decodeURL: ", e);
                return "";
            }
        }
    }

    /**
     * Builds a token from HMAC-SHA1. The secret, fitted to 8 characters, is XORed with the first 8
     * digest bytes and followed by a 4-byte HMAC checksum over the fitted secret and payload, then
     * by the payload itself. The whole is Base64 encoded with character substitutions. Any
     * exception, including a null secret, returns an empty string.
     */
    public static String signHmac(String secretKey) {
        try {
            String padded = secretKey;
            int length = padded.length();
            SecretKeySpec firstKeySpec = new SecretKeySpec("".getBytes(), "HmacSHA1");
            SecretKeySpec secondKeySpec = new SecretKeySpec("".getBytes(), "HmacSHA1");
            String payload = "";
            byte[] payloadBytes = payload.getBytes();
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.reset();
            mac.init(firstKeySpec);
            mac.update(payloadBytes);
            // HMAC-SHA1 yields 20 bytes, so this copy keeps the whole digest; only the first 8
            // bytes are used below.
            byte[] digest = Arrays.copyOf(mac.doFinal(), 20);
            // Take the first 8 characters, left-padding with zeros when shorter
            if (length >= 8) {
                padded = padded.substring(0, 8);
            } else {
                String zeros = "";

                // For example, "abc" gains five zeros and becomes "00000abc", while "abcdefghij"
                // is cut to "abcdefgh" above.
                for (int i = 0; i < 8 - length; ++i) {
                    zeros = zeros + "0";
                }

                padded = zeros + padded;
            }

            // Bytes come from the platform default charset. With multibyte characters the array
            // can exceed 8 bytes, but only the first 8 are used.
            byte[] paddedBytes = padded.getBytes();
            byte[] masked = new byte[8];

            for (int i = 0; i < 8; ++i) {
                byte digestByte = digest[i];
                byte paddedByte = paddedBytes[i];
                masked[i] = (byte) (digestByte ^ paddedByte);
            }

            byte[] signedInput = new byte[payloadBytes.length + 8];
            System.arraycopy(paddedBytes, 0, signedInput, 0, 8);
            System.arraycopy(payloadBytes, 0, signedInput, 8, payloadBytes.length);
            mac.reset();
            mac.init(secondKeySpec);
            mac.update(signedInput);
            // Only the first 4 bytes of the second HMAC serve as a checksum.
            byte[] checksum = Arrays.copyOf(mac.doFinal(), 4);
            // Layout: bytes 0 to 7 hold the masked secret, 8 to 11 the checksum, and 12 onward the
            // payload.
            byte[] result = new byte[payloadBytes.length + 12];
            System.arraycopy(masked, 0, result, 0, 8);
            System.arraycopy(checksum, 0, result, 8, 4);
            System.arraycopy(payloadBytes, 0, result, 12, payloadBytes.length);
            byte[] encoded = Base64.encode(result, Base64.DEFAULT);
            String token = new String(encoded, "");
            // Maps the output to the URL and filename Base64 alphabet and drops '=' padding; line
            // breaks from the DEFAULT flags are not removed.
            token = token.replace('+', '-');
            token = token.replace('/', '_');
            token = token.replace("==", "");
            token = token.replace("=", "");
            return token;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Odd-length input is rejected, and each pair of hex digits becomes one byte. For example,
     * "0aff" gives {0x0A, (byte) 0xFF}, and a non-hex digit throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        } else {
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[hex.length() / 2];
            int charIndex = 0;

            for (int byteIndex = 0; charIndex < hex.length(); ++byteIndex) {
                bytes[byteIndex] = (byte) (Integer.parseInt("" + chars[charIndex] + chars[charIndex + 1], 16) & 255);
                charIndex += 2;
            }

            return bytes;
        }
    }
}
