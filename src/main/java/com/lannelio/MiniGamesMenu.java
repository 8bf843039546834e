/*
 * Menu screen that links six buttons to six activities by position. BUTTONS and SCREENS are
 * parallel arrays handed to SplashActivity.openOnClick, which attaches one click listener per
 * pair.
 */
package com.lannelio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelio.bsgemscounter.R;

/**
 * Menu of the three quizzes and the three box openers; they return here.
 */
public class MiniGamesMenu extends AppCompatActivity {
    private static final int[] BUTTONS = {R.id.quiz1, R.id.quiz2, R.id.quiz3, R.id.box_opener1, R.id.box_opener2, R.id.box_opener3};
    /**
     * Entry i is the screen that button i opens, so both arrays must keep the same order and
     * length.
     */
    private static final Class<?>[] SCREENS = {Main2Activity.class, Main3Activity.class, Main4Activity.class, BoxOpenerActivity.class, BoxOpener2Activity.class, BoxOpener3.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_games_menu);
        // Must follow setContentView, because openOnClick looks each button up in the layout that
        // call inflated.
        SplashActivity.openOnClick(this, BUTTONS, SCREENS);
    }
}
