/*
 * Start screen that shows the active edition's year and logo and opens the app's other screens
 * from its buttons. Both the year and the logo come from the app's private preferences file.
 * onCreate only inflates the layout and looks up views. The year and logo are refreshed in
 * onResume, so a value changed while another screen was in front shows on return. Button clicks
 * reach the show methods through the listeners attached by ButterKnife.bind.
 */
package it.resis.bits2018.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import it.resis.bits2018.R;
import it.resis.bits2018.utilities.Tools;

public class WelcomeActivity extends AppCompatActivity {

    private TextView year;
    private AppCompatImageView logo;
    private String currentLogo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        year = findViewById(R.id.year);
        logo = findViewById(R.id.logo);
        setTitle(R.string.welcome);

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);
    }

    public int getActiveYear() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // A missing ACTIVE_YEAR falls back to 2018; a stored value that is not a whole number
        // makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(settings.getString("ACTIVE_YEAR", "2018"));
    }

    private void setLogo() {
        SharedPreferences settings = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String logoUrl = settings.getString("YEAR_LOGO", null);
        // With no logo URL stored, the image already in the view is left untouched.
        if (logoUrl == null) return;
        // currentLogo holds the last URL handed to Picasso, so resuming with the same URL does not
        // start another load.
        if (!logoUrl.equals(currentLogo)) {
            Picasso.get().load(logoUrl).into(logo);
            currentLogo = logoUrl;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        year.setText("Edition " + getActiveYear());
        setLogo();
    }

    public void showEditions(View view) {
        startActivity(new Intent(this, EditionsListActivity.class));
    }

    public void showAbstracts(View view) { startActivity(new Intent(this, DocumentListActivity.class)); }

    public void showEvents(View view) { startActivity(new Intent(this, WebViewProgramActivity.class)); }

    public void showInfo(View view) {
        startActivity(new Intent(this, InfoActivity.class));
    }

    public void showScanCode(View view) {
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        startActivityForResult(intent, 9001);
    }
}
