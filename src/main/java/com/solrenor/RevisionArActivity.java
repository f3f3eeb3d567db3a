/*
 * Screen that fetches one player's record from the server and fills seven text views with it.
 * onCreate reads the stored Configuration for the colors and the player URL, binds the views with
 * the bundled font, takes the player id from the intent and starts the request. The response
 * handler shows a loading indicator while the request runs and writes the formatted values when it
 * succeeds. The Realm opened in onCreate is closed in onDestroy.
 */
package com.solrenor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import io.realm.Realm;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one AR player's data, fetched from the configured player_url for the "id" extra.
 */
public class RevisionArActivity extends AppCompatActivity {

    Realm realm;

    Configuration configuration;

    Typeface typeface;

    AVLoadingIndicatorView loading;

    TextView nombre, club, hcpStd, hcpPar3, status, subidas, vigencia;

    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        // A stored Configuration row is a precondition. Its color tints the status bar, toolbar
        // and indicator, and its player_url builds the request.
        configuration = realm.where(Configuration.class).findFirst();

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(configuration.getColor()));
        }

        setContentView(R.layout.revision_ar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(configuration.getColor()));
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        loading.setIndicatorColor(Color.parseColor(configuration.getColor()));

        // The font must exist before the texto calls below, because texto applies it to each view.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/century.ttf");
        nombre = texto(R.id.revision_ar_nombre);
        club = texto(R.id.revision_ar_club);
        hcpStd = texto(R.id.revision_ar_hcp_std);
        hcpPar3 = texto(R.id.revision_ar_hcp_par3);
        status = texto(R.id.revision_ar_status);
        subidas = texto(R.id.revision_ar_subidas);
        vigencia = texto(R.id.revision_ar_vigencia);

        // Without an "id" extra, id stays null and the request URL ends in "&id=null".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
        }

        getDetalle();
    }

    TextView texto(int viewId) {
        TextView textView = (TextView) findViewById(viewId);
        textView.setTypeface(typeface);
        return textView;
    }

    /**
     * The handler's callbacks touch the views directly. This relies on AsyncHttpClient delivering
     * them on the thread that made the request, which here is the main thread.
     */
    void getDetalle() {
        AsyncHttpClient client = new AsyncHttpClient();
        // player_url already carries a query string (the association), so the id is added with "&".
        String url = configuration.getPlayer_url() + "&id=" + id;
        Log.e("url", url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // onStart shows the indicator, and onFinish hides it after either success or
                // failure.
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body must be an object holding a "player" object. A missing key throws
                    // JSONException part way through, so views set before it keep their new text
                    // and the rest keep their layout text.
                    JSONObject player = new JSONObject(new String(responseBody)).getJSONObject("player");
                    nombre.setText(player.getString("lastname"));
                    // Each value fills the placeholder of its own string resource.
                    club.setText(getString(R.string.revision_ar_club, player.getString("club")));
                    hcpStd.setText(getString(R.string.revision_ar_hcp_std, player.getString("hcp_std")));
                    hcpPar3.setText(getString(R.string.revision_ar_hcp_par3, player.getString("hcp_par3")));
                    status.setText(getString(R.string.revision_ar_status, player.getString("status")));
                    subidas.setText(getString(R.string.revision_ar_subidas, player.getString("subidas_anio")));
                    // vigencia comes as an ISO date, as in the search rows.
                    vigencia.setText(getString(R.string.revision_ar_vigencia,
                            new LocalDate(player.getString("vigencia")).toString("dd/MM/yyyy")));
                } catch (JSONException e) {
                    Log.e("e", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are only logged, and the views keep whatever the layout shows.
                Log.e("errpr", error.getMessage(), error);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. The super call still runs after
        // finish.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate. configuration is a Realm-managed object and must
        // not be read after this.
        realm.close();
    }
}
