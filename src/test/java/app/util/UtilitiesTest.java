/*
 * Exercises the static helpers under Robolectric, which lets Android types such as Bitmap and
 * Activity run on the JVM. The helpers cover text coding, triple-DES with a caller-supplied key
 * and IV, hex parsing, APK file naming, bitmap blurring, Activity liveness, stream copying and
 * argument checks. Each test calls the helpers directly and shares no state with the others, so
 * the tests can run in any order.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.util.Random;

import app.io.ByteStreams;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * The test relies only on the helper accepting this 48-hex-digit string as a key, while the
     * two-digit "00" below is rejected.
     */
    static final String KEY = "0123456789abcdeffedcba98765432100123456789abcdef";
    static final String IV = "1122334455667788";

    @Test
    public void base64AndUrlCodingRoundTrip() {
        String encoded = CryptoUtils.base64Encode("广告 sdk");
        assertEquals("广告 sdk", CryptoUtils.base64Decode(encoded));
        assertEquals("", CryptoUtils.base64Encode(""));
        assertEquals("", CryptoUtils.base64Decode(null));
        // Form-style encoding turns the space into '+' and percent-escapes '=' and '&', and
        // urlDecode reverses exactly that.
        assertEquals("a%3Db+c%26d", CryptoUtils.urlEncode("a=b c&d"));
        assertEquals("a=b c&d", CryptoUtils.urlDecode("a%3Db+c%26d"));
    }

    @Test
    public void tripleDesWithCallersKeyAndIv() {
        String cipherText = CryptoUtils.desEncrypt("device=1", KEY, IV);
        assertNotEquals("device=1", cipherText);
        // Using the same key and IV on both sides must give back the plaintext.
        assertEquals("device=1", CryptoUtils.desDecrypt(cipherText, KEY, IV));
        // a wrong IV changes the first block, a bad key fails with ""
        assertNotEquals("device=1", CryptoUtils.desDecrypt(cipherText, KEY, "8877665544332211"));
        assertEquals("", CryptoUtils.desEncrypt("device=1", "00", IV));
    }

    @Test
    public void hexToBytesAndBlankKeys() {
        // Each pair of hex digits becomes one byte, so "0f" gives 15 and "a0" gives a byte that is
        // negative as a signed Java byte.
        assertArrayEquals(new byte[]{0x0f, (byte) 0xa0}, CryptoUtils.hexToBytes("0fa0"));
        // An odd digit count cannot be split into pairs, so it is refused with an exception rather
        // than a failure string.
        assertThrows(IllegalArgumentException.class, () -> CryptoUtils.hexToBytes("abc"));
        // the RSA and HMAC keys are blank in the code: those calls keep their failure result
        assertEquals("", CryptoUtils.rsaEncrypt("text"));
        assertEquals("", CryptoUtils.signHmac("12345678"));
    }

    @Test
    public void apkFileNameFromUrl() {
        // When the URL path ends in a file name, that name is kept and the query string is
        // dropped.
        assertEquals("game.apk", DownloadUtils.getApkFileName("https://cdn.example/d/game.apk?x=1"));
        // With no name in the path, the file name is the hash of the whole URL plus ".apk", so the
        // same URL always maps to the same file.
        assertEquals(HashUtils.hash("https://cdn.example/d?id=7") + ".apk",
                DownloadUtils.getApkFileName("https://cdn.example/d?id=7"));
        assertTrue(DownloadUtils.allNotEmpty("a", "b"));
        assertFalse(DownloadUtils.allNotEmpty("a", ""));
        assertFalse(DownloadUtils.allNotEmpty("a", null));
    }

    @Test
    public void blurKeepsSize() {
        // The bitmap is 12x8 and not square, so a swapped width and height would fail the checks
        // below.
        Bitmap source = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        Bitmap blurred = BlurUtils.blurBitmap(RuntimeEnvironment.getApplication(), source);
        assertEquals(12, blurred.getWidth());
        assertEquals(8, blurred.getHeight());
    }

    @Test
    public void activityValidity() {
        // Null counts as invalid, and the Application context, which is not an Activity, counts as
        // valid.
        assertTrue(ContextUtils.isActivityInvalid(null));
        assertFalse(ContextUtils.isActivityInvalid(RuntimeEnvironment.getApplication()));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(ContextUtils.isActivityInvalid(controller.get()));
        // After finish() the same instance is reported invalid, so the helper checks the finishing
        // state and not only the type.
        controller.get().finish();
        assertTrue(ContextUtils.isActivityInvalid(controller.get()));
    }

    @Test
    public void streamToBytes() throws Exception {
        byte[] data = new byte[100_000];
        // The fixed seed keeps the data the same on every run, so a failure can be repeated.
        new Random(7).nextBytes(data);
        assertArrayEquals(data, ByteStreams.toByteArray(new ByteArrayInputStream(data)));
        assertEquals(0, ByteStreams.toByteArray(new ByteArrayInputStream(new byte[0])).length);
        // The discarding stream still checks offset and length. Here 10 + 20 fits within 100,000
        // bytes, but below 99,990 + 20 = 100,010 runs past the end and throws.
        ByteStreams.NULL_OUTPUT_STREAM.write(data, 10, 20);
        assertThrows(IndexOutOfBoundsException.class, () -> ByteStreams.NULL_OUTPUT_STREAM.write(data, 99_990, 20));
    }

    @Test
    public void preconditionsMessages() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> checks.Preconditions.checkNotNull(null, "context"));
        // The message is the given name followed by " must not be null", and the type is
        // IllegalArgumentException rather than NullPointerException.
        assertEquals("context must not be null", e.getMessage());
        e = assertThrows(IllegalArgumentException.class,
                () -> checks.Preconditions.checkNotEmpty(java.util.Collections.emptyList(), "ids"));
        assertEquals("ids must not be empty", e.getMessage());
        checks.Preconditions.checkNotNull("x", "context");
    }
}
