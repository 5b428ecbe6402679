/*
 * Screen that only shows the activity_more layout and has no logic of its own.
 */
package com.garbedex.sport.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garbedex.sport.R;

public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);
    }
}
