/*
 * Shows the active year's program as HTML in a WebView and routes the links in it. getContent runs
 * on every onStart, fetches the HTML and loads it. The WebViewClient opens abstract links in
 * DocumentActivity, using the numeric id taken from the URL, and hands every other link to an
 * outside viewer. Success or failure sets responseError and calls showContent, which makes the
 * content visible so that setContentItemsVisible can choose between the web view and the not-found
 * message.
 */
package it.resis.bits2018.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.internal.LinkedTreeMap;

import it.resis.bits2018.R;
import it.resis.bits2018.rest.BitsAppApi;
import it.resis.bits2018.rest.RestClient;
import it.resis.bits2018.rest.objects.HtmlProgramResponseContainer;
import it.resis.bits2018.utilities.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebViewProgramActivity extends BaseActivity{

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.documentNotFoundMessage)
    TextView documentNotFoundMessage;
    /**
     * True after a failed or unreadable response; it goes back to false whenever a page finishes
     * loading.
     */
    private boolean responseError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_program);
        ButterKnife.bind(this);
        this.initComponents();
        resetActionBar(false);
        setTitle(R.string.events);
        // Hides both the web view and the message until the first response arrives.
        setContentItemsVisible(false);
        showLoadingDots();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                String schema = "abs://";
                if(!url.contains(schema)) {
                    schema = "https://conference.example/script/abs.pl?id=";
                }
                // The first test ignores case and the second does not, so a URL whose prefix
                // differs only in letter case passes the first test but opens nothing.
                if(url.toLowerCase().startsWith(schema)){
                    if(url.startsWith(schema)){
                        String extractedAbsId = url.replace(schema, "");
                        Intent intent = new Intent(getThis(), DocumentActivity.class);
                        intent.putExtra("id", Integer.valueOf(extractedAbsId));
                        startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                // Returns true for every URL, so the WebView itself never navigates away from the
                // loaded program.
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // show element
                responseError = false;
                showContent();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Disables the web view and closes the activity; back never steps through WebView history.
        webView.setEnabled(false);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The program is fetched again every time the activity starts, including when the user
        // returns from DocumentActivity.
        this.getContent();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    protected void onResume() {
        super.onResume();
        checkDrawerMenuItem(1, true);
    }

    protected void setContentItemsVisible(boolean visible) {
        super.setContentItemsVisible(visible);
        // Uses the same rule as ProgramActivity: the message shows only when content is visible
        // and an error occurred, and the web view shows only when content is visible without an
        // error.
        documentNotFoundMessage.setVisibility(visible && responseError ? View.VISIBLE : View.INVISIBLE);
        webView.setVisibility(!visible || responseError ? View.INVISIBLE : View.VISIBLE);
    }

    public void getContent(){
        RestClient.getClient().create(BitsAppApi.class).getHTMLProgram(RestClient.getToken(getThis()), getActiveYear()).enqueue(new Callback<HtmlProgramResponseContainer>() {
            @Override
            public void onResponse(@NonNull Call<HtmlProgramResponseContainer> call, @NonNull Response<HtmlProgramResponseContainer> response) {
                try {
                    // The program arrives as a generic Gson map whose "html" entry holds the page;
                    // a null body or a failed cast throws and is handled as an error.
                    LinkedTreeMap<String, Object> details = (LinkedTreeMap<String, Object>) response.body().getProgram();
                    String html = (String) details.get("html");
                    // Loads the HTML string directly with empty base and history URLs.
                    webView.loadDataWithBaseURL("",html, "text/html","UTF-8","");
                    webView.clearHistory();
                    // Shows the content right away; onPageFinished later calls showContent again.
                    setContentItemsVisible(true);
                    Answers.getInstance().logCustom(new CustomEvent("Program viewed")
                            .putCustomAttribute("error", "false"));
                } catch (Exception e) {
                    Logger.log(WebViewProgramActivity.this, e);
                    responseError = true;
                    showContent();
                }
            }

            @Override
            public void onFailure(@NonNull Call<HtmlProgramResponseContainer> call, @NonNull Throwable t) {
                Logger.log(WebViewProgramActivity.this, t);
                responseError = true;
                showContent();
                Answers.getInstance().logCustom(new CustomEvent("Program viewed")
                        .putCustomAttribute("error", "true"));
            }
        });
    }

    /**
     * Makes the content items visible after the base class runs, so the error flag decides what
     * appears.
     */
    protected void showContent() {
        super.showContent();
        setContentItemsVisible(true);
    }
}
