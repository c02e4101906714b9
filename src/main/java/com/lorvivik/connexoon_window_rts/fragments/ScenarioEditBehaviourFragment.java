/*
 * Lets the user pick one of three values for a Boolean setting (on, off or unset as null) and
 * hands the pick to a listener. The starting value comes from the constructor and survives
 * recreation through the saved state. Once the activity exists, it selects the matching row and
 * radio button. Tapping a row selects it and clears the other two. OK reads the selected row,
 * reports true, false or null to the listener if one is set, and then pops this fragment.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon_window_rts.R;

public class ScenarioEditBehaviourFragment extends ConnexoonFragment implements View.OnClickListener {

    private OnBehaviourChangeListener mListener;

    private TextView title;
    private View rowOn, rowOff, rowNull;
    private RadioButton checkOn, checkOff, checkNull;
    private Button ok;
    /**
     * Three-state value: true selects the on row, false the off row, and null the unset row.
     */
    private Boolean behaviour = null;

    public ScenarioEditBehaviourFragment() {
    }

    public ScenarioEditBehaviourFragment(Boolean behaviour) {
        this.behaviour = behaviour;
    }

    private static final String STATE_BEHAVIOUR = "behaviour";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containsKey check keeps a null value null, since getBoolean would give false for a
        // missing key. Null is never written, so a recreated fragment whose value was null starts
        // with null again.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_BEHAVIOUR)) {
            this.behaviour = savedInstanceState.getBoolean(STATE_BEHAVIOUR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putBoolean cannot hold null, so a null value is saved by leaving the key out.
        if (this.behaviour != null) {
            outState.putBoolean(STATE_BEHAVIOUR, this.behaviour);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenario_behaviour, container, false);

        title = (TextView) view.findViewById(R.id.title);
        rowOn = view.findViewById(R.id.row_on);
        rowOff = view.findViewById(R.id.row_off);
        rowNull = view.findViewById(R.id.row_null);
        checkOn = (RadioButton) view.findViewById(R.id.check_on);
        checkOff = (RadioButton) view.findViewById(R.id.check_off);
        checkNull = (RadioButton) view.findViewById(R.id.check_null);
        ok = (Button) view.findViewById(R.id.ok);

        // The rows receive the taps, not the radio buttons, and onClick keeps the buttons in step
        // with the rows.
        ok.setOnClickListener(this);
        rowOn.setOnClickListener(this);
        rowOff.setOnClickListener(this);
        rowNull.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        title.setText(R.string.connexoon_configure_timedprogramming);
        // The initial row and radio button come from the constructor value, kept across
        // recreation through the saved state. With the no-argument
        // constructor the null row is selected.
        if (this.behaviour == null) {
            this.rowNull.setSelected(true);
            this.checkNull.setChecked(true);
        } else if (this.behaviour) {
            this.rowOn.setSelected(true);
            this.checkOn.setChecked(true);
        } else {
            this.rowOff.setSelected(true);
            this.checkOff.setChecked(true);
        }
    }

    public void setOnBehaviourChangeListener(OnBehaviourChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ok) {
            if (mListener != null) {
                Boolean behaviour;
                // The choice is read from the rows' selected state. The null row gives null;
                // otherwise the result is true when the on row is selected and false in every
                // other case, including the off row.
                if (rowNull.isSelected()) {
                    behaviour = null;
                } else {
                    behaviour = rowOn.isSelected();
                }
                mListener.onBehaviourChange(behaviour);
            }
            // The fragment is popped whether or not a listener is set.
            popLastFragment();
        } else if (viewId == R.id.row_on) {
            // Each row branch selects its own row and radio button and clears the other two, so
            // exactly one choice stays on, which the OK branch relies on.
            rowOn.setSelected(true);
            rowOff.setSelected(false);
            rowNull.setSelected(false);
            checkOn.setChecked(true);
            checkOff.setChecked(false);
            checkNull.setChecked(false);
        } else if (viewId == R.id.row_off) {
            rowOn.setSelected(false);
            rowOff.setSelected(true);
            rowNull.setSelected(false);
            checkOn.setChecked(false);
            checkOff.setChecked(true);
            checkNull.setChecked(false);
        } else if (viewId == R.id.row_null) {
            rowOn.setSelected(false);
            rowOff.setSelected(false);
            rowNull.setSelected(true);
            checkOn.setChecked(false);
            checkOff.setChecked(false);
            checkNull.setChecked(true);
        }
    }

    /**
     * Receives true, false or null when OK is pressed; the value reaches it only if
     * setOnBehaviourChangeListener was called before OK.
     */
    public interface OnBehaviourChangeListener {
        void onBehaviourChange(Boolean behaviour);
    }
}
