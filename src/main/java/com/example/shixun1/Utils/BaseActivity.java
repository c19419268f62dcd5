package com.example.shixun1.Utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.shixun1.ShixunApplication;

/**
 * The screens' base class: each one is kept in ShixunApplication's activity list while it lives,
 * so exit() can finish them all.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate. It stays in the list until onDestroy removes it.
        ShixunApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a destroyed screen would stay referenced by the application's list.
        ShixunApplication.getInstance().removeActivity(this);
    }
}
