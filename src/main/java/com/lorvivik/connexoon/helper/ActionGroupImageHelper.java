package com.lorvivik.connexoon.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.utils.ImageUtils;
import com.lorvivik.connexoon.widgets.WidgetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage the images for Action Groups
 * IMPORTANT la gestion des images n'est fait que pour Connexoon TERRACE
 *  et dans le widget
 *
 */
public class ActionGroupImageHelper {


    /**
     * Indexed by the image preset position stored in action group metadata, so reordering or
     * removing entries changes which icon existing presets show; appending is the only change that
     * keeps old positions stable.
     */
    public static final int[] ScenarionDefaultIconsRes = {
            R.drawable.sl_icon_scenario_rain,
            R.drawable.sl_icon_scenario_candle,
            R.drawable.sl_icon_scenario_tea,
            R.drawable.sl_icon_scenario_party,
            R.drawable.sl_icon_scenario_storm,
            R.drawable.sl_icon_scenario_cheer,
            R.drawable.sl_icon_scenario_birthday,
            R.drawable.sl_icon_scenario_sunbathe,
            R.drawable.sl_icon_scenario_radio,
            R.drawable.sl_icon_scenario_coktail,
            R.drawable.sl_icon_scenario_barbecue,
            R.drawable.sl_icon_scenario_read,
            R.drawable.sl_icon_scenario_newspaper,
            R.drawable.sl_icon_scenario_play,
            R.drawable.sl_icon_scenario_diner,
            R.drawable.sl_icon_scenario_cardgame,
            R.drawable.sl_icon_scenario_1,
            R.drawable.sl_icon_scenario_2,
            R.drawable.sl_icon_scenario_3,
            R.drawable.sl_icon_scenario_4
    };



    /**
     *  Naive way to assign pictures for each
     *  scenario grab in the terrace group
     *  The link between the configurations and the data
     *
     *   Can return null
     *
     * @param connexoon - the type of app
     * @param configurations - the configurations
     * @return - return a liste or null
     */
    public static List<WidgetActionGroup> AsignImagesForActionGroup(Connexoon.Type connexoon,
                                                                    boolean indent,
                                                                    List<WidgetConfig> configurations){
        List<WidgetActionGroup> actionGroups;

        // Any other app type fails fast with an error instead of returning an empty result, so
        // callers must check the type first.
        if(connexoon != Connexoon.Type.TERRACE){
            throw new IllegalAccessError("Method specific for terrace");
        }

        if(configurations != null){

            /**
             * Grap only the terrace group
             */
            List<WidgetConfig> terraceConfigurations = GeneralHelper.getGroup(configurations);
            // A null here follows only from a null input list, which is already handled below; in
            // practice the result is non-null once configurations is non-null.
            if(terraceConfigurations == null){
                return null;
            }else{
                actionGroups = new ArrayList<>();
            }

            /**
             * We retrieve Connexoon metadata
             */
            for (WidgetConfig w : terraceConfigurations){
                String metaData = w.getMetaData();

                /**
                 * ActionGroup for a Image Preset
                 */
                if(ActionGroupMetaDataParser.isImagePreset(metaData)){

                    // The position indexes ScenarionDefaultIconsRes directly; only -1 is filtered,
                    // so any other out-of-range value throws ArrayIndexOutOfBoundsException.
                    int id = ActionGroupMetaDataParser.getImagePresetPosition(metaData);
                    if(id != -1){
                        actionGroups.add(new WidgetActionGroup(w.getOid(), ScenarionDefaultIconsRes[id]));
                    }

                /**
                 * ActionGroup for a user Image
                 */
                }else{
                    // The parsed Uri may be null; the entry is still added, and getThumbnail then
                    // returns null for it.
                    Uri uri = ActionGroupMetaDataParser.getUriFromMetaData(metaData);

                    actionGroups.add(new WidgetActionGroup(w.getOid(), uri));
                }
            }
        }else{
            // Null configurations give null rather than an empty list, so callers must distinguish
            // the two.
            return null;
        }

        return actionGroups;
    }




    /**
     * Bitmap Container for Action Group
     *
     */
    public static class WidgetActionGroup{
        private String actionGroupOID;
        /**
         * -1 marks "no resource" for entries built from a Uri; exactly one of bitmapRes or uri is
         * meaningful per instance.
         */
        private int bitmapRes = -1;
        private Uri uri = null;


        public WidgetActionGroup(String actionGroupOID, int bitmapRes){
            this.actionGroupOID = actionGroupOID;
            this.bitmapRes = bitmapRes;
        }

        public WidgetActionGroup(String actionGroupOID, Uri uri){
            this.actionGroupOID = actionGroupOID;
            this.uri = uri;
        }



        public String getActionGroupOID() {
            return actionGroupOID;
        }

        public int getBitmapRes() {
            return bitmapRes;
        }

        public Uri getUri() {
            return uri;
        }
    }



    /**
     *
     * Return a bitmap thumbnail for uri
     * *
     * @param context - context required
     * @param uri - the uri to transform
     * @return - and bitmap maybe null
     */
    public static Bitmap getThumbnail(Context context, Uri uri){

        if(uri != null){
            // Thumbnails are requested at a fixed 400 by 400 size regardless of the widget size.
            return ImageUtils.getThumbnail(uri, 400, 400);
        }
        return null;
    }




}
