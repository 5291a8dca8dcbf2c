/*
 * Mixed helpers. An instance downloads one URL to one file and can be cancelled from another
 * thread, since cancel() only sets a volatile flag that the read loop checks. Static methods hash
 * with MD5, read a package's version, read phone and cell data, and save a rotated JPEG screenshot
 * of an activity; the screenshot uses findSurfaceView, getRotation and isExternalStorageMounted
 * and reports failure as false.
 */
package com.meizu.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.filetransfer.DownloadCancelledException;
import com.meizu.filetransfer.DownloadResponseException;
import com.meizu.filetransfer.MAndroidHttpClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public final class GameUtils {
    /**
     * getInstance returns a new digest each call, so callers share no hashing state; an unknown
     * algorithm becomes an unchecked RuntimeException carrying only the original message.
     */
    private static MessageDigest getMessageDigest(String algorithm) { 
        try { 
            return MessageDigest.getInstance(algorithm); 
        } catch (NoSuchAlgorithmException e) { 
            throw new RuntimeException(e.getMessage()); 
        } 
    }

    public static byte[] md5(byte msg[]) {
        // One-shot digest of the whole array; MD5 always yields 16 bytes.
        return getMessageDigest("MD5").digest(msg);
    }

    /**
     * Written by cancel() and read by the download loop, possibly on different threads; volatile
     * makes the write visible to the loop without locking.
     */
    private volatile boolean cancelled;
    private String savePath; //保存文件的路径
    private String url; //下载文件的url地址

    public GameUtils(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
        cancelled = false;
    }

    public final void cancel() {
        cancelled = true;
    }

    /**
     * Streams the URL body into savePath, replacing any existing file. Returns true when the body
     * ends or reaches its declared length, false on an I/O error, another unexpected exception or
     * a short body. Cancellation and a rejected response leave as exceptions, which must be
     * unchecked since the method declares none.
     */
    public final boolean download() {
        File f = new File(savePath);
        File path = f.getParentFile();
        // Parent directories are created only when neither the file nor its folder exists yet.
        if (!f.exists() && !path.exists()) path.mkdirs();

        MAndroidHttpClient client = null;
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            client = MAndroidHttpClient.newInstance("MEIZU", 30000);
            HttpResponse response = client.execute(new HttpGet(url));
            //check http status code, 200 means ok.
            int statusCode = response.getStatusLine().getStatusCode();
            Header contentTypeHeader = response.getEntity().getContentType();
            // no expected content type is set, so any response carrying a Content-Type header is accepted
            String contentType = null;
            boolean accept = contentTypeHeader != null;
            if (accept && !TextUtils.isEmpty(contentType)) {
                accept = contentTypeHeader.getValue().contains(contentType);
            }
            // Only status 200 with a Content-Type header is streamed; anything else throws with
            // the response body text as the message.
            if (statusCode == 200 && accept) {
                input = response.getEntity().getContent();
                // Negative when the server sends no length; the loop then stops only at end of
                // stream and both length checks are skipped.
                long totalLength = response.getEntity().getContentLength();

                byte[] buffer = new byte[4096];
                long downloadLength = 0;
                int count = 0;

                fos = new FileOutputStream(new File(savePath));
                while (true) {
                    // Checked before every read, so a cancel takes effect within one 4096-byte
                    // chunk, once any blocked read returns.
                    if (cancelled) {
                        throw new DownloadCancelledException();
                    }
                    count = input.read(buffer);
                    if (count > 0) {
                        // 写缓冲区
                        fos.write(buffer, 0, count);
                        //一定要flush()
                        fos.flush();
                        downloadLength += count;
                    }
                    // Example: declared length 10000 gives reads of 4096, 4096 and 1808;
                    // downloadLength reaches 10000 and the loop breaks without waiting for -1. A
                    // read of 0 bytes just loops again.
                    if (count == -1 || (totalLength > 0 && downloadLength >= totalLength)) {
                        break;
                    }
                }
                // If the stream ended after 8192 of 10000 bytes, the partial file stays on disk
                // and false is returned.
                if (totalLength > 0 && downloadLength < totalLength) {
                    Log.w("Downloader", "download length = " + downloadLength +
                            " , in stream length = " + totalLength);
                    return false;
                }
            } else {
                throw new DownloadResponseException(EntityUtils.toString(response.getEntity(), "UTF-8"));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        } catch (DownloadCancelledException e) {
            throw e;
        } catch (DownloadResponseException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on success and failure alike; a failing close is only logged and never changes
            // the result.
            try {
                if (input != null) {
                    input.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (client != null) {
                    client.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns 0 when the package is not installed or the lookup fails.
     */
    public static int getVersionCode(String pkgName, Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(String pkgName, Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * There is no exception handling here, so a failure in the telephony call reaches the caller.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * Serving cell first, then up to five neighbours, each as cid,lac,mcc,mnc joined by
     * semicolons, e.g. 10,20,123,45;11,21,123,45; neighbours reuse the serving mcc and mnc. Any
     * exception, including a failed GsmCellLocation cast or a too-short operator string, yields an
     * empty string.
     */
    public static String getCellInfo(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            GsmCellLocation location = (GsmCellLocation) manager.getCellLocation();
            if (location == null) {//无基站信息
                return "";
            }
            int cellId = location.getCid();
            int lac = location.getLac();
            List<NeighboringCellInfo> cellList = manager.getNeighboringCellInfo();
            // Split by position: for operator 12345, characters 0 to 2 give mcc 123 and characters
            // 3 to 4 give mnc 45; as ints, leading zeros are lost, so 00 becomes 0.
            int mcc = Integer.valueOf(manager.getNetworkOperator().substring(0, 3));
            int mnc = Integer.valueOf(manager.getNetworkOperator().substring(3, 5));
            StringBuilder sb = new StringBuilder();
            sb.append(cellId).append(",").append(lac).append(",").append(mcc).append(",")
                    .append(mnc);
            for (int i = 0; i < cellList.size() && i < 5; i++) {
                sb.append(";").append(cellList.get(i).getCid()).append(",")
                        .append(cellList.get(i).getLac()).append(",").append(mcc).append(",")
                        .append(mnc);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes the UTF-8 bytes and returns the text from Encoder, or null if anything fails,
     * including a null input.
     */
    public static String md5Hex(String plain) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(plain.getBytes("utf-8"));
            byte[] result = digest.digest();
            return Encoder.toHexString(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    //截屏
    public static boolean captureScreenshot(Activity activity) {
        // Nothing is attempted without mounted external storage. The JPEG goes to a fixed folder
        // under external storage, named after the activity's package, so each capture replaces
        // that package's previous one.
        if (!isExternalStorageMounted()) {
            return false;
        }
        boolean isSuccess = false;
        String path = Environment.getExternalStorageDirectory()
                .getPath() + "/Android/data/com.meizu.gamecenter.service/TempImage/";
        boolean isSurfaceViewGame = false;
        View view = activity.getWindow().getDecorView();
        try {
            // 将view变成Bitmap，就是一个截屏画面
            Bitmap bitmap = null;
            //查找SurfaceView
            SurfaceView surfaceView = findSurfaceView((ViewGroup) view);
            // A SurfaceView is not captured by the window's drawing cache, so it gets its own ARGB
            // bitmap of its size and View.onDraw is invoked on that bitmap by reflection.
            if (surfaceView != null) {
                isSurfaceViewGame = true;
                Log.w("", "The game has SurfaceView");
                bitmap = Bitmap.createBitmap(surfaceView.getWidth(),
                        surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                try {
                    Method onDraw = View.class.getDeclaredMethod("onDraw", Canvas.class);
                    onDraw.setAccessible(true);
                    onDraw.invoke(surfaceView, new Canvas(bitmap));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("", "The game has no SurfaceView");
                // 设置不显示状态栏
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                // The drawing cache only exists while enabled; the finally block turns it off
                // again and restores the status bar.
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                bitmap = view.getDrawingCache();
            }

            //屏幕旋转
            int degree = getRotation(activity);
            // Each pass turns the image 90 degrees clockwise into a bitmap with width and height
            // swapped, so 270 takes three passes and 0 none.
            while (degree >= 90) {
                Bitmap source = bitmap;
                Matrix matrix = new Matrix();
                matrix.setRotate(90, source.getWidth() / 2f, source.getHeight() / 2f);
                float targetX, targetY;

                targetX = source.getHeight();
                targetY = 0;

                final float[] values = new float[9];
                matrix.getValues(values);

                final float x1 = values[Matrix.MTRANS_X];
                final float y1 = values[Matrix.MTRANS_Y];

                // For a 100x200 bitmap, rotating about (50,100) leaves translation (150,50);
                // adding (200-150, 0-50) = (50,-50) makes it (200,0), mapping (x,y) to (200-y, x)
                // so the image fills the 200x100 target exactly.
                matrix.postTranslate(targetX - x1, targetY - y1);

                Bitmap canvasBitmap = Bitmap.createBitmap(source.getHeight(),
                        source.getWidth(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                Canvas canvas = new Canvas(canvasBitmap);
                canvas.drawBitmap(source, matrix, paint);
                //准备循环参数
                bitmap = canvasBitmap;
                degree = degree - 90;
            }

            //保存文件
            if (bitmap != null) {
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String filename = path + activity.getPackageName() + ".jpg";
                File file = new File(filename);
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                try {
                    // JPEG quality 80; the inner finally closes the stream even if compress
                    // throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                bitmap.recycle();
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //截完图之后 取消设置无状态栏
            if (!isSurfaceViewGame) {
                // Only the drawing-cache path changed visibility and the cache, so only it is
                // undone, on failure as well.
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
            }
        }
        return isSuccess;
    }

    /**
     * Depth-first search in child order that returns the first SurfaceView found, or null; the
     * group passed in is not itself tested.
     */
    private static SurfaceView findSurfaceView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                // search the nested group, then go on with its siblings
                SurfaceView surfaceView = findSurfaceView((ViewGroup) viewGroup.getChildAt(i));
                if (surfaceView != null) {
                    return surfaceView;
                }
            } else if (viewGroup.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) viewGroup.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Maps the display's rotation constant to degrees; any other value leaves 0.
     */
    public static int getRotation(Activity activity) {
        int rotate = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                rotate = 0;
                break;
            case Surface.ROTATION_90:
                rotate = 90;
                break;
            case Surface.ROTATION_180:
                rotate = 180;
                break;
            case Surface.ROTATION_270:
                rotate = 270;
                break;
        }
        return rotate;
    }

    /**
     * True only for read-write mounted storage; a read-only mount gives false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
