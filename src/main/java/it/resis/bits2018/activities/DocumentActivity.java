/*
 * Shows one conference abstract, fetched by the integer id in the launching Intent, as a set of
 * collapsible cards, and lets the user mark it as their best poster. onCreate binds the views,
 * wires each card's three tap targets to toggleSection, then starts an asynchronous API request
 * whose callbacks fill the views from the returned Abstract. The fields document, id and
 * documentNotFound are shared by the callbacks and the click handlers. documentNotFound is set
 * before every showContent() call, and setContentItemsVisible reads it to choose between the
 * content and the not-found message. The view handlers (PDF, figure, availability, location, best
 * poster) read document and assume the request has already filled it.
 */
package it.resis.bits2018.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.squareup.picasso.Picasso;

import it.resis.bits2018.R;
import it.resis.bits2018.components.ViewAnimation;
import it.resis.bits2018.rest.BitsAppApi;
import it.resis.bits2018.rest.RestClient;
import it.resis.bits2018.rest.objects.Abstract;
import it.resis.bits2018.rest.objects.AbstractDocumentRequest;
import it.resis.bits2018.rest.objects.SetBestPosterResponse;
import it.resis.bits2018.utilities.Logger;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentActivity extends BaseActivity {

    static {
        // Runs once, when the class is first loaded and before any instance exists, so vector
        // drawable resources can be loaded through AppCompat on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Stays null until the abstract request returns a body with a document; the click handlers and
     * updateBestPoster dereference it without a null check.
     */
    private Abstract document;
    /**
     * The abstract id read from the Intent; it is sent in the request and used as the analytics
     * attribute in every outcome.
     */
    private int id;
    /**
     * Chooses what setContentItemsVisible shows: true for a null document, a thrown exception
     * while filling the views, or a network failure.
     */
    private boolean documentNotFound;

    /**
     * All bound fields are null until ButterKnife.bind(this) runs after setContentView, so nothing
     * may touch them earlier in onCreate.
     */
    @BindView(R.id.pdfLinkContainer) LinearLayout pdfLinkContainer;
    @BindView(R.id.locationContainer) LinearLayout locationContainer;
    @BindView(R.id.cardAvailability) CardView cardAvailability;
    @BindView(R.id.cardCorrespondingAuthor) CardView cardCorrespondingAuthor;
    @BindView(R.id.cardFigure) CardView cardFigure;
    @BindView(R.id.cardInfo) CardView cardInfo;
    @BindView(R.id.cardMotivation) CardView cardMotivation;
    @BindView(R.id.cardMethods) CardView cardMethods;
    @BindView(R.id.cardResults) CardView cardResults;
    @BindView(R.id.cardAffiliation) CardView cardAffiliation;
    @BindView(R.id.type) TextView type;
    @BindView(R.id.location) TextView session;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.all_authors) TextView all_authors;
    @BindView(R.id.results) TextView results;
    @BindView(R.id.findOnMap) TextView findOnMap;
    @BindView(R.id.info) TextView info;
    @BindView(R.id.figure) ImageView figure;
    @BindView(R.id.methods) TextView methods;
    @BindView(R.id.availability) TextView availability;
    @BindView(R.id.affiliation) TextView affiliation;
    @BindView(R.id.motivation) TextView motivation;
    @BindView(R.id.lyt_expand_results) LinearLayout lyt_expand_results;
    @BindView(R.id.lyt_expand_methods) LinearLayout lyt_expand_methods;
    @BindView(R.id.lyt_expand_info) LinearLayout lyt_expand_info;
    @BindView(R.id.lyt_expand_affiliation) LinearLayout lyt_expand_affiliation;
    @BindView(R.id.lyt_expand_motivation) LinearLayout lyt_expand_motivation;
    @BindView(R.id.lyt_expand_corresponding_author) LinearLayout lyt_expand_corresponding_author;
    @BindView(R.id.lyt_expand_figure) LinearLayout lyt_expand_figure;
    @BindView(R.id.lyt_expand_availability) LinearLayout lyt_expand_availability;
    @BindView(R.id.correspondingAuthorHeader) TextView correspondingAuthorHeader;
    @BindView(R.id.documentNotFoundMessage) TextView documentNotFoundMessage;
    @BindView(R.id.corresponding_author) TextView corresponding_author;
    @BindView(R.id.nested_scroll_view) NestedScrollView nested_scroll_view;
    @BindView(R.id.bt_toggle_results) AppCompatImageButton bt_toggle_results;
    @BindView(R.id.bt_toggle_methods) AppCompatImageButton bt_toggle_methods;
    @BindView(R.id.bt_toggle_affiliation) AppCompatImageButton bt_toggle_affiliation;
    @BindView(R.id.bt_toggle_motivation) AppCompatImageButton bt_toggle_motivation;
    @BindView(R.id.bt_toggle_info) AppCompatImageButton bt_toggle_info;
    @BindView(R.id.bt_hide_info) Button bt_hide_info;
    @BindView(R.id.bt_hide_affiliation) Button bt_hide_affiliation;
    @BindView(R.id.bt_hide_motivation) Button bt_hide_motivation;
    @BindView(R.id.bt_hide_methods) Button bt_hide_methods;
    @BindView(R.id.bt_hide_results) Button bt_hide_results;
    @BindView(R.id.bt_toggle_figure) AppCompatImageButton bt_toggle_figure;
    @BindView(R.id.bt_toggle_availability) AppCompatImageButton bt_toggle_availability;
    @BindView(R.id.bt_toggle_corresponding_author) AppCompatImageButton bt_toggle_corresponding_author;
    @BindView(R.id.bt_hide_corresponding_author) Button bt_hide_corresponding_author;
    @BindView(R.id.bt_hide_figure) Button bt_hide_figure;
    @BindView(R.id.bt_hide_availability) Button bt_hide_availability;
    @BindView(R.id.contInfo) ViewGroup contInfo;
    @BindView(R.id.contAffiliation) ViewGroup contAffiliation;
    @BindView(R.id.contResults) ViewGroup contResults;
    @BindView(R.id.contMethods) ViewGroup contMethods;
    @BindView(R.id.contMotivation) ViewGroup contMotivation;
    @BindView(R.id.contFigure) ViewGroup contFigure;
    @BindView(R.id.contAvailability) ViewGroup contAvailability;
    @BindView(R.id.contCorrespondingAuthor) ViewGroup contCorrespondingAuthor;
    @BindView(R.id.bestPoster) AppCompatImageView bestPoster;
    @BindView(R.id.bestPosterText) TextView bestPosterText;
    @BindView(R.id.bestPosterContainer) LinearLayout bestPosterContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_view);
        // Binding must come after setContentView, because the bound views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Without an id there is nothing to load, so the activity closes. The return stops
        // onCreate before any listener is set or any request is sent.
        if(!intent.hasExtra("id")) {
            finish();
            return;
        }

        document = null;

        initComponents();
        resetActionBar(true);

        // Each section has three triggers: the arrow button, the hide button and the header
        // container. All three call toggleSection with the same arrow and layout. The open or
        // closed state lives only in the arrow's rotation, so whichever trigger is used, the three
        // stay in step.
        bt_toggle_affiliation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_affiliation, lyt_expand_affiliation);
            }
        });

        bt_hide_affiliation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_affiliation, lyt_expand_affiliation);
            }
        });

        contAffiliation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_affiliation, lyt_expand_affiliation);
            }
        });

        bt_toggle_motivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_motivation, lyt_expand_motivation);
            }
        });

        bt_hide_motivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_motivation, lyt_expand_motivation);
            }
        });

        contMotivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_motivation, lyt_expand_motivation);
            }
        });

        bt_toggle_methods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_methods, lyt_expand_methods);
            }
        });

        bt_hide_methods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_methods, lyt_expand_methods);
            }
        });

        contMethods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_methods, lyt_expand_methods);
            }
        });

        bt_toggle_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_results, lyt_expand_results);
            }
        });

        bt_hide_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_results, lyt_expand_results);
            }
        });

        contResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_results, lyt_expand_results);
            }
        });

        bt_toggle_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_info, lyt_expand_info);
            }
        });

        bt_hide_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_info, lyt_expand_info);
            }
        });

        contInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_info, lyt_expand_info);
            }
        });

        bt_toggle_figure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_figure, lyt_expand_figure);
            }
        });

        bt_hide_figure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_figure, lyt_expand_figure);
            }
        });

        contFigure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_figure, lyt_expand_figure);
            }
        });

        bt_toggle_availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_availability, lyt_expand_availability);
            }
        });

        bt_hide_availability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_availability, lyt_expand_availability);
            }
        });

        contAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_availability, lyt_expand_availability);
            }
        });

        bt_toggle_corresponding_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_corresponding_author, lyt_expand_corresponding_author);
            }
        });

        bt_hide_corresponding_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_corresponding_author, lyt_expand_corresponding_author);
            }
        });

        contCorrespondingAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(bt_toggle_corresponding_author, lyt_expand_corresponding_author);
            }
        });

        // A generic title shows while loading; a successful response replaces it with
        // document.type.
        setTitle(R.string.abstract_activity_title);
        showLoadingDots();

        // The default of 0 is never used here, since the hasExtra check above already returned
        // when the extra is absent.
        id = intent.getIntExtra("id", 0);

        // Retrofit's enqueue runs the call off the main thread and, on Android, delivers
        // onResponse and onFailure on the main thread, so the views can be updated directly in
        // them.
        RestClient.getClient().create(BitsAppApi.class).getAbstract(id, getApiToken()).enqueue(new Callback<AbstractDocumentRequest>() {
            @Override
            public void onResponse(Call<AbstractDocumentRequest> call, Response<AbstractDocumentRequest> response) {
                // The whole handler is inside one try. On a non-2xx reply, response.body() is null
                // and the dereference throws. That is then logged as an error event, and the
                // not-found message is shown.
                try {
                    document = response.body().document;

                    // A successful reply with no document counts as not found, and no view is
                    // filled.
                    if (document == null) {
                        documentNotFound = true;
                    } else {
                        documentNotFound = false;
                        type.setText(document.type);
                        setTitle(document.type);
                        session.setText(document.session);
                        title.setText(document.title);
                        all_authors.setText(document.all_auth);
                        results.setText(document.results);
                        methods.setText(document.methods);
                        motivation.setText(document.motivation);
                        // The best-poster control appears only when the document allows voting.
                        bestPosterContainer.setVisibility(document.voteEnabled() ? View.VISIBLE : View.GONE);


                        // The map label is formatted only for a non-empty location. Otherwise it
                        // keeps its layout text, but the container is hidden on the next line
                        // anyway.
                        if (document.location != null && !document.location.isEmpty()) {
                            findOnMap.setText(String.format(getString(R.string.find_on_map_location), document.location));
                        }

                        locationContainer.setVisibility(document.location != null && !document.location.isEmpty() ? View.VISIBLE : View.GONE);

                        pdfLinkContainer.setVisibility(View.VISIBLE);
                        // Each optional card (availability, figure, info) is hidden when its field
                        // is null or empty, so empty cards are never shown.
                        cardAvailability.setVisibility(document.availability != null && !document.availability.isEmpty() ? View.VISIBLE : View.GONE);

                        availability.setText(document.availability);

                        affiliation.setText(document.affiliation);

                        // Fills the corresponding_author_data string resource with the author's
                        // full name and email; the card header shows the name alone.
                        corresponding_author.setText(getString(R.string.corresponding_author_data, document.getAuthorCompleteName(), document.email));
                        correspondingAuthorHeader.setText(document.getAuthorCompleteName());

                        cardFigure.setVisibility(document.figure != null && !document.figure.isEmpty() ? View.VISIBLE : View.GONE);

                        // Picasso loads the figure URL asynchronously into the ImageView. With no
                        // figure, the drawable is cleared so no earlier image stays on screen.
                        if (document.figure != null && !document.figure.isEmpty())
                            Picasso.get().load(document.figure).into(figure);
                        else figure.setImageDrawable(null);

                        cardInfo.setVisibility(document.info != null && !document.info.isEmpty() ? View.VISIBLE : View.GONE);
                        info.setText(document.info);

                        // Records a successful view. The attribute joins id and title, so id 42
                        // with title "Gut flora" is sent as "42:Gut flora".
                        Answers.getInstance().logCustom(new CustomEvent("Document view").putCustomAttribute("menu_document", id + ":" + document.title).putCustomAttribute("error", "false"));
                    }

                    showContent();
                    // updateBestPoster dereferences document, so it runs only when a document was
                    // found.
                    if (!documentNotFound) updateBestPoster();

                } catch (Exception e) {
                    // The analytics call has its own try, so if it throws, the original exception
                    // is still logged and the not-found state is still shown.
                    try {
                        Answers.getInstance().logCustom(new CustomEvent("Document view").putCustomAttribute("menu_document", id).putCustomAttribute("error", "true"));

                    } catch (Exception ex) {
                        Logger.log(getThis(), ex);
                    }
                    Logger.log(getThis(), e);
                    documentNotFound = true;
                    showContent();
                }
            }

            @Override
            public void onFailure(Call<AbstractDocumentRequest> call, Throwable t) {
                // Network or conversion failures take the same not-found path as an exception in
                // onResponse.
                Answers.getInstance().logCustom(new CustomEvent("Document view").putCustomAttribute("menu_document", id).putCustomAttribute("error", "true"));
                Logger.log(getThis(), t);
                documentNotFound = true;
                showContent();
            }
        });
    }

    /**
     * Sets the star icon and label from the document's current best-poster flag. It needs a
     * non-null document and is called after loading and after each toggle or revert.
     */
    private void updateBestPoster() {
        if (document.getBestPoster()) {
            bestPoster.setImageResource(R.drawable.ic_star_yellow);
            bestPosterText.setText(R.string.my_best_poster);
        } else {
            bestPoster.setImageResource(R.drawable.ic_star_outline);
            bestPosterText.setText(R.string.click_for_best_poster);
        }
    }

    /**
     * Expands or collapses one section. The direction comes from toggleArrow, which also rotates
     * the arrow, so the arrow and the section change together. The expand listener does nothing
     * when the animation ends.
     */
    private void toggleSection(View bt, final LinearLayout lyt) {

        boolean show = toggleArrow(bt);

        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Uses the view's rotation as the open or closed flag. Exactly 0 means closed: it animates to
     * 180 over 200 ms and returns true (expand). Any other value animates back to 0 and returns
     * false (collapse). getRotation reports the current, partly animated value, so a second tap
     * during the 200 ms animation sees a value that is neither 0 nor 180 and collapses.
     */
    public boolean toggleArrow(View view) {

        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    @Override
    protected void setContentItemsVisible(boolean visible) {
        super.setContentItemsVisible(visible);

        // When content is visible, exactly one of the not-found message and the scroll view is
        // shown. When content is hidden, both become INVISIBLE, which keeps their layout space
        // instead of removing them.
        documentNotFoundMessage.setVisibility(visible && documentNotFound ? View.VISIBLE : View.INVISIBLE);
        nested_scroll_view.setVisibility(visible && !documentNotFound ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Opens the abstract page in an external viewer by formatting the numeric document id into the
     * URL with %d. It needs document to be loaded.
     */
    public void openPDF(View v) {
        String url = String.format("https://conference.example/script/abs.pl?ID=%d", document.id);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Passes the figure URL to the in-app image viewer under the "image_url" key.
     */
    public void showFigure(View v) {
        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra("image_url", document.figure);
        startActivity(intent);
    }

    /**
     * Treats the availability text as a URI for an external browser. Any exception, such as no app
     * that can handle the URI, is caught and logged, so the screen does not crash.
     */
    public void openAvailabilityLink(View v) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(document.availability));
            startActivity(browserIntent);

        } catch (Exception e) {
            Logger.log(getClass(), e);
        }
    }

    public void openLocation(View v) {
        if (document.location != null && !document.location.isEmpty()) {
            // The location is URI-encoded before it goes into the query, so "Hall B" becomes
            // "Hall%20B". The year comes from getActiveYear. The resulting image URL is shown in
            // ImageViewActivity.
            String url = String.format("https://conference.example/script/location.pl?n=%s&year=%d", Uri.encode(document.location), getActiveYear());

            Intent i = new Intent(this, ImageViewActivity.class);
            i.putExtra("image_url", url);
            startActivity(i);
        }
    }

    public void toggleBestPoster(View v) {
        // Optimistic update; reverted if the request fails
        document.setBestPoster(!document.getBestPoster());

        updateBestPoster();

        // Sends the already flipped value as 1 or 0. The request reads document.getBestPoster()
        // after the flip, so it carries the state the user now sees.
        RestClient.getClient().create(BitsAppApi.class).setBestPoster(getApiToken(), document.id, document.getBestPoster() ? 1 : 0).enqueue(new Callback<SetBestPosterResponse>() {
            @Override
            public void onResponse(Call<SetBestPosterResponse> call, Response<SetBestPosterResponse> response) {
                // A non-2xx reply is sent into onFailure, so every failed request takes the same
                // logging, toast and revert path.
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                Answers.getInstance().logCustom(new CustomEvent("Set Best poster").putCustomAttribute("menu_document", id).putCustomAttribute("error", "false"));
                // A sticky post keeps the latest message in EventBus, so subscribers that register
                // later still receive it.
                EventBus.getDefault().postSticky(new BestPosterUpdatedMessage());
            }

            @Override
            public void onFailure(Call<SetBestPosterResponse> call, Throwable t) {
                Answers.getInstance().logCustom(new CustomEvent("Set Best poster").putCustomAttribute("menu_document", id).putCustomAttribute("error", "true"));
                Logger.log(getThis(), t);

                Toast.makeText(getThis(), R.string.generic_operation_failure, Toast.LENGTH_LONG).show();

                // Reverts by flipping the current flag again and redrawing the star. This restores
                // the value from before the tap only if no other toggle happened while the request
                // was pending.
                document.setBestPoster(!document.getBestPoster());
                updateBestPoster();
            }
        });
    }
}
