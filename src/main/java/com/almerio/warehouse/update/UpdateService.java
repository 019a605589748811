/*
 * Downloads an apk off the main thread. UpdateBuilder packs url, storeName and sendBroadcast into
 * an intent, and onStartCommand reads them back and starts a worker thread. That thread streams
 * the response to a file, optionally reporting progress, and then opens the installer through a
 * FileProvider uri. The service stops itself once the download call returns.
 */
package com.almerio.warehouse.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new apk on a background thread and, when asked to, reports progress by local
 * broadcast: action "me.shenfan.UPDATE_APP", int extras "status" (0 progress, -1 failed, 1 done)
 * and "progress" (0-100). A completed download is handed to the system installer.
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent.getStringExtra("url");
        final String storeName = intent.getStringExtra("storeName");
        final boolean sendBroadcast = intent.getBooleanExtra("sendBroadcast", false);
        // A separate thread is used because onStartCommand runs on the main thread, where a
        // network call would throw.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, storeName, sendBroadcast);
                // Runs after download returns, whether it succeeded or failed with an IOException.
                stopSelf();
            }
        }).start();
        // If the process is killed mid-download, the system does not restart the service, so the
        // download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Writes the apk to the app's external files dir (or its files dir) as storeName + ".apk".
     */
    private void download(String url, String storeName, boolean sendBroadcast) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            // Falls back to internal storage when external storage is unavailable.
            dir = getFilesDir();
        }
        File apk = new File(dir, storeName + ".apk");
        Request request = new Request.Builder().url(url).build();
        // Try-with-resources closes the response and the file on every exit, including the HTTP
        // error thrown below.
        try (Response response = new OkHttpClient().newCall(request).execute();
             OutputStream out = new FileOutputStream(apk)) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length; progress then stays 0 until the
            // final done broadcast.
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // Only a change of the whole percentage is reported.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Example: with total 1,000,000 bytes, progress is 0 after 8192 bytes and 1 after
                // 10,000 bytes, so at most one broadcast goes out per whole percent. done is a
                // long, so done * 100 does not overflow on large files.
                if (sendBroadcast && progress != lastProgress) {
                    lastProgress = progress;
                    send(0, progress);
                }
            }
        } catch (IOException e) {
            if (sendBroadcast) {
                // Any failure, including a non-2xx response, sends status -1 and skips the
                // installer.
                send(-1, 0);
            }
            return;
        }
        if (sendBroadcast) {
            send(1, 100);
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".fileprovider", and its paths must cover the chosen directory, or getUriForFile
        // throws.
        install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service context; the read grant lets
        // the installer open the content uri.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }

    private void send(int status, int progress) {
        Intent intent = new Intent("me.shenfan.UPDATE_APP");
        intent.putExtra("status", status);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Collects the download settings and starts UpdateService with them as intent extras.
     */
    public static class UpdateBuilder {
        private String url;
        private String storeName;
        private boolean sendBroadcast;

        public static UpdateBuilder create(String url) {
            UpdateBuilder builder = new UpdateBuilder();
            builder.url = url;
            return builder;
        }

        public UpdateBuilder setStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public UpdateBuilder setSendBroadcast(boolean sendBroadcast) {
            this.sendBroadcast = sendBroadcast;
            return this;
        }

        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("url", url);
            intent.putExtra("storeName", storeName);
            intent.putExtra("sendBroadcast", sendBroadcast);
            // storeName has no default, so if it was never set, string concatenation names the
            // file "null.apk".
            context.startService(intent);
        }
    }
}
