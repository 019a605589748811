/*
 * Shows the privacy layout and wires the title's back control to finish this activity, which
 * returns to whatever screen started it.
 */
package com.almerio.warehouse;

import android.os.Bundle;
import android.view.View;

import com.almerio.common.BaseActivity;
import com.almerio.warehouse.common.GeneralTitle;

/**
 * Shows the privacy policy text; the title's back button closes it.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        GeneralTitle title = (GeneralTitle) findViewById(R.id.title);
        title.setBackClick(new GeneralTitle.ClickHandler() {
            @Override
            public void handle(View v) {
                // finish() removes this activity from the back stack, just as the system back key
                // would.
                finish();
            }
        }, false);
    }
}
