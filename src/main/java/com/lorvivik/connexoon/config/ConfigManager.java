/*
 * Owns the one in-memory Config and keeps it in step with a JSON file under a per-login path.
 * initialize loads the file on a background AsyncTask and, back on the main thread, stores the
 * result and calls the registered listener once. Each mutating method changes mConfig first and
 * then writes the whole config back with another background task. The user name comes from the
 * config, with local preferences as the fallback, and clear drops both the config and the
 * singleton so the next getInstance starts empty.
 */
package com.lorvivik.connexoon.config;

import android.os.AsyncTask;

import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonPaths;
import com.lorvivik.connexoon.ambiance.AmbianceEffect;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager implements EPOSManager{

    private static ConfigManager sInstance = null;
    private ConfigInitializedListener mListener = null;

    /**
     * These constants are computed once, when the class loads, from the CurrentLogin of that
     * moment. getConfigFilePath reads CurrentLogin again on every call, so the file reads and
     * writes below follow a login change.
     */
    public static final String FILE_PATH_LOGIN = ConnexoonPaths.FILE_PATH+ Connexoon.CurrentLogin +"/";
    public static final String FILE_PATH_CONFIG = FILE_PATH_LOGIN +"config.txt";

    private static String getConfigFilePath(){
        return ConnexoonPaths.FILE_PATH + Connexoon.CurrentLogin + "/config.txt";
    }

    private Config mConfig = null;

    public interface ConfigInitializedListener{
        void onsuccess();
    }
    public void registerListener( ConfigInitializedListener listener){
        mListener = listener;
    }


    /**
     * Lazily creates the shared instance. After clear(), this builds a new one with no config and
     * no listener.
     */
    public static ConfigManager getInstance() {
        if(sInstance == null){
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        new Init().execute();
    }

    private void setConfig(Config config){
        mConfig = config;
    }

    public Config getConfig(){
        return mConfig;
    }

    @Override
    public void clear() {
        mConfig = null;
        sInstance = null;
    }


    /**
     * Demo mode returns a fixed name. Otherwise the config's name wins, and preferences are used
     * when no config is loaded or its name is null, e.g. a loaded file without a "UserName" key.
     */
    public String getUserName(){
        if(Connexoon.isInDemoMode()){
            return "Demo user";
        }
        String userName = null;
        if(mConfig != null){
            userName =  mConfig.getUserName();
            if(userName ==null){
                userName = LocalPreferenceManager.getInstance().getUserName();
            }
        }else{
            userName = LocalPreferenceManager.getInstance().getUserName();
        }
        return userName;
    }

    public void setUserNameAndSaveToMemory(String username){
        if(mConfig==null){
            mConfig =new Config(Connexoon.APP_NAME);
        }
        mConfig.setUserName(username);
        saveConfig();

        // also keep the user name in local preferences
        LocalPreferenceManager.getInstance().setUserName(username);
    }

    public void saveConfig(){
        new SaveEffect().execute();
    }

    private class SaveEffect extends AsyncTask<Void ,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            // mConfig is read when the task runs, not when saveConfig was called, so the write
            // holds the latest state; with no config nothing is written.
            if(mConfig != null){
                FileUtils.saveToMemeory(getConfigFilePath(), mConfig.toJSON());
            }
        return null;
        }
    }

    /**
     * Returns null when the file content is empty or does not parse as a JSON object, so callers
     * get the same result in both cases.
     */
    public Config getConfigFromMemory(){
        String content = FileUtils.getStringFromFile(new File(getConfigFilePath()));
        if(StringUtils.isEmpty(content)){
            return null;
        }
        try {
            return new Config(new JSONObject(content));
        }catch (JSONException e){
            return null;
        }
    }

    private class Init extends AsyncTask<Void , Void , Config>{

        @Override
        protected Config doInBackground(Void... voids) {
            Config config = getConfigFromMemory();
            if(config == null){
                config = getConfigFromMemory();
            }
            return config;
        }

        @Override
        protected void onPostExecute(Config config) {
            super.onPostExecute(config);
            setConfig(config);
            if(mListener!=null){
                mListener.onsuccess();
            }
            mListener = null;
        }
    }

    public void saveAmbianceToMemory(AmbianceEffect effect){
        if(effect == null){
            return;
        }
        // A fresh config named after the app is created so that the first saved effect has
        // somewhere to live.
        if(mConfig == null){
            mConfig = new Config(Connexoon.APP_NAME);
        }
        mConfig.addAmbinaceEffect(effect);
        saveConfig();
    }

    public void removeAmbianceFromMemory(AmbianceEffect effect){
        if(effect == null){
            return;
        }
        if(mConfig == null){
            return;
        }
        mConfig.removeAmbiance(effect);
        saveConfig();
    }

    /**
     * Position lookup is done by Config; the file is rewritten even when no effect matched.
     */
    public void removeAmbianceFromMemory(int position){
        if(mConfig == null){
            return;
        }
        mConfig.removeAmbiance(position);
        saveConfig();
    }

}
