/*
 * Shows a list of condition checks, each with an on/off toggle and a choice between two options,
 * and sends the edited list for syncing when OK is pressed. onActivityCreated loads the checks
 * from LocalConditionGroupManager into data and builds MyAdapter, whose setUp points adapterData
 * at that same list and derives each check's activated and option flags from its stored
 * conditions. Row clicks then change those flags in place. The OK click passes adapterData to
 * syncTrigger and closes the screen when the listener reports completion while the fragment is
 * visible.
 */
package com.lorvivik.connexoon.conditionGroups;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarefen.epos.models.ConditionGroupCondition;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConditionGroupFragment extends ConnexoonFragment implements
        OnClickListener {

    public static String TAG = ConditionGroupFragment.class.getSimpleName();

    /**
     * Drawable for the chosen option. It is static and rewritten by onActivityCreated according to
     * Connexoon.APP_TYPE, so every row and every instance uses the last value set.
     */
    protected static int SELECTED = R.drawable.sl_icon_pix_red;
    public static int NOT_SELECTED = R.drawable.sl_common_button;
    /**
     * Loaded once when the class is initialised, so Connexoon.CONTEXT must already be set by then.
     * The same Animation object is shared by all option icons.
     */
    private static final Animation anim_scale = AnimationUtils.loadAnimation(
            Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

    private TextView mOk;
    private RelativeLayout mTitleLayout;
    private ListView mList;
    private LayoutInflater mInflator;

    /**
     * After MyAdapter.setUp, adapterData is the same list object as data. Flag changes made
     * through either are therefore seen by both and are what syncTrigger receives.
     */
    private List<SLCheck> data = new ArrayList<SLCheck>();
    private List<SLCheck> adapterData = new ArrayList<SLCheck>();
    private boolean syncStarted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_conditiongroup,
                container, false);
        mTitleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);
        mList = (ListView) v.findViewById(R.id.list_condition);
        mOk = (TextView) v.findViewById(R.id.txt_ok);
        final View back = v.findViewById(R.id.imgbtn_back);
        back.setOnClickListener(mBackClickListener);
        return v;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only between the OK click and onDestroyView, while a sync is under way.
        return syncStarted;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu is locked here and unlocked only in onDestroy, so the pair spans the fragment's
        // whole life rather than the view's.
        lockMenu();
        mInflator = (LayoutInflater) Connexoon.CONTEXT
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitleLayout.setBackgroundColor(Connexoon.APP_COLOR);
        switch (Connexoon.APP_TYPE) {
            case ACCESS:
                SELECTED = R.drawable.sl_icon_pix_red;
                break;
            case TERRACE:
                SELECTED = R.drawable.sl_icon_pix_green;
                break;
            case WINDOW:
                SELECTED = R.drawable.sl_icon_pix_orange;
                break;
            case WINDOW_RTS:
                SELECTED = R.drawable.sl_icon_pix_orange;
            default:
                break;
        }
        mOk.setOnClickListener(this);
        // The list is cleared before refilling because the data field outlives the view. Without
        // this, a recreated view would append the manager's conditions a second time.
        data.clear();
        data.addAll(LocalConditionGroupManager.getInstance().getAllConditions());
        mList.setAdapter(new MyAdapter());
    }

    @Override
    public void onDestroyView() {
        syncStarted = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        unlockMenu();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ok:
                // The progress dialog stays up until onSyncDone runs. If the fragment is not
                // visible at that point, neither the dismiss nor the back-stack pop happens.
                showProgress(getActivity()).show();
                syncStarted = true;
                LocalConditionGroupManager.getInstance().syncTrigger(
                        adapterData,
                        new LocalConditionGroupManager.ConditionGroupSyncListener() {
                            @Override
                            public void onSyncDone() {
                                if (isVisible()) {
                                    if (getProgressDialog() != null) {
                                        getProgressDialog().dismiss();
                                    }
                                    getSupport().popBackStackImmediate();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Binds one row per SLCheck in adapterData, and rows edit those checks in place.
     * notifyDataSetChanged reruns setUp, which recomputes every activated and option flag from the
     * stored conditions and values, replacing choices made in the rows.
     */
    public class MyAdapter extends BaseAdapter {

        public MyAdapter() {
            setUp();
        }

        /**
         * A check with a non-null conditions list starts activated, and its option is decided from
         * the first condition, so that list must hold at least one entry. With saved values,
         * option one is chosen only when the first map's stateValue and operator both equal that
         * condition's state value and operator name. For example, stateValue X with operator Y
         * against a condition X and Y gives option one, while X with any other operator gives
         * option two. Without values, the condition's state value is compared with stateValues[0].
         */
        private void setUp() {
            adapterData = data;
            if (adapterData == null) {
                adapterData = new ArrayList<SLCheck>();
            }
            for (SLCheck check : adapterData) {
                if (check.getConditions() != null) {
                    check.setActivated(true);
                    if (check.getValues() != null && check.getValues().size() > 0) {
                        final HashMap<String, String> values = check.getValues().get(0);
                        // Both map entries must be present, since equals is called on each lookup
                        // result.
                        if (values.get(SLCheck.PARAM_STATE_VALUE).equals(check.getConditions().get(0).getStateValue())
                                && values.get(SLCheck.PARAM_OPERATOR).equals(check.getConditions().get(0).getOperatorName())) {
                            check.setFirstOption(true);
                        } else
                            check.setFirstOption(false);
                    } else if (check.getConditions().get(0).getStateValue().equals(check.getStateValues()[0])) {
                        check.setFirstOption(true);
                    } else
                        check.setFirstOption(false);
                } else {
                    check.setActivated(false);
                    check.setFirstOption(true);
                }

            }
        }


        @Override
        public int getCount() {
            return adapterData.size();
        }

        @Override
        public SLCheck getItem(int position) {
            return adapterData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are recycled, so every widget state and all three click listeners are reset for
         * the current position on each call. Each listener captures position and writes to
         * adapterData at that index.
         */
        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            TextView optionText1;
            TextView optionText2;
            final TextView titleText;
            final ToggleButton cg1_toggle;
            final LinearLayout cg1_layout;
            final ImageView cg1_option1img;
            final ImageView cg1_option2img;
            if (v == null) {
                v = mInflator.inflate(R.layout.list_item_test, parent, false);
            }
            cg1_layout = (LinearLayout) v.findViewById(R.id.cg1_optionlayout);
            titleText = (TextView) v.findViewById(R.id.cgtitle1);
            cg1_toggle = (ToggleButton) v.findViewById(R.id.cgtoggle1);
            optionText1 = (TextView) v.findViewById(R.id.csoptiontext1);
            optionText2 = (TextView) v.findViewById(R.id.csoptiontext2);
            cg1_option1img = (ImageView) v.findViewById(R.id.csoption1);
            cg1_option2img = (ImageView) v.findViewById(R.id.csoption2);

            final SLCheck check = adapterData.get(position);

            titleText.setText(check.getLabelRes());
            // A null second label hides option two's text and icon. INVISIBLE keeps the space they
            // take in the row.
            if (check.getOptionLabel()[1] == null) {
                optionText2.setVisibility(View.INVISIBLE);
                cg1_option2img.setVisibility(View.INVISIBLE);
            } else {
                optionText2.setVisibility(View.VISIBLE);
                cg1_option2img.setVisibility(View.VISIBLE);
            }


            optionText1.setText(check.getOptionLabel()[0] + " ?");
            optionText2.setText(check.getOptionLabel()[1] + " ?");

            if (check.isFirstOption()) {
                cg1_option1img.setImageResource(ConditionGroupFragment.SELECTED);
                cg1_option2img
                        .setImageResource(ConditionGroupFragment.NOT_SELECTED);

            } else {
                cg1_option2img.setImageResource(ConditionGroupFragment.SELECTED);
                cg1_option1img
                        .setImageResource(ConditionGroupFragment.NOT_SELECTED);
            }
            if (check.isActivated()) {
                cg1_toggle.setChecked(true);
                cg1_layout.setVisibility(View.VISIBLE);
            } else {
                cg1_toggle.setChecked(false);
                cg1_layout.setVisibility(View.GONE);
            }

            // Reads the toggle after it has flipped itself on click, stores that value as the
            // check's activated flag, and shows or hides the option layout to match.
            cg1_toggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cg1_toggle.isChecked()) {
                        adapterData.get(position).setActivated(true);
                        cg1_layout.setVisibility(View.VISIBLE);
                    } else {
                        adapterData.get(position).setActivated(false);
                        cg1_layout.setVisibility(View.GONE);
                    }
                }
            });

            // Updates both icons directly. Calling notifyDataSetChanged here would rerun setUp and
            // overwrite the flag just set.
            cg1_option1img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cg1_option1img
                            .setImageResource(ConditionGroupFragment.SELECTED);
                    cg1_option1img.startAnimation(anim_scale);
                    cg1_option2img
                            .setImageResource(ConditionGroupFragment.NOT_SELECTED);
                    adapterData.get(position).setFirstOption(true);
                }
            });

            cg1_option2img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cg1_option2img
                            .setImageResource(ConditionGroupFragment.SELECTED);
                    cg1_option2img.startAnimation(anim_scale);
                    cg1_option1img
                            .setImageResource(ConditionGroupFragment.NOT_SELECTED);
                    adapterData.get(position).setFirstOption(false);
                }
            });

            return v;
        }

        @Override
        public void notifyDataSetChanged() {
            setUp();
            super.notifyDataSetChanged();
        }
    }
}
