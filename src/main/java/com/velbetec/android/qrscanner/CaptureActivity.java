package com.velbetec.android.qrscanner;

/**
 * The QR code scanner screen that MainActivity.actionScan hands to the IntentIntegrator.
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
