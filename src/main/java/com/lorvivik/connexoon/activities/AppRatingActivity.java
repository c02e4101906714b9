package com.lorvivik.connexoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.epos.agent.EPOSAgent;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.helper.AppRatingHelper;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.utils.DateUtils;
import com.lorvivik.connexoon.utils.IntentUtils;

import java.util.Calendar;

/**
 * Intermediate dialog asking if the user is happy with this app
 */
public class AppRatingActivity extends ConnexoonActivity implements View.OnClickListener {

    //Rating variables
    private static final String DIRECTED_STORE = "Redirected to store";
    /**
     * Public because the same comment value marks a postponed rating outside this class.
     */
    public static final String LATER = "LATER";
    private static final int REQUEST_CODE_RATING = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_rating_intro);

        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        //Set the right text for this activity
        TextView description = (TextView) findViewById(R.id.description);
        description.setText(ConnexoonCompatabilityHelper.getCompatibleString(R.string.app_rating_description));

        ((ImageView) findViewById(R.id.logo)).setImageResource(Connexoon.APP_ICON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EPOSAgent.appIsInForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EPOSAgent.appIsInBackground();
    }

    /**
     * Back is swallowed so the dialog only closes through one of the three buttons, each of which
     * records an outcome.
     */
    @Override
    public void onBackPressed() {
        //Don't do anything, let the user choose one of the 3 types
    }

    @Override
    public void onClick(View view) {

        //Depending on the button that was clicked we are displaying the appropriate page
        switch (view.getId()) {
            case R.id.btn_yes:
                //Create a rate of 6 saying that we are redirecting to the store
                AppRatingHelper.createAndSendRating(6, DIRECTED_STORE, Calendar.getInstance().getTimeInMillis());
                //Display the store
                startActivity(IntentUtils.getPlayStoreIntent(getPackageName(), DateUtils.locale.getLanguage()));
                // Closed right after launching the store so returning to the app does not show the
                // prompt again.
                finish();
                break;

            case R.id.btn_no:
                //Go to the rate comment activity
                startActivityForResult(new Intent(this, RatingCommentActivity.class), REQUEST_CODE_RATING);
                break;

            case R.id.btn_cancel:

                //Set the rate to 0 with the proper comment
                AppRatingHelper.createAndSendRating(0, LATER, Calendar.getInstance().getTimeInMillis());
                //User clicked on "later" so we set that flag to false
                LocalPreferenceManager.getInstance().setAppIsRated(false);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //If we are coming back from the comment activity
        if (requestCode == REQUEST_CODE_RATING && resultCode == RESULT_OK) {
            finish();
        }
    }
}
