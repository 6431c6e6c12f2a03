/*
 * Shows the installed version name and, on a tap, hands the conference's web page, mail address
 * and membership page to other apps through intents.
 */
package it.resis.bits2018.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.resis.bits2018.R;
import it.resis.bits2018.utilities.Logger;

/**
 * The app's version and the conference's contacts.
 */
public class InfoActivity extends BaseActivity {

    @BindView(R.id.nested_scroll_view) NestedScrollView nested_scroll_view;
    @BindView(R.id.documentNotFoundMessage) TextView documentNotFoundMessage;
    @BindView(R.id.version) TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);
        setTitle(R.string.info);
        try {
            // If the package manager cannot find this package, the error is logged and the version
            // view keeps the layout's text.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(getThis(), e);
        }
    }

    @OnClick(R.id.webLink)
    public void openWeb(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://conference.example/")));
    }

    @OnClick(R.id.mail)
    public void openMail(View view) {
        // ACTION_SENDTO with a mailto URI lets only mail apps take the intent.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@conference.example")));
    }

    @OnClick(R.id.member)
    public void openMember(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://conference.example/membership")));
    }
}
