/*
 * Callbacks reporting a download's start, its progress, and its success or failure.
 */
package com.almerio.warehouse.update;

public interface UpdateCallback {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 通知进度
     */
    void onProgress(int progress);

    /**
     * 下载完成
     */
    void onSuccess();

    /**
     * 下载失败
     */
    void onFailure();
}
