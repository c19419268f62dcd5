/*
 * Hosts three tab screens in a single container and swaps them with a bottom navigation bar.
 * onCreate hides the keyboard, inflates the layout, looks up the navigation view, and then builds
 * the fragments and the tab listener. Selecting the home item at the end of setup sends the first
 * screen through the same listener path as a user tap. The Back key consults the note fragment's
 * state before it closes the activity.
 */
package com.example.shixun1;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.example.shixun1.Utils.BaseActivity;
import com.example.shixun1.fra.Home;
import com.example.shixun1.fra.Mine;
import com.example.shixun1.fra.Note;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends BaseActivity {
    /**
     * Each tab fragment is created once in setMenu and reused, so switching tabs reattaches the
     * same instance instead of building a new one.
     */
    private Home home;
    private Mine mine;
    private Note note;
    private BottomNavigationView mM2Navigation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //默认收起键盘
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main);

        // Must run before setMenu, which dereferences mM2Navigation.
        initView();

        setMenu();
    }

    private void setMenu() {
        home = new Home();
        mine = new Mine();
        note = new Note();
        mM2Navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.id_menu_home:
                        // Replace removes whichever fragment currently occupies the container.
                        // commitAllowingStateLoss still commits if the activity state has already
                        // been saved.
                        getSupportFragmentManager().beginTransaction().replace(R.id.m2_fragemelayout, home).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_note:
                        getSupportFragmentManager().beginTransaction().replace(R.id.m2_fragemelayout,note).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_me:
                        getSupportFragmentManager().beginTransaction().replace(R.id.m2_fragemelayout, mine).commitAllowingStateLoss();
                        break;
                }
                // Returning true marks the tapped item as selected, even for an id that no case
                // matches.
                return true;
            }
        });
        // Programmatic selection invokes the listener, which places Home in the container at
        // launch without a separate transaction.
        mM2Navigation.setSelectedItemId(R.id.id_menu_home);
    }

    private void initView() {
        mM2Navigation = findViewById(R.id.m2_navigation);
    }

    @Override
    public void onBackPressed() {
        // note is created in setMenu during onCreate, but its b1 only when the Note tab is first
        // shown. While b1 is visible, Back resets the note screen instead of closing the activity.
        if (note.b1 != null && note.b1.getVisibility() == View.VISIBLE){
            note.resetUi();
        }else {
            finish();
        }
    }
}
