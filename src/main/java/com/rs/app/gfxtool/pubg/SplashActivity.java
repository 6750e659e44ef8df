package com.rs.app.gfxtool.pubg;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.SplashRunnable;

/**
 * The launcher: shows the splash while SplashRunnable prepares the unlock state off the UI thread.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Thread(new SplashRunnable(this)).start();
    }
}
