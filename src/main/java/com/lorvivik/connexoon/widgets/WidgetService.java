/*
 * Keeps the home-screen app widgets (four action-group slots and a stop button) in step with the
 * stored slot configuration and with the results of action-group runs. Each start command reloads
 * the configuration, resets the four slot models, shows the loading view and starts a fetch of
 * action groups. Results come back through the listener callbacks registered in onCreate, and each
 * callback rebuilds every widget's RemoteViews. A rebuild fills the static slot models one slot at
 * a time while it builds that slot's click intent, then draws the slot images from those models.
 * showIcon, positionToRefresh and positionToStop steer the scheduled and GPS markers; mapScheduled
 * and a delayed main-thread task clear the scheduled marker after a run's delay.
 */
package com.lorvivik.connexoon.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.drarefen.epos.extensionOperation.ExtensionActionGroupOperation;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.AuthenticationManager;
import com.drarefen.epos.manager.ExtensionManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.ConnexoonCompatabilityHelper;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.helper.ActionGroupImageHelper;
import com.lorvivik.connexoon.helper.ActionGroupImageHelper.WidgetActionGroup;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Only started, never bound. It receives action-group results as a listener of the
 * ExtensionActionGroupOperation singleton, so all of its state lives between start commands and
 * those callbacks.
 */
public class WidgetService extends Service implements ExtensionActionGroupOperation.ExtensionActionGroupOperationListener {

    /**
     * Intent extra keys, read from start commands here and put on each slot's click broadcast.
     */
    public static String KEY_REFRESH_UI = "refresh";
    public static String KEY_STOP_EXECUTION = "stopExecution";
    public static String KEY_REFRESH_ALL_UI = "refreshAllUI";
    public static String KEY_STOP_ALL_EXECUTION = "stopAllExecution";
    public static String KEY_OID = "oid";
    public static String KEY_CHECK_SCHEDULE = "checkSchedule";
    public static String KEY_OID_SCHEDULED = "oidScheduled";
    public static String KEY_TIME_DELAY = "timeDelay";
    public static String KEY_ACTION_GROUP_NAME = "actionGroupName";
    public static String KEY_HAS_GEOFENCING = "hasGeofencing";
    public static String KEY_POSITION_TO_REFRESH = "positionToRefresh";
    public static String KEY_POSITION_TO_STOP = "positionLaunched";
    public static String KEY_SHOW_ICON = "showIcon";

    /**
     * Values that showIcon can hold; -1 means no marker.
     */
    public static int SHOW_GPS = 2;
    public static int SHOW_SCHEDULED = 1;

    private final static String TAG = "WidgetService";

    /**
     * Slot image opacity: 128 makes a slot with no action group half transparent, and 255 makes it
     * fully opaque.
     */
    public static final int DISABLE_ALPHA = 128;
    public static final int ENABLE_ALPHA = 255;

    /**
     * Returning null means clients can't bind; the service runs only through start commands.
     */
    @Override
    public IBinder onBind (Intent intent) {
        return null;
    }

    /**
     * -1 or SHOW_SCHEDULED/SHOW_GPS; a start command only acts on a showIcon extra that differs
     * from this value.
     */
    private int showIcon = -1;

    /**
     * 1-based slot numbers, -1 for none. positionToRefresh picks the top slot (1 or 2) whose
     * marker is updated; positionToStop marks the slot whose click intent asks to stop the run.
     */
    private int positionToRefresh = -1;
    private int positionToStop = -1;

