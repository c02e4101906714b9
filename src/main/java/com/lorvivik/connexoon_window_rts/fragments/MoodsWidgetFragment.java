/*
 * Shows up to four mood action groups in a two-by-two widget grid and lets the user open, edit or
 * create the mood behind each cell. setImageForWidget resets the four-slot lists (groups,
 * originalUri, mResourcesBitmap and the inherited mResources), and handleImages then fills them
 * from WindowMoodManager's moods. The click and edit handlers read these lists by slot index 0 to
 * 3, so they depend on that having run first. Image Uris are loaded through Picasso into Targets
 * held in mTargets, which are recycled and cancelled when the view is destroyed. Delete events
 * from WindowMoodManager are posted to the handler, which clears the affected cells and the
 * Picasso targets.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.fragments.ConnexoonAmbianceFragment;
import com.lorvivik.connexoon.manager.BoxUpdateManager;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.utils.ImageUtils;
import com.lorvivik.connexoon.utils.SortUtils;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.helper.Round_Corners;
import com.lorvivik.connexoon_window_rts.manager.WindowMoodManager;
import com.lorvivik.connexoon_window_rts.model.WindowMood;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoodsWidgetFragment extends ConnexoonAmbianceFragment implements WindowMoodManager.WindowMoodListener {

    /**
     * Action group shown in each slot, from index 0 (left top) to 3 (right bottom). handleImages
     * keeps four entries here, with null for an empty slot, and the edit handlers search it for
     * the first null slot.
     */
    private final List<ActionGroup> groups = new ArrayList<>();

    ArrayList<Target> mTargets = new ArrayList<>();
    /**
     * Source image Uri for each slot, parallel to groups; setImagesForTerrace loads each non-null
     * entry with Picasso.
     */
    private List<Uri> originalUri = new ArrayList<>();
    private String imei;
    /**
     * Checked by onAmbianceEvent against WindowMoodManager's moods, and reset to null once a
     * delete has been handled.
     */
    private String deleteScenarioUrl = null;
    /**
     * Created through the no-argument constructor, so it posts to the looper of the thread that
     * built the fragment; onAmbianceEvent uses it to run its view work there.
     */
    private Handler mHandler = new Handler();

    public MoodsWidgetFragment() {
        super();
    }

    public MoodsWidgetFragment(AmbianceFragmentListener mListener) {
        super(mListener);
    }

    /**
     * Keeps only mood groups, in position order. Null input gives null, and an empty or mood-free
     * list gives an empty list; sorting is skipped when fewer than two groups remain.
     */
    public static List<ActionGroup> getGroup(List<ActionGroup> groups) {
        if (groups == null) {
            return null;
        }
        List<ActionGroup> groupSorted = new ArrayList<>();
        for (ActionGroup group : groups) {
            if (isForMoods(group)) {
                groupSorted.add(group);
            }
        }
        if (groupSorted.size() > 1) {
            Collections.sort(groupSorted, new SortUtils.SortScenarioByPositionID());
        }
        return groupSorted;
    }

    /**
     * A group counts as a mood when the Connexoon sub-type parsed from its metadata equals
     * ConnexoonW.ACTION_GROUP_MOODS; a null group or metadata without a sub-type gives false.
     */
    public static boolean isForMoods(ActionGroup group) {
        if (group == null) {
            return false;
        }
        String metaData = group.getMetadata();
        String connexoonSubType = ActionGroupMetaDataParser.getConnexoonSubTypeFromMetaData(metaData);
        return connexoonSubType != null && connexoonSubType.equals(ConnexoonW.ACTION_GROUP_MOODS);
    }

    @Override
    protected boolean isCorrectConnexoonSubType(ActionGroup group) {
        return isForMoods(group);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the help button is added here.
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == R.id.help_button) {
            showHelp();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isScenarioPresent matches this phone id against each group's metadata.
        imei = Connexoon.getImei();
        activateLongPress();
    }

    /**
     * The home-screen widget holds the modes, which the modes page writes: the moods are not
     * written over them.
     */
    @Override
    protected void saveWidgetGroup() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registers this fragment with WindowMoodManager so that onAmbianceEvent is delivered;
        // onDestroyView unregisters it.
        WindowMoodManager.getInstance().registerListener(this);
    }

    /**
     * Rebuilds the four slots. Each list gets four nulls and the edit button is hidden, so with no
     * stored groups or no mood groups every slot stays empty. Otherwise the first four moods from
     * WindowMoodManager fill slots 0 to 3 in list order. Each mood's group is looked up by OID,
     * and the slot uses the mood's picture when a thumbnail of widget-element size is returned for
     * its Uri, and its icon resource otherwise.
     */
    private void handleImages() {
        imei = Connexoon.getImei();
        groups.clear();
        groups.add(null);
        groups.add(null);
        groups.add(null);
        groups.add(null);

        originalUri.clear();
        originalUri.add(null);
        originalUri.add(null);
        originalUri.add(null);
        originalUri.add(null);

        // mResources is not cleared here: setImageForWidget resets it to four -1 entries before
        // calling, and the set calls below need those entries.
        mResourcesBitmap.clear();
        mResourcesBitmap.add(null);
        mResourcesBitmap.add(null);
        mResourcesBitmap.add(null);
        mResourcesBitmap.add(null);
        mEdit.setVisibility(View.GONE);
        List<ActionGroup> groupEvents = new ArrayList<ActionGroup>();
        int index = 0;
        List<ActionGroup> localGroup = ActionGroupManager.getInstance().getActionGroups();
        if (localGroup == null) {
            return;
        }
        // This only checks that a mood group exists; the slots themselves come from
        // WindowMoodManager's list, not from groupEvents.
        groupEvents.addAll(getGroup(localGroup));
        if (groupEvents.size() == 0) {
            return;
        }
        List<WindowMood> list = WindowMoodManager.getInstance().getAllAmbiances();

        for (WindowMood device : list) {
            // Moods past the fourth are skipped, since each list holds only four entries.
            if (index < 4) {
                ActionGroup group = ActionGroupManager.getInstance().getActionGroupById(device.getActionGroupOID());
                groups.set(index, group);
                if (device.getUri() != null) {
                    device.refreshCropped(index);
                    originalUri.set(index, device.getUri());
                        int width = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.width_widget_element));
                        int height = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.height_widget_element));
                        // When no thumbnail is returned, the slot falls back to the mood's icon
                        // and the mood's Uri is cleared, while originalUri keeps the Uri set
                        // above.
                        if (ImageUtils.getThumbnail(device.getUri(), width, height) == null) {
                            mResources.set(index, device.getIconRes());
                            device.setUri(null);
                        } else {
                            mResourcesBitmap.set(index, device.getCroppedBitmap());
                        }
                } else {
                    mResources.set(index, device.getIconRes());
                }
                index++;

                // The edit button appears once at least one slot has been filled.
                mEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setImageForWidget() {
        // -1 marks a slot with no icon; the click handlers treat -1 together with a null bitmap as
        // an empty slot.
        mResources.clear();
        mResources.add(-1);
        mResources.add(-1);
        mResources.add(-1);
        mResources.add(-1);
        handleImages();
    }

    @Override
    protected void onEditLeftTopClicked() {
        // Slot 0 has three cases. A bitmap opens the edit screen with that bitmap. An icon opens
        // the edit screen with the metadata's preset image when the metadata position is 0, and
        // otherwise the new-mood screen, which gets this slot's bitmap entry, null on this branch.
        // An empty slot opens the new-mood screen for the first empty slot.
        if (checkIfImage(0)) {
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 0, mResourcesBitmap.get(0));
        } else if (mResources.get(0) != -1) {
            if (ActionGroupMetaDataParser.getPositionFromMetaData(groups.get(0).getMetadata()) != 0) {
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), 0, mResourcesBitmap.get(0));
            } else {
                int resourceId = ActionGroupMetaDataParser.getImagePresetPosition(groups.get(0).getMetadata());
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 0, resourceId);
            }
        } else {
            // Finds the first null entry in groups, counting from 0: for groups [A, null, B, null]
            // it gives 1. With no null entry the number stays 0.
            int i = 0;
            int nextScenarioNumber = 0;
            boolean isFound = false;
            for (ActionGroup group : groups) {
                if (group == null && !isFound) {
                    isFound = true;
                    nextScenarioNumber = i;
                }
                i++;
            }
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), nextScenarioNumber, mResourcesBitmap.get(0));
        }
    }

    @Override
    protected void onEditRightTopClicked() {
        // Same three cases as the left-top cell, for slot 1, with metadata position 1 selecting
        // the preset image.
        if (checkIfImage(1)) {
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 1, mResourcesBitmap.get(1));
        } else if (mResources.get(1) != -1) {
            if (ActionGroupMetaDataParser.getPositionFromMetaData(groups.get(1).getMetadata()) != 1) {
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), 1, mResourcesBitmap.get(1));
            } else {
                int resourceId = ActionGroupMetaDataParser.getImagePresetPosition(groups.get(1).getMetadata());
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 1, resourceId);
            }
        } else {
            int i = 0;
            int nextScenarioNumber = 0;
            boolean isFound = false;
            for (ActionGroup group : groups) {
                if (group == null && !isFound) {
                    isFound = true;
                    nextScenarioNumber = i;
                }
                i++;
            }
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), nextScenarioNumber, mResourcesBitmap.get(1));
        }
    }

    @Override
    protected void onEditLeftBottomClicked() {
        // Same three cases for slot 2, with metadata position 2 selecting the preset image.
        if (checkIfImage(2)) {
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 2, mResourcesBitmap.get(2));
        } else if (mResources.get(2) != -1) {
            if (ActionGroupMetaDataParser.getPositionFromMetaData(groups.get(2).getMetadata()) != 2) {
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), 2, mResourcesBitmap.get(2));
            } else {
                int resourceId = ActionGroupMetaDataParser.getImagePresetPosition(groups.get(2).getMetadata());
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 2, resourceId);
            }
        } else {
            int i = 0;
            int nextScenarioNumber = 0;
            boolean isFound = false;
            for (ActionGroup group : groups) {
                if (group == null && !isFound) {
                    isFound = true;
                    nextScenarioNumber = i;
                }
                i++;
            }
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), nextScenarioNumber, mResourcesBitmap.get(2));
        }
    }

    @Override
    protected void onEditRightBottomClicked() {
        // Same three cases for slot 3, with metadata position 3 selecting the preset image.
        if (checkIfImage(3)) {
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 3, mResourcesBitmap.get(3));
        } else if (mResources.get(3) != -1) {
            if (ActionGroupMetaDataParser.getPositionFromMetaData(groups.get(3).getMetadata()) != 3) {
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), 3, mResourcesBitmap.get(3));
            } else {
                int resourceId = ActionGroupMetaDataParser.getImagePresetPosition(groups.get(3).getMetadata());
                replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_title_edit), 3, resourceId);
            }
        } else {
            int i = 0;
            int nextScenarioNumber = 0;
            boolean isFound = false;
            for (ActionGroup group : groups) {
                if (group == null && !isFound) {
                    isFound = true;
                    nextScenarioNumber = i;
                }
                i++;
            }
            replaceFragment(getStringFromRes(R.string.tahoma_view_scenario_scenario_js_edit_newscenariolabel), nextScenarioNumber, mResourcesBitmap.get(3));
        }
    }

    /**
     * Shown instead of the editor when BoxUpdateManager reports the INFO popup. The OK listener
     * does nothing, and AlertDialog closes itself when the button is pressed.
     */
    private void alertBoxUpdateDisabledFunctions() {
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.tahoma_view_securekit_securekit_js_boxnotmigrated))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    protected void onLeftTopClicked() {
        // An empty cell (icon -1 and no bitmap) opens the editor unless the update popup state is
        // INFO, which shows the alert instead. A filled cell is left to the base class.
        if (mResources.get(0) == -1 && mResourcesBitmap.get(0) == null) {
            if(BoxUpdateManager.getInstance().showUpdatePopup() != BoxUpdateManager.UpdatePopup.INFO) {
                onEditLeftTopClicked();
            } else {
                alertBoxUpdateDisabledFunctions();
            }
        } else {
            super.onLeftTopClicked();
        }
    }

    @Override
    protected void onRightTopClicked() {
        // Same rule for slot 1.
        if (mResources.get(1) == -1 && mResourcesBitmap.get(1) == null) {
            if(BoxUpdateManager.getInstance().showUpdatePopup() != BoxUpdateManager.UpdatePopup.INFO) {
                onEditRightTopClicked();
            } else {
                alertBoxUpdateDisabledFunctions();
            }
        } else {
            super.onRightTopClicked();
        }
    }

    @Override
    protected void onLeftBottomClicked() {
        // Same rule for slot 2.
        if (mResources.get(2) == -1 && mResourcesBitmap.get(2) == null) {
            if(BoxUpdateManager.getInstance().showUpdatePopup() != BoxUpdateManager.UpdatePopup.INFO) {
                onEditLeftBottomClicked();
            } else {
                alertBoxUpdateDisabledFunctions();
            }
        } else {
            super.onLeftBottomClicked();
        }
    }

    @Override
    protected void onRightBottomClicked() {
        // Same rule for slot 3.
        if (mResources.get(3) == -1 && mResourcesBitmap.get(3) == null) {
            if(BoxUpdateManager.getInstance().showUpdatePopup() != BoxUpdateManager.UpdatePopup.INFO) {
                onEditRightBottomClicked();
            } else {
                alertBoxUpdateDisabledFunctions();
            }
        } else {
            super.onRightBottomClicked();
        }
    }

    private boolean checkIfImage(int position) {
        return mResourcesBitmap.get(position) != null;
    }

    /**
     * Takes a 1-based position, so 1 to 4 map to left top, right top, left bottom and right
     * bottom, matching the i + 1 passed by onAmbianceEvent. Any other value resets no view, but
     * resetBackGround still receives it.
     */
    private void removeImage(int position) {
        switch (position) {
            case 1:
                resetImage(mLeftTop);
                break;
            case 2:
                resetImage(mRightTop);
                break;
            case 3:
                resetImage(mLeftBot);
                break;
            case 4:
                resetImage(mRightBot);
                break;
        }
        resetBackGround(position);
    }

    /**
     * Each overload opens MoodsScenarioEditFragment for the given slot number with one kind of
     * image, passing 1 as the last constructor argument and true to replaceFragment.
     */
    private void replaceFragment(String title, int number) {
        MoodsScenarioEditFragment fragment;
        // The cast selects the Bitmap constructor; a bare null would match both the Bitmap and the
        // Uri constructors.
        fragment = new MoodsScenarioEditFragment(title, (Bitmap) null, number, 1);
        replaceFragment(fragment, true);
    }

    private void replaceFragment(String title, int number, int resource) {
        MoodsScenarioEditFragment fragment;
        fragment = new MoodsScenarioEditFragment(title, resource, number, 1);
        replaceFragment(fragment, true);
    }

    private void replaceFragment(String title, int number, Bitmap bitmap) {
        MoodsScenarioEditFragment fragment;
        fragment = new MoodsScenarioEditFragment(title, bitmap, number, 1);
        replaceFragment(fragment, true);
    }

    private void replaceFragment(String title, int number, Uri uri) {
        MoodsScenarioEditFragment fragment;
        fragment = new MoodsScenarioEditFragment(title, uri, number, 1);
        replaceFragment(fragment, true);
    }

    @Override
    public boolean onBackPressed() {
        // In edit mode, Back leaves edit mode and consumes the press; otherwise false is returned
        // so the caller handles it.
        if (getEditMode()) {
            setEditMode(false);
            toggleEditMode(false);
            return true;
        }
        return false;
    }

    @Override
    protected String isScenarioPresent(int position) {
        // Returns the OID of the first stored group whose metadata position is the 0-based slot
        // plus one, whose Connexoon type equals ConnexoonW.TAG ignoring case, and whose phone id
        // equals imei. For slot 2 it looks for metadata position 3. Returns null when nothing
        // matches or no groups are stored.
        List<ActionGroup> actionList = ActionGroupManager.getInstance().getActionGroups();
        if (actionList != null) {

            for (ActionGroup actionGroup : actionList) {
                String metadata = actionGroup.getMetadata();
                String connexoonType = ActionGroupMetaDataParser.getConnexoonTypeFromMetaData(metadata);
                int positionMetaData = ActionGroupMetaDataParser.getPositionFromMetaData(metadata);
                String phoneId = ActionGroupMetaDataParser.getPhoneId(metadata);
                if (positionMetaData == (position + 1) && ConnexoonW.TAG.equalsIgnoreCase(connexoonType) && phoneId != null && phoneId.equals(imei)) {
                    return actionGroup.getActionGroupOID();
                }
            }
        }
        return null;
    }

    @Override
    protected void setImagesForTerrace(ImageView[] topTerraceImageArray) {
        int width = Math.round(getActivity().getResources().getDimension(R.dimen.width_widget_element));
        // Crop corners and placeholders are indexed by slot, so the loop below must see no more
        // than four views.
        Round_Corners.CropDirection[] crop = {Round_Corners.CropDirection.LT, Round_Corners.CropDirection.RT,
                Round_Corners.CropDirection.LB, Round_Corners.CropDirection.RB};

        Integer[] imagePlaceHolders = {R.drawable.selector_widget_button_left_top, R.drawable.selector_widget_button_right_top,
                R.drawable.selector_widget_button_left_bot, R.drawable.selector_widget_button_right_bot};

        // Each loaded Uri gets a new Target. Picasso holds targets only weakly, so the instances
        // kept in mTargets are what stop them being collected before loading finishes. The target
        // passed to into() is the same instance as the one stored.
        mTargets.clear();
        for (int ii = 0; ii < topTerraceImageArray.length; ii++) {
            ImageView iv = topTerraceImageArray[ii];
            // The size check covers calls made before handleImages has given originalUri its four
            // entries.
            if ((originalUri.size() > ii) && (originalUri.get(ii) != null)) {
                Target target = getTarget(iv);
                mTargets.add(target);
                // NO_CACHE keeps Picasso from reading or writing its memory cache for this
                // request, so each call loads the image again. Each cell gets rounded corners on
                // its own outer corner.
                Picasso.with(getActivity())
                        .load(originalUri.get(ii))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .placeholder(imagePlaceHolders[ii])
                        .error(R.drawable.ic_launcher)
                        .transform(new Round_Corners(dpToPx(70), dpToPx(70), crop[ii]))
                        .into(target);

                // The target paints the loaded bitmap as the view's background, so the foreground
                // image is cleared.
                iv.setImageBitmap(null);
            }
        }
    }


    /**
     * Scales by the screen's horizontal dpi over DENSITY_DEFAULT (160). At xdpi 320, 70 dp gives
     * 70 × 2.0 = 140 px.
     */
    public int dpToPx(int dp) {
        float density = Connexoon.CONTEXT.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round((float) dp * density);
    }

    /**
     * Builds a Target that sets Picasso's placeholder, and then the loaded bitmap, as the view's
     * background and remembers that bitmap. A failed load, or clearTargets calling
     * onBitmapFailed(null), clears the view's image and recycles the remembered bitmap.
     */
    public Target getTarget(final ImageView iv) {
        return new Target() {
            Bitmap mBitmap;

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                iv.setBackgroundDrawable(placeHolderDrawable);
            }

            @Override
            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                if (b != null) {
                    // A recycled bitmap cannot be drawn, so it is ignored and the placeholder
                    // stays.
                    if (!b.isRecycled()) {
                        mBitmap = b;
                        iv.setBackground(new BitmapDrawable(Connexoon.CONTEXT.getResources(), mBitmap));
                        iv.setScaleType(ImageView.ScaleType.CENTER);
                        iv.setAdjustViewBounds(false);
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                iv.setImageBitmap(null);
                recycle();
            }

            private void recycle() {
                // The null and isRecycled checks make a second call do nothing, as when
                // clearTargets runs after a failed load.
                if ((mBitmap != null) && (!mBitmap.isRecycled())) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        WindowMoodManager.getInstance().unregisterListener();
        // false clears every target, including the last, which clearTargets(true) keeps.
        clearTargets(false);
        super.onDestroyView();
    }

    /**
     * For each target, recycles its bitmap through onBitmapFailed(null) and cancels its Picasso
     * request. With isList true it stops before the last target, so with three targets only the
     * first two are cleared. An empty list does nothing.
     */
    public void clearTargets(boolean isList) {
        int index = 0;
        for (Target t : mTargets) {
            if (isList) {
                if (index == mTargets.size() - 1) {
                    return;
                }
            }
            t.onBitmapFailed(null);
            Picasso.with(getActivity()).cancelRequest(t);
            index++;
        }
    }

    @Override
    public void onAmbianceEvent(final int widgetPosition, final boolean isDeleteAll) {
        // The work runs later on the handler's thread, not inside the caller.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Acts only while deleteScenarioUrl is not among WindowMoodManager's moods.
                if (!WindowMoodManager.getInstance().isPresentInAmbiances(deleteScenarioUrl)) {
                    hideAllDelete();
                    // With isDeleteAll false only widgetPosition is cleared; with true it and
                    // every later slot are. For widgetPosition 1 and isDeleteAll true, removeImage
                    // gets 2, 3 and 4.
                    for (int i = 0; i < 4; i++) {
                        if (!isDeleteAll && i == widgetPosition) {
                            removeImage(i + 1);
                        } else if (isDeleteAll && i >= widgetPosition) {
                            removeImage(i + 1);
                        }
                    }
                    refreshOnlyImages();
                    // Keeps the last target; see clearTargets.
                    clearTargets(true);
                    deleteScenarioUrl = null;

                }
            }
        });
    }
}
