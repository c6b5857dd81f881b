package com.tallavia.calligraphy.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
