/*
 * Shows the weekly calendar rules as a list of time conditions, and always ends the list with a
 * null entry that serves as the "add" row. When the activity is created, the fragment registers
 * with the gateway and calendar-rule managers, builds the list and binds it to a TimerAdapter; it
 * unregisters in onDestroy. Edit, delete and enable actions from the adapter do one of three
 * things: open an edit fragment, confirm and then delete a rule, or send an updated rule, the last
 * two behind a progress dialog. Manager callbacks close that dialog, and a calendar-rule event
 * rebuilds the list through mHandler and refreshes the adapter.
 */
package com.lorvivik.connexoon_window_rts.fragments.timeprotection;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.adapters.TimerAdapter;
import com.lorvivik.connexoon_window_rts.model.ElementTimeCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeProtection extends ConnexoonFragment implements TimerAdapter.TimerAdapterClickListener,
        AdapterView.OnItemClickListener, GatewayManagerListener, CalendarRuleManagerListener {
    /**
     * List shared with mAdapter; setUp clears and refills this same object, so the adapter sees
     * each rebuild once notified.
     */
    private List<ElementTimeCondition> conditions = new ArrayList<>();
    private ListView mList;
    private TimerAdapter mAdapter;
    private Dialog progressDialog;
    /**
     * Created with the fragment; onCalendarRuleEvent posts its rebuild through it.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_timer, container, false);

        mList = (ListView) v.findViewById(R.id.list);
        v.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lockMenu();
        // Listeners are registered before the first setUp, and removed again in onDestroy.
        GatewayManager.getInstance().registerListener(this);
        CalendarRuleManager.getInstance().registerListener(this);
        setUp();
        // The adapter must be built after setUp so its first draw already holds the rules and the
        // trailing null row.
        mAdapter = new TimerAdapter(conditions, this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    /**
     * Rebuilds conditions from the weekly rules and skips deprecated ones. A rule with no local
     * day, or with no actions, becomes a disabled row with an empty label, zero times, TIME type
     * and the raw day-mask value. Otherwise the first action decides the time, type and enabled
     * state.
     */
    private void setUp() {
        conditions.clear();
        // récupération des calendarRules
        List<CalendarRuleWeekly> calendarRules = CalendarRuleManager.getInstance().getAllCalendarRuleWeekly();
        if (calendarRules != null && calendarRules.size() != 0) {
            for (CalendarRuleWeekly rule : calendarRules) {
                if (rule.isDeprecated()) {
                    continue;
                }
                CalendarDay localDay = rule.getLocalCalendarDay();
                if(localDay == null){
                    // Disabled row for a rule without a local day, so the rule can still be listed
                    // and deleted by its oid.
                    ElementTimeCondition element = new ElementTimeCondition("",true,0,0, CalendarDayActionTrigger.TriggerType.TIME.toString(),rule.getDayMask().getValue(),rule.getOid());
                    element.setEnabled(false);
                    conditions.add(element);
                    continue;
                }
                List<CalendarDayActionTrigger> actions = localDay.getListActions();
                if (actions == null || actions.size()==0) {
                    ElementTimeCondition element = new ElementTimeCondition("",true,0,0, CalendarDayActionTrigger.TriggerType.TIME.toString(),rule.getDayMask().getValue(),rule.getOid());
                    element.setEnabled(false);
                    conditions.add(element);
                    continue;
                }
                // Time as minutes since midnight, e.g. 7:30 gives 7*60+30 = 450.
                int hour = actions.get(0).getHours()*60 + actions.get(0).getMinutes();
                String type = actions.get(0).getTriggerType().toString();
                // Offset stays 0 unless the first action is DUSK or DAWN, which use their own
                // offset getter.
                int time = 0;
                if (type.equals(CalendarDayActionTrigger.TriggerType.DUSK.toString())) {
                    time = actions.get(0).getDuskOffset();
                } else if (type.equals(CalendarDayActionTrigger.TriggerType.DAWN.toString())) {
                    time = actions.get(0).getDawnOffset();
                }
                // Filled rows take the parsed day mask, while the rows above take
                // getDayMask().getValue().
                ElementTimeCondition element = new ElementTimeCondition(localDay.getLabel(),true,hour, time,type, rule.getParsedDayMask(),rule.getOid());
                CalendarDayActionTrigger action = localDay.getListActions().get(0);
                // Only the first action's state is shown, although onEnableClicked sets all
                // actions.
                element.setEnabled( action.isEnabled());


                conditions.add(element);
            }
        }
        if(conditions == null){
            conditions = new ArrayList<>();
        }
        // Trailing null row: onItemClick opens creation for it and onDeleteClicked ignores it.
        conditions.add(null);
    }

    @Override
    public void onDestroy() {
        unlockMenu();
        GatewayManager.getInstance().unregisterListener(this);
        CalendarRuleManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onEditClicked(int position, ElementTimeCondition element) {
        TimeProtectionEdit newFragment = new TimeProtectionEdit(element);

        FragmentTransaction transaction = getSupport().beginTransaction();

        // Replace whatever is in the content_frame view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.content_frame, newFragment).addToBackStack(null).commit();
    }

    @Override
    public void onDeleteClicked(int position, final ElementTimeCondition element) {

        // A null element is the add row, which has nothing to delete.
        if(element == null){
            return;
        }else{
            final Dialog dialog = new Dialog(getActivity());

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_delete);
            TextView txt_dia = ((TextView) dialog.findViewById(R.id.txt_dia));
            Button btn_no = ((Button) dialog.findViewById(R.id.btn_no));
            Button btn_yes = ((Button) dialog.findViewById(R.id.btn_yes));

            // Puts the quoted label in place of "${type}"; a label Morning shows as "Morning".
            txt_dia.setText(getStringFromRes(R.string.config_protocol_io_workflow_js_delete_confirm_connexoon).replace("${type}", "\"" + element.getLabel() + "\""));
            btn_no.setText(getString(R.string.config_common_js_no));
            btn_yes.setText(getString(R.string.config_common_js_yes));

            btn_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            btn_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // The progress dialog is dismissed in the gateway and calendar-rule callbacks
                    // below.
                    progressDialog = showProgress(getActivity());
                    progressDialog.show();
                    CalendarRuleManager.getInstance().deleteCalendarRule(element.calendarWeekOid());
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onEnableClicked(int position, ElementTimeCondition element, boolean enable) {
        // The rule is found through the row at position, not through the element argument.
        CalendarRule calRule = CalendarRuleManager.getInstance().getCalendarRuleByOID(conditions.get(position).calendarWeekOid());
        if (calRule == null)
            return;

        // work on a clone of the calendar rule
        CalendarRule rule = null;
        try {
            rule = (CalendarRule) calRule.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, rule stays null and the method returns without any change.
            e.printStackTrace();
        }
        if (rule == null)
            return;
        CalendarDay localDay = rule.getLocalCalendarDay();
        if (localDay == null) {
            return;
        }
        List<CalendarDayActionTrigger> actions = localDay.getListActions();
        if (actions == null || actions.size()==0) {
            return;
        }

        // Every action of the local day gets the new state, not only the first one shown in the
        // row.
        for (CalendarDayActionTrigger action : actions) {
            action.setEnabled(enable);
        }
        progressDialog = showProgress(getActivity());
        progressDialog.show();
        // Start date becomes today; Calendar.MONTH counts from 0, so March gives 2 and is stored
        // as 3.
        Calendar calendar = Calendar.getInstance();
        rule.setStartDay(calendar.get(Calendar.DAY_OF_MONTH));
        rule.setStartMonth(calendar.get(Calendar.MONTH) + 1);
        rule.setStartYear(calendar.get(Calendar.YEAR));

        // Specific-day rules are tested first; a rule of neither type gets no update call.
        if (rule instanceof CalendarRuleSpecificDay) {
            CalendarRuleManager.getInstance().updateCalendarRuleSpecific((CalendarRuleSpecificDay) rule);
        } else if (rule instanceof CalendarRuleWeekly) {
            CalendarRuleManager.getInstance().updateCalendarRuleWeekly((CalendarRuleWeekly) rule);
        }
        // The row changes at once, before any manager callback; the next onCalendarRuleEvent
        // rebuilds it from the rules.
        conditions.get(position).setEnabled(enable);
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the null add row reacts to a tap; rule rows are handled through the adapter's
        // buttons.
        if(mAdapter.getItem(position) == null){
            // The size includes the null row, so 8 rules give 9 and hit the limit, while 7 rules
            // still allow an eighth.
            if(conditions.size() > 8){
                showLimitReachedDialog();
            }else{
                TimeProtectionEdit newFragment = new TimeProtectionEdit();

                FragmentTransaction transaction = getSupport().beginTransaction();

                // Replace whatever is in the content_frame view with this fragment,
                // and add the transaction to the back stack so the user can navigate back
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                transaction.replace(R.id.content_frame, newFragment).addToBackStack(null).commit();
            }
        }
    }

    /**
     * One-button notice that the rule limit is reached; the button only closes it.
     */
    private void showLimitReachedDialog() {

        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_onebutton);
        TextView txt_dia = (TextView) dialog.findViewById(R.id.txt_dialog_device);
        Button btn_yes = (Button) dialog.findViewById(R.id.button_register);
        
        txt_dia.setText(R.string.connexoon_time_protection_alert_limit);

        btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

	/**
	 * On a failed sync the dialog is closed and an error toast is shown with Connexoon.CONTEXT
	 * instead of the activity.
	 */
	@Override
	public void onGatewaySyncFailedEvent() {
        if(progressDialog != null)
            progressDialog.dismiss();
        Toast.makeText(Connexoon.CONTEXT, R.string.core_errors_js_gatewaysyncfailed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onGatewayEvent() {
        if(progressDialog != null)
            progressDialog.dismiss();
	}

	/**
	 * The rebuild is posted through mHandler, so the list, the adapter refresh and the dialog
	 * dismissal run together on the handler's thread.
	 */
	@Override
	public void onCalendarRuleEvent() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                        setUp();
                        mAdapter.notifyDataSetChanged();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                }
            });
        }

	}

	/**
	 * Per-rule events are left empty; the list is refreshed only from onCalendarRuleEvent.
	 */
	@Override
	public void onCalendarRuleCreatedEvent(String calendarRuleOid) {}

	@Override
	public void onCalendarRuleUpdatedEvent(String calendarRuleOid) {}

	@Override
	public void onCalendarRuleDeletedEvent(String calendarRuleOid) {}
}
