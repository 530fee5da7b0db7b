/*
 * Callbacks an upload reports through: completion with result, message and page, progress, and
 * errors.
 */
package com.talriza.kit.utils.file;

import com.talriza.kit.utils.http.WebPage;

public interface FileUploadListener
{
        public void onComplete(boolean isUpload, String message, WebPage webPage);
        public void onProcess(long uploadsize, int pecent);
        public void onError(String message);
}
