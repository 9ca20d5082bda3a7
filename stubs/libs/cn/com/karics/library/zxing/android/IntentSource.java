/*
 * Stand-in for the karics ZXing module's IntentSource (cn.com.karics.library.zxing.android), which
 * no registry here serves: how the scanner was started.
 */
package cn.com.karics.library.zxing.android;

public enum IntentSource {
    NONE
}
