/*
 * Lets the user view and change the stored user name. The current name from ConfigManager fills
 * the field. Save writes the typed text to ConfigManager and LocalPreferenceManager, then pops the
 * back stack. The save button, the back button and back handling only let the user leave while the
 * trimmed text passes TextValidator.isValidString. Demo mode disables both the field and the
 * button.
 */
package com.lorvivik.connexoon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.utils.TextValidator;

public class UserNameFragment extends ConnexoonFragment implements View.OnClickListener {
    
    private EditText mInput;
    private Button mSave;
    private ImageButton mBack;
    private String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_username, container, false);
        
        mInput = (EditText) view.findViewById(R.id.username);
        mSave = (Button) view.findViewById(R.id.save);
        mBack = (ImageButton) view.findViewById(R.id.imgbtn_back);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        
        mSave.setOnClickListener(this);
        mBack.setOnClickListener(this);
        
        userName = ConfigManager.getInstance().getUserName();
        
        mInput.setText(userName);
        
        if (Connexoon.isInDemoMode()) {
            mSave.setEnabled(false);
            mInput.setEnabled(false);
        }
		
		TextValidator.handleValidString(mInput, mSave);
    }

    @Override
    public void onClick(View view) {
        
        int id = view.getId();

        // Validation trims the text but the untrimmed text is saved; for example, "  Ann " passes
        // as "Ann" yet is stored with its spaces.
        if (id == R.id.save) {
	            if (isVaidUserName()) {
		            String inputText = mInput.getText().toString();
		            ConfigManager.getInstance().setUserNameAndSaveToMemory(inputText);
		            LocalPreferenceManager.getInstance().setUserName(inputText);
		            getSupport().popBackStackImmediate();
	            }
        } else if (id == R.id.imgbtn_back) {
	            // With an invalid name the back button does nothing, so the screen stays open
	            // until the text is valid.
	            if (isVaidUserName()) {
		            getSupport().popBackStackImmediate();
	            }
        }
    }

	/**
	 * Returns the inverse of the validity check: true for an invalid name and false for a valid
	 * one.
	 */
	@Override
	public boolean onBackPressed() {

		return !isVaidUserName();
	}

	private boolean isVaidUserName() {

		return TextValidator.isValidString(mInput.getText().toString().toString().trim());
	}
}
