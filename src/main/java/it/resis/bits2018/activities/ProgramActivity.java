/*
 * Loads the structured program for the active year and switches between the program view and a
 * "document not found" message. onCreate binds the views, shows loading dots and starts the
 * request 250 ms later through a Handler. Each callback sets responseError and then calls
 * showContent, and setContentItemsVisible uses that flag to decide which view appears.
 */
package it.resis.bits2018.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.resis.bits2018.R;
import it.resis.bits2018.rest.BitsAppApi;
import it.resis.bits2018.rest.RestClient;
import it.resis.bits2018.rest.objects.Program;
import it.resis.bits2018.rest.objects.ProgramResponseContainer;
import it.resis.bits2018.utilities.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramActivity extends BaseActivity {

    /**
     * Holds the last program received; it is set only when the body was read without error.
     */
    private Program program;
    /**
     * True when the last request failed or its body could not be read; setContentItemsVisible
     * reads it.
     */
    private boolean responseError;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nested_scroll_view;
    @BindView(R.id.documentNotFoundMessage)
    TextView documentNotFoundMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        ButterKnife.bind(this);
        this.initComponents();
        resetActionBar(false);
        showLoadingDots();
        // The request starts 250 ms after onCreate returns, while the loading dots are already
        // showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getProgram();
            }
        }, 250);
    }

    protected void onResume() {
        super.onResume();
        // Drawer entry 1 is the same one that WebViewProgramActivity marks.
        checkDrawerMenuItem(1, true);
    }

    protected void setContentItemsVisible(boolean visible) {
        super.setContentItemsVisible(visible);
        // When visible and responseError is set, only the message shows. When visible without an
        // error, only the scroll view shows. When not visible, both are INVISIBLE and keep their
        // layout space.
        documentNotFoundMessage.setVisibility(visible && responseError ? View.VISIBLE : View.INVISIBLE);
        nested_scroll_view.setVisibility(!visible || responseError ? View.INVISIBLE : View.VISIBLE);
    }

    private void getProgram() {
        RestClient.getClient().create(BitsAppApi.class).getProgram(RestClient.getToken(getThis()), getActiveYear()).
                enqueue(new Callback<ProgramResponseContainer>() {
                    @Override
                    public void onResponse(@NonNull Call<ProgramResponseContainer> call, @NonNull Response<ProgramResponseContainer> response) {
                        try {
                            // A null body makes this call throw, and the catch below then treats
                            // the response as an error.
                            program = response.body().getProgram();
                            Log.d("xx", "Program received, days: " + program.days.size());
                            responseError = false;
                            showContent();
                        } catch (Exception e) {
                            Logger.log(getThis().getClass(), e);
                            responseError = true;
                            showContent();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProgramResponseContainer> call, @NonNull Throwable t) {
                        Logger.log(getThis().getClass(), t);
                        responseError = true;
                        showContent();
                    }
                });
    }

    /**
     * Only forwards to the base class.
     */
    protected void showContent() {
        super.showContent();
    }
}
