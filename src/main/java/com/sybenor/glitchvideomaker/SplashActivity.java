/*
 * Launch screen that copies the base and preview URLs from string resources into static fields,
 * then opens StartActivity and finishes itself so that Back does not return here.
 */
package com.sybenor.glitchvideomaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    public static String base_url;
    public static String preview_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base_url = getString(R.string.base_url);
        preview_url = getString(R.string.preview_url);
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }
}
