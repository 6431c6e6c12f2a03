/*
 * Binds a DocumentActivity to the views of its layout and connects three containers to its click
 * handlers. The constructor looks up every view the activity uses by id, stores each in the
 * matching target field, and attaches debounced listeners that call openPDF, openLocation and
 * toggleBestPoster. The three clickable views are also kept here so unbind can later detach their
 * listeners. unbind clears every field and listener, and it may run only once per binding.
 */
package it.resis.bits2018.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.resis.bits2018.R;

/**
 * Implements Unbinder so the owning activity can release its view references through a single
 * unbind call.
 */
public class DocumentActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; set to null by unbind, which is also how a second unbind
   * call is detected.
   */
  private DocumentActivity target;

  /**
   * Bound to the best-poster container and kept only so unbind can remove its click listener.
   */
  private View view7f090031;

  /**
   * Bound to the PDF link container and kept only so unbind can remove its click listener.
   */
  private View view7f0900d5;

  /**
   * Bound to the location container and kept only so unbind can remove its click listener.
   */
  private View view7f0900ab;

  /**
   * Uses the window's decor view as the search root, so the lookups cover the whole window; the
   * activity's content must already be set, or every required lookup fails.
   */
  public DocumentActivity_ViewBinding(DocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below searches under source, and a missing id or a view of another type throws an
   * exception whose message carries the quoted description, so the layout must contain every one
   * of these ids.
   */
  public DocumentActivity_ViewBinding(final DocumentActivity target, View source) {
    this.target = target;

    // Reused for each of the three clickable containers, which need the raw view both for the cast
    // field and for the listener.
    View view;
    target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
    target.documentNotFoundMessage = Utils.findRequiredViewAsType(source, R.id.documentNotFoundMessage, "field 'documentNotFoundMessage'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    // The session field is filled from the view whose id is location, so changing either name in
    // the layout or in the activity changes what this line finds.
    target.session = Utils.findRequiredViewAsType(source, R.id.location, "field 'session'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.all_authors = Utils.findRequiredViewAsType(source, R.id.all_authors, "field 'all_authors'", TextView.class);
    target.affiliation = Utils.findRequiredViewAsType(source, R.id.affiliation, "field 'affiliation'", TextView.class);
    // Each expandable section (affiliation, motivation, methods, results, figure, info,
    // availability, corresponding author) binds the same six pieces: content view, toggle button,
    // expand layout, hide button, container and card.
    target.bt_toggle_affiliation = Utils.findRequiredViewAsType(source, R.id.bt_toggle_affiliation, "field 'bt_toggle_affiliation'", AppCompatImageButton.class);
    target.lyt_expand_affiliation = Utils.findRequiredViewAsType(source, R.id.lyt_expand_affiliation, "field 'lyt_expand_affiliation'", LinearLayout.class);
    target.bt_hide_affiliation = Utils.findRequiredViewAsType(source, R.id.bt_hide_affiliation, "field 'bt_hide_affiliation'", Button.class);
    target.contAffiliation = Utils.findRequiredViewAsType(source, R.id.contAffiliation, "field 'contAffiliation'", ViewGroup.class);
    target.cardAffiliation = Utils.findRequiredViewAsType(source, R.id.cardAffiliation, "field 'cardAffiliation'", CardView.class);
    target.motivation = Utils.findRequiredViewAsType(source, R.id.motivation, "field 'motivation'", TextView.class);
    target.bt_toggle_motivation = Utils.findRequiredViewAsType(source, R.id.bt_toggle_motivation, "field 'bt_toggle_motivation'", AppCompatImageButton.class);
    target.lyt_expand_motivation = Utils.findRequiredViewAsType(source, R.id.lyt_expand_motivation, "field 'lyt_expand_motivation'", LinearLayout.class);
    target.bt_hide_motivation = Utils.findRequiredViewAsType(source, R.id.bt_hide_motivation, "field 'bt_hide_motivation'", Button.class);
    target.contMotivation = Utils.findRequiredViewAsType(source, R.id.contMotivation, "field 'contMotivation'", ViewGroup.class);
    target.cardMotivation = Utils.findRequiredViewAsType(source, R.id.cardMotivation, "field 'cardMotivation'", CardView.class);
    target.methods = Utils.findRequiredViewAsType(source, R.id.methods, "field 'methods'", TextView.class);
    target.bt_toggle_methods = Utils.findRequiredViewAsType(source, R.id.bt_toggle_methods, "field 'bt_toggle_methods'", AppCompatImageButton.class);
    target.lyt_expand_methods = Utils.findRequiredViewAsType(source, R.id.lyt_expand_methods, "field 'lyt_expand_methods'", LinearLayout.class);
    target.bt_hide_methods = Utils.findRequiredViewAsType(source, R.id.bt_hide_methods, "field 'bt_hide_methods'", Button.class);
    target.contMethods = Utils.findRequiredViewAsType(source, R.id.contMethods, "field 'contMethods'", ViewGroup.class);
    target.cardMethods = Utils.findRequiredViewAsType(source, R.id.cardMethods, "field 'cardMethods'", CardView.class);
    target.results = Utils.findRequiredViewAsType(source, R.id.results, "field 'results'", TextView.class);
    target.bt_toggle_results = Utils.findRequiredViewAsType(source, R.id.bt_toggle_results, "field 'bt_toggle_results'", AppCompatImageButton.class);
    target.lyt_expand_results = Utils.findRequiredViewAsType(source, R.id.lyt_expand_results, "field 'lyt_expand_results'", LinearLayout.class);
    target.bt_hide_results = Utils.findRequiredViewAsType(source, R.id.bt_hide_results, "field 'bt_hide_results'", Button.class);
    target.contResults = Utils.findRequiredViewAsType(source, R.id.contResults, "field 'contResults'", ViewGroup.class);
    target.cardResults = Utils.findRequiredViewAsType(source, R.id.cardResults, "field 'cardResults'", CardView.class);
    target.figure = Utils.findRequiredViewAsType(source, R.id.figure, "field 'figure'", ImageView.class);
    target.bt_toggle_figure = Utils.findRequiredViewAsType(source, R.id.bt_toggle_figure, "field 'bt_toggle_figure'", AppCompatImageButton.class);
    target.lyt_expand_figure = Utils.findRequiredViewAsType(source, R.id.lyt_expand_figure, "field 'lyt_expand_figure'", LinearLayout.class);
    target.bt_hide_figure = Utils.findRequiredViewAsType(source, R.id.bt_hide_figure, "field 'bt_hide_figure'", Button.class);
    target.contFigure = Utils.findRequiredViewAsType(source, R.id.contFigure, "field 'contFigure'", ViewGroup.class);
    target.cardFigure = Utils.findRequiredViewAsType(source, R.id.cardFigure, "field 'cardFigure'", CardView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.bt_toggle_info = Utils.findRequiredViewAsType(source, R.id.bt_toggle_info, "field 'bt_toggle_info'", AppCompatImageButton.class);
    target.lyt_expand_info = Utils.findRequiredViewAsType(source, R.id.lyt_expand_info, "field 'lyt_expand_info'", LinearLayout.class);
    target.bt_hide_info = Utils.findRequiredViewAsType(source, R.id.bt_hide_info, "field 'bt_hide_info'", Button.class);
    target.contInfo = Utils.findRequiredViewAsType(source, R.id.contInfo, "field 'contInfo'", ViewGroup.class);
    target.cardInfo = Utils.findRequiredViewAsType(source, R.id.cardInfo, "field 'cardInfo'", CardView.class);
    target.availability = Utils.findRequiredViewAsType(source, R.id.availability, "field 'availability'", TextView.class);
    target.bt_toggle_availability = Utils.findRequiredViewAsType(source, R.id.bt_toggle_availability, "field 'bt_toggle_availability'", AppCompatImageButton.class);
    target.lyt_expand_availability = Utils.findRequiredViewAsType(source, R.id.lyt_expand_availability, "field 'lyt_expand_availability'", LinearLayout.class);
    target.bt_hide_availability = Utils.findRequiredViewAsType(source, R.id.bt_hide_availability, "field 'bt_hide_availability'", Button.class);
    target.contAvailability = Utils.findRequiredViewAsType(source, R.id.contAvailability, "field 'contAvailability'", ViewGroup.class);
    target.cardAvailability = Utils.findRequiredViewAsType(source, R.id.cardAvailability, "field 'cardAvailability'", CardView.class);
    target.corresponding_author = Utils.findRequiredViewAsType(source, R.id.corresponding_author, "field 'corresponding_author'", TextView.class);
    target.bt_toggle_corresponding_author = Utils.findRequiredViewAsType(source, R.id.bt_toggle_corresponding_author, "field 'bt_toggle_corresponding_author'", AppCompatImageButton.class);
    target.lyt_expand_corresponding_author = Utils.findRequiredViewAsType(source, R.id.lyt_expand_corresponding_author, "field 'lyt_expand_corresponding_author'", LinearLayout.class);
    target.bt_hide_corresponding_author = Utils.findRequiredViewAsType(source, R.id.bt_hide_corresponding_author, "field 'bt_hide_corresponding_author'", Button.class);
    target.contCorrespondingAuthor = Utils.findRequiredViewAsType(source, R.id.contCorrespondingAuthor, "field 'contCorrespondingAuthor'", ViewGroup.class);
    target.cardCorrespondingAuthor = Utils.findRequiredViewAsType(source, R.id.cardCorrespondingAuthor, "field 'cardCorrespondingAuthor'", CardView.class);
    // The view is looked up untyped first because it also gets a listener; the description names
    // both the field and the handler method so a failure message points to both.
    view = Utils.findRequiredView(source, R.id.pdfLinkContainer, "field 'pdfLinkContainer' and method 'openPDF'");
    // castView fails if the view is not a LinearLayout, which is the type the activity field
    // expects.
    target.pdfLinkContainer = Utils.castView(view, R.id.pdfLinkContainer, "field 'pdfLinkContainer'", LinearLayout.class);
    view7f0900d5 = view;
    // The debouncing listener filters rapid repeated taps, so openPDF does not run several times
    // for one quick burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped container on to the activity's handler.
        target.openPDF(p0);
      }
    });
    // Same pattern as the PDF container: untyped lookup, cast into the field, then a debounced
    // click that calls openLocation.
    view = Utils.findRequiredView(source, R.id.locationContainer, "field 'locationContainer' and method 'openLocation'");
    target.locationContainer = Utils.castView(view, R.id.locationContainer, "field 'locationContainer'", LinearLayout.class);
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLocation(p0);
      }
    });
    target.findOnMap = Utils.findRequiredViewAsType(source, R.id.findOnMap, "field 'findOnMap'", TextView.class);
    target.bestPoster = Utils.findRequiredViewAsType(source, R.id.bestPoster, "field 'bestPoster'", AppCompatImageView.class);
    target.bestPosterText = Utils.findRequiredViewAsType(source, R.id.bestPosterText, "field 'bestPosterText'", TextView.class);
    // The best-poster container follows the same pattern, and its debounced click calls
    // toggleBestPoster.
    view = Utils.findRequiredView(source, R.id.bestPosterContainer, "field 'bestPosterContainer' and method 'toggleBestPoster'");
    target.bestPosterContainer = Utils.castView(view, R.id.bestPosterContainer, "field 'bestPosterContainer'", LinearLayout.class);
    view7f090031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBestPoster(p0);
      }
    });
    // The last required lookup; the constructor returns only once every view above has been found
    // with the right type.
    target.correspondingAuthorHeader = Utils.findRequiredViewAsType(source, R.id.correspondingAuthorHeader, "field 'correspondingAuthorHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the nulling below still reaches the
    // activity.
    DocumentActivity target = this.target;
    // A second call finds target already null and throws instead of acting on a binding that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is set to null so the activity no longer refers to the view hierarchy once
    // unbind has run.
    target.nested_scroll_view = null;
    target.documentNotFoundMessage = null;
    target.type = null;
    target.session = null;
    target.title = null;
    target.all_authors = null;
    target.affiliation = null;
    target.bt_toggle_affiliation = null;
    target.lyt_expand_affiliation = null;
    target.bt_hide_affiliation = null;
    target.contAffiliation = null;
    target.cardAffiliation = null;
    target.motivation = null;
    target.bt_toggle_motivation = null;
    target.lyt_expand_motivation = null;
    target.bt_hide_motivation = null;
    target.contMotivation = null;
    target.cardMotivation = null;
    target.methods = null;
    target.bt_toggle_methods = null;
    target.lyt_expand_methods = null;
    target.bt_hide_methods = null;
    target.contMethods = null;
    target.cardMethods = null;
    target.results = null;
    target.bt_toggle_results = null;
    target.lyt_expand_results = null;
    target.bt_hide_results = null;
    target.contResults = null;
    target.cardResults = null;
    target.figure = null;
    target.bt_toggle_figure = null;
    target.lyt_expand_figure = null;
    target.bt_hide_figure = null;
    target.contFigure = null;
    target.cardFigure = null;
    target.info = null;
    target.bt_toggle_info = null;
    target.lyt_expand_info = null;
    target.bt_hide_info = null;
    target.contInfo = null;
    target.cardInfo = null;
    target.availability = null;
    target.bt_toggle_availability = null;
    target.lyt_expand_availability = null;
    target.bt_hide_availability = null;
    target.contAvailability = null;
    target.cardAvailability = null;
    target.corresponding_author = null;
    target.bt_toggle_corresponding_author = null;
    target.lyt_expand_corresponding_author = null;
    target.bt_hide_corresponding_author = null;
    target.contCorrespondingAuthor = null;
    target.cardCorrespondingAuthor = null;
    target.pdfLinkContainer = null;
    target.locationContainer = null;
    target.findOnMap = null;
    target.bestPoster = null;
    target.bestPosterText = null;
    target.bestPosterContainer = null;
    target.correspondingAuthorHeader = null;

    // Each listener captured target, so removing it keeps a later click from calling into the
    // activity after unbind; the stored views are dropped afterwards.
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
    view7f090031.setOnClickListener(null);
    view7f090031 = null;
  }
}
