package com.lorvivik.connexoon.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * This class regroup methods to validate string
 */
public class TextValidator {

	/**
	 * Check if the string has at least one non-blank character
	 * @param s the string to check
	 * @return validity or not of the string
	 */
	public static boolean isValidString(String s){
		// Trimming removes leading and trailing whitespace, so a string of only spaces ends up
		// empty and is invalid; a null string throws.
		String testWithoutSpaces = s.toString().trim();
		// The result of replaceAll is discarded, so this line does not change the value being
		// tested.
		testWithoutSpaces.replaceAll(" ", "");
		
		if (testWithoutSpaces.length()>=1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Enable or disable a view depending the validity of the string
	 * @param viewToEnable the view to enable or disable
	 * @param s the string to check
	 */
	public static void handleValidString(String s, View viewToEnable){
		// A null view is ignored, but the string is still expected to be non-null.
		if(viewToEnable != null){
			viewToEnable.setEnabled(isValidString(s));
		}
	}

	/**
	 * Add a TextWatcher to the EditText to handle the validity of the string (enable the view if valid if not disable it)
	 * @param editText the watched field
	 * @param viewToEnable the view to enable or disable
	 */
	public static void handleValidString(EditText editText, final View viewToEnable) {
		TextWatcher tw = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// The text is trimmed here again before the same check; the outcome is the same as
				// checking it untrimmed.
				boolean valid = isValidString(s.toString().trim()) ? true : false;
				viewToEnable.setEnabled(valid);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		};

		// Each call adds another watcher, and earlier ones stay attached to the field.
		editText.addTextChangedListener(tw);
	}
	

	/**
	 * Returns the given string unchanged.
	 */
	public static String getFormattedStringNameWithNumber(String s) {
		return s;
	}

	
}
