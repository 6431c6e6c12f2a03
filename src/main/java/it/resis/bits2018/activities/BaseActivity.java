package it.resis.bits2018.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import it.resis.bits2018.R;
import it.resis.bits2018.rest.RestClient;
import it.resis.bits2018.utilities.Logger;

/**
 * The screens' common part: the shared preferences, the active edition, the action bar with its
 * drawer, and the loading indicator shown in place of the content.
 */
public class BaseActivity extends AppCompatActivity {

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private View loadingDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.with(getApplicationContext());
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    protected BaseActivity getThis() {
        return this;
    }

    protected String getApiToken() {
        return RestClient.getToken(this);
    }

    protected boolean hasActiveYear() {
        return getSharedPreferences().contains("ACTIVE_YEAR");
    }

    public int getActiveYear() {
        return Integer.valueOf(getSharedPreferences().getString("ACTIVE_YEAR", "2018"));
    }

    protected void startActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * Wires the layout's drawer to the action bar and finds the loading indicator. The layout must
     * hold drawer_layout, nav_view and loading_dots.
     */
    protected void initComponents() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        loadingDots = findViewById(R.id.loading_dots);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawer.closeDrawers();
                startActivity(item.getItemId() == R.id.nav_abstracts ? DocumentListActivity.class : WebViewProgramActivity.class);
                return true;
            }
        });
        resetActionBar(false);
    }

    /**
     * true: the action bar shows an up arrow that closes the screen; false: the drawer's toggle.
     */
    protected void resetActionBar(boolean showUpArrow) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.setDrawerIndicatorEnabled(!showUpArrow);
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) return true;
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the drawer item at index: 0 the abstracts, 1 the programme.
     */
    protected void checkDrawerMenuItem(int index, boolean checked) {
        navigationView.getMenu().getItem(index).setChecked(checked);
    }

    protected void showLoadingDots() {
        setContentItemsVisible(false);
    }

    protected void showContent() {
        setContentItemsVisible(true);
    }

    /**
     * Subclasses extend this to show or hide their content; the loading indicator shows while the
     * content is hidden.
     */
    protected void setContentItemsVisible(boolean visible) {
        loadingDots.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
