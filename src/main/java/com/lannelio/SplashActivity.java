/*
 * Launcher menu, plus the helper that both menus use to turn two parallel arrays into click
 * listeners. openOnClick walks the button ids and gives each button a listener that starts the
 * activity at the same index, using the menu itself as the context.
 */
package com.lannelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelio.bsgemscounter.R;

/**
 * Launcher and main menu; every top screen's Exit or back returns here.
 */
public class SplashActivity extends AppCompatActivity {
    private static final int[] BUTTONS = {R.id.gems_menu, R.id.coins_menu, R.id.big_box, R.id.mega_box, R.id.mini_games, R.id.about};
    private static final Class<?>[] SCREENS = {CalculatorMenu.class, CalculatorMenue2Activity.class, Calculator4Activity.class, Calculator5Activity.class, MiniGamesMenu.class, AboutApp.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs after setContentView so findViewById can find the buttons; an id missing from the
        // layout gives null and the listener call throws.
        openOnClick(this, BUTTONS, SCREENS);
    }

    /**
     * Makes each menu button open the screen at the same index.
     */
    static void openOnClick(final Activity menu, int[] buttons, Class<?>[] screens) {
        // Bounded by buttons.length, so screens must be at least as long, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own screen instead of
            // reading the changing loop index.
            final Class<?> screen = screens[i];
            menu.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.startActivity(new Intent(menu, screen));
                }
            });
        }
    }
}
