/*
 * Downloads a plugin APK by HTTP GET into the app's external "plugin" files directory, showing
 * progress in a dialog that cannot be cancelled. It then installs and preloads the APK through
 * RePlugin and reports the outcome to the listener. onPreExecute shows the dialog on the UI
 * thread, and doInBackground downloads and installs on a worker thread while publishing
 * percentages. onProgressUpdate applies those percentages to the dialog. onPostExecute dismisses
 * the dialog and passes true only when the install succeeded.
 */
package com.gardatro.gamesdk.update;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gardatro.gamesdk.listener.BooleanListener;
import com.gardatro.gamesdk.util.Logger;
import com.gardatro.gamesdk.view.PluginProgressDialog;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PluginDownloader extends AsyncTask<Void, Float, Boolean> {
    private String url;
    private Activity activity;
    private PluginProgressDialog dialog;
    private BooleanListener listener;

    /**
     * The dialog is built here, so the task must be created on the UI thread with a live activity
     * before it is executed.
     */
    public PluginDownloader(Activity activity, String url, BooleanListener listener) {
        this.activity = activity;
        this.url = url;
        this.listener = listener;
        dialog = new PluginProgressDialog(activity);
        dialog.setProgress(0f);
        dialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.show();
    }

    /**
     * Returns false for a non-200 status, any exception, a byte count that differs from
     * Content-Length, or a failed install.
     */
    protected Boolean doInBackground(Void... voids) {
        Logger.log("plugin start download");

        InputStream is = null;
        FileOutputStream fos = null;
        try {
           Logger.log("plugin_path:" + url);

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int contentLength = connection.getContentLength();
                is = connection.getInputStream();
                byte[] buffer = new byte[1024];
                // The file name is the text after the last '/', so ".../p/game.apk" becomes
                // "game.apk". An earlier copy with that name is deleted before writing.
                String filename = url.substring(url.lastIndexOf("/") + 1);
                File file = new File(activity.getExternalFilesDir("plugin"), filename);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                int total = 0;
                int len = -1;

                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // getContentLength returns -1 when the length is unknown, and progress is then
                    // not published. With a known length, 512 of 2048 bytes publishes 25.0.
                    if (contentLength > 0) {
                        publishProgress(total * 1.0f / contentLength * 100.0f);
                    }
                }

                fos.flush();

                // Installs only when the bytes read match Content-Length, or when the length was
                // unknown. A short download falls through to return false. The finally block
                // closes the streams after install returns.
                if (contentLength == total || contentLength == -1) {
                    publishProgress(100f);
                    return install(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("plugin download err");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns false for an empty path, a missing file, or a null PluginInfo from RePlugin.install.
     * Preloading runs only after a successful install.
     */
    private static boolean install(String apkPath) {
        Logger.log("plugin download success");
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            if (file.exists()) {
                PluginInfo pluginInfo = RePlugin.install(apkPath);
                if (pluginInfo != null) {
                    Logger.log("plugin install success");
                    RePlugin.preload(pluginInfo);
                    return true;
                }
            }
            Logger.log("plugin install err");
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        // Values are percentages from 0 to 100, published only from doInBackground.
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean installed) {
        super.onPostExecute(installed);
        // The dismiss is guarded by isShowing, and the listener is called whether or not the
        // dialog was still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onResult(installed);
        }
    }
}
