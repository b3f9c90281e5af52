/*
 * Static helpers for the ad code. They compute MD5 digests of files and assets as lowercase hex,
 * copy and read assets, and read manifest meta-data values, with a SharedPreferences cache for the
 * channel and the ad type. They also convert screen pixels to dp. File and asset reads share one
 * pattern: a 1 MiB buffer is filled in a loop and fed to a MessageDigest or an output stream. I/O
 * and package-lookup failures are caught and printed. Callers learn of them only through null, an
 * empty string, false or a fallback value, depending on the method.
 */
package io.legado.app.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class ADUtils {
    /**
     * Casting null to String and calling equals on it throws NullPointerException, so this method
     * never returns a value.
     */
    public static boolean crash() {
        return ((String)null).equals("");
    }

    /**
     * Gives the 32-character lowercase hex MD5 of a file on disk, or an empty string when
     * getFileMD5 reports a missing or unreadable file with null.
     */
    public static String getFileHexMD5(String strFileName) {
        byte[] bt = getFileMD5(strFileName);
        if(bt != null) {
            return byte2hex(bt);
        }
        return "";
    }

    /**
     * Streams the asset through an MD5 digest and returns the 16 raw digest bytes. It returns null
     * if the asset cannot be opened or read, or if the MD5 algorithm is unavailable.
     */
    public static byte[] getAssetFileMD5(Context context, String strFileName) {
        try {
            AssetManager am = context.getAssets();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream inputStream = am.open(strFileName);
            byte[] bt = new byte[1024 * 1024];
            int nRead;
            // Only the first nRead bytes are digested, because the last chunk usually fills the 1
            // MiB buffer only partly.
            while ((nRead = inputStream.read(bt)) != -1) {
                digest.update(bt, 0, nRead);
            }
            inputStream.close();

            return digest.digest();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] getFileMD5(String strFileName) {
        try {
            File file = new File(strFileName);
            // A missing path returns null before any stream is opened; other failures reach the
            // catch below and also return null.
            if (!file.exists())
                return null;
            FileInputStream in = new FileInputStream(strFileName);
            byte[] bt = new byte[1024 * 1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int nRead;
            // The loop stops on the first read that returns 0 or -1; with a non-empty buffer only
            // end of file gives -1.
            while ((nRead = in.read(bt)) > 0) {
                digest.update(bt, 0, nRead);
            }
            in.close();

            return digest.digest();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Hex form of the asset digest; an empty string stands for any failure inside getAssetFileMD5.
     */
    public static String getAssetFileHexMD5(Context context, String strFileName) {
        byte[] bt = getAssetFileMD5(context, strFileName);
        if(bt != null) {
            return byte2hex(bt);
        }
        return "";
    }

    /**
     * "%02x" formats a byte as two unsigned hex digits, so {0x0f, -1} becomes "0fff". An MD5
     * digest of 16 bytes yields 32 characters.
     */
    public static String byte2hex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<buffer.length; i++) {
            sb.append(String.format("%02x", buffer[i]));
        }
        return sb.toString();
    }

    /**
     * Copies an asset to a file path without ever overwriting. An empty name or path, or an
     * existing destination, returns false and leaves the file untouched. True means the whole
     * asset was written and flushed.
     */
    public static boolean copyFileFromAsset(Context context, String strAssetFileName, String strFileSavePath) {
        if(TextUtils.isEmpty(strAssetFileName)) {
            return false;
        }
        if(TextUtils.isEmpty(strFileSavePath)) {
            return false;
        }
        File fileTo = new File(strFileSavePath);
        if(fileTo.exists()) {
            return false;
        }

        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assetManager.open(strAssetFileName);
            out = new FileOutputStream(fileTo);
            byte[] buffer = new byte[1024 * 1024];
            int read;
            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partly written file matters: the existence check above would otherwise
            // block every later copy to the same path.
            fileTo.delete();
            return false;
        } finally {
            // Runs on both the success and failure paths, so both streams are closed before the
            // method returns true or false.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /*获取<meta-data>*/
    public static String getMetaData(Context context, String strMetaName) {
        // Reads a value from the application's manifest meta-data. It returns null only for a null
        // context, and "Unknown" when the package lookup fails or there is no meta-data bundle.
        // String concatenation turns non-string values, such as integers, into their text.
        String strMeta = null;
        if(context == null) {
            return null;
        }

        try{
            PackageManager pckManager = context.getPackageManager();
            if(pckManager != null) {
                ApplicationInfo appInfo = pckManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if(appInfo!= null && appInfo.metaData!=null) {
                    strMeta = "" + appInfo.metaData.get(strMetaName);
                }
            }
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fallback for every path that left strMeta null or empty.
        if(TextUtils.isEmpty(strMeta)) {
            return "Unknown";
        }
        else {
            return strMeta;
        }
    }

    public static String getAPKChannel(Context context) {
        // Delegates to getMetaData with the channel key, so the "Unknown" fallback applies here
        // too.
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * The first non-empty channel is stored in the private "channel" preferences. Later calls
     * return the stored value without reading the manifest again. apply() writes asynchronously,
     * but the in-memory preferences see the value at once.
     */
    public static String getAPKFirstChannel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("channel", Context.MODE_PRIVATE);
        String channel = preferences.getString("channel", "");
        if(TextUtils.isEmpty(channel)) {
            channel = getAPKChannel(context);
            if(!TextUtils.isEmpty(channel)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("channel", channel);
                editor.apply();
            }
        }

        return channel;
    }

    /**
     * A stored "adtype" preference always wins. Otherwise the manifest AD_TYPE value is read and
     * cached. If it is absent, "common" is returned without being stored, so the next call reads
     * the manifest again.
     */
    public static String getAPKADType(Context context) {
        String adType = "common";
        try {
            SharedPreferences preferences = context.getSharedPreferences("adtype", Context.MODE_PRIVATE);
            String adTemp = preferences.getString("adtype", "");
            if(!TextUtils.isEmpty(adTemp)) {
                adType = adTemp;
            }
            else {
                PackageManager pckManager = context.getPackageManager();
                if(pckManager != null) {
                    ApplicationInfo appInfo = pckManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if(appInfo.metaData != null) {
                        Object obj = appInfo.metaData.get("AD_TYPE");
                        if(obj != null) {
                            adType = String.valueOf(obj);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("adtype", adType);
                            editor.apply();
                        }
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return adType;
    }

    /**
     * Reads an asset as text, line by line, in the platform default charset. Each line is followed
     * by "\n", so "a\r\nb" comes back as "a\nb\n". An empty name or an I/O error gives null.
     */
    public static String readTxtFileFromAsset(Context context, String assetFileName) {
        if(TextUtils.isEmpty(assetFileName)) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try{
            inputStream = assetManager.open(assetFileName);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line + "\n");
            }

            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally {
            // The finally block closes the reader chain even after the return above has computed
            // its value, from the outermost reader inward.
            try {
                if(bufferedReader != null) {
                    bufferedReader.close();
                }

                if(inputStreamReader != null) {
                    inputStreamReader.close();
                }

                if(inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp for positive values. For
        // example, 1080 px at density 2.75 gives 392.7 + 0.5 = 393.2, which becomes 393.
        return (int) (pxValue / scale + 0.5f);
    }

    public static float getScreenWidthDp(Context context) {
        float fDensity = context.getResources().getDisplayMetrics().density;
        // A zero or negative density would make the division meaningless, so 1 is used instead,
        // treating pixels as dp.
        fDensity = fDensity > 0 ? fDensity : 1f;//非正数时取1f
        // The result keeps the added 0.5 as a float, so a caller's int cast rounds it. For
        // example, 1080 px at density 3 gives 360.5, which becomes 360.
        return context.getResources().getDisplayMetrics().widthPixels / fDensity + 0.5f;
    }

    public static float getScreenHeightDp(Context context) {
        // Reuses px2dip's rounding; the int result is widened to float.
        return px2dip(context, context.getResources().getDisplayMetrics().heightPixels);
    }
}
