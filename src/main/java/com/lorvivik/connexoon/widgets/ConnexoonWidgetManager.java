/*
 * Keeps one shared instance that holds the widget group and reads or writes it as JSON text in a
 * per-login file under ConnexoonPaths.FILE_PATH. Each load rebuilds FILE_PATH_WIDGET from
 * Connexoon.WidgetsLogin, which comes from preferences or from the caller, and parses the file
 * into a WidgetGroup. Saving needs setWidgetGroup first. The write then runs on an AsyncTask, and
 * the listener is told once it finishes.
 */
package com.lorvivik.connexoon.widgets;

import android.os.AsyncTask;

import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonPaths;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnexoonWidgetManager implements EPOSManager {

    private static ConnexoonWidgetManager sInstance = null;

    private WidgetGroup group = null;

    public static boolean BLOCK_ALL = false;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static ConnexoonWidgetManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConnexoonWidgetManager();
        }

        return sInstance;
    }

    /**
     * Set once from the login known when the instance is built. The load and save paths rewrite it
     * before use, so the file follows the current login.
     */
    public String FILE_PATH_WIDGET = ConnexoonPaths.FILE_PATH+Connexoon.WidgetsLogin+"/configWidgets.txt";

    @Override
    public void initialize() {
    }

    @Override
    public void clear() {
    }

    /**
     * Takes the login from preferences under "lqdoqsginConx" and also stores it in the shared
     * Connexoon.WidgetsLogin. Returns null when the file is empty or is not valid JSON.
     */
    public WidgetGroup getConfigFromMemory() {
    	Connexoon.WidgetsLogin = LocalPreferenceManager.getInstance().getCrypte("lqdoqsginConx");
    	FILE_PATH_WIDGET = ConnexoonPaths.FILE_PATH+Connexoon.WidgetsLogin+"/configWidgets.txt";
        String fileContent = FileUtils.getStringFromFile(new File(FILE_PATH_WIDGET));
        if (StringUtils.isEmpty(fileContent)) {
            return null;
        }
        
        try {
            return new WidgetGroup(new JSONObject(fileContent));
        } catch (JSONException e) {
            return null;
        }
    }
    
    /**
     * Same as the no-argument load, but uses the caller's login, which also replaces the shared
     * Connexoon.WidgetsLogin.
     */
    public WidgetGroup getConfigFromMemory(String login) {
    	Connexoon.WidgetsLogin = login;
    	FILE_PATH_WIDGET = ConnexoonPaths.FILE_PATH+Connexoon.WidgetsLogin+"/configWidgets.txt";
        String fileContent = FileUtils.getStringFromFile(new File(FILE_PATH_WIDGET));
        if (StringUtils.isEmpty(fileContent)) {
            return null;
        }
        
        try {
            return new WidgetGroup(new JSONObject(fileContent));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setWidgetGroup(WidgetGroup group) {
        this.group = group;
    }

    public void save(final WidgetSaveListener listener) {
        // With no group, or with BLOCK_ALL set, nothing is written and the listener is never
        // called.
        if (group == null || BLOCK_ALL) {
            return;
        }
        SaveEffect saveTask = new SaveEffect(listener);
        saveTask.execute();
    }

    private class SaveEffect extends AsyncTask<Void, Void, Void> {

	    private WidgetSaveListener mListener = null;
	    
	    public SaveEffect(WidgetSaveListener listener) {
	    	// The path is fixed when the task is built, so a login change after this point does
	    	// not move the file being written.
	    	Connexoon.WidgetsLogin = LocalPreferenceManager.getInstance().getCrypte("lqdoqsginConx");
	    	FILE_PATH_WIDGET = ConnexoonPaths.FILE_PATH+Connexoon.WidgetsLogin+"/configWidgets.txt";
	        mListener = listener;
	    }
	    
	    @Override
	    protected Void doInBackground(Void... params) {
	        if (group != null) {
	            FileUtils.saveToMemeory(FILE_PATH_WIDGET, group.toJSON());
	        }
	        return null;
	    }
	
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        
	        if (mListener != null) {
	            mListener.onSaved();
	        }
	        mListener = null;
	    }
    }

    public interface WidgetSaveListener {

        void onSaved();

    }
}
