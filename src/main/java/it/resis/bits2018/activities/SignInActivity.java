/*
 * Signs the user in by e-mail against the REST API and routes to the next screen. On create it
 * tries a silent sign-in with any e-mail already stored in shared preferences. Pressing the button
 * wipes the stored preferences, saves the typed e-mail and runs the full sign-in, which stores the
 * returned token on success. Both paths end in openNextActivity, which opens WelcomeActivity when
 * hasActiveYear reports a stored year and EditionsListActivity otherwise.
 */
package it.resis.bits2018.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

import it.resis.bits2018.R;
import it.resis.bits2018.rest.BitsAppApi;
import it.resis.bits2018.rest.RestClient;
import it.resis.bits2018.rest.objects.SignInResponse;
import it.resis.bits2018.utilities.Logger;
import it.resis.bits2018.utilities.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.email)
    TextInputEditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);
        // Sends a request only when an e-mail was saved earlier; otherwise the form simply stays
        // on screen.
        this.trySignIn();
    }

    @OnClick(R.id.buttonSignIn)
    public void doSignIn(View view) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Clears every stored preference, including any saved token and chosen year, before the
        // new e-mail is written.
        editor.clear().commit();
        String emailValue = email.getEditableText().toString();
        // The e-mail has to be committed first because doSignIn reads it back from preferences
        // rather than from the field; it also lets trySignIn reuse it on a later launch.
        editor.putString("email", emailValue).commit();
        this.doSignIn();
    }

    private void openNextActivity(){
        if(hasActiveYear()) startActivity(new Intent(getThis(), WelcomeActivity.class));
        else startActivity(new Intent(getThis(), EditionsListActivity.class));
    }

    private void doSignIn() {
        try {
            SharedPreferences sharedPref = this.getSharedPreferences();
            // sharedPref is captured by the callback, which uses it to save the token.
            RestClient.getClient().create(BitsAppApi.class).signIn(sharedPref.getString("email", null)).enqueue(new Callback<SignInResponse>() {
                @Override
                public void onResponse(@NonNull Call<SignInResponse> call, @NonNull Response<SignInResponse> response) {
                    try {
                        // Branches on the server's error code; a null body throws here and ends in
                        // the catch's generic toast.
                        switch (response.body().error) {
                            case SignInResponse.RES_ERROR_NONE:
                                // The token is committed synchronously before the next screen
                                // opens.
                                sharedPref.edit().putString("token", response.body().token).commit();
                                Answers.getInstance().logLogin(new LoginEvent()
                                        .putSuccess(true));
                                openNextActivity();
                                break;
                            case SignInResponse.RES_ERROR_ID_NOT_FOUND:
                                // An unknown e-mail shows a dialog whose OK button only dismisses
                                // it.
                                new AlertDialog.Builder(SignInActivity.this)
                                        .setTitle("BITS")
                                        .setMessage(R.string.no_mail_found)
                                        .setPositiveButton(R.string.dialog_ok, null)
                                        .show();
                                break;
                            // Any other error code gets the generic failure toast.
                            default:
                                Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Logger.log(getThis(), e);
                        Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SignInResponse> call, @NonNull Throwable t) {
                    Logger.log(getThis(), t);
                    Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putSuccess(false));
                }
            });
        } catch (Exception e) {
            Logger.log(this, e);
            Answers.getInstance().logLogin(new LoginEvent()
                    .putSuccess(false));
        }
    }


    /**
     * Silent variant of doSignIn: it stores no token and shows nothing on failure, so any
     * non-success code or error leaves the user on the form.
     */
    private void trySignIn() {
        try {
            SharedPreferences sharedPref = this.getSharedPreferences();
            String gotemail = sharedPref.getString("email", null);
            if(gotemail == null) return;
            RestClient.getClient().create(BitsAppApi.class).signIn(sharedPref.getString("email", null)).enqueue(new Callback<SignInResponse>() {
                @Override
                public void onResponse(@NonNull Call<SignInResponse> call, @NonNull Response<SignInResponse> response) {
                    try {
                        switch (response.body().error) {
                            case SignInResponse.RES_ERROR_NONE:
                                // Only a success code moves on; any other code matches no case and
                                // does nothing.
                                openNextActivity();
                                break;
                        }
                    } catch (Exception e) {
                        Logger.log(getThis(), e);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SignInResponse> call, @NonNull Throwable t) {
                    Logger.log(getThis(), t);
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putSuccess(false));
                }
            });
        } catch (Exception e) {
            Logger.log(this, e);
            Answers.getInstance().logLogin(new LoginEvent()
                    .putSuccess(false));
        }
    }
}
