/*
 * The entry screen. It stores the launch intent's channel name in the shared EngineConfigLive,
 * marks the live-stream screen as current, and on a first start adds the session fragment with the
 * intent's extras as its arguments. setDrawerState locks the drawer closed or unlocks it.
 */
package com.ZalviRia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ZalviRia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;
import com.ZalviRia.Util.AppController;
import com.ZalviRia.Util.GlobalData;

/**
 * The start: opens the live-stream session screen for the channel and client role given in the
 * launch intent ("key_channel_name", "key_client_role").
 */
public class MainActivity extends AppCompatActivity {
    public static final String KEY_CHANNEL_NAME = "key_channel_name";

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        // The screen id that WebSocketsService checks before it hands an event on.
        GlobalData.CURRENT_FRAG = 132;
        ((AppController) getApplication()).engineConfig().setChannelName(getIntent().getStringExtra(KEY_CHANNEL_NAME));

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new LiveStreemingSessionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    public void setDrawerState(boolean isEnabled) {
        // false locks the drawer closed so a swipe cannot open it; true lets it open again.
        mDrawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