    /**
     * Registering here, before any start command runs startGetActionGroups, makes sure the fetch
     * results reach this instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ExtensionActionGroupOperation.getInstance().registerListener(this);
    }

    /**
     * Rebuilds the image list from the stored configuration. Each config's 0-based PositionID from
     * its metadata picks the icon, so a config with PositionID 2 gets sl_icon_scenario_3; configs
     * with a position outside 0..3 are dropped.
     */
    private void refreshWidgets() {
    	// récupération de la configurations des widgets
		String keyCrypte = LocalPreferenceManager.getInstance().getCrypte("lqdoqsginConx");
		// The configuration is looked up under a value read by getCrypte; widget stays null when
		// nothing is stored, and setTerraceImages and getActionGroupOid return early on null.
		this.widget = ConnexoonWidgetManager.getInstance().getConfigFromMemory(keyCrypte);
		// Each configured mode takes the icon of its slot.
		mActionGroupsResources.clear();
		if (widget != null) {
			for (WidgetConfig config : widget.getWidgets()) {
				int position = ActionGroupMetaDataParser.getPositionFromMetaData(config.getMetaData());
				if (position >= 0 && position < SLOT_ICONS.length) {
					mActionGroupsResources.add(new WidgetActionGroup(config.getOid(), SLOT_ICONS[position]));
				}
			}
		}
    }

    /**
     * Always reloads the configuration and restarts the fetch before it reads the intent, so even
     * a plain refresh request rebuilds the slot models and shows the loading view first.
     */
    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {

        refreshWidgets();
    	// toujours vérifier que le widget est bien configuré
        startGetActionGroups();

        // A null intent, or one with no extras, gets only the reload and fetch above.
        if (intent != null && intent.getExtras() != null)
        {
            // mise à jour de l'image particulière d'un widget et non la totalité de l'UI
            if (intent.getExtras().getBoolean(KEY_REFRESH_UI))
            {
                // l'icône à afficher a changé
                if (intent.getExtras().getInt(KEY_SHOW_ICON) != showIcon) {
                    // getInt returns 0 for an absent extra, so a refresh request without
                    // KEY_SHOW_ICON sets showIcon to 0, which matches neither marker value.
                    showIcon = intent.getExtras().getInt(KEY_SHOW_ICON);
                    // A request to clear the icon (-1) is dropped while the delayed task for that
                    // slot is still pending, so the scheduled marker stays up until checkTimer
                    // clears the flag.
                    positionToRefresh = intent.getExtras().getInt(KEY_POSITION_TO_REFRESH);
                    // ne rien faire si un timer de scheduled est encore en cours pour cette position
                    if (showIcon == -1 && Boolean.TRUE.equals(mapScheduled.get(positionToRefresh))) return super.onStartCommand(intent, flags, startId);
                    // A positive delay starts the timer that later removes the marker; zero or an
                    // absent extra starts none.
                    int timeDelay = intent.getExtras().getInt(KEY_TIME_DELAY);
                    if (timeDelay > 0)
                        startHandleScheduleSymbole(timeDelay, positionToRefresh);
                    configureWidgets(false);
                }
                // mise à jour de l'UI entière
                else configureWidgets(false);

            } else if (intent.getExtras().getBoolean(KEY_STOP_EXECUTION))
            {
                // positionToStop is 1 only for this one rebuild, so slot 1's click intent carries
                // the stop flag. It is reset afterwards so that later rebuilds do not carry it.
                positionToStop = 1;
                showIcon = -1;
                configureWidgets(false);
                positionToStop = -1;
            }

            else if (intent.getExtras().getBoolean(KEY_REFRESH_ALL_UI))
            {
                // Shows only the loading view; slot clicks and images are left as they are.
                configureWidgets(true);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Refreshed on every rebuild from the ids the platform currently holds for WidgetProvider.
     */
    private int[] allWidgetIds = null;
    /**
     * Resets the slot models and starts the asynchronous fetch. Results arrive later through
     * onSuccess or onAuthenticationFailed.
     */
    private void startGetActionGroups()
    {

        // affihage du texte "Loading in progress"
        configureWidgets(true);

        Boolean carry = false;
        // Fills keys 0..3 with empty models (oid "", no delay). getPositionToRefresh reads exactly
        // four values, and setWidgetOnClick reads the model of every slot.
        for (int i = 0; i < 4; i++) {
            WidgetActionModel widgetActionModel = new WidgetActionModel("", "", -1, false, "");

            this.datas.put(i, widgetActionModel);
        }

        // Seeded only when empty, so flags set by a pending timer survive later start commands.
        if (this.mapScheduled.size() == 0)
        {
            this.mapScheduled.put(0, carry);
            this.mapScheduled.put(1, carry);
        }

        // Without a selected server the widget shows the error text instead of the slots. With
        // one, the action groups read with the stored login end any loading view (onSuccess).
        if (LocalPreferenceManager.getInstance().getSelectedServer() != null) {
            // Builds the slot views at once from the empty models, so the widget is usable before
            // the fetch returns.
            configureWidgets(false);
            ExtensionManager.getInstance().setEposServer(LocalPreferenceManager.getInstance().getSelectedServer());
            ExtensionActionGroupOperation.getInstance().startGetActionGroups(LocalPreferenceManager.getInstance().getCrypte("lqdoqsginConx"),
                    LocalPreferenceManager.getInstance().getCrypte("paswxswokqrdConx"));
        }
        else onAuthenticationFailed(null, null);
    }

    /**
     * With mustWait, the loading view is shown and slots are left untouched. Without it, slot
     * click intents and images are rebuilt for every widget instance.
     */
    private void configureWidgets(boolean mustWait)
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
        // Each call builds a new RemoteViews and passes it to updateAppWidget, which replaces the
        // whole layout; any view not set here falls back to the layout's defaults.
        allWidgetIds =
                manager.getAppWidgetIds(new ComponentName(this, WidgetProvider.class));

        if (allWidgetIds != null)
            for (int widgetId : allWidgetIds) {

                // Get the layout for the App Widget and attach an on-click listener
                // to the button
                RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.widget_layout);

                // masquer le texte d'erreur d'authentification
                remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_TEXT, View.INVISIBLE);
                // The layout's own visibility is not set in this branch, so it stays at the layout
                // default while loading.
                if (mustWait) {
                    // afficher le message "loading in progress"
                    remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_LOADING, View.VISIBLE);
                } else {
                    // stopper l'animation des flèches
                    remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_LOADING, View.INVISIBLE);
                    // Undoes the hidden layout that onAuthenticationFailed may have left.
                    remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_LAYOUT, View.VISIBLE);

