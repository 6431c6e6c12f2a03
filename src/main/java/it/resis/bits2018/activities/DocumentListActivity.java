/*
 * Shows the conference abstracts as a list, filled by a server search whose query text and sort
 * field are kept in shared preferences. A search runs on create, on resume when the active year
 * has changed, from the search bottom sheet, from the sort and show-all menu items, and when a
 * sticky BestPosterUpdatedMessage arrives. performSearch saves the query, shows loading dots, and
 * in its callback either sends the user to sign-in on an error response or fills the RecyclerView
 * with an adapter whose items open DocumentActivity. Its summary line reflects the query and the
 * result count. The event bus subscription lasts from onStart to onStop.
 */
package it.resis.bits2018.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;

import it.resis.bits2018.R;
import it.resis.bits2018.adapters.AbstractListAdapter;
import it.resis.bits2018.rest.BitsAppApi;
import it.resis.bits2018.rest.RestClient;
import it.resis.bits2018.rest.objects.Abstract;
import it.resis.bits2018.rest.objects.AbstractList;
import it.resis.bits2018.utilities.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentListActivity extends BaseActivity{
	/**
	 * Preference key holding the query text of the most recent search.
	 */
	private static final String PREF_LAST_SEARCH_TEXT = "last_search_text";
	/**
	 * Preference key holding the sort field; performSearch reads "title" when it is unset.
	 */
	private static final String PREF_LAST_SEARCH_ORDER_FIELD = "search_order_field";

	private RecyclerView recyclerView;
	private EditText searchText;
	private SharedPreferences sharedPref;
	private TextView searchResultDetails;
	private BottomSheetBehavior mBehavior;
	private BottomSheetDialog mBottomSheetDialog;
	/**
	 * Active year the list was last loaded for; onResume compares it with the current one to
	 * decide whether to reload.
	 */
	private int year = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_list);

		// Must be set before performSearch runs, because performSearch reads and writes these
		// preferences.
		sharedPref = getSharedPreferences();

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		searchResultDetails = findViewById(R.id.searchResultDetails);

		// Bottom sheet embedded in the layout; showBottomSheetDialog collapses it before opening
		// the separate search dialog.
		mBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);

		initComponents();
		setTitle(R.string.abstracts);

		// The initial search uses an empty query, and because performSearch stores its text,
		// opening the activity also clears any saved query.
		performSearch("");

		// Recorded after the search is started; performSearch reads the active year itself, so
		// both use the same value unless it changes in between.
		year = getActiveYear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkDrawerMenuItem(0, true);

		// Reloads with an empty query only when the active year changed while the activity was not
		// in front, for example 2017 to 2018.
		if (year != getActiveYear()) {
			performSearch("");
			year = getActiveYear();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with unregister in onStop, so events arrive only while the
		// activity is started.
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

	/**
	 * Sticky delivery hands over an event that was posted while the activity was stopped as soon
	 * as onStart registers again.
	 */
	@Subscribe(sticky=true, threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BestPosterUpdatedMessage msg) {
		// Removing the sticky event keeps it from being delivered again at the next onStart, which
		// would repeat the reload.
		EventBus.getDefault().removeStickyEvent(msg);
		updateCurrentList();
	}

	/**
	 * Builds a new search dialog each time, prefilled with the saved query and fully selected so
	 * typing replaces it.
	 */
	private void showBottomSheetDialog() {
		if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
			mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		View view = getLayoutInflater().inflate(R.layout.sheet_search, null);

		searchText = view.findViewById(R.id.searchText);
		searchText.setText(sharedPref.getString(PREF_LAST_SEARCH_TEXT, ""));
		searchText.selectAll();
		// Keyboard is requested 50 ms later, so the request runs after show() below has displayed
		// the dialog.
		searchText.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(searchText, 0);
				}
			}
		}, 50);

		view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mBottomSheetDialog.dismiss();
			}
		});

		view.findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts a search with the typed text, which performSearch also saves as the new
				// last query.
				performSearch(searchText.getEditableText().toString());
				mBottomSheetDialog.dismiss();
			}
		});

		// The field refers to the current dialog, which the close and search buttons dismiss
		// through it.
		mBottomSheetDialog = new BottomSheetDialog(this);
		mBottomSheetDialog.setContentView(view);
		// The translucent status flag is applied only on Lollipop and later, and only when the
		// dialog has a window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (mBottomSheetDialog.getWindow() != null) {
				mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
		}
		mBottomSheetDialog.show();
		// Clears the field on every dismissal, so nothing holds a dialog after it has closed.
		mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mBottomSheetDialog = null;
			}
		});
	}

	/**
	 * Reruns the stored query with the current sort field, used when a best-poster change may have
	 * altered the list.
	 */
	private void updateCurrentList() {
		performSearch(sharedPref.getString(PREF_LAST_SEARCH_TEXT, null));
	}

	private void performSearch(final String text) {
		// The text is saved before the request, so the saved query changes even if the request
		// then fails.
		sharedPref.edit().putString(PREF_LAST_SEARCH_TEXT, text).apply();
		showLoadingDots();

		BitsAppApi api = RestClient.getClient().create(BitsAppApi.class);

		// Defaults to "title" when no sort field has been chosen.
		final String orderField = sharedPref.getString(PREF_LAST_SEARCH_ORDER_FIELD, "title");

		api.search(0, getApiToken(), text, orderField, 0, getActiveYear()).enqueue(new Callback<AbstractList>() {
			@Override
			public void onResponse(Call<AbstractList> call, Response<AbstractList> response) {
				try {
					// An error body means the server did not return success, and the user is sent
					// to sign in instead of seeing results.
					if (response.errorBody() != null) {
						startActivity(SignInActivity.class);
					} else if (response.body() == null)
						throw new Exception("Response body is null!");
					else {

						ArrayList<Abstract> abstracts = response.body().getAbstracts();

						Log.d("xx", "Number of items received: " + abstracts.size());
						// The adapter gets an array copy of the received list; tapping an item
						// opens DocumentActivity with the abstract's id under "id".
						AbstractListAdapter adapter = new AbstractListAdapter(
								abstracts.toArray(new Abstract[abstracts.size()]),
								new OnAbstractItemClickListener() {
									@Override
									public void onItemClick(Abstract abstrct) {
										Intent i = new Intent(getThis(), DocumentActivity.class);
										i.putExtra("id", abstrct.id);
										startActivity(i);
									}
								});
						recyclerView.setAdapter(adapter);
						// The summary uses the server's count field rather than the size of the
						// received list.
						int results_count = response.body().count;
						// Only non-empty queries are logged as search events, along with their
						// result count and sort field.
						if (!text.isEmpty()) {
							Answers.getInstance().logSearch(new SearchEvent()
									.putQuery(text)
									.putCustomAttribute("results_count", results_count)
									.putCustomAttribute("order_field", orderField));
						}
						// Picks the summary text, e.g. "" with 42 results gives the no-filter text
						// with 42, "rna" with 0 the no-document text, with 1 the singular text,
						// and with 5 the text with both "rna" and 5.
						if (text.isEmpty()) {
							searchResultDetails.setText(getString(R.string.search_result_details_no_filter, results_count));
						} else if (results_count == 0) {
							searchResultDetails.setText(getString(R.string.search_result_details_no_document, text));
						} else if (results_count == 1) {
							searchResultDetails.setText(getString(R.string.search_result_details_1_document, text));
						} else {
							searchResultDetails.setText(getString(R.string.search_result_details, text, results_count));
						}
						// Content is shown only after the adapter and summary are in place.
						showContent();
					}
				} catch (Exception e) {
					Logger.log(getThis(), e);
					showContent();
					Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<AbstractList> call, Throwable t) {
				// Network or conversion failures end the loading state the same way as a bad
				// response.
				Logger.log(getThis(), new Exception(t));
				showContent();
				Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Extends the base visibility switch so the list and the summary line hide during loading and
	 * reappear with the content.
	 */
	@Override
	protected void setContentItemsVisible(boolean isVisible) {
		super.setContentItemsVisible(isVisible);
		recyclerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		searchResultDetails.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Saves the new sort field first, so the search it starts reads it back, and reruns the saved
	 * query, or "" if none is stored.
	 */
	private void setSearchOrderField(String orderField) {
		sharedPref.edit().putString(PREF_LAST_SEARCH_ORDER_FIELD, orderField).apply();
		performSearch(sharedPref.getString(PREF_LAST_SEARCH_TEXT, ""));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_document_list, menu);
		// Tints each menu icon; mutate gives the icon its own drawable state, so the tint stays
		// off other users of the same drawable.
		for (int i = 0; i < menu.size();i++) {
			Drawable icon = menu.getItem(i).getIcon();
			if (icon != null) {
				icon.mutate();
				icon.setColorFilter(getResources().getColor(R.color.action_menu_icon_tint), PorterDuff.Mode.SRC_ATOP);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_search:
				showBottomSheetDialog();
				break;

			case R.id.action_order_by_session:
				setSearchOrderField("session");
				break;

			case R.id.action_order_by_location:
				setSearchOrderField("location");
				break;

			case R.id.action_order_by_date:
				setSearchOrderField("date");
				break;

			case R.id.action_order_by_title:
				setSearchOrderField("title");
				break;

			case R.id.action_show_all:
				// Clears the saved query before setSearchOrderField reads it, so show-all searches
				// with "" sorted by title.
				sharedPref.edit().putString(PREF_LAST_SEARCH_TEXT, "").apply();
				setSearchOrderField("title");
				break;

			case R.id.action_scan_code:
				// Opens the barcode scanner with autofocus on and flash off, under request code
				// 9001.
				Intent i = new Intent(getThis(), BarcodeCaptureActivity.class);
				i.putExtra("AutoFocus", true);
				i.putExtra("UseFlash", false);
				startActivityForResult(i, 9001);
				break;

			default:
				break;
		}

		// The superclass also sees every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}
}
