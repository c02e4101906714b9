/*
 * Shows four scenario slots in a two-by-two grid, plus a home button, and launches the action
 * groups tied to each slot. onCreateView only binds views. onActivityCreated asks
 * setImageForWidget to fill mResources and mResourcesBitmap, paints the slots from those lists,
 * wires the listeners, saves the home-screen widget group and asks WidgetService to redraw. For
 * the TERRACE app type the image loading runs in the InitImages task, which paints and wires the
 * slots when it finishes. Slot taps go through startActionGroupWithTrigger, which finds the
 * matching action groups from their metadata. The home button either opens condition-group editing
 * or evaluates the house, and results go back through AmbianceFragmentListener.
 */
package com.lorvivik.connexoon.fragments;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.listeners.ConditionGroupListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.ConditionGroupEvaluationStatus;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.conditionGroups.ConditionGroupFragment;
import com.lorvivik.connexoon.conditionGroups.LocalConditionGroupManager;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.interfaces.CHomeFragmentListener;
import com.lorvivik.connexoon.dialog.HelpScenariosDialog;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.utils.AnimationUtils;
import com.lorvivik.connexoon.utils.ImageUtils;
import com.lorvivik.connexoon.widgets.ConnexoonWidgetManager;
import com.lorvivik.connexoon.widgets.WidgetConfig;
import com.lorvivik.connexoon.widgets.WidgetGroup;
import com.lorvivik.connexoon.widgets.WidgetProvider;
import com.lorvivik.connexoon.widgets.WidgetService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This class is used to display Ambiance Widgets
 *
 */
