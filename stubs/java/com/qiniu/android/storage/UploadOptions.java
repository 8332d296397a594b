// Replacement for the Qiniu SDK: upload options (the app passes none).
package com.qiniu.android.storage;

/**
 * Holds no options here, unlike the SDK's class, which carries upload settings.
 */
public class UploadOptions {
}
