/*
 * Exercises ADUtils helpers against the app's own asset file and manifest meta-data. The helpers
 * cover copying an asset, MD5 digests of assets and files, reading asset text, channel and ad-type
 * lookups and dp conversions. Results are pinned for empty and missing inputs, and for meta-data
 * that changes after the first read.
 */
package io.legado.app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ADUtilsTest {
    private static final String ASSET = "open_ad_seats.txt";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shadow package info is mutable, so tests can change or remove meta-data entries after the
     * first lookup.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void copiesAssetOnceAndDigestsMatch() throws Exception {
        File target = new File(app.getFilesDir(), "copy.txt");
        assertTrue(ADUtils.copyFileFromAsset(app, ASSET, target.getPath()));
        // The second copy to the same target returns false, so an existing file is not copied
        // over.
        assertFalse(ADUtils.copyFileFromAsset(app, ASSET, target.getPath()));
        String hex = ADUtils.getAssetFileHexMD5(app, ASSET);
        assertEquals(32, hex.length());
        assertEquals(hex, ADUtils.getFileHexMD5(target.getPath()));
        String text = new String(Files.readAllBytes(target.toPath()), "UTF-8");
        assertEquals(text, ADUtils.readTxtFileFromAsset(app, ASSET));
    }

    @Test
    public void emptyOrMissingNamesGiveNoResult() {
        String path = new File(app.getFilesDir(), "none.txt").getPath();
        assertFalse(ADUtils.copyFileFromAsset(app, "", path));
        assertFalse(ADUtils.copyFileFromAsset(app, ASSET, ""));
        assertFalse(ADUtils.copyFileFromAsset(app, "absent.txt", path));
        assertNull(ADUtils.getFileMD5(path));
        assertEquals("", ADUtils.getFileHexMD5(path));
        assertEquals("", ADUtils.getAssetFileHexMD5(app, "absent.txt"));
        assertNull(ADUtils.readTxtFileFromAsset(app, ""));
        assertNull(ADUtils.readTxtFileFromAsset(app, "absent.txt"));
        // Each byte becomes two lowercase hex digits: 10 becomes 0a and -1 becomes ff, so the sign
        // is masked off and short values are zero-padded.
        assertEquals("0aff", ADUtils.byte2hex(new byte[]{10, -1}));
    }

    @Test
    public void channelIsRememberedAndAdTypeCached() {
        assertEquals("legado", ADUtils.getAPKFirstChannel(app));
        // getAPKChannel reads the current meta-data, while getAPKFirstChannel keeps returning the
        // value it saw first.
        metaData().putString("UMENG_CHANNEL", "other");
        assertEquals("other", ADUtils.getAPKChannel(app));
        assertEquals("legado", ADUtils.getAPKFirstChannel(app));
        // A missing key comes back as the string "null", but a null context gives a real null.
        assertEquals("null", ADUtils.getMetaData(app, "ABSENT"));
        assertNull(ADUtils.getMetaData(null, "UMENG_CHANNEL"));

        // The default "common" is not kept, since a later put is seen. A read value is kept, since
        // "open" survives removing the entry.
        assertEquals("common", ADUtils.getAPKADType(app));
        metaData().putString("AD_TYPE", "open");
        assertEquals("open", ADUtils.getAPKADType(app));
        metaData().remove("AD_TYPE");
        assertEquals("open", ADUtils.getAPKADType(app));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeInDp() {
        // At xhdpi the density is 2, so 301 px is 150.5 dp, which rounds to 151.
        assertEquals(151, ADUtils.px2dip(app, 301));
        assertEquals(360f, ADUtils.getScreenWidthDp(app), 0.6f);
        assertEquals(640f, ADUtils.getScreenHeightDp(app), 0.01f);
    }
}
