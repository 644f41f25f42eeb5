package com.dalvanix.aystekkt;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR code capture screen that BakiyeCekmeActivity.readBarcode opens.
 */
public class CaptureAct extends CaptureActivity {
}
