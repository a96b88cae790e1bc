package com.lorlenix.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The app context, with its package file pointed at the test's file. */
    public static class ApkContext extends ContextWrapper {
        final String path;

        ApkContext(Context base, String path) {
            super(base);
            this.path = path;
        }

        @Override
        public String getPackageCodePath() {
            return path;
        }
    }

    /** Zip-like bytes, then [payload][u16 LE len][flag]["1.1"][u16 LE 3]["MCPT"]. */
    private Context apk(byte[] payload, boolean encrypted) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("PK\u0003\u0004 apk body".getBytes("UTF-8"));
        if (payload != null) {
            out.write(payload);
            out.write(new byte[]{(byte) payload.length, (byte) (payload.length >> 8), (byte) (encrypted ? 1 : 0)});
            out.write("1.1".getBytes("UTF-8"));
            out.write(new byte[]{3, 0});
            out.write("MCPT".getBytes("UTF-8"));
        }
        File file = tmp.newFile();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(out.toByteArray());
        fos.close();
        return new ApkContext(RuntimeEnvironment.getApplication(), file.getAbsolutePath());
    }

    @Test
    public void readsPlainChannelFromTrailer() throws Exception {
        assertEquals("campaign_42", ChannelReader.getChannel(apk("campaign_42".getBytes("UTF-8"), false), "", "fallback"));
    }

    @Test
    public void decryptsEncryptedChannelWithManifestKey() throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("WyGameKey".getBytes("UTF-8"))),
                new IvParameterSpec(new byte[]{1, 3, 1, 4, 5, 2, 0, 1}));
        byte[] secret = cipher.doFinal("vip_channel".getBytes("UTF-8"));
        assertEquals("vip_channel", ChannelReader.getChannel(apk(secret, true), "WyGameKey", "fallback"));
    }

    @Test
    public void fallsBackWithoutTrailer() throws Exception {
        assertEquals("fallback", ChannelReader.getChannel(apk(null, false), "", "fallback"));
    }
}
