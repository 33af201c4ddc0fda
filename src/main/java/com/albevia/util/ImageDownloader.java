/*
 * Downloads a batch of images in parallel and hands the whole set to a callback once every URL has
 * produced a result. loadImages records the URLs, clears earlier bitmaps and submits one
 * DownloadTask per index to a shared pool; each task stores its bitmap under its index, and the
 * task that fills the last slot calls onLoaded. A new batch is refused while any earlier task is
 * unfinished.
 */
package com.albevia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader {
    private String[] urls = {};
    /**
     * Bitmaps by URL index; tasks write to it under a lock on this map.
     */
    private HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    private ThreadPoolExecutor executor;
    private DownloadCallback callback;
    private List<Future> futures;

    public ImageDownloader() {
        // Ten threads and a queue of ten; with DiscardPolicy, submissions beyond those are dropped
        // silently rather than throwing.
        executor = new ThreadPoolExecutor(10, 10, 3l, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(10),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    public void loadImages(String[] urls, DownloadCallback callback) {
        // Ignored while an earlier batch is running, and the new callback is not stored in that
        // case.
        if (hasPendingTasks()) return;
        setCallback(callback);
        this.urls = urls;
        DownloadTask task;
        // Recycles the previous batch's bitmaps; keys run from 0, so the map size bounds the loop.
        for(int i=0; i<bitmaps.size(); i++){
            if (bitmaps.get(i) != null)
                bitmaps.get(i).recycle();
        }
        bitmaps.clear();
        for (int i = 0; i < urls.length; i++) {
            task = new DownloadTask(i);
            task.index = i;
            futures.add(executor.submit(task));
        }
    }

    private boolean hasPendingTasks() {
        boolean result = false;
        try {
            // Creates the future list lazily and clears it once every task is done, so finished
            // batches do not accumulate.
            if (futures == null) futures = new ArrayList<>();
            for (int i = 0; i < futures.size(); i++) {
                if (!futures.get(i).isDone()) {
                    result = true;
                    break;
                }
            }
            if (!result) {
                futures.clear();
            }

        } catch (Exception e) {
        }

        return result;
    }

    private void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void release(){
        // shutdownNow interrupts running downloads; clearing the callback keeps late tasks from
        // reporting.
        if (!executor.isShutdown()) executor.shutdownNow();
        callback = null;
        for(int i=0; i<bitmaps.size(); i++){
            if (bitmaps.get(i) != null){
                bitmaps.get(i).recycle();
            }
        }
        bitmaps.clear();
    }

    public interface DownloadCallback {
        void onLoaded(HashMap<Integer, Bitmap> map);

        void onError(Throwable ex);
    }

    class DownloadTask implements Runnable {
        private int index;

        public DownloadTask(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder()
                    .url(urls[index])
                    .build();
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                if (response.isSuccessful()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // A body that cannot be decoded yields null, which is still stored and counts
                    // toward completion.
                    if (bitmap == null) Log.d("message", "下载失败" + index);
                    boolean complete;
                    synchronized (bitmaps) {
                        bitmaps.put(index, bitmap);
                        // Completion is checked inside the lock so only one task sees the size
                        // reach urls.length; with 3 URLs, for example, the task storing the third
                        // entry calls onLoaded, on its own pool thread.
                        complete = bitmaps.size() == urls.length;
                    }
                    if (complete) {
                        if (callback != null) {
                            callback.onLoaded(bitmaps);
                        }
                        Log.d("message", "下载完成！！！");
                    } else {
                        Log.d("message", "下载了：" + index);
                    }
                }
                else {
                    // An unsuccessful HTTP status reports an error and leaves this index's slot
                    // empty, so the batch never reaches onLoaded.
                    if (callback != null)
                        callback.onError(new Exception("返回失败"));
                }
            } catch (IOException e) {
                // Network failures report the underlying cause when there is one, otherwise the
                // IOException itself.
                if (callback != null){
                    if (e != null)
                        callback.onError(e.getCause() != null ? e.getCause() : e);
                    else
                        callback.onError(new Exception("请求云图失败"));
                }
                e.printStackTrace();
            }
        }
    }
}