                    setWidgetOnClick(remoteViews, WidgetProvider.APP_WIDGET_IMAGE_1, WidgetProvider.APP_WIDGET_ACTION_1);
                    setWidgetOnClick(remoteViews, WidgetProvider.APP_WIDGET_IMAGE_2, WidgetProvider.APP_WIDGET_ACTION_2);
                    setWidgetOnClick(remoteViews, WidgetProvider.APP_WIDGET_IMAGE_3, WidgetProvider.APP_WIDGET_ACTION_3);
                    setWidgetOnClick(remoteViews, WidgetProvider.APP_WIDGET_IMAGE_4, WidgetProvider.APP_WIDGET_ACTION_4);
                    setWidgetOnClick(remoteViews, WidgetProvider.APP_WIDGET_IMAGE_STOP, WidgetProvider.APP_WIDGET_ACTION_STOP);

                    // After the clicks, which read each slot's oid from the configuration.
                    setImages(remoteViews);

                }

                // Tell the AppWidgetManager to perform an update on the current
                // app widget
                manager.updateAppWidget(widgetId, remoteViews);
            }
    }

    /**
     * Static, so it is shared by every instance in the process. Slot i+1 is key i. Putting an
     * existing key again keeps its place in a LinkedHashMap, so values() stays in slot order 1..4
     * for getPositionToRefresh.
     */
    private static LinkedHashMap<Integer, WidgetActionModel> datas = new LinkedHashMap<>();

    /**
     * Duplicates are skipped when a launched slot's scheduled oid is added.
     */
    private List<String> actionGroupScheduledOIDToStop = new ArrayList<String>();

    /**
     * Builds one slot's click broadcast and, as a side effect, rewrites that slot's model in datas
     * from the configuration.
     */
    private void setWidgetOnClick (RemoteViews remoteViews, int imageToSet,
                                   String action) {
        Intent intent = null;
        // With the ACCESS app type, the broadcast is addressed to a receiver in another package by
        // explicit component; otherwise it goes to WidgetProvider in this app.
        if (Connexoon.APP_TYPE == Connexoon.Type.ACCESS)
        {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.lorvivik.connexoon_access", "com.lorvivik.connexoon_access" + ".widgets.AWidgetProvider"));

        }
        else
        {
            intent   = new Intent(Connexoon.CONTEXT, WidgetProvider.class);
        }

        // The action differs for each slot, and PendingIntent matching compares the action but not
        // the extras. So the five broadcasts stay separate even though they share request code 0,
        // and FLAG_UPDATE_CURRENT replaces the extras of each on every rebuild.
        intent.setAction(action);

        // The stop button carries no slot data, only the stop-all flag.
        if (action.equals(WidgetProvider.APP_WIDGET_ACTION_STOP))
        {
            intent.putExtra(KEY_STOP_ALL_EXECUTION, true);
            // FLAG_IMMUTABLE is needed because apps targeting Android 12 and above must declare
            // PendingIntent mutability.
            remoteViews.setOnClickPendingIntent(imageToSet, PendingIntent.getBroadcast(Connexoon.CONTEXT, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        else {

            // The slot number is the second "_"-separated part of the action, so an action of the
            // form "A_3" gives slot 3; any other form makes parseInt or the index throw.
            int position = Integer.parseInt(action.split("_")[1]);

            // l'image doit être relâchée
            boolean launched = (position == positionToStop);

            // récupérer l'OID du scenario
            getActionGroupOid(position, (Connexoon.APP_TYPE == Connexoon.Type.TERRACE));

            // Read after getActionGroupOid so it holds this slot's fresh data.
            // startGetActionGroups guarantees the entry exists even when widget is null.
            WidgetActionModel model = datas.get(position - 1);
            // A slot with no action group is dimmed but keeps its click.
            if (model.getOid() == null || model.getOid().length() == 0)
            {
                // With Type.TERRACE, an empty slot returns before setting a click, so it keeps no
                // click intent in the new views.
                if (Connexoon.APP_TYPE == Connexoon.Type.TERRACE) return;
                remoteViews.setInt(imageToSet, "setAlpha", DISABLE_ALPHA);
            }
            else {
                remoteViews.setInt(imageToSet, "setAlpha", ENABLE_ALPHA);
            }

            // A launched slot's click sends the stop flag, and its scheduled oid is kept once in
            // the list.
            if (launched && !actionGroupScheduledOIDToStop.contains(model.getOidScheduled())) {
                actionGroupScheduledOIDToStop.add(model.getOidScheduled());
            }

            // The receiver gets everything needed to run or stop the slot without reading the
            // configuration again.
            intent.putExtra(KEY_OID, model.getOid());
            intent.putExtra(KEY_OID_SCHEDULED, model.getOidScheduled());
            intent.putExtra(KEY_TIME_DELAY, model.getTimeDelay());
            intent.putExtra(KEY_ACTION_GROUP_NAME, model.getActionGroupName());
            intent.putExtra(KEY_HAS_GEOFENCING, model.isHasGeofencing());
            intent.putExtra(KEY_STOP_EXECUTION, launched);

            // est ce que la position correspond à la position à stopper ?
            // est ce que l'on doit afficher une icône de scheduled ?
            if (positionToRefresh == 1 && position == 1 || positionToRefresh == 2 && position == 2 )
            {
                // Only slots 1 and 2 have marker views: top left and top right.
                int viewId = WidgetProvider.APP_WIDGET_IMAGE_SCHEDULE_TOP_LEFT;
                if (positionToRefresh == 2) viewId = WidgetProvider.APP_WIDGET_IMAGE_SCHEDULE_TOP_RIGHT;

                // est ce que GPS est activé ?
                if (LocalPreferenceManager.getInstance().isGeoFenceActivated() && this.datas.get(position - 1).isHasGeofencing())
                {
                    // afficher l'icône GPS et masquer l'horloge de scheduled
                    positionToStop = 1;
                    // The GPS marker wins over the scheduled clock when geofencing is on in the
                    // preferences and is enabled for this slot. The positionToStop change above
                    // carries over to the slots built after this one in the same rebuild.
                    remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_IMAGE_GPS, View.VISIBLE);
                    remoteViews.setViewVisibility(viewId, View.GONE);
                }
                // ou est ce que scheduled est disponible ?
                else if (showIcon == this.SHOW_SCHEDULED)
                {
                    // A delay of -1 means the slot has no scheduled time, so the clock is hidden
                    // even when SHOW_SCHEDULED is requested.
                    if (datas.get(position - 1).getTimeDelay() != -1)
                    {
                        // afficher l'icône de Scheduled
                        remoteViews.setViewVisibility(viewId, View.VISIBLE);
                        remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_IMAGE_GPS, View.GONE);
                    }
                    else {
                        // Clearing positionToStop here affects the launched flag of the slots
                        // built later in this rebuild.
                        positionToStop = -1;
                        remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_IMAGE_GPS, View.GONE);
                        remoteViews.setViewVisibility(viewId, View.GONE);
                    }
                }
                else
                {
                    // plus rien n'est disponible !
                    positionToStop = -1;
                    remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_IMAGE_GPS, View.GONE);
                    remoteViews.setViewVisibility(viewId, View.GONE);
                }
            }

		    // Same request code and flags as the stop button; the distinct action keeps each
		    // slot's PendingIntent separate.
		    remoteViews.setOnClickPendingIntent(imageToSet, PendingIntent.getBroadcast(Connexoon.CONTEXT, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

    }

    /**
     * The slot configuration loaded by refreshWidgets.
     */
    private WidgetGroup widget = null;



    /**
     * Images for Type.TERRACE: list order, not PositionID, decides the slot, so the first returned
     * entry goes to slot 1, the second to slot 2, and so on.
     */
    private void setTerraceImages(RemoteViews remoteViews)
    {
        if (widget == null || widget.getWidgets() == null) return;

        // Built from the full configuration list on each rebuild.
        List<WidgetActionGroup> widgetActions = ActionGroupImageHelper.AsignImagesForActionGroup(Connexoon.APP_TYPE, false ,widget.getWidgets());

        if (widgetActions == null) return;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sl_icon_scenario_more);
        int position = 1;

        // Every slot first gets the "more" picture, so slots with no entry still show it.
        for (int i = 1; i < 5; i++)
        {
            remoteViews.setImageViewBitmap(getImageId(i), bitmap);
        }

        // An entry takes its thumbnail from a URI when it has one; otherwise it takes a resource,
        // and with neither it takes the "more" picture. A URI whose thumbnail is null leaves the
        // "more" picture in place.
        for (WidgetActionGroup widgetAction : widgetActions)
        {
            // récupérer la vue
            int imageView = getImageId(position);
            if (widgetAction.getUri() != null)
            {
                Bitmap thumbnail = ActionGroupImageHelper.getThumbnail(this, widgetAction.getUri());
                if (thumbnail != null)
                    remoteViews.setImageViewBitmap(imageView, thumbnail);
            }
            else if (widgetAction.getBitmapRes() != -1)
            {
                remoteViews.setImageViewResource(imageView, widgetAction.getBitmapRes());
            }

            else remoteViews.setImageViewBitmap(imageView, bitmap);

            position++;
        }
    }

    /**
     * One entry per configured slot, rebuilt by refreshWidgets.
     */
    private List<WidgetActionGroup> mActionGroupsResources = new ArrayList<>();
    /** The icons of slots 1 to 4, by the PositionID of the mode in the slot. */
    private static final int[] SLOT_ICONS = {R.drawable.sl_icon_scenario_1, R.drawable.sl_icon_scenario_2,
            R.drawable.sl_icon_scenario_3, R.drawable.sl_icon_scenario_4};
    /**
     * Draws slot pictures for the entries in mActionGroupsResources. It runs after the click
     * setup, so datas already holds the oid of each slot for the lookup.
     */
    private void setImages(RemoteViews remoteViews)
    {
        // With no configured slots, the pictures stay at the layout defaults.
        if (mActionGroupsResources == null || mActionGroupsResources.size() == 0) return;

        // Type.TERRACE places pictures by list order, not by oid lookup.
        if (Connexoon.APP_TYPE == Connexoon.Type.TERRACE)
        {
            setTerraceImages(remoteViews);
            return;
        }

        // Each matched slot gets the "more" picture first, so a missing thumbnail still leaves a
        // picture.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sl_icon_scenario_more);
        int imageView = -1;
        // Images originales : R.drawable.sl_icon_scenario_more
        for (WidgetActionGroup widgetAction : mActionGroupsResources)
        {
            // récupérer la widget correspondante
            int position = getPositionToRefresh(widgetAction.getActionGroupOID(), null);
            // récupérer l'image view correspondante
            imageView = getImageId(position);
            // récupérer l'image
            if (imageView != -1)
            {
                // An entry whose oid matches no slot gets position -1, and with it view id -1, and
                // is skipped. Entries from refreshWidgets always carry a SLOT_ICONS resource, so
                // they take the resource branch.
                remoteViews.setImageViewBitmap(imageView, bitmap);
                if (widgetAction.getBitmapRes() == -1)
                {
                    // récupérer l'image à partir de l'URI
                    Bitmap thumbnail = ActionGroupImageHelper.getThumbnail(this, widgetAction.getUri());
                    if (thumbnail != null)
                        remoteViews.setImageViewBitmap(imageView, thumbnail);
                }
                else
                {
                    remoteViews.setImageViewResource(imageView, widgetAction.getBitmapRes());
                }

            }
        }
    }

    /**
     * Maps slot 1..4 to its image view id; any other value gives -1, which callers use to mean no
     * view.
     */
    private int getImageId(int position) {
        int view = -1;
        switch (position) {
            case 1:
                view = WidgetProvider.APP_WIDGET_IMAGE_1;
                break;
            case 2:
                view = WidgetProvider.APP_WIDGET_IMAGE_2;
                break;
            case 3:
                view = WidgetProvider.APP_WIDGET_IMAGE_3;
                break;
            case 4:
                view = WidgetProvider.APP_WIDGET_IMAGE_4;
                break;
        }

        return view;
    }

    /**
     * Rebuilds the model of one 1-based slot from the configuration and stores it at key
     * position-1. With takeAll, the config at list index position-1 is used instead of matching
     * PositionID; for example, slot 3 takes the third config, and a list with fewer than three
     * configs leaves null fields.
     */
    private void getActionGroupOid(int position, boolean takeAll) {

        // With no configuration, the existing model for the slot, which may be the empty one from
        // startGetActionGroups, is left in place.
        if (widget == null) return;

        String oid = "";
        String oidScheduled = "";
        String name = "";
        int timeDelay = -1;
        boolean hasGeofencing = false;

        if (widget != null && widget.getWidgets() != null && widget.getWidgets().size() > 0)
        {
            for (int i = 0; i < widget.getWidgets().size(); i++) {
                WidgetConfig widgetConfig = widget.getWidgets().get(i);
                String meta = widgetConfig.getMetaData();
                // Without takeAll, several configs can share a PositionID. The one marked "down"
                // fills oidScheduled and the other fills oid, so two configs with PositionID 0
                // combine into slot 1.
                int itemPosition = ActionGroupMetaDataParser.getPositionFromMetaData(meta);
                // PositionID is 0-based, the slot position 1-based
                if (itemPosition == position - 1 || takeAll) {

                    // Only the first matching config whose scheduled time is not -1 sets the
                    // delay; later matches keep it.
                    String internalPosition = ActionGroupMetaDataParser.getInternalPosition(meta);
                    hasGeofencing = ActionGroupMetaDataParser.isGeoFenceEnabled(meta);
                    if (timeDelay == -1) timeDelay = ActionGroupMetaDataParser.getScheduledTime(meta);

                    // The name from the metadata takes priority, and the label is used when the
                    // metadata or the name read from it is empty.
                    name = widgetConfig.getLabel();

                    if (StringUtils.isEmpty(meta) || StringUtils.isEmpty(name = ActionGroupMetaDataParser.getNameFromMeta(meta)))
                        name = widgetConfig.getLabel();

                    if (internalPosition != null && internalPosition.equals("down")) {

                        oidScheduled = widgetConfig.getScheduledOid();
                    } else {
                        oid = widgetConfig.getOid();
                    }

                    // Under takeAll, every config before index position-1 is matched and then
                    // wiped, and the loop stops at that index. Only the config at that index
                    // survives.
                    if (takeAll)
                    {
                        if (position - 1 != i)
                        {
                            oidScheduled = null;
                            oid = null;
                            timeDelay = -1;
                            name = null;
                            hasGeofencing = false;
                        }
                        else break;
                    }
                }
            }
        }

        // Replaces the slot's model; an empty string or null oid means the slot has no action
        // group.
        WidgetActionModel model = new WidgetActionModel(oid, oidScheduled, timeDelay, hasGeofencing, name);
        this.datas.put(position - 1, model);
    }

    /**
     * The fetched list is not read; the rebuild only ends the loading view and redraws the slots
     * from the configuration.
     */
    @Override
    public void onSuccess (List<ActionGroup> actionGroups) {
        configureWidgets(false);
    }

    /**
     * Slot number to "a scheduled marker timer is pending". It is true from
     * startHandleScheduleSymbole until that slot's checkTimer runs.
     */
    private HashMap<Integer, Boolean> mapScheduled = new HashMap<>();
    /**
     * Clears the scheduled or GPS state for a slot and rebuilds. Because showIcon is -1 and
     * positionToStop is -1, the markers are hidden and no click intent carries the stop flag.
     */
    private void checkTimer(int positionToRefresh)
    {
        this.positionToRefresh = positionToRefresh;
        // mettre à jour la liste de positions lancées pour ne pas afficher les icônes de Scheduled ou GPS
        this.positionToStop = -1;
        this.showIcon = -1;
        // Lets later refresh requests that clear the icon for this slot take effect again.
        mapScheduled.put(positionToRefresh, false);
        // afficher ou non l'option d'arrêt dans le widget
        configureWidgets(false);

    }

    /**
     * Marks the slot as pending and schedules checkTimer on the main thread after timeDelay + 1500
     * milliseconds; a delay of 60000 clears the marker after 61.5 s.
     */
    private void startHandleScheduleSymbole(int timeDelay, final int position) {
        mapScheduled.put(position, true);

        // lancer un timer pour faire la mise à jour de l'UI
        final Handler handler = new Handler(getMainLooper());
        // The task holds no reference that could cancel it, so each call schedules its own
        // checkTimer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkTimer(position);
            }
        }, timeDelay + 1500);
    }

    /**
     * Finds the 1-based slot of an action group by its oid, then by its scheduled oid. When the
     * third model matches, the result is 3; -1 means no slot matched. It reads four values from
     * datas, so the four entries from startGetActionGroups must exist.
     */
    private int getPositionToRefresh (String actionGroupOid, String actionGroupOidScheduled) {

        if (actionGroupOid != null)
        {
            for (int i = 0; i < 4; i++)
            {
                // Copies the map's values each time; the LinkedHashMap order makes index i the
                // model of slot i+1.
                List<WidgetActionModel> arr = new ArrayList(this.datas.values());
                WidgetActionModel model = arr.get(i);
                if (model.getOid().equals(actionGroupOid))
                {

                    return i + 1;
                }
            }

        }
        // Tried only when the oid gave no match or was null.
        if (actionGroupOidScheduled != null)
        {
            for (int i = 0; i < 4; i++)
            {
                List<WidgetActionModel> arr = new ArrayList(this.datas.values());
                WidgetActionModel model = arr.get(i);
                if (model.getOidScheduled().equals(actionGroupOidScheduled))
                {
                    return i + 1;
                }
            }
        }

        return -1;
    }

    /**
     * Chooses the marker for the slot that ran, marks that slot as stoppable and, when the run has
     * a delay, starts the timer that clears the marker.
     */
    @Override
    public void onExecutionSuccess (String actionGroupOID, String scheduleOID, int timeDelay) {

        // hasGeofencing comes from the action group's own metadata, not from the slot model.
        ActionGroup ag = ActionGroupManager.getInstance().getActionGroupById(actionGroupOID);
        // si on a entré un TimeDelay alors afficher le scheduled
        boolean hasGeofencing = ActionGroupMetaDataParser.isGeoFenceEnabled(ag.getMetadata());
        // A delayed run shows the clock unless it uses geofencing, which shows GPS. An undelayed
        // run shows GPS only with geofencing; otherwise showIcon keeps its earlier value.
        if (timeDelay != -1) {
            if (!hasGeofencing) showIcon = SHOW_SCHEDULED;
            else showIcon = SHOW_GPS;
        }
        // sinon afficher le GPS
        else if (hasGeofencing) showIcon = SHOW_GPS;

        // The scheduled oid is used only when the action-group oid matches no slot.
        int position = getPositionToRefresh(actionGroupOID, scheduleOID);
        positionToRefresh = position;
        // The slot that ran gets the stop flag on its next click intent.
        this.positionToStop = positionToRefresh;

        // -1 means no delay; a delay of 0 still schedules the clear, 1500 ms later.
        if (timeDelay != -1)
        {
            startHandleScheduleSymbole(timeDelay, positionToRefresh);
        }
        configureWidgets(false);


    }

    /**
     * Only shows a generic error toast; the widget views and slot state stay unchanged.
     */
    @Override
    public void onExecutionFailed (String actionGroupOID,
                                   String scheduleOID) {

        Toast.makeText(this, ConnexoonCompatabilityHelper.getCompatibleString(R.string.tahoma_view_login_login_js_errors_unknown_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the stop flag, then runs checkTimer on the slot last refreshed, which hides its
     * markers and rebuilds the views.
     */
    @Override
    public void onStopExecutionSuccess (String actionGroupOID) {

        this.positionToStop = -1;
        checkTimer(positionToRefresh);
    }



    /**
     * Replaces the slots on every widget with an error text. It is also called with null arguments
     * when no server is selected, which shows the generic error.
     */
    @Override
    public void onAuthenticationFailed (AuthenticationManager manager, InitManager.InitError error) {

        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(getApplicationContext());
        allWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(this, WidgetProvider.class));

        if (allWidgetIds != null)
            for (int widgetId : allWidgetIds) {

                // Get the layout for the App Widget and attach an on-click listener
                // to the button
                RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.widget_layout);
                // The layout must be hidden as well as the loading view, so the text is all that
                // shows; configureWidgets(false) makes the layout visible again.
                remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_LOADING, View.INVISIBLE);
                remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_LAYOUT, View.INVISIBLE);
                remoteViews.setViewVisibility(WidgetProvider.APP_WIDGET_TEXT, View.VISIBLE);

                // Only errorBadCredentials gets its own message; a null error or any other error
                // gives the generic one.
                int resId = R.string.tahoma_view_login_login_js_errors_unknown_error;
                if (error != null)
                {
                    if (error == InitManager.InitError.errorBadCredentials)
                    {
                        resId = R.string.tahoma_view_login_login_js_errors_bad_credentials;
                    }
                }

                remoteViews.setTextViewText(WidgetProvider.APP_WIDGET_TEXT, getString(resId));
                // Tell the AppWidgetManager to perform an update on the current
                // app widget
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }

    }

    @Override
    public void onGetScheduledSuccess (List<ScheduledActionGroup> scheduledActionGroups) {

    }

}
