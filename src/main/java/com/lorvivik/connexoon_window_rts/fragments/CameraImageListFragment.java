/*
 * Shows a grid where the user picks either a default mood icon or a camera photo, reports the
 * choice to an OnIconSelectedListener, then pops itself. The mode string picks the source: icon
 * mode fills the grid from ConnexoonW's default icon resources, and photo mode fills it from
 * CameraImageManager's URIs. The four-argument constructor sets isIconClicked, so a tap only marks
 * a cell and the choice waits for the OK button. Without that flag, a tap on a photo reports its
 * URI at once. Mode and isIconClicked survive recreation through the saved-instance bundle.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.utils.AnimationUtils;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.adapters.PhotoIconAdapter;
import com.lorvivik.connexoon_window_rts.manager.CameraImageManager;

import java.util.ArrayList;
import java.util.List;

public class CameraImageListFragment extends ConnexoonFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String MODE_ICON = "modeIcon";
    public static final String MODE_PHOTO = "modePhoto";

    private static final String TAG = "CameraImageListFragment";
    /**
     * Loaded once, when the class is initialised, from Connexoon.CONTEXT, and shared by every
     * instance.
     */
    private static final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

    private TextView mTitle, mSubTitle, mOk;
    private GridView mGrid;
    private String mode;
    /**
     * Both stay -1 unless a non-default constructor supplies them.
     */
    private int mPosition = -1, mStep = -1;
    private int tempPos;
    private static String imei = null;

    List<Uri> _uris = CameraImageManager.getInstance().getUri();

    private Uri uri = null;

    private boolean isIconClicked = false;

    private int mSelectedPosition = 0;

    private List<Integer> mBitmaps = new ArrayList<>();
    private List<Uri> thumbnails = new ArrayList<>();
    private PhotoIconAdapter mAdapter;

    private OnIconSelectedListener mIconSelectedListener;

    public CameraImageListFragment() {
        Log.d(TAG, "CameraImageListFragment: ");
    }

    @SuppressLint("ValidFragment")
    public CameraImageListFragment(String mode, int position, int step){
        this.mode = mode;
        this.mPosition = position;
        this.mStep = step;
        imei = Connexoon.getImei();
    }

    @SuppressLint("ValidFragment")
    public CameraImageListFragment(String mode, int position, int selectedPosition, int step){
        this.mode = mode;
        this.mPosition = position;
        this.mSelectedPosition = selectedPosition;
        this.mStep = step;
        isIconClicked = true;
        imei = Connexoon.getImei();

        final List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
        if(actionGroups == null) return;
        for(ActionGroup groupel : actionGroups) {
            final String type = ActionGroupMetaDataParser.getConnexoonTypeFromMetaData(groupel.getMetadata());
            final String subType = ActionGroupMetaDataParser.getConnexoonSubTypeFromMetaData(groupel.getMetadata());
            final String phoneId = ActionGroupMetaDataParser.getPhoneId(groupel.getMetadata());
            if(type == null || !type.equals(ConnexoonW.TAG) || phoneId == null || !imei.equals(phoneId)) continue;
            if(subType == null || !subType.equals(ConnexoonW.ACTION_GROUP_MOODS)) continue;
            final String strPosition = ActionGroupMetaDataParser.getInternalPosition(groupel.getMetadata());
            // Integer.valueOf throws NumberFormatException if the stored position is not a decimal
            // integer.
            if (strPosition != null && position == Integer.valueOf(strPosition)) {
                ActionGroupMetaDataParser.getImagePresetPosition(groupel.getMetadata());
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_camera_images, container, false);

        mTitle = (TextView)v.findViewById(R.id.txt_title_fragment);
        mSubTitle = (TextView)v.findViewById(R.id.title);
        mOk = (TextView)v.findViewById(R.id.txt_ok);
        mGrid = (GridView)v.findViewById(R.id.grid);

        View back = v.findViewById(R.id.imgbtn_back);
        back.setOnClickListener(mBackClickListener);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a fragment recreated through the default constructor has a null mode, so saved
        // values are read only then and never override constructor arguments.
        if(mode == null && savedInstanceState != null) {
            mode = savedInstanceState.getString("mode");
            isIconClicked = savedInstanceState.getBoolean("isIconClicked", isIconClicked);
        }

        mOk.setOnClickListener(this);
        // mode is set by a non-default constructor or restored from the saved state.
        mTitle.setText(mode.equals(MODE_PHOTO) ? R.string.connexoon_terrace_ambiance_creation_photos : R.string.connexoon_terrace_ambiance_creation_icons);
        mSubTitle.setText(mode.equals(MODE_PHOTO) ? R.string.connexoon_rts_choosephoto : R.string.connexoon_rts_choosepicto);

        // setIcons creates mAdapter, so it must run before the selection is pushed to the adapter
        // below.
        setIcons();

        mAdapter.setSelectedPosition(mSelectedPosition);
        mGrid.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_ok:
                // In photo mode, OK does nothing until a photo has been tapped and uri set.
                if(isIconClicked || (uri != null)) {
                    goToNextFragment();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mode", mode);
        outState.putBoolean("isIconClicked", isIconClicked);
    }

    public void setOnIconSelectedListener(OnIconSelectedListener listener) {
        this.mIconSelectedListener = listener;
    }

    private void goToNextFragment() {
        // mSelectedPosition stays 0 unless a constructor or a tap changes it, so with
        // isIconClicked set, OK confirms that cell even if nothing was tapped.
        if(mSelectedPosition != -1) {
            if(isIconClicked) {
                if(mIconSelectedListener != null) {
                    mIconSelectedListener.onIconSelected(mSelectedPosition);
                }
                // The fragment is popped even when no listener is set, in which case the choice is
                // lost.
                popLastFragment();
            } else {
                if(mIconSelectedListener != null) {
                    mIconSelectedListener.onPhotoSelected(uri);
                }
                popLastFragment();
            }
        }
    }


    /**
     * Callback for the choice: onIconSelected receives the selected grid position, and
     * onPhotoSelected receives the chosen image URI.
     */
    public interface OnIconSelectedListener {
        void onIconSelected(int iconResourceID);
        void onPhotoSelected(Uri uri);
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every tap moves the highlight and plays the shared scale animation on the tapped cell.
        mSelectedPosition = i;
        mAdapter.setSelectedPosition(mSelectedPosition);
        view.startAnimation(animScale);

        // Without isIconClicked the tap itself confirms: the URI at the tapped index in thumbnails
        // is taken and the fragment closes at once.
        if(!isIconClicked) {
            uri = thumbnails.get(i);
            goToNextFragment();
        }
    }

    private void setIcons(){
        Boolean isPhoto = mode.equals(MODE_PHOTO);

        // Cleared first, so calling setIcons again does not append the default icons twice.
        mBitmaps.clear();
        if(!isPhoto){
            mBitmaps.addAll(ConnexoonW.MoodsDefaultIconsRes);
            mAdapter = new PhotoIconAdapter(mBitmaps);
        } else {
            // Replaces thumbnails with the manager's list, so onItemClick indices line up with the
            // grid cells.
            thumbnails = CameraImageManager.getInstance().getUri();
            mAdapter = new PhotoIconAdapter(thumbnails, null);
        }

        if(isPhoto)
            mAdapter.setPhotoMode();

        mGrid.setAdapter(mAdapter);
    }




}
