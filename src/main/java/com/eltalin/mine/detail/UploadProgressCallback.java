/*
 * Relays cover-video upload events from UploadManager to the activity on the main thread, because
 * the upload is started from a background thread. Success hands the uploaded URL to
 * updateCoverVideo, progress updates the percentage text, and both failure and end close the
 * progress indicator.
 */
package com.eltalin.mine.detail;

import upload.UploadManager;

import util.MainHandler;

class UploadProgressCallback implements UploadManager.UploadCallback {
    final PersonalDetailEditActivity activity;

    UploadProgressCallback(PersonalDetailEditActivity activity) {
        this.activity = activity;
    }

    /**
     * 上传成功
     */
    @Override
    public void uploadSuccess(String s) {
        MainHandler.runOnMainThread(() -> applyUploadedPath(s));
    }

    private void applyUploadedPath(String s) {
        // 保存
        activity.updateCoverVideo(s);
    }

    @Override
    public void uploadFail() {
        MainHandler.runOnMainThread(this::hideProgressOnFail);
    }

    private void hideProgressOnFail() {
        activity.closeProgress();
    }

    /**
     * 刷新上传进度
     *
     * @param progress 进度
     */
    @Override
    public void uploadProgress(int progress) {
        MainHandler.runOnMainThread(() -> showUploadProgress(progress));
    }

    private void showUploadProgress(int progress) {
        activity.showMProgress("上传中" + progress + "%");
    }

    @Override
    public void uploadEnd() {
        MainHandler.runOnMainThread(this::hideProgress);
    }

    private void hideProgress() {
        activity.closeProgress();
    }
}
