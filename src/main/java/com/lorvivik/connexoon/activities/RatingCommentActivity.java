/*
 * Collects a star rating and a comment, then either sends them with the current time through
 * AppRatingHelper and finishes with RESULT_OK, or finishes with RESULT_CANCELED from the back
 * control. The validate button's enabled state follows the comment text through the TextWatcher
 * callbacks, and the rating listener keeps the bar at one star or more. Resume and pause report
 * foreground and background state to EPOSAgent.
 */
package com.lorvivik.connexoon.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.drarefen.epos.agent.EPOSAgent;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.extension.ToastExtKt;
import com.lorvivik.connexoon.helper.AppRatingHelper;

import java.util.Calendar;

public class RatingCommentActivity extends AppCompatActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, TextWatcher {
    private AppCompatRatingBar ratingBar;
    private AppCompatEditText comment;
    private AppCompatButton validateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_rating_comment);
        ((ImageView) findViewById(R.id.img_app_icon)).setImageResource(Connexoon.APP_ICON);

        ratingBar = (AppCompatRatingBar) findViewById(R.id.ratingStars);
        comment = (AppCompatEditText) findViewById(R.id.ratingComment);
        validateButton = (AppCompatButton) findViewById(R.id.ratingValidate);
        validateButton.setOnClickListener(this);
        findViewById(R.id.ratingBack).setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
        comment.addTextChangedListener(this);
        // Starts disabled because the comment field starts empty; onTextChanged enables it once
        // the field has text.
        validateButton.setEnabled(false);
        // onCreateActionMode returns false, so the text-selection action mode does not start and
        // no copy/paste menu appears for the comment field.
        comment.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false; // Return false if nothing is done
            }

            public void onDestroyActionMode(ActionMode actionMode) {
            }

            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
                return false;
            }
        });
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ratingValidate) {
            // A second guard besides the disabled button: an empty or null comment shows a short
            // toast and nothing is sent, so the activity stays open.
            if (comment.getText() == null || comment.getText().toString().isEmpty()) {
                ToastExtKt.toastShort(getResources().getString(R.string.rating_comment_no_comment), this);
            } else {
                // The rating is a float, at least 1 after onRatingChanged; the timestamp is epoch
                // milliseconds taken when validate is pressed.
                AppRatingHelper.createAndSendRating(ratingBar.getRating(), comment.getText().toString(), Calendar.getInstance().getTimeInMillis());
                setResult(RESULT_OK);
                finish();
            }
        } else if (id == R.id.ratingBack) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A rating of 0, for example from dragging to the bar's left edge, is set back to 1; values of
     * 1 or more are set unchanged.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        //At least one star is needed. 
        ratingBar.setRating(rating < 1 ? 1 : rating);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Not needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so deleting the last character disables the button again.
        validateButton.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {
        //Not needed
    }
}
