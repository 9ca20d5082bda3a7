/*
 * Immutable holder of a scan's decoded text and its frame; both fields are set once, and no
 * getters are declared here.
 */
package cn.com.dk.mode.zxing.event;

import android.graphics.Bitmap;

/**
 * Event: the scanner read a code.
 */
public class ScanResultEvent {

    private final String result;
    private final Bitmap barcode;

    public ScanResultEvent(String result, Bitmap barcode) {
        this.result = result;
        this.barcode = barcode;
    }
}
