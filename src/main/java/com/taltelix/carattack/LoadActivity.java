package com.taltelix.carattack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 加载页面: the page between the permission page and the game. It goes on to the game and
 * closes itself.
 */
public class LoadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(LoadActivity.this, UnityPlayerActivity.class));
        finish();
    }
}
