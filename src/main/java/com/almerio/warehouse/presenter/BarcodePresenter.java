/*
 * Base presenter: holds a main-looper Handler for posting results to the UI, and routes scanner
 * barcodes through UartManager to a callback.
 */
package com.almerio.warehouse.presenter;

import android.os.Handler;
import android.os.Looper;

import com.braverix.uart.UartManager;
import com.braverix.uart.UartManager.ReceiveCallback;

public class BarcodePresenter implements ReceiveCallback {

    Handler handler=new Handler(Looper.getMainLooper());

    /**
     * Subclasses pass themselves here so scans reach their onReceive.
     */
    public void register(ReceiveCallback callback){
        UartManager.getInstance().setCallback(callback);
    }

    @Override
    public void onReceive(String barcode) {

    }
}
