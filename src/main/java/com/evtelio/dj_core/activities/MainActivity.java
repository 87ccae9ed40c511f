/*
 * Hosts the app's navigation: a drawer list backed by MenuAdapter, and a content frame that
 * selectItem fills with the fragment FragmentProvider returns for the chosen MenuItem. The SHARE
 * entry instead opens a chooser with a plain-text share and leaves the frame unchanged. Fragments
 * report back through setRefreshAvailable and setPlaying, which store flags and invalidate the
 * options menu so onPrepareOptionsMenu shows or hides the refresh and now-playing actions. The
 * refresh action goes to whatever fragment currently fills the frame, if it implements
 * RefreshableFragment.
 */
package com.evtelio.dj_core.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtelio.dj_core.R;
import com.evtelio.dj_core.adapters.MenuAdapter;
import com.evtelio.dj_core.enums.MenuItem;
import com.evtelio.dj_core.fragments.MusicFragment;
import com.evtelio.dj_core.interfaces.RefreshableFragment;
import com.evtelio.dj_core.providers.FragmentProvider;

/**
 * Holds the navigation drawer and the content frame that each drawer entry fills.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private MenuAdapter menuAdapter;
    /**
     * Read by onPrepareOptionsMenu; stays false until a fragment calls setRefreshAvailable(true).
     */
    private boolean refreshAvailable;
    private boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        menuAdapter = new MenuAdapter(this);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(this);

        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs only on a fresh start: after recreation the fragment manager restores the frame's
        // fragment itself, and selecting entry 0 again would replace it.
        if (savedInstanceState == null)
            selectItem(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    private void selectItem(int position) {
        // The drawer position indexes MenuItem.values(), so the adapter's row order must match the
        // enum's declaration order; a position past the last value throws
        // ArrayIndexOutOfBoundsException.
        MenuItem item = MenuItem.values()[position];
        if (item == MenuItem.SHARE) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            startActivity(Intent.createChooser(share, getString(R.string.share_title)));
        } else {
            Fragment fragment = FragmentProvider.getFragment(item);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            // Checked only for entries that replace the frame, so after SHARE the highlight stays
            // on the screen still shown.
            drawerList.setItemChecked(position, true);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void setRefreshAvailable(boolean refreshAvailable) {
        this.refreshAvailable = refreshAvailable;
        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which is where
        // this flag takes effect.
        invalidateOptionsMenu();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidateOptionsMenu();
    }

    /**
     * Redraws the drawer, whose length follows the login state.
     */
    public void updateMenu() {
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_refresh).setVisible(refreshAvailable);
        menu.findItem(R.id.action_now_playing).setVisible(playing);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            else
                drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        if (id == R.id.action_refresh) {
            // A fragment that does not implement RefreshableFragment ignores the action, but the
            // item is still reported as handled.
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (current instanceof RefreshableFragment)
                ((RefreshableFragment) current).refresh();
            return true;
        }
        if (id == R.id.action_now_playing) {
            // Opens the player on the back stack without a new track list, passing only the flag.
            MusicFragment.newInstance(getSupportFragmentManager(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
