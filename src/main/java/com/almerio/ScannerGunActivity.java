/*
 * Lets the user drive the object returned by UartManager.getInstance() from three buttons and
 * shows each received barcode in a text view. Pressing start stores that object in scanner and
 * registers this activity as its receive callback. Each barcode passed to onReceive is then
 * appended to msgView. The init-command button works only after start has been pressed. Shutdown
 * and onDestroy both call destroyUart, whether or not start was pressed.
 */
package com.almerio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braverix.uart.ResourceIds;
import com.braverix.uart.UartManager;

public class ScannerGunActivity extends Activity implements View.OnClickListener, UartManager.ReceiveCallback {
    UartManager scanner;
    private Button startButton;
    private Button shutdownButton;
    private Button usartButton;
    private TextView msgView;
    /**
     * Must run after setContentView, because findViewById looks up views in that layout. All three
     * buttons share this activity as listener, so onClick tells them apart by identity.
     */
    private void initViews() {
        startButton = (Button) findViewById(ResourceIds.ViewIds.scanner_startup);
        shutdownButton = (Button) findViewById(ResourceIds.ViewIds.scanner_showdown);
        usartButton = (Button) findViewById(ResourceIds.ViewIds.scanner_usart);
        msgView = (TextView) findViewById(ResourceIds.ViewIds.show_msg);
        startButton.setOnClickListener(this);
        shutdownButton.setOnClickListener(this);
        usartButton.setOnClickListener(this);
    }

    @Override
    public void onReceive(String barcode) {
        Log.d("dfsu", "callback : barcode = " + barcode);
        // Appends rather than replaces, so each barcode stays on its own line below the earlier
        // ones.
        msgView.setText(msgView.getText().toString() + "\n" + barcode);
    }

    @Override
    public void onClick(View v) {
        Log.d("dfsu", "onClick : ...");
        if (v == startButton) {
            Log.d("dfsu", "onClick : mBtn_StartUp");
            scanner = UartManager.getInstance();
            scanner.setCallback(this);

        } else if (v == shutdownButton) {
            (scanner != null ? scanner : UartManager.getInstance()).destroyUart();

        } else if (v == usartButton) {
            // scanner stays null until the start button has been pressed, so the init command
            // cannot be sent before the callback is registered.
            if (scanner != null) {
                scanner.sendInitCommand();

            } else {
                // Shows a short prompt to press start first instead of sending anything.
                Toast.makeText(this, "请先启动", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_scannergun);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the manager on every teardown, even if start was never pressed.
        UartManager.getInstance().destroyUart();
    }
}
