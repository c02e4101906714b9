/*
 * Keeps an ordered list of window moods for the mood widget, one for each action group that
 * belongs to the current user, and keeps it in step with ActionGroupManager. initialize registers
 * for action group events and builds the list once. It places each group at the position stored in
 * its metadata and pads gaps with empty entries. Later create, update and delete events are posted
 * to a Handler, change the list on that Handler's thread and report the affected index to a single
 * WindowMoodListener. clear unregisters and empties everything, so the next initialize rebuilds
 * from scratch.
 */
package com.lorvivik.connexoon_window_rts.manager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.extension.ActionGroupExtKt;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.utils.ImageUtils;
import com.lorvivik.connexoon.utils.SortUtils;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.fragments.MoodsWidgetFragment;
import com.lorvivik.connexoon_window_rts.model.WindowMood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WindowMoodManager implements EPOSManager, ActionGroupManagerListener {

    public static String TAG = WindowMoodManager.class.getSimpleName();
    private static WindowMoodManager sInstance;
    /**
     * Static flag reset to false by both initialize and clear.
     */
    public static boolean isPopping = false;
    /**
     * Holds the oids of groups reported as created but not yet added. Each oid stays here until an
     * action group event finds its group and sees that it is meant for moods.
     */
    List<String> createCheckOids = new ArrayList<>();

    public static WindowMoodManager getInstance() {
        if (sInstance == null) {
            sInstance = new WindowMoodManager();
        }
        return sInstance;
    }

    private List<WindowMood> mAmbiances = new ArrayList<>();
    private boolean isInitailised = false;

    @Override
    public void initialize() {
        // Repeated calls do nothing until clear resets the flag.
        if (isInitailised)
            return;
        ActionGroupManager.getInstance().registerListener(this);
        init();
        isInitailised = true;
        isPopping = false;
    }

    @Override
    public void clear() {
        ActionGroupManager.getInstance().unregisterListener(this);
        mAmbiances.clear();
        mListener = null;
        isInitailised = false;
        isPopping = false;
    }

    private void init() {
        List<ActionGroup> group = MoodsWidgetFragment.getGroup(ActionGroupManager.getInstance().getActionGroups());
        if (group == null) {
            mAmbiances.clear();
            return;
        }

        // Sorting by position id first means the gaps and clashes below are handled in ascending
        // position order.
        if (group.size() > 1)
            Collections.sort(group, new SortUtils.SortScenarioByPositionID());

        for (ActionGroup actionGroup : group) {
            String userName = ConfigManager.getInstance().getUserName();
            String[] splitMultiName = actionGroup.getActionGroupName().split(" - ");
            // Group names are split on " - ", and the fourth part must equal the current user
            // name. "a - b - c - alice" matches only for user alice, and names with fewer than
            // four parts are skipped.
            if (splitMultiName.length >= 4 && splitMultiName[3].equals(userName)) {
                int positionID = 0;
                Boolean isClicked = false;
                // Fill the gap up to the stored position with empty placeholders
                while (ActionGroupMetaDataParser.getPositionFromMetaData(actionGroup.getMetadata()) > mAmbiances.size()) {
                    ActionGroup ah = new ActionGroup();
                    addAmbiance(ah);
                }
                // A position below the list size means that slot is already filled, possibly by a
                // placeholder. The group goes into the first mood with a null oid, and its
                // metadata PositionID is rewritten to that index, for example from 0 to 2 when
                // index 2 is the first free one.
                if (ActionGroupMetaDataParser.getPositionFromMetaData(actionGroup.getMetadata()) < mAmbiances.size()) {
                    isClicked = false;
                    for (WindowMood deviceTile : mAmbiances) {
                        if (deviceTile.getActionGroupOID() == null && !isClicked) {
                            String metaData = actionGroup.getMetadata();
                            // The replace only matches the exact text PositionID" : N with this
                            // spacing; metadata written any other way is left unchanged.
                            String newMetaData = metaData.replace(
                                    "PositionID\" : "
                                            + ActionGroupMetaDataParser.getPositionFromMetaData(
                                            actionGroup.getMetadata()),
                                    ("PositionID\" : " + positionID));
                            actionGroup = ActionGroupExtKt.setMetaData(actionGroup, newMetaData);
                            addAmbianceForPosition(actionGroup, positionID);
                            isClicked = true;
                        }
                        // Counts every mood, free or not, so it always equals the index of the
                        // mood being checked.
                        positionID++;
                    }

                    // With no free slot, the group is appended and its PositionID is rewritten to
                    // the current list size, which is the index it takes.
                    if (!isClicked) {
                        String metaData = actionGroup.getMetadata();
                        String newMetaData = metaData.replace(
                                "PositionID\" : "
                                        + ActionGroupMetaDataParser.getPositionFromMetaData(actionGroup.getMetadata()),
                                ("PositionID\" : " + mAmbiances.size()));
                        actionGroup = ActionGroupExtKt.setMetaData(actionGroup, newMetaData);
                        addAmbianceForPosition(actionGroup, -1);
                    }
                } else
                    addAmbiance(actionGroup);
            }
        }
    }

    private void addAmbiance(ActionGroup actionGroup) {
        addAmbianceForPosition(actionGroup, -1);
    }

    /**
     * Builds a mood from the group's metadata. With position -1 it appends the mood; otherwise it
     * replaces the mood at that index, which must already be in range for List.set.
     */
    private void addAmbianceForPosition(ActionGroup actionGroup, int position) {
        if (actionGroup == null) {
            return;
        }

        String metaData = actionGroup.getMetadata();
        WindowMood windowMood = new WindowMood(actionGroup.getActionGroupOID());
        Uri uri = ActionGroupMetaDataParser.getUriFromMetaData(metaData);

        if (uri != null) {
            windowMood.setUri(uri);
            // The crop refresh gets the index the mood will take: the given position or, when
            // appending, the current size.
            if (position != -1)
                windowMood.refreshCropped(position);
            else
                windowMood.refreshCropped(mAmbiances.size());

            int widthThumbnail = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.width_widget_element));
            int heightThumbnail = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.height_widget_element));

            Bitmap bitmap = ImageUtils.getThumbnail(uri, widthThumbnail, heightThumbnail);

            // When no thumbnail can be loaded, the preset icon from the metadata is used if one is
            // stored.
            if (bitmap == null) {
                int imagePresetPosition = ActionGroupMetaDataParser.getImagePresetPosition(metaData);
                if (imagePresetPosition != -1) {
                    windowMood.setIconRes(ConnexoonW.MoodsDefaultIconsRes.get(imagePresetPosition));
                }
            }
        }
        // The preset icon is applied again whether or not a URI or thumbnail exists, so a stored
        // preset always sets the icon.
        int imagePresetPosition = ActionGroupMetaDataParser.getImagePresetPosition(metaData);
        if (imagePresetPosition != -1) {
            windowMood.setIconRes(ConnexoonW.MoodsDefaultIconsRes.get(imagePresetPosition));
        }

        if (position == -1)
            mAmbiances.add(windowMood);
        else
            mAmbiances.set(position, windowMood);
    }

    /*The returned list is not linked to the original */
    public List<WindowMood> getAllAmbiances() {
        return new ArrayList<>(mAmbiances);
    }

    /**
     * Created with no Looper argument, so it posts to the thread that built the manager. Every
     * listener callback below goes through it, which keeps list changes in posting order on that
     * thread.
     */
    private Handler mHandler = new Handler();

    /*
        ActionGroup Listener
     */
    @Override
    public void onActionGroupEvent() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The iterator removes matched oids during the loop. An oid whose group is not yet
                // known, or is not for moods, stays for a later event.
                for (Iterator<String> iterator = createCheckOids.iterator(); iterator.hasNext(); ) {
                    String actionGroupOid = iterator.next();
                    ActionGroup a = ActionGroupManager.getInstance().getActionGroupById(actionGroupOid);
                    if (a != null && MoodsWidgetFragment.isForMoods(a)) {
                        addAmbiance(a);
                        // The new mood was appended, so its index is the last one.
                        notifyEventListener(mAmbiances.size() - 1, false);
                        iterator.remove();
                    }
                }
            }
        });
    }

    @Override
    public void onActionGroupCreated(String actionGroupOid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                createCheckOids.add(actionGroupOid);
            }
        });
    }

    @Override
    public void onActionGroupDeleted(String actionGroupOid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int position = getAmbiancePosition(actionGroupOid);
                if (position != -1) {
                    mAmbiances.remove(position);
                    notifyEventListener(position, true);
                }
            }
        });
    }

    @Override
    public void onActionGroupUpdated(String actionGroupOid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int position = getAmbiancePosition(actionGroupOid);
                if (position != -1) {
                    ActionGroup a = ActionGroupManager.getInstance().getActionGroupById(actionGroupOid);
                    // If the group can no longer be found, the add returns without changing
                    // anything, but the listener is still told about this position.
                    addAmbianceForPosition(a, position);
                    notifyEventListener(position, false);
                }
            }
        });
    }

    private int getAmbiancePosition(String actionGroupOid) {
        // An empty oid or an empty list gives -1 without searching. Placeholders with a null oid
        // are skipped and never match.
        if (StringUtils.isEmpty(actionGroupOid) || mAmbiances.size() == 0)
            return -1;

        int pos = 0;
        for (WindowMood a : mAmbiances) {
            if (a.getActionGroupOID() != null) {
                if (a.getActionGroupOID().equals(actionGroupOid))
                    return pos;
            }
            pos++;
        }
        return -1;
    }

    /**
     * Register the listener
     */
    public void registerListener(WindowMoodListener listener) {
        // Only one listener is kept, so registering another replaces the first.
        mListener = listener;
    }

    /**
     * Unregister the listener
     */
    public void unregisterListener() {
        mListener = null;
    }

    private WindowMoodListener mListener = null;

    /**
     * Notify the event listener that something happened on the ambiance list
     *
     * @param position Position of actionGroup
     */
    private void notifyEventListener(int position, boolean isDelete) {
        if (mListener != null) {
            mListener.onAmbianceEvent(position, isDelete);
        }
    }

    public interface WindowMoodListener {
        void onAmbianceEvent(int position, boolean isDelete);
    }

    public boolean isPresentInAmbiances(String oid) {
        return getAmbiancePosition(oid) != -1;
    }
}
