/*
 * Shows the event editions fetched from the REST API and lets the user pick one. onCreate sets up
 * the RecyclerView and bottom sheet, then calls updateCurrentList to enqueue the request. If the
 * server returns an error body, the callback sends the user to sign-in. Otherwise it builds an
 * EditionsListAdapter whose click listener stores the chosen year and logo in shared preferences
 * and opens WelcomeActivity. The activity is registered with EventBus only between onStart and
 * onStop, so a sticky BestPosterUpdatedMessage posted while it is stopped arrives on the next
 * start and triggers a reload.
 */
package it.resis.bits2018.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import it.resis.bits2018.R;
import it.resis.bits2018.adapters.EditionsListAdapter;
import it.resis.bits2018.rest.BitsAppApi;
import it.resis.bits2018.rest.RestClient;
import it.resis.bits2018.rest.objects.Edition;
import it.resis.bits2018.rest.objects.EditionsList;
import it.resis.bits2018.utilities.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditionsListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BottomSheetBehavior mBehavior;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editions_list);
        sharedPref = this.getSharedPreferences();
        recyclerView = findViewById(R.id.recycler_view);
        // Declares that item changes never alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        initComponents();
        setTitle(R.string.editions);
        updateCurrentList();
    }

    protected void onResume() {
        super.onResume();
        // Marks drawer entry 0 as this screen's item each time the activity comes back to the
        // foreground.
        checkDrawerMenuItem(0, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so events are received only while the activity is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BestPosterUpdatedMessage message) {
        // Removes the sticky event so that the next onStart does not receive it again and cause a
        // second reload.
        EventBus.getDefault().removeStickyEvent(message);
        this.updateCurrentList();
    }

    private void updateCurrentList() {
        // The loading indicator stays until one of the showContent calls in the callback runs,
        // whether the request succeeds, fails or throws.
        this.showLoadingDots();
        RestClient.getClient().create(BitsAppApi.class).getEditionsList(this.getApiToken()).enqueue(new Callback<EditionsList>() {
            @Override
            public void onResponse(@NonNull Call<EditionsList> call, @NonNull Response<EditionsList> response) {
                try {
                    // Any non-success response is treated as a sign-in problem and opens
                    // SignInActivity instead of showing the list.
                    if (response.errorBody() != null) {
                        startActivity(SignInActivity.class);
                    } else {
                        // Throwing routes a missing body into the catch below, which logs the
                        // error, restores the content and shows the generic failure toast.
                        if (response.body() == null) throw new Exception("Response body is null!");
                        ArrayList<Edition> editionsList = response.body().years;
                        Log.d("xx", "Number of items received: " + editionsList.size());
                        // Converts the list to an array of the same size; an empty list gives an
                        // adapter with no rows.
                        EditionsListAdapter adapter = new EditionsListAdapter(editionsList.toArray(new Edition[editionsList.size()]),
                                new OnEditionItemClickListener() {
                                    @Override
                                    public void onItemClick(Edition item) {
                                        // Only editions whose status is exactly "available" can be
                                        // opened; any other status shows a toast and changes
                                        // nothing.
                                        if (item.status.equals("available")) {
                                            SharedPreferences.Editor editor = sharedPref.edit();
                                            // The year is stored as text, so year 2018 is saved
                                            // under ACTIVE_YEAR as "2018".
                                            editor.putString("ACTIVE_YEAR", String.valueOf(item.year));
                                            editor.putString("YEAR_LOGO", item.logo);
                                            startActivity(new Intent(getThis(), WelcomeActivity.class));
                                            editor.commit();
                                        } else {
                                            Toast.makeText(getThis(), "Evento non disponibile", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        recyclerView.setAdapter(adapter);
                        showContent();
                    }
                } catch (Exception e) {
                    Logger.log(getThis(), e);
                    showContent();
                    Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EditionsList> call, @NonNull Throwable t) {
                // Wraps the Throwable in an Exception before logging, then restores the content as
                // the error path above does.
                Logger.log(getThis(), new Exception(t));
                showContent();
                Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Extends the base visibility switch to the list; GONE makes the hidden list take no layout
     * space.
     */
    protected void setContentItemsVisible(boolean visible) {
        super.setContentItemsVisible(visible);
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