public class ConnexoonAmbianceFragment extends ConnexoonPagerFragment implements CHomeFragmentListener,
        View.OnClickListener, ConditionGroupListener, View.OnLongClickListener, LocalConditionGroupManager.ConditionGroupEvaluateListener {

    /**
     * Only WINDOW, LIGHT and THERMIC are mapped to sensor classes in getInstanceForType. TIMER,
     * PRESENCE and WEATHER match no device, so getAssosiatedTriggers returns an empty list for
     * them.
     */
    public enum WidgetTrigType {
        TIMER, PRESENCE, LIGHT, WINDOW, WEATHER, THERMIC
    }

    /**
     * Callbacks to the hosting screen. The String onScenarioClicked comes from immediate launches
     * in startActionGroupWithTrigger. The evaluation callbacks are posted through mhandler.
     * onHomeEvalutae receives the boolean from LocalConditionGroupManager.evaluateHouse.
     */
    public interface AmbianceFragmentListener {
        void onScenarioClicked(int position);

        void onScenarioClicked(String oid);

        void onConEvaluationSuccess(String conditionGroupOid);

        void onConEvaluationFailed(List<String> devices, String conditionGroupOid);

        void onHomeEvalutae(boolean hasConditionnalGroups);

        void onDeactivateGeoFenceRequest();
    }

    private static final String TAG = "ConnexoonAmbianceF";
    protected View mHelpContainer;
    /**
     * Stays null when the no-argument constructor is used, and every call site checks for null
     * before calling it.
     */
    public AmbianceFragmentListener mListener = null;

    /**
     * The code null-checks this before each use, so a layout may lack R.id.widget_home.
     */
    protected ImageButton mHome;

    // Contains ActionGroups
    protected ImageView mLeftTop;
    /**
     * The four slot views keep a fixed order: left-top, right-top, left-bottom, right-bottom. That
     * order matches indices 0 to 3 of mResources and mResourcesBitmap and the views array in
     * refreshWidgets.
     */
    protected ImageView mRightTop;
    protected ImageView mLeftBot;
    protected ImageView mRightBot;

    // Edit buttons for ActionGroups
    protected ImageButton mEditLeftTop;
    /**
     * toggleEditMode shows these only for occupied slots, and resetBackGround sets them INVISIBLE.
     */
    protected ImageButton mEditRightTop;
    protected ImageButton mEditLeftBot;
    protected ImageButton mEditRightBot;

    // Delete buttons for ActionGroups
    protected ImageButton mDeleteLeftTop;
    /**
     * onDeleteActivate toggles these after a long press, and hideAllDelete hides all four.
     */
    protected ImageButton mDeleteRightTop;
    protected ImageButton mDeleteLeftBot;
    protected ImageButton mDeleteRightBot;

    // Linked to edit button
    protected ImageButton mEdit;

    // Linked to geoFence
    protected ImageButton mGps;

    // Timer icons for ActionGroups
    protected ImageButton mTimer1;
    /**
     * mTimer1 and mGps share a place. showTimer with timer 1 hides the GPS button, and
     * showGps(true) hides mTimer1.
     */
    protected ImageButton mTimer2;
    /**
     * Kept so onDestroyView can cancel a load that is still running.
     */
    private InitImages mInitImage;
    /**
     * Flipped by onHomeEditClicked and passed to onHomeClicked. It is separate from isInEditMode,
     * which onEditClick flips.
     */
    protected boolean mEditMode = false;
    // Logo to be displayed
    protected List<Integer> mResources = new ArrayList<>();
    /**
     * Together with mResources, which uses -1 for a slot with no drawable, this list describes
     * what each of the four slots shows. A non-null bitmap is painted after the resource and
     * becomes the view background, so the bitmap wins when both are set.
     */
    protected List<Bitmap> mResourcesBitmap = new ArrayList<>();
    // attributes used for ActionGroup edition
    protected boolean isLongPressEnabled = false;
    /**
     * Set true when onDeleteActivate shows at least one delete button. onBackPressed uses it to
     * leave delete mode first.
     */
    protected boolean deleteMode = false;
    /**
     * Flipped by onEditClick and reset in onDestroyView, so a rebuilt view starts outside edit
     * mode.
     */
    private boolean isInEditMode = false;
    /**
     * Long presses do nothing until activateLongPress() sets this, and nothing in this class sets
     * it back to false.
     */
    private boolean activateLongPress = false;

    /**
     * Loaded once from the application context when the class loads, so every instance and every
     * slot shares these Animation objects.
     */
    private static final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_widget);
    private static final Animation animExtend = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_extend);
    private static final Animation animReduce = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_reduce);
    /**
     * Read in onActivityCreated. stopActionGroupWithTrigger compares it with the phone id stored
     * in action group metadata.
     */
    private String imei;
    // Remote views used by widgets
    protected RemoteViews remoteViews;
    // Help button
    protected ImageButton mHelp;

    /**
     * Evaluation results pile up here until counter equals cgSize, and only then is a summary
     * toast shown.
     */
    private final List<ConditionGroupEvaluationStatus> mEvaluationStatus = new ArrayList<>();
    /**
     * -1 is the reset value. counter only grows from 0, so the summary needs a positive cgSize to
     * fire.
     */
    private int cgSize = -1;
    private int counter = 0;

    // Progress bars shown while loading action group images
    protected ProgressBar mProgressLT, mProgressRT, mProgressLB, mProgressRB;
    /**
     * Bound to the thread that builds the fragment. It posts evaluation callbacks to the listener
     * and hides the delete progress bars after 2000 ms.
     */
    private Handler mhandler = new Handler();


    public ConnexoonAmbianceFragment(AmbianceFragmentListener listener) {
        super();
        this.mListener = listener;
    }

    /**
     * mListener stays null, so all listener notifications are skipped.
     */
    public ConnexoonAmbianceFragment() {
        super();
    }

    /**
     * The layout is chosen by app type: WINDOW_RTS gets its own layout and every other type uses
     * fragment_widget. This method only binds views. State and listeners are set in
     * onActivityCreated, which needs every view below except mHome and mHelp.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            view = inflater.inflate(R.layout.fragment_widget_window_rts, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_widget, container, false);
        }

        mHome = (ImageButton) view.findViewById(R.id.widget_home);

        mLeftTop = (ImageView) view.findViewById(R.id.widget_top_left);
        mRightTop = (ImageView) view.findViewById(R.id.widget_top_right);
        mLeftBot = (ImageView) view.findViewById(R.id.widget_bottom_left);
        mRightBot = (ImageView) view.findViewById(R.id.widget_bottom_right);

        mEditLeftTop = (ImageButton) view.findViewById(R.id.widget_edit_top_left);
        mEditRightTop = (ImageButton) view.findViewById(R.id.widget_edit_top_right);
        mEditLeftBot = (ImageButton) view.findViewById(R.id.widget_edit_bottom_left);
        mEditRightBot = (ImageButton) view.findViewById(R.id.widget_edit_bottom_right);

        mGps = (ImageButton) view.findViewById(R.id.widget_gps);

        mDeleteLeftTop = (ImageButton) view.findViewById(R.id.widget_delete_top_left);
        mDeleteRightTop = (ImageButton) view.findViewById(R.id.widget_delete_top_right);
        mDeleteLeftBot = (ImageButton) view.findViewById(R.id.widget_delete_bottom_left);
        mDeleteRightBot = (ImageButton) view.findViewById(R.id.widget_delete_bottom_right);

        mProgressLT = (ProgressBar) view.findViewById(R.id.progressLT);
        mProgressRT = (ProgressBar) view.findViewById(R.id.progressRT);
        mProgressLB = (ProgressBar) view.findViewById(R.id.progressLB);
        mProgressRB = (ProgressBar) view.findViewById(R.id.progressRB);

        mEdit = (ImageButton) view.findViewById(R.id.imgbtn_edit);
        mTimer1 = (ImageButton) view.findViewById(R.id.widget_schedule1);
        mTimer2 = (ImageButton) view.findViewById(R.id.widget_schedule2);


        mHelp = (ImageButton) view.findViewById(R.id.help_button);
        // May be absent, since the base class never touches it directly.
        mHelpContainer = view.findViewById(R.id.fragment_help_container);
        return view;
    }

    /**
     * Hides delete buttons, reloads the slot data, repaints it, then applies the local-mode and
     * box-update restrictions again. refreshWidgets already applies both restrictions, so they run
     * twice here.
     */
    public void refreshOnlyImages() {

        hideAllDelete();
        setImageForWidget();
        refreshWidgets();
        toggleLocalMode();
        toggleUpdateBoxRestriction();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached here so stopActionGroupWithTrigger can match action groups created from this
        // phone.
        imei = Connexoon.getImei();
        mEdit.setOnClickListener(this);

        // Edit buttons start hidden. toggleEditMode at the end of this method shows them again if
        // edit mode was on.
        mEditLeftTop.setVisibility(View.GONE);
        mEditRightTop.setVisibility(View.GONE);
        mEditLeftBot.setVisibility(View.GONE);
        mEditRightBot.setVisibility(View.GONE);
        hideAllDelete();

        // Clearing first and then adding four nulls keeps exactly four entries, so get(0) to
        // get(3) work before any bitmap is loaded, even when the view is created again.
        mResourcesBitmap.clear();
        mResourcesBitmap.add(null);
        mResourcesBitmap.add(null); // top right
        mResourcesBitmap.add(null);
        mResourcesBitmap.add(null);

        mGps.setVisibility(View.GONE);
        mTimer1.setVisibility(View.GONE);
        mTimer2.setVisibility(View.GONE);

        // Builds the home button's selected and default drawables for the current app type.
        setImageForHome();

        // CENTER shows the drawable at its own size without scaling.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
        mLeftTop.setScaleType(scaleType);
        mRightTop.setScaleType(scaleType);
        mLeftBot.setScaleType(scaleType);
        mRightBot.setScaleType(scaleType);

        // For TERRACE the images are loaded off the main thread by InitImages. Until its
        // onPostExecute runs, the slots have no click listeners, because onPreExecute removes
        // them.
        if (Connexoon.APP_TYPE == Connexoon.Type.TERRACE) {
            mLeftTop.setAdjustViewBounds(false);
            mRightTop.setAdjustViewBounds(false);
            mLeftBot.setAdjustViewBounds(false);
            mRightBot.setAdjustViewBounds(false);
            mInitImage = new InitImages();
            mInitImage.execute();
        } else {
            // The other app types load synchronously here. setImageForWidget must leave four
            // entries in mResources, because the reads below use indices 0 to 3.
            showWidgetProgress(false);
            setImageForWidget();
            // -1 marks a slot with no drawable, and such a slot keeps its layout image.
            if (mResources.get(0) != -1) {
                mLeftTop.setImageResource(mResources.get(0));
            }
            if (mResources.get(1) != -1) {
                mRightTop.setImageResource(mResources.get(1));
            }
            if (mResources.get(2) != -1) {
                mLeftBot.setImageResource(mResources.get(2));
            }
            if (mResources.get(3) != -1) {
                mRightBot.setImageResource(mResources.get(3));
            }

            // The image is cleared and the bitmap becomes the background, so the bitmap fills the
            // view instead of sitting centered on top of it.
            if (mResourcesBitmap.get(0) != null) {
                mLeftTop.setImageBitmap(null);
                mLeftTop.setBackgroundDrawable(new BitmapDrawable(getResources(), mResourcesBitmap.get(0)));
            }
            if (mResourcesBitmap.get(1) != null) {
                mRightTop.setImageBitmap(null);
                mRightTop.setBackgroundDrawable(new BitmapDrawable(getResources(), mResourcesBitmap.get(1)));
            }
            if (mResourcesBitmap.get(2) != null) {
                mLeftBot.setImageBitmap(null);
                mLeftBot.setBackgroundDrawable(new BitmapDrawable(getResources(), mResourcesBitmap.get(2)));
            }
            if (mResourcesBitmap.get(3) != null) {
                mRightBot.setImageBitmap(null);
                mRightBot.setBackgroundDrawable(new BitmapDrawable(getResources(), mResourcesBitmap.get(3)));
            }
            // Listeners are attached only after the slots are painted.
            setListeners();
            // The widget group is saved before the service is started, so WidgetService reads the
            // up-to-date group when it redraws every widget.
            saveWidgetGroup();
            // Refresh UI widgets
            Intent serviceIntent = new Intent(getActivity(), WidgetService.class);
            // KEY_REFRESH_ALL_UI asks the service to redraw all home-screen widgets, not just one
            // position.
            serviceIntent.putExtra(WidgetService.KEY_REFRESH_ALL_UI, true);
            getActivity().startService(serviceIntent);
        }

        // Restores the edit state that onEditClick toggles. It changes only slots that already
        // have content.
        toggleEditMode(isInEditMode);
        // The help button shows only when the help preference is on, and its click reaches
        // onClick. onClick has no branch for R.id.help_button, though.
        if (mHelp != null) {
            mHelp.setVisibility(LocalPreferenceManager.getInstance().isHelpActivated() ? View.VISIBLE : View.GONE);
            mHelp.setOnClickListener(this);
        }

        // Local mode disables all four slots whether or not they are occupied, while
        // toggleLocalMode disables only occupied ones. Both hide the edit button.
        if (LocalPreferenceManager.getInstance().getLocalModeOn()) {
            mLeftTop.setEnabled(false);
            mLeftBot.setEnabled(false);
            mRightTop.setEnabled(false);
            mRightBot.setEnabled(false);
            mEdit.setVisibility(View.GONE);
        }

    }

    // Timer1 and gps
    // can not be displayed at the same time
    protected void showTimer(boolean visible, int timer) {
        // Any timer value other than 1 is treated as timer 2. Showing or hiding timer 1 always
        // hides the GPS button first.
        if (timer == 1) {
            if (mGps.getVisibility() != View.GONE) {
                mGps.setVisibility(View.GONE);
            }
            mTimer1.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            mTimer2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only 1 and 2 are valid, and any other number returns false.
     */
    protected boolean isTimerShown(int timer) {
        switch (timer) {
            case 1:
                return mTimer1.getVisibility() == View.VISIBLE;

            case 2:
                return mTimer2.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * All four progress bars are switched together. onDestroyView relies on that when it checks
     * only mProgressLB.
     */
    private void showWidgetProgress(boolean show) {
        int visiblity = show ? View.VISIBLE : View.GONE;
        mProgressLT.setVisibility(visiblity);
        mProgressRT.setVisibility(visiblity);
        mProgressLB.setVisibility(visiblity);
        mProgressRB.setVisibility(visiblity);
    }

    /**
     * Connexoon.initAnim is a global flag, so only the first call plays the animation. For
     * example, if refreshWidgets finds four occupied slots, only mLeftTop scales, and later calls
     * do nothing until something clears the flag.
     */
    private void setAnim(View view) {
        if (!Connexoon.initAnim) {
            view.startAnimation(animScale);
            Connexoon.initAnim = true;
        }

    }

    /**
     * Repaints the slots from mResources and mResourcesBitmap. adjustViewBounds is on only for
     * slots that have a drawable, so empty slots keep their layout size.
     */
    public void refreshWidgets() {

        if (mResources.get(0) != -1) {
            setAnim(mLeftTop);
            mLeftTop.setImageResource(mResources.get(0));
            mLeftTop.setAdjustViewBounds(true);
        } else {
            mLeftTop.setAdjustViewBounds(false);
        }

        if (mResources.get(1) != -1) {
            setAnim(mRightTop);
            mRightTop.setImageResource(mResources.get(1));
            mRightTop.setAdjustViewBounds(true);
        } else {
            mRightTop.setAdjustViewBounds(false);
        }

        if (mResources.get(2) != -1) {
            setAnim(mLeftBot);
            mLeftBot.setImageResource(mResources.get(2));
            mLeftBot.setAdjustViewBounds(true);
        } else {
            mLeftBot.setAdjustViewBounds(false);
        }

        if (mResources.get(3) != -1) {
            setAnim(mRightBot);
            mRightBot.setImageResource(mResources.get(3));
            mRightBot.setAdjustViewBounds(true);
        } else {
            mRightBot.setAdjustViewBounds(false);
        }

        // Same index order as the resource lists, so views[i] matches mResourcesBitmap.get(i).
        ImageView[] views = new ImageView[4];
        views[0] = mLeftTop;
        views[1] = mRightTop;
        views[2] = mLeftBot;
        views[3] = mRightBot;


        // Bitmaps are applied after resources, so a slot with both ends up showing the bitmap as
        // its background.
        for (int i = 0; i < 4; i++) {
            if (mResourcesBitmap.get(i) != null) {
                views[i].setImageBitmap(null);
                views[i].setBackgroundDrawable(new BitmapDrawable(getResources(), mResourcesBitmap.get(i)));
                setAnim(views[i]);
            }
        }

        // Restrictions are applied again after the repaint, so a repaint never re-enables slots or
        // brings back the edit button in local mode.
        toggleLocalMode();
        toggleUpdateBoxRestriction();
    }

    /**
     * Refresh home widgets. Only for Terrace
     */
    private void refreshHomeWidget() {

        // && binds tighter than ||, so this reads as TERRACE with a non-empty mResources, or
        // TERRACE with a non-empty mResourcesBitmap. Other app types never update the home widget
        // here.
        if (mResources.size() > 0 && Connexoon.APP_TYPE == Connexoon.Type.TERRACE || mResourcesBitmap.size() > 0 && Connexoon.APP_TYPE == Connexoon.Type.TERRACE) {
            // update widgets
            ComponentName thisWidget = new ComponentName(Connexoon.CONTEXT, WidgetProvider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(Connexoon.CONTEXT);

            // A new RemoteViews is built each time, and it replaces the layout of every
            // WidgetProvider instance found below.
            remoteViews = new RemoteViews(Connexoon.CONTEXT.getPackageName(), R.layout.widget_layout);

            int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);

            // Decoded once and used as the fallback image for all four widget cells.
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.sl_icon_scenario_more);


            remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_1, R.drawable.sl_icon_scenario_more);
            remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_2, R.drawable.sl_icon_scenario_more);
            remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_3, R.drawable.sl_icon_scenario_more);
            remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_4, R.drawable.sl_icon_scenario_more);

            // RemoteViews applies actions in order, so the fallback bitmap overrides the fallback
            // resource above. Per-slot data set further down overrides both.
            remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_1, icon);
            remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_2, icon);
            remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_3, icon);
            remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_4, icon);

            // Index 0 of mResources maps to APP_WIDGET_IMAGE_1, up to index 3 for
            // APP_WIDGET_IMAGE_4, matching the slot order on screen.
            if (mResources.get(0) != -1) {
                remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_1, (mResources.get(0)));
            }
            if (mResources.get(1) != -1) {
                remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_2, (mResources.get(1)));
            }
            if (mResources.get(2) != -1) {
                remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_3, (mResources.get(2)));
            }
            if (mResources.get(3) != -1) {
                remoteViews.setImageViewResource(WidgetProvider.APP_WIDGET_IMAGE_4, (mResources.get(3)));
            }

            // Bitmaps are set after resources, so here too a slot's bitmap wins over its resource.
            if (mResourcesBitmap.get(0) != null) {
                remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_1, (mResourcesBitmap.get(0)));
            }
            if (mResourcesBitmap.get(1) != null) {
                remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_2, (mResourcesBitmap.get(1)));
            }
            if (mResourcesBitmap.get(2) != null) {
                remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_3, (mResourcesBitmap.get(2)));
            }
            if (mResourcesBitmap.get(3) != null) {
                remoteViews.setImageViewBitmap(WidgetProvider.APP_WIDGET_IMAGE_4, (mResourcesBitmap.get(3)));
            }
            // Instruct the widget manager to update the widget

            manager.updateAppWidget(appWidgetIds, remoteViews);
            Intent updateIntent = new Intent(Connexoon.CONTEXT, WidgetService.class);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        }
    }

    /**
     * Writes the home-screen widget's group from the four modes (name, oid, metadata), read by
     * WidgetService. A page of other action groups than the modes overrides it.
     */
    protected void saveWidgetGroup() {
        // Walks positions 0 to 3 in order and adds every matching action group, so the saved order
        // is by position, then by the manager's list order. A position with several matches adds
        // several entries.
        WidgetGroup group = new WidgetGroup();
        for (int position = 0; position < 4; position++) {
            // Null comes back only when the manager has no action groups at all, so either every
            // position is skipped or none is.
            List<ActionGroup> actions = getActionGroupForPosition(position);
            if (actions == null) {
                continue;
            }
            for (ActionGroup action : actions) {
                group.getWidgets().add(new WidgetConfig(action.getActionGroupName(), action.getActionGroupOID(), action.getMetadata()));
            }
        }
        // The group replaces whatever the widget manager held before and is saved right away.
        ConnexoonWidgetManager.getInstance().setWidgetGroup(group);
        ConnexoonWidgetManager.getInstance().save(null);
    }

    /**
     * Set listeners for ImageButtons
     */
    private void setListeners() {

        // Edit, delete and slot clicks all go to onClick, which tells them apart by view id.
        mEditLeftTop.setOnClickListener(this);
        mEditRightTop.setOnClickListener(this);
        mEditLeftBot.setOnClickListener(this);
        mEditRightBot.setOnClickListener(this);

        mDeleteLeftTop.setOnClickListener(this);
        mDeleteRightTop.setOnClickListener(this);
        mDeleteLeftBot.setOnClickListener(this);
        mDeleteRightBot.setOnClickListener(this);

        mLeftTop.setOnClickListener(this);
        mLeftBot.setOnClickListener(this);
        mRightTop.setOnClickListener(this);
        mRightBot.setOnClickListener(this);

        // Long presses go to onLongClick, which acts only for TERRACE after activateLongPress().
        mLeftTop.setOnLongClickListener(this);
        mLeftBot.setOnLongClickListener(this);
        mRightTop.setOnLongClickListener(this);
        mRightBot.setOnLongClickListener(this);

        // On press it starts the grow animation. On release or cancel it shrinks the view right
        // away if growing has finished, otherwise after 100 ms so the grow isn't cut short.
        // Returning false leaves the event unconsumed, so click and long-click handling still run.
        View.OnTouchListener scaleListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.startAnimation(animExtend);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (animExtend.hasEnded()) {
                        view.startAnimation(animReduce);
                    } else {
                        // A new Handler is made on each release. It binds to the touch-event
                        // thread, so the shrink runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.startAnimation(animReduce);
                            }
                        }, 100);
                    }
                }
                return false;
            }
        };

        mLeftTop.setOnTouchListener(scaleListener);
        mLeftBot.setOnTouchListener(scaleListener);
        mRightTop.setOnTouchListener(scaleListener);
        mRightBot.setOnTouchListener(scaleListener);

        if (mHome != null) {
            mHome.setOnClickListener(this);
        }
    }

    /**
     * Used while InitImages loads. The delete buttons' click listeners and the touch listeners are
     * left in place.
     */
    private void unregisterListeners() {

        mEditLeftTop.setOnClickListener(null);
        mEditRightTop.setOnClickListener(null);
        mEditLeftBot.setOnClickListener(null);
        mEditRightBot.setOnClickListener(null);

        mLeftTop.setOnClickListener(null);
        mLeftBot.setOnClickListener(null);
        mRightTop.setOnClickListener(null);
        mRightBot.setOnClickListener(null);

        mLeftTop.setOnLongClickListener(null);
        mLeftBot.setOnLongClickListener(null);
        mRightTop.setOnLongClickListener(null);
        mRightBot.setOnLongClickListener(null);

        if (mHome != null) {
            mHome.setOnClickListener(null);
        }
    }

    /**
     * Edit, local and update restrictions are applied again before super.onResume, so state
     * changed while paused is shown.
     */
    @Override
    public void onResume() {
        toggleEditMode(mEditMode);
        toggleLocalMode();
        toggleUpdateBoxRestriction();
        super.onResume();
    }

    /**
     * On first attach mResources is still empty, so both toggles return early without touching
     * views.
     */
    @Override
    public void onAttach(Activity activity) {
        toggleEditMode(mEditMode);
        toggleLocalMode();
        super.onAttach(activity);
    }

    public void hideAllDelete() {
        mDeleteLeftTop.setVisibility(View.GONE);
        mDeleteRightTop.setVisibility(View.GONE);
        mDeleteLeftBot.setVisibility(View.GONE);
        mDeleteRightBot.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // cancel(true) may interrupt doInBackground. onPostExecute then checks isCancelled and
        // skips touching views.
        if (mInitImage != null) {
            if (!mInitImage.isCancelled()) {
                mInitImage.cancel(true);
            }
        }
        // Rebuilt views start outside the onEditClick edit state.
        isInEditMode = false;
        // mProgressLB stands for all four bars, since showWidgetProgress always switches them
        // together.
        if (mProgressLB.getVisibility() == View.VISIBLE) {
            showWidgetProgress(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Resets the expected evaluation count so a new instance doesn't reuse it.
        cgSize = -1;
        super.onDestroy();
    }

    // -------------------------------------------//
    // --------------Click handling----------------//
    @Override
    public void onClick(View v) {
        // Two separate if-chains handle clicks. The first handles slots, edit buttons, home and
        // the edit toggle. The second handles the four delete buttons. Slot clicks end up using
        // positions 1 to 4, while delete clicks pass 0 to 3 to onDeleteClicked.
        int id = v.getId();
        if (id == R.id.widget_edit_top_left) {
            onEditLeftTopClicked();
        } else if (id == R.id.widget_edit_top_right) {
            onEditRightTopClicked();
        } else if (id == R.id.widget_edit_bottom_left) {
            onEditLeftBottomClicked();
        } else if (id == R.id.widget_edit_bottom_right) {
            onEditRightBottomClicked();
        } else if (id == R.id.widget_top_left) {
            onLeftTopClicked();
        } else if (id == R.id.widget_top_right) {
            onRightTopClicked();
        } else if (id == R.id.widget_bottom_left) {
            onLeftBottomClicked();
        } else if (id == R.id.widget_bottom_right) {
            onRightBottomClicked();
        } else if (id == R.id.widget_home) {
            // Passes mEditMode, not isInEditMode, so only the edit toggle decides whether home
            // opens condition groups.
            onHomeClicked(mEditMode);
        } else if (id == R.id.imgbtn_edit) {
            onHomeEditClicked();
        }
        if (id == R.id.widget_delete_top_left) {
            // The delete runs first. Then, if the button was visible, it is hidden, delete mode
            // ends even if other delete buttons are still shown, and the slot's progress bar shows
            // for 2000 ms.
            onDeleteClicked(0);
            if (mDeleteLeftTop.getVisibility() == View.VISIBLE) {
                mDeleteLeftTop.setVisibility(View.GONE);
                deleteMode = false;
                mProgressLT.setVisibility(View.VISIBLE);
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressLT.setVisibility(View.GONE);
                    }
                }, 2000L);
            }
        } else if (id == R.id.widget_delete_top_right) {
            onDeleteClicked(1);
            if (mDeleteRightTop.getVisibility() == View.VISIBLE) {
                mDeleteRightTop.setVisibility(View.GONE);
                deleteMode = false;
                mProgressRT.setVisibility(View.VISIBLE);
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressRT.setVisibility(View.GONE);
                    }
                }, 2000L);
            }

        } else if (id == R.id.widget_delete_bottom_left) {
            onDeleteClicked(2);
            if (mDeleteLeftBot.getVisibility() == View.VISIBLE) {
                mDeleteLeftBot.setVisibility(View.GONE);
                deleteMode = false;
                mProgressLB.setVisibility(View.VISIBLE);
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressLB.setVisibility(View.GONE);
                    }
                }, 2000L);
            }
        } else if (id == R.id.widget_delete_bottom_right) {
            onDeleteClicked(3);
            if (mDeleteRightBot.getVisibility() == View.VISIBLE) {
                mDeleteRightBot.setVisibility(View.GONE);
                deleteMode = false;
                mProgressRB.setVisibility(View.VISIBLE);
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressRB.setVisibility(View.GONE);
                    }
                }, 2000L);
            }
        }
    }

    /**
     * The help dialog is placed at mLeftTop's top-left corner in screen coordinates.
     */
    public void showHelp() {

        int location[] = new int[2];
        mLeftTop.getLocationOnScreen(location);
        new HelpScenariosDialog(getContext(), "moods", new Point(location[0], location[1])).show();
    }

    /**
     * Outside TERRACE, long presses are consumed and do nothing. In TERRACE, before
     * activateLongPress() is called this returns false, which leaves the press unconsumed so the
     * view's normal click still fires on release.
     */
    @Override
    public boolean onLongClick(View view) {

        if (Connexoon.APP_TYPE != Connexoon.Type.TERRACE) {
            return true;
        } else {
            // toggle the delete buttons of the widgets holding a scenario

            if (activateLongPress) {
                int id = view.getId();
                if (id == R.id.widget_top_left) {
                    onLeftTopLongClicked();
                    // Every long press, on any slot, runs onDeleteActivate, which toggles the
                    // delete buttons of all occupied slots, not only the one pressed.
                    onDeleteActivate();

                } else if (id == R.id.widget_top_right) {
                    onRightTopLongClicked();
                    onDeleteActivate();
                } else if (id == R.id.widget_bottom_left) {
                    onLeftBottomLongClicked();
                    onDeleteActivate();

                } else if (id == R.id.widget_bottom_right) {
                    onRightBottomLongClicked();
                    onDeleteActivate();

                }
                return true;
            }
            return false;
        }
    }

    /**
     * deleteMode ends true only if at least one button was just shown. For example, with slots 0
     * and 2 occupied and both delete buttons visible, both are hidden and deleteMode stays false.
     * A slot counts as occupied when isScenarioPresent returns non-null, and the base version
     * always returns null, so nothing changes unless a subclass overrides it.
     */
    private void onDeleteActivate() {
        deleteMode = false;
        for (int i = 0; i < 4; i++) {

            String scenarioName = isScenarioPresent(i);
            if (scenarioName != null) {
                switch (i) {
                    case 0:
                        if (mDeleteLeftTop.getVisibility() == View.VISIBLE) {
                            mDeleteLeftTop.startAnimation(animScale);
                            mDeleteLeftTop.setVisibility(View.GONE);
                        } else if (mDeleteLeftTop.getVisibility() == View.GONE) {
                            mDeleteLeftTop.setVisibility(View.VISIBLE);
                            mDeleteLeftTop.startAnimation(animScale);
                            deleteMode = true;
                        }
                        break;
                    case 1:
                        if (mDeleteRightTop.getVisibility() == View.VISIBLE) {
                            mDeleteRightTop.startAnimation(animScale);
                            mDeleteRightTop.setVisibility(View.GONE);
                        } else {
                            if (mDeleteRightTop.getVisibility() == View.GONE) {
                                mDeleteRightTop.startAnimation(animScale);
                                mDeleteRightTop.setVisibility(View.VISIBLE);
                                deleteMode = true;
                            }
                        }
                        break;
                    case 2:
                        if (mDeleteLeftBot.getVisibility() == View.VISIBLE) {
                            mDeleteLeftBot.startAnimation(animScale);
                            mDeleteLeftBot.setVisibility(View.GONE);
                        } else if (mDeleteLeftBot.getVisibility() == View.GONE) {
                            mDeleteLeftBot.setVisibility(View.VISIBLE);
                            mDeleteLeftBot.startAnimation(animScale);
                            deleteMode = true;
                        }
                        break;
                    case 3:
                        if (mDeleteRightBot.getVisibility() == View.VISIBLE) {
                            mDeleteRightBot.startAnimation(animScale);
                            mDeleteRightBot.setVisibility(View.GONE);
                        } else if (mDeleteRightBot.getVisibility() == View.GONE) {
                            mDeleteRightBot.setVisibility(View.VISIBLE);
                            mDeleteRightBot.startAnimation(animScale);
                            deleteMode = true;
                        }
                        break;
                }
            }
        }
    }

    // -------------------------------------------//
    // ---------------Edit buttons----------------//

    protected void onEditLeftTopClicked() {
    }

    /**
     * Empty hooks for the four edit buttons, called from onClick for subclasses to fill in.
     */
    protected void onEditRightTopClicked() {
    }

    protected void onEditLeftBottomClicked() {
    }

    protected void onEditRightBottomClicked() {
    }

    // Returns the scenario held by the given position (starting from 0), or null if none
    protected String isScenarioPresent(int btn) {
        // The base class reports no scenarios, so delete toggling and onDeleteClicked do nothing
        // here.
        return null;
    }

    // enable edition for ActionGroup
    protected void onLeftTopLongClicked() {
    }

    /**
     * Empty long-press hooks, called from onLongClick just before onDeleteActivate.
     */
    protected void onLeftBottomLongClicked() {
    }

    protected void onRightBottomLongClicked() {
    }

    protected void onRightTopLongClicked() {
    }

    // Activated only for Terrace
    protected void setImagesForTerrace(ImageView[] image) {
    }

    /**
     * Loads the widgets images
     */
    protected void setImageForWidget() {

    }

    /**
     * Always uses the left-right slide animation, whatever the caller wants.
     */
    @Override
    public void replaceFragment(Fragment fragment, boolean over) {
        super.replaceFragment(fragment, over, FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
    }

    /**
     * Shorthand that passes over = true.
     */
    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, true);
    }

    @Override
    public void onEditClick() {
        // Applies the new state before flipping the flag, so toggleEditMode receives the value the
        // flag is about to take.
        toggleEditMode(!isInEditMode);
        isInEditMode = !isInEditMode;
    }

    // ------------------------------------------//
    // ------ Action group launch handling-------//


    public void activateLongPress() {
        // One-way switch: long presses stay active from here on.
        this.activateLongPress = true;
    }

    // ------------------------------------------//
    // -------------Actions group edition-------//

    public void resetImage(ImageView button) {
        // Puts the placeholder scenario icon back at its own size.
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setImageResource(R.drawable.sl_icon_scenario_more);
    }

    /**
     * btn is 1-based here (1 = left-top up to 4 = right-bottom), and other values do nothing. The
     * edit button is made INVISIBLE rather than GONE, so it keeps its space.
     */
    public void resetBackGround(int btn) {
        switch (btn) {
            case 1:
                mLeftTop.setBackgroundResource(R.drawable.selector_widget_button_left_top);
                mEditLeftTop.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mRightTop.setBackgroundResource(R.drawable.selector_widget_button_right_top);
                mEditRightTop.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mLeftBot.setBackgroundResource(R.drawable.selector_widget_button_left_bot);
                mEditLeftBot.setVisibility(View.INVISIBLE);
                break;
            case 4:
                mRightBot.setBackgroundResource(R.drawable.selector_widget_button_right_bot);
                mEditRightBot.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Activating GPS hides timer 1, the reverse of showTimer hiding GPS.
     */
    public void showGps(boolean activate) {
        mGps.setVisibility(activate ? View.VISIBLE : View.GONE);
        if (activate) {
            mTimer1.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever hides the edit button, and nothing here shows it again when the update popup state
     * changes.
     */
    public void toggleUpdateBoxRestriction() {
        if (BoxUpdateManager.getInstance().showUpdatePopup() == BoxUpdateManager.UpdatePopup.INFO) {
            mEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Only disables. Leaving local mode does not re-enable slots or show the edit button. It
     * returns early when mResources is empty, because the index reads below need four entries.
     */
    public void toggleLocalMode() {
        if (LocalPreferenceManager.getInstance().getLocalModeOn()) {
            if (mResources.size() == 0) {
                return;
            }
            // A slot counts as occupied when it has a drawable (not -1) or a bitmap.
            if (mResources.get(0) != -1 || mResourcesBitmap.get(0) != null) {
                mLeftTop.setEnabled(false);
            }
            if (mResources.get(1) != -1 || mResourcesBitmap.get(1) != null) {
                mRightTop.setEnabled(false);
            }
            if (mResources.get(2) != -1 || mResourcesBitmap.get(2) != null) {
                mLeftBot.setEnabled(false);
            }
            if (mResources.get(3) != -1 || mResourcesBitmap.get(3) != null) {
                mRightBot.setEnabled(false);
            }
            mEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Only occupied slots change: their edit button is shown and the slot is disabled, so taps
     * reach the edit button instead of launching. For example, with only index 1 filled,
     * activating shows mEditRightTop and disables mRightTop, and the other three stay as they are.
     */
    public void toggleEditMode(boolean isActivate) {
        final int opacity = isActivate ? View.VISIBLE : View.GONE;
        if (mResources.size() == 0) {
            return;
        }
        if (mResources.get(0) != -1 || mResourcesBitmap.get(0) != null) {
            mEditLeftTop.setVisibility(opacity);
            mLeftTop.setEnabled(!isActivate);
        }
        if (mResources.get(1) != -1 || mResourcesBitmap.get(1) != null) {
            mEditRightTop.setVisibility(opacity);
            mRightTop.setEnabled(!isActivate);
        }
        if (mResources.get(2) != -1 || mResourcesBitmap.get(2) != null) {
            mEditLeftBot.setVisibility(opacity);
            mLeftBot.setEnabled(!isActivate);
        }
        if (mResources.get(3) != -1 || mResourcesBitmap.get(3) != null) {
            mEditRightBot.setVisibility(opacity);
            mRightBot.setEnabled(!isActivate);
        }


        // Selecting mHome switches it to the edit drawable set up in setImageForHome.
        if (mHome != null) {
            mHome.setSelected(isActivate);
        }


        // The edit toggle shows a close cross while editing.
        if (isActivate) {
            mEdit.setImageResource(R.drawable.button_close_cross);
        } else {
            mEdit.setImageResource(R.drawable.sl_button_edit);
        }
    }

    public boolean getEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean edit) {
        mEditMode = edit;
    }

    /**
     * Runs only once per long-press activation and clears the flag, so a second call does nothing.
     */
    public void resetEditImage() {
        if (!isLongPressEnabled) {
            return;
        }
        isLongPressEnabled = false;
        mEditLeftTop.setImageResource(R.drawable.sl_button_edit_blue);
        mEditRightTop.setImageResource(R.drawable.sl_button_edit_blue);
        mEditLeftBot.setImageResource(R.drawable.sl_button_edit_blue);
        mEditRightBot.setImageResource(R.drawable.sl_button_edit_blue);
    }


    @Override
    protected void onHomeEditClicked() {
        // Leaves delete mode, applies the opposite edit state, then flips mEditMode and hides all
        // delete buttons.
        deleteMode = false;
        toggleEditMode(!mEditMode);
        mEditMode = !mEditMode;
        hideAllDelete();
    }

    /**
     * Slot click handlers pass 1-based positions: right-bottom 4, left-bottom 3, right-top 2,
     * left-top 1.
     */
    protected void onRightBottomClicked() {
        startActionGroupWithTrigger(4, mRightBot);
    }

    protected void onLeftBottomClicked() {
        startActionGroupWithTrigger(3, mLeftBot);
    }

    protected void onRightTopClicked() {
        startActionGroupWithTrigger(2, mRightTop);
    }

    protected void onLeftTopClicked() {
        startActionGroupWithTrigger(1, mLeftTop);
    }

    /**
     * In edit mode, opens a ConditionGroupFragment, used to create a ConditionGroup.
     * Otherwise evaluates the house
     */
    protected void onHomeClicked(boolean isInEditMode) {
        // In edit mode, home opens condition-group editing. For ACCESS, onBackPressed then leaves
        // edit mode, through onHomeEditClicked when deleteMode is false.
        if (isInEditMode) {
            openConditionGroup();

            if (Connexoon.APP_TYPE == Connexoon.Type.ACCESS && getEditMode()) {
                onBackPressed();
            }

        } else {
            if (mHome != null) {
                mHome.startAnimation(animScale);
            }
            if (mListener != null) {


                // The fragment itself is passed as the evaluation listener, so results come back
                // through onEvaluationSuccess and onEvaluationFailed.
                mListener.onHomeEvalutae(LocalConditionGroupManager.getInstance().evaluateHouse(this));
            }
        }
    }

    /**
     * Open ConditionGroup Fragment
     */
    protected void openConditionGroup() {
        // Pushed with over = true and the left-right animation from replaceFragment.
        replaceFragment(new ConditionGroupFragment(), true);
    }

    /**
     * Delete an ActionGroup using  button delete number
     *
     * @param wn Button number for the delete clicked
     */

    protected void onDeleteClicked(int wn) {
        // wn is 0-based here. The group is deleted by the name isScenarioPresent returns, and
        // nothing happens when it returns null.
        String name = isScenarioPresent(wn);
        if (name != null) {
            ActionGroupManager.getInstance().deleteActionGroup(name);
        }
    }

    /**
     * Returns the ActionGroups found for the button @param position (position starts from 0)
     *
     * @param position
     * @return The matching ActionGroups, or null if there are no ActionGroups at all
     */
    protected List<ActionGroup> getActionGroupForPosition(int position) {
        // Returns null only when the manager has no groups at all. Otherwise it returns a list,
        // possibly empty, of groups whose metadata position equals the 0-based position.
        List<ActionGroup> list = ActionGroupManager.getInstance().getActionGroups();
        if (list == null || list.size() == 0) {
            return null;
        }
        List<ActionGroup> result = new ArrayList<>();
        for (ActionGroup action : list) {
            String metaData = action.getMetadata();

            String connexoonSubType = ActionGroupMetaDataParser.getConnexoonSubTypeFromMetaData(metaData);
            int actionPos = ActionGroupMetaDataParser.getPositionFromMetaData(metaData);
            // Names are split on " - ". Field 0 must equal the app name and field 3 the configured
            // user name. For example, "App - a - b - user" splits into four parts and passes when
            // App and user match, while a name with three parts is skipped.
            String actionGroupTab[] = action.getActionGroupName().split(" - ");
            String userName = ConfigManager.getInstance().getUserName();
            if (actionPos == position && actionGroupTab.length > 3 && actionGroupTab[3].trim().equals(userName) && actionGroupTab[0].trim().equals(Connexoon.getAppName())) {
                // The outer check already requires the position to match, so a group is kept when
                // its subtype equals SCENARIO_TAG or ACTION_GROUP_MOODS, ignoring case.
                if (actionPos == position && (Connexoon.SCENARIO_TAG.equalsIgnoreCase(connexoonSubType)) || Connexoon.ACTION_GROUP_MOODS.equalsIgnoreCase(connexoonSubType)) {
                    result.add(action);
                }
            }
        }
        return result;
    }

    /**
     * Never returns null. Triggers without a condition block or device URL are skipped, and each
     * remaining one is kept if its device is of the sensor class chosen by type.
     */
    public List<SetupTrigger> getAssosiatedTriggers(WidgetTrigType type) {
        List<SetupTrigger> associatedTrigger = new ArrayList<>();
        List<SetupTrigger> triggers = SetupTriggerManager.getInstance().getAllIfThenTriggers();
        if (triggers == null || triggers.size() == 0) {
            return associatedTrigger;
        }
        for (SetupTrigger trigger : triggers) {
            StaticDeviceStateCondition device = trigger.getConditionBlock();
            if (device == null) {
                continue;
            }
            String url = device.getDeviceUrl();
            if (url == null) continue;
            // The device may be null when the URL is unknown. instanceof on null is false, so such
            // triggers are dropped.
            Device d = DeviceManager.getInstance().getDeviceByUrl(url);
            if (getInstanceForType(d, type)) {
                associatedTrigger.add(trigger);
            }
        }
        return associatedTrigger;
    }

    private boolean getInstanceForType(Device d, WidgetTrigType type) {
        switch (type) {
            case WINDOW:
                return d instanceof ContactSensor;
            case LIGHT:
                return d instanceof LuminanceSensor;
            case THERMIC:
                return d instanceof TemperatureSensor;
        }
        return false;
    }

    /**
     * @return true if the current gateway supports scenario auto launching.
     */
    public boolean isTimeTrigerActivated() {
        // With no current gateway, this is false.
        Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
        if (gw != null) {
            return gw.haveFunction("SCENARIO_AUTO_LAUNCHING");
        } else {
            return false;
        }
    }

    /**
     * Sets the home ImageButton background according to the app type
     */
    private void setImageForHome() {

        // Selected shows the edit drawable, and focused or default show the check drawable.
        // StateListDrawable uses the first state set that matches, so the selected entry must stay
        // first.
        StateListDrawable states = new StateListDrawable();

        Resources res = getResources();

        int pressed = -1;
        int normal = -1;
        switch (Connexoon.APP_TYPE) {
            case ACCESS: {
                pressed = R.drawable.sl_button_access_home_check;
                normal = R.drawable.sl_button_access_home_check_edit;
                break;
            }
            case WINDOW_RTS:
            case WINDOW: {
                pressed = R.drawable.sl_button_window_home_check;
                normal = R.drawable.sl_button_window_home_check_edit;
                break;
            }
            case TERRACE: {
                pressed = R.drawable.sl_button_terrace_home_check;
                normal = R.drawable.sl_button_terrace_home_check_edit;
                break;
            }

            default:
                break;
        }
        states.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_selected}, res.getDrawable(normal));
        states.addState(new int[]{android.R.attr.state_focused}, res.getDrawable(pressed));
        // An empty state set matches every state, so it must be added last or it would hide the
        // entries above.
        states.addState(new int[]{}, res.getDrawable(pressed));
        if (mHome != null) {
            ImageUtils.setBackgroundCompat(states, mHome);
        }
    }

    /**
     * Launch the scheduled ActionGroup
     *
     * @param position The button number
     * @param view     The associated View for the button
     */
    protected void startActionGroupWithTrigger(int position, ImageView view) {
        // position is 1-based, hence the minus one. For WINDOW and WINDOW_RTS the ambiance effect
        // runs before the empty check, so even an empty slot triggers it.
        List<ActionGroup> actions = getActionGroupForPosition(position - 1); // The first widget starts for position 0
        if (Connexoon.APP_TYPE == Connexoon.Type.WINDOW || Connexoon.APP_TYPE == Connexoon.Type.WINDOW_RTS) {
            activateAmbianceEffect(position);
        }

        if (actions == null || actions.size() == 0) {
            return;
        }
        // The first geofence-enabled group ends the whole method. Its OID is stored only when the
        // radius isn't -1, and the slot is not animated.
        for (ActionGroup action : actions) {
            new ActionGroupMetaDataParser().parse(action.getMetadata());

            if (ActionGroupMetaDataParser.isGeoFenceEnabled(action.getMetadata())) {
                Log.e("tag", "set action group id geofence");
                if (ActionGroupMetaDataParser.getGeoFenceRadius(action.getMetadata()) != -1) {
                    LocalPreferenceManager.getInstance().setActionGroupOID(action.getActionGroupOID());
                }
                return;
            }
            String internalState = ActionGroupMetaDataParser.getInternalPosition(action.getMetadata());

            int scheduledTime = ActionGroupMetaDataParser.getScheduledTime(action.getMetadata());
            // A "down" internal position schedules the group with its stored delay and tells the
            // widget the delay plus 1500 ms. For example, 3000 becomes 4500 with SHOW_SCHEDULED.
            // ACCESS skips that widget update while geofencing is active. Any other state starts
            // the group with delay 0 and tells the listener its OID.
            if (internalState != null && internalState.equals("down")) {
                ActionGroupManager.getInstance().startScheduleActionGroup(action.getActionGroupOID(), scheduledTime);
                if (Connexoon.APP_TYPE == Connexoon.Type.ACCESS && !LocalPreferenceManager.getInstance().isGeoFenceActivated()) {
                    scheduledTime = scheduledTime + 1500;
                    notifyWidgets(position, scheduledTime, WidgetProvider.SHOW_SCHEDULED);

                } else if (Connexoon.APP_TYPE != Connexoon.Type.ACCESS) {
                    scheduledTime = scheduledTime + 1500;
                    notifyWidgets(position, scheduledTime, WidgetProvider.SHOW_SCHEDULED);
                }

            } else {
                ActionGroupManager.getInstance().startScheduleActionGroup(action.getActionGroupOID(), 0);

                notifyOnScenarioSelected(action.getActionGroupOID());
            }
        }
        // Reached only when no group in the list had geofencing enabled.
        animate(view);

    }

    //#############set/reset presence sinuation mode ##############################

    /**
     * Updates calendarRuleWeekly for simulation mode
     *
     * @param onOff Activates or not simulation presence mode
     */
    public void updateCalendarRuleWithPresenceSimulation(boolean onOff) {
        // Each weekly rule is cloned, restarted from today and updated. Calendar.MONTH counts from
        // 0, hence the +1. The random time range is 15 * 60 = 900 when on, or -1 when off.
        Calendar cl = Calendar.getInstance();
        List<CalendarRuleWeekly> rules = CalendarRuleManager.getInstance().getAllCalendarRuleWeekly();

        if (rules == null || rules.size() == 0) return;
        // The loop runs over a copy, so updates that change the manager's list don't disturb the
        // iteration.
        List<CalendarRuleWeekly> temp = new ArrayList<CalendarRuleWeekly>(rules.size());
        temp.addAll(rules);

        for (CalendarRuleWeekly rule : temp) {
            try {
                CalendarRuleWeekly clone = (CalendarRuleWeekly) rule.clone();
                clone.setStartDay(cl.get(Calendar.DAY_OF_MONTH));
                clone.setStartMonth(cl.get(Calendar.MONTH) + 1);
                clone.setStartYear(cl.get(Calendar.YEAR));
                clone.setRandomTimeRange(onOff ? 15 * 60 : -1);
                Log.d("test", clone.getOid());
                CalendarRuleManager.getInstance().updateCalendarRuleWeekly(clone);


            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stops the scheduled ActionGroups launched from this phone
     */
    private void stopActionGroupWithTrigger(List<ActionGroup> actions) {
        // Stops scheduled groups, those with a delay above zero, in list order. The first group
        // whose phone id isn't this device's ends the method, and mTimer1 is then left as it is.
        // The timer is hidden only after all groups matched.
        Log.d("tag", "stop schedule action group");
        for (ActionGroup action : actions) {
            new ActionGroupMetaDataParser().parse(action.getMetadata());
            String id = ActionGroupMetaDataParser.getPhoneId(action.getMetadata());

            if (id != null && id.equals(imei)) {
                Log.d("tag", "" + ActionGroupMetaDataParser.getScheduledTime(action.getMetadata()));
                if (ActionGroupMetaDataParser.getScheduledTime(action.getMetadata()) > 0) {
                    ActionGroupManager.getInstance().stopScheduleActionGroup(action.getActionGroupOID());
                }
            } else {
                return;
            }
        }
        mTimer1.setVisibility(View.GONE);
    }

    /**
     * Forces the immediate launch of the geofence scenario
     */
    public void launchImmedialeGeoFenceScenario(Intent intent) {
        // Adds the forceLaunch flag to the caller's intent and starts that service.
        intent.putExtra("forceLaunch", true);
        getActivity().startService(intent);
    }

    //#########################################################################

    public void animate(ImageView view) {
        // Uses the shared scale animation, the same one setAnim and the delete buttons use.
        view.startAnimation(animScale);
    }

    /**
     * Searches home widget to inform that an ActionGroup has just  to be started
     *
     * @param position The pushed button
     * @param time     The time to stop ActionGroup
     */

    public void notifyWidgets(int position, int time, int showIcon) {
        // -1 means no delay, so no widget update is sent.
        if (time == -1) {
            return;
        }
        Intent updateIntent = new Intent(getActivity(), WidgetService.class);
        // Tells WidgetService to redraw one position, with the delay and which icon to show.
        updateIntent.putExtra(WidgetService.KEY_REFRESH_UI, true);
        updateIntent.putExtra(WidgetService.KEY_POSITION_TO_REFRESH, position);
        updateIntent.putExtra(WidgetService.KEY_TIME_DELAY, time);
        updateIntent.putExtra(WidgetService.KEY_SHOW_ICON, showIcon);
        getActivity().startService(updateIntent);
    }

    /**
     * Notifies the listener that an ActionGroup is launched.
     */


    public void notifyOnScenarioSelected(String CGOID) {
        // A null or empty OID is ignored.
        if (mListener != null && !TextUtils.isEmpty(CGOID)) {
            mListener.onScenarioClicked(CGOID);
        }
    }

    public void notifyOnScenarioSelected(int position) {
        if (mListener != null) {
            mListener.onScenarioClicked(position);
        }
    }

    /**
     * Asks the host to turn off geofencing, if a listener is set.
     */
    public void notifyDeactivateFence() {
        if (mListener != null) {
            mListener.onDeactivateGeoFenceRequest();
        }
    }

    //--------------------------------------------//
    //--------------Condition Group consumeur-----//

    @Override
    public void onConditionGroupCreatedEvent(String oid) {

    }

    /**
     * The create, delete and update condition-group events and onDisableFence do nothing in this
     * fragment.
     */
    @Override
    public void onConditionGroupDeletedEvent(String oid) {

    }

    @Override
    public void onConditionGroupUpdatedEvent(String oid) {

    }

    @Override
    public void onDisableFence() {


    }

    /**
     * Each result is stored and counted. When the count reaches cgSize, one summary is shown and
     * all three fields are reset.
     */
    @Override
    public void onConditionGroupEvaluatedEvent(ConditionGroupEvaluationStatus evaluationStatus, String conditionGroupoid) {
        counter++;
        mEvaluationStatus.add(evaluationStatus);
        if (counter == cgSize) {
            String toastMessage = "NO";
            // Stops at the first status containing FAILED or NO and reports that. If none contain
            // either, the message is empty. For example, [OK, NO, FAILED] reports NO, because NO
            // is met first.
            for (ConditionGroupEvaluationStatus status : mEvaluationStatus) {

                if (status.getEvaluationStatus().contains("FAILED")) {
                    toastMessage = "FAILED";
                    break;
                } else if (status.getEvaluationStatus().contains("NO")) {
                    toastMessage = "NO";
                    break;
                } else {
                    toastMessage = "";
                }

            }

            mEvaluationStatus.clear();
            counter = 0;
            cgSize = -1;
            Toast.makeText(Connexoon.CONTEXT, "Status : " + toastMessage, Toast.LENGTH_SHORT).show();
        }
    }




    //--------------------------------------------//-----------
    //--------------Condition Group evaluate------------------
    @Override
    public boolean onBackPressed() {
        // Back leaves delete mode first, then edit mode, and only then goes to the parent. The
        // delete-mode branch hides edit buttons but leaves mEditMode unchanged.
        if (deleteMode) {
            deleteMode = false;
            toggleEditMode(false);
            hideAllDelete();
            return true;
        }
        if (mEditMode) {
            onHomeEditClicked();
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void onEvaluationSuccess(ConditionGroupEvaluationStatus evaluationStatus, final String conditionGroupOid) {


        // The status argument is dropped, and only the OID is posted through mhandler to the
        // listener.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onConEvaluationSuccess(conditionGroupOid);
                }
            }
        });
    }

    @Override
    public void onEvaluationFailed(final List<String> devices, final String conditionGroupOid) {
        // Posted through mhandler like the success case, with the list of devices passed as given.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onConEvaluationFailed(devices, conditionGroupOid);
                }
            }
        });
    }

    /**
     * Empty hook called by startActionGroupWithTrigger for window app types, with the 1-based
     * position.
     */
    protected void activateAmbianceEffect(int position) {
    }

    /**
     * onPreExecute removes slot listeners and shows progress on the main thread. doInBackground
     * calls setImageForWidget on a worker thread, so an override must not touch views in the
     * TERRACE case. onPostExecute hides the progress, then repaints and wires the slots only if
     * the fragment is visible. If it is not, the listeners stay removed.
     */
    public class InitImages extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            unregisterListeners();
            showWidgetProgress(true);

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (isCancelled()) {
                return false;
            }
            setImageForWidget();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A cancelled task leaves the progress bars alone, since onDestroyView hides them
            // itself.
            if (isCancelled()) {
                return;
            }
            showWidgetProgress(false);
            if (!result || isCancelled() || !isVisible()) {
                return;
            }
            refreshWidgets();
            setListeners();
        }
    }


    /**
     * The base class accepts no subtype, and subclasses decide.
     */
    protected boolean isCorrectConnexoonSubType(ActionGroup action) {
        return false;
    }


}
