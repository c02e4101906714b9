/*
 * Drives a screen that creates or edits a local calendar day holding one trigger that runs a
 * chosen set of device actions at a fixed hour, at sunrise or at sunset with an offset. A rule
 * identifier taken from an ElementTimeCondition switches it into edit mode: initialize() then
 * loads the weekly or specific-day rule and fills the time, day buttons, offsets and action list
 * from it. The user picks devices through a detail dialog, which reports back through onSave()
 * into mSelectedList. The OK button builds the trigger with getTriggers(), creates or updates the
 * rule through the calendar managers, and waits for their listener callbacks to close the progress
 * dialog and leave the screen.
 */
package com.lorvivik.connexoon_window_rts.fragments.timeprotection;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.adapters.IfThenDeviceAdapter;
import com.lorvivik.connexoon.device.helper.TimelineHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon.dialog.HelpTimerEditDialog;
import com.lorvivik.connexoon.fragments.ConnexoonFragment;
import com.lorvivik.connexoon.fragments.DeviceDetailDialogFragment;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.ui.custom.datePicker.DialogHandler;
import com.lorvivik.connexoon.utils.AnimationUtils;
import com.lorvivik.connexoon.utils.DateUtils;
import com.lorvivik.connexoon.utils.TextValidator;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.manager.CCalendarManager;
import com.lorvivik.connexoon_window_rts.model.ElementTimeCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeProtectionEdit extends ConnexoonFragment implements AdapterView.OnItemClickListener,
        DeviceDetailDialog.DeviceDialogDissmissListener, View.OnClickListener, TimePickerDialog.OnTimeSetListener,
        CalendarRuleManagerListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Integer tags stored on each day TextView; getDayMask() and toggleDaySelection() compare them
     * with equals(), which autoboxes these values to Integer.
     */
    private final int ACTIVE = 1;
    private final int INACTIVE = 0;
    public static final String TAG_WORK_DAY = "WORK_DAY";
    public static final String TAG_HOLIDAY = "HOLIDAY";
    public static final String TAG_DAY_OFF_AT_HOME = "DAY_OFF_AT_HOME";
    /**
     * Both backgrounds are loaded once per fragment from the application context and shared by all
     * seven day buttons, for the selected and unselected looks.
     */
    private final Drawable background_def = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_btn_grey_outlined_pouce);
    private final Drawable background_ora = Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_btn_orange);
    private final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);
    /**
     * Log tag.
     */
    private String TAG = TimeProtectionEdit.class.getSimpleName();
    // MODEL
    private ArrayList<Action> mSelectedList = new ArrayList<>();
    // VIEW
    private TextView mTime;
    private ListView mList;
    private LinearLayout mDaysLayout;
    private ImageView mRepeater;
    private EditText mInput;
    private TextView mOne, mTwo, mThr, mFou, mFiv, mSix, mSev, mOk;
    private View rowHour, rowSunrise, rowSunset;
    private RadioButton checkHour, checkSunrise, checkSunset;
    private TextView textSunrise, textSunset;
    private SeekBar seekSunrise, seekSunset;
    private TextView textSeekbarSunrise, textSeekbarSunset;
    // ADAPTER
    private IfThenDeviceAdapter mAdapter;
    /**
     * Created with the fragment, so calendar manager callbacks that may arrive on another thread
     * are posted back through it before touching dialogs or the back stack.
     */
    private Handler mHandler = new Handler();
    // Edit
    private String calendarRuleOid = null;

    // fields
    private int timeInMinutes = 0;
    /**
     * Last mask computed by toggleDaySelection(); createDay() recomputes it before use, and
     * updateDay() uses a local copy.
     */
    private int dayMask = 0;
    protected ImageButton mHelp;
    /**
     * Chooses the updateDay() branch and whether initialize() reads a weekly or specific-day rule;
     * it stays true when the rule cannot be found.
     */
    private boolean isDefaultWeekelyRule = true;
    private View programming;

    public TimeProtectionEdit() {
        // empty ctor
    }

    /**
     * Edit-mode constructor: a null condition leaves calendarRuleOid null, so the screen behaves
     * exactly as in create mode.
     */
    public TimeProtectionEdit(ElementTimeCondition condition) {
        if (condition == null) {
            return;
        }
        // A non-null identifier is what makes initialize() load a rule and makes OK call
        // updateDay() instead of createDay().
        this.calendarRuleOid = condition.calendarWeekOid();
        // The rule's runtime class, not a stored flag, decides which kind of rule is being edited.
        final CalendarRule calendarRule = CalendarRuleManager.getInstance().getCalendarRuleByOID(this.calendarRuleOid);
        if (calendarRule != null) {
            if (calendarRule instanceof CalendarRuleWeekly) {
                isDefaultWeekelyRule = true;
            } else if (calendarRule instanceof CalendarRuleSpecificDay) {
                isDefaultWeekelyRule = false;
            }
        }
    }

    /**
     * Returns the display name of an action, or null when the action, its device URL, or the
     * device registered under that URL is missing.
     */
    private static String getLabelForAction(Action action) {
        if (action == null || action.getDeviceUrl() == null || StringUtils.isEmpty(action.getDeviceUrl())) {
            return null;
        }

        Device device = DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
        if (device == null) {
            return null;

        }
        // Devices from the manager are expected to implement CDevice; another type would throw
        // ClassCastException here.
        return ((CDevice) device).getActionName(action, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views and wires the listeners that do not depend on the adapter; data
        // wiring and initial state come later, in onActivityCreated().
        View content = inflater.inflate(R.layout.fragment_detail_timer_edit, container, false);
        mTime = (TextView) content.findViewById(R.id.time);
        mList = (ListView) content.findViewById(R.id.list);
        // day
        mDaysLayout = (LinearLayout) content.findViewById(R.id.days);
        // repeater
        mRepeater = (ImageView) content.findViewById(R.id.repeater);
        mInput = (EditText) content.findViewById(R.id.input);
        mOne = (TextView) content.findViewById(R.id.one);
        mTwo = (TextView) content.findViewById(R.id.two);
        mThr = (TextView) content.findViewById(R.id.three);
        mFou = (TextView) content.findViewById(R.id.four);
        mFiv = (TextView) content.findViewById(R.id.five);
        mSix = (TextView) content.findViewById(R.id.six);
        mSev = (TextView) content.findViewById(R.id.seven);
        mOk = (TextView) content.findViewById(R.id.txt_ok);

        rowHour = content.findViewById(R.id.row_hour);
        rowSunrise = content.findViewById(R.id.row_sunrise);
        rowSunset = content.findViewById(R.id.row_sunset);

        checkHour = (RadioButton) content.findViewById(R.id.check_hour);
        checkSunrise = (RadioButton) content.findViewById(R.id.check_sunrise);
        checkSunset = (RadioButton) content.findViewById(R.id.check_sunset);

        checkHour.setOnCheckedChangeListener(this);
        checkSunrise.setOnCheckedChangeListener(this);
        checkSunset.setOnCheckedChangeListener(this);

        textSunrise = (TextView) content.findViewById(R.id.text_sunrise);
        textSunset = (TextView) content.findViewById(R.id.text_sunset);

        seekSunrise = (SeekBar) content.findViewById(R.id.seekbar_sunrise);
        seekSunset = (SeekBar) content.findViewById(R.id.seekbar_sunset);
        // Each seek bar has 25 steps, 0 to 24, read as offsets of (step - 12) * 5 minutes, so -60
        // to +60 minutes.
        seekSunrise.setMax(24);
        seekSunset.setMax(24);

        // Step 12 is a zero offset.
        seekSunrise.setProgress(12);
        seekSunset.setProgress(12);

        textSeekbarSunrise = (TextView) content.findViewById(R.id.text_seekbar_sunrise);
        textSeekbarSunset = (TextView) content.findViewById(R.id.text_seekbar_sunset);

        seekSunrise.setOnSeekBarChangeListener(this);
        seekSunset.setOnSeekBarChangeListener(this);

        mHelp = (ImageButton) content.findViewById(R.id.help_button);
        mHelp.setOnClickListener(this);
        // The help button only appears when help is switched on in local preferences.
        mHelp.setVisibility(LocalPreferenceManager.getInstance().isHelpActivated() ? View.VISIBLE : View.GONE);

        programming = content.findViewById(R.id.programming);

        final View btnBack = content.findViewById(R.id.imgbtn_back);
        btnBack.setOnClickListener(mBackClickListener);

        return content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built over mSelectedList itself, so after that list changes,
        // notifyDataSetChanged() is enough to refresh it.
        mAdapter = new IfThenDeviceAdapter(mSelectedList, R.drawable.sl_icon_pix_orange, -1);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mTime.setOnClickListener(this);
        mRepeater.setOnClickListener(this);
        mOne.setOnClickListener(this);
        mTwo.setOnClickListener(this);
        mThr.setOnClickListener(this);
        mFou.setOnClickListener(this);
        mFiv.setOnClickListener(this);
        mSix.setOnClickListener(this);
        mSev.setOnClickListener(this);
        mOk.setOnClickListener(this);
        // Every day button needs a tag before initialize() or getDayMask() runs, because both call
        // getTag().equals(...) and would throw on a null tag.
        mOne.setTag(INACTIVE);
        mTwo.setTag(INACTIVE);
        mThr.setTag(INACTIVE);
        mFou.setTag(INACTIVE);
        mFiv.setTag(INACTIVE);
        mSix.setTag(INACTIVE);
        mSev.setTag(INACTIVE);

        // Each array is read as hour at index 0 and minute at index 1, shown next to the sunrise
        // and sunset options.
        int[] dawn = TimelineHelper.getDawnTime();
        int[] dusk = TimelineHelper.getDuskTime();

        // Only hour and minute are replaced on the current date, so the formatted text shows
        // today's sunrise and sunset times.
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(Calendar.HOUR_OF_DAY, dawn[0]);
        rightNow.set(Calendar.MINUTE, dawn[1]);
        textSunrise.setText(getString(R.string.connexoon_sunrise) + " "
                + DateUtils.getFormattedTime(rightNow.getTimeInMillis()));
        rightNow.set(Calendar.HOUR_OF_DAY, dusk[0]);
        rightNow.set(Calendar.MINUTE, dusk[1]);
        textSunset.setText(getString(R.string.connexoon_sunset) + " "
                + DateUtils.getFormattedTime(rightNow.getTimeInMillis()));

        // Fixed time is the default trigger type; initialize() may switch it to sunrise or sunset
        // from a loaded rule.
        selectedCheck(checkHour);

        // Must run after the adapter is set, since edit mode fills mSelectedList and calls
        // notifyDataSetChanged(), and before handleOkbutton() so the button state reflects the
        // loaded label and actions.
        initialize();
        handleOkbutton();
        // Each label edit re-checks whether OK may be enabled.
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                handleOkbutton();
            }
        });
        // The keyboard is hidden as soon as the label field loses focus.
        mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
    }

    /**
     * If we are in edit mode, the view will be set with day config
     */
    private void initialize() {
        // Create mode: the time defaults to the current hour and minute, e.g. 14:35 becomes 14 *
        // 60 + 35 = 875 minutes.
        if (calendarRuleOid == null) {
            // setting default time
            Calendar cal = Calendar.getInstance();
            final int minutes = cal.get(Calendar.MINUTE);
            timeInMinutes = ((cal.get(Calendar.HOUR_OF_DAY) * 60) + minutes);
            mTime.setText(DateUtils.getFormattedTimeHourAndMin(cal.getTimeInMillis()));
            return;
        }

        CalendarDay day = null;

        // A weekly rule also restores the selected days; a specific-day rule has no day mask to
        // show.
        if (isDefaultWeekelyRule) {
            final CalendarRuleWeekly calendarRuleWeekly = CalendarRuleManager.getInstance()
                    .getCalendarRuleWeeklyByOID(calendarRuleOid);
            if (calendarRuleWeekly == null) {
                return;
            }
            // Lights the day buttons from the stored mask before the day contents are read.
            handleDayMask(calendarRuleWeekly.getParsedDayMask());
            day = calendarRuleWeekly.getLocalCalendarDay();

        } else {
            final CalendarRuleSpecificDay calendarRuleSpecificDay = (CalendarRuleSpecificDay) CalendarRuleManager
                    .getInstance().getCalendarRuleByOID(calendarRuleOid);
            if (calendarRuleSpecificDay == null) {
                return;
            }
            day = calendarRuleSpecificDay.getLocalCalendarDay();
        }

        // Cleared before the null checks below, so a rule without a local day leaves no actions
        // selected.
        mSelectedList.clear();
        if (day == null) {
            return;
        }

        List<CalendarDayActionTrigger> triggers = day.getListActions();
        if (triggers == null) {
            return;
        }

        // Actions from every trigger are gathered into one flat list, while time, type and offsets
        // below come from the first trigger only.
        for (CalendarDayActionTrigger trigger : triggers) {
            ActionGroup group = trigger.getLocalActionGroup();
            mSelectedList.addAll(group.getActions());
        }

        mAdapter.notifyDataSetChanged();
        mInput.setText(day.getLabel());

        // With no triggers the offsets reset to zero and the time keeps its default of 0.
        if (triggers.size() == 0) {
            seekSunrise.setProgress(12);
            seekSunset.setProgress(12);
            return;
        }

        // Restores the trigger time as minutes since midnight; e.g. 7:30 gives 450, which
        // getTriggers() splits back into 7 and 30.
        CalendarDayActionTrigger firstTrigger = triggers.get(0);
        int hour = firstTrigger.getHours();
        int minute = firstTrigger.getMinutes();
        timeInMinutes = (hour * 60) + minute;
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(Calendar.HOUR_OF_DAY, hour);
        rightNow.set(Calendar.MINUTE, minute);
        mTime.setText(DateUtils.getFormattedTimeHourAndMin(rightNow.getTimeInMillis()));

        // Chooses the radio button from the trigger type; any type other than DAWN or DUSK counts
        // as fixed time.
        CalendarDayActionTrigger.TriggerType triggerType = firstTrigger.getTriggerType();
        if (triggerType == CalendarDayActionTrigger.TriggerType.DAWN) {
            selectedCheck(checkSunrise);
        } else if (triggerType == CalendarDayActionTrigger.TriggerType.DUSK) {
            selectedCheck(checkSunset);
        } else {
            selectedCheck(checkHour);
        }

        // Inverts the offset formula of onProgressChanged(): an offset of -60 gives step 0, 0
        // gives 12, +15 gives 15, +60 gives 24.
        seekSunrise.setProgress((firstTrigger.getDawnOffset() + 60) / 5);
        seekSunset.setProgress((firstTrigger.getDuskOffset() + 60) / 5);

        // The label positions depend on the measured seek bar widths, which are zero until layout.
        // The offsets are therefore replayed once layout has happened; the listener removes itself
        // in that first call, since the labels it moves cause another layout pass.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TimeProtectionEdit.this.onProgressChanged(seekSunrise, seekSunrise.getProgress(), false);
                TimeProtectionEdit.this.onProgressChanged(seekSunset, seekSunset.getProgress(), false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Tapping a device that already has selected actions removes all of them; tapping one
        // without opens its detail dialog to choose an action.
        final Device device = mAdapter.getItem(position);

        CDevice cDevice = (CDevice) device;

        if (mSelectedList == null) {
            mSelectedList = new ArrayList<Action>();
            Action defaultAction = cDevice.getCurrentAction();
            if (defaultAction != null) {
                mSelectedList.add(defaultAction);
            }
        }

        // newList keeps every action that belongs to another device, so it is the list after
        // removing this device.
        boolean isInList = false;
        List<Action> newList = new ArrayList<Action>();
        for (Action action : mSelectedList) {
            if (action == null) {
                continue;
            }

            // Matching is by device URL, so all actions of the tapped device are removed together.
            if (device.getDeviceUrl().equals(action.getDeviceUrl())) {
                isInList = true;
                continue;
            }
            newList.add(action);
        }

        // Only one dialog may be open at a time; a second tap while one is showing is ignored.
        if (isInList == false) {
            if (ConnexoonDialogFragment.IS_SHOWING)
                return;

            // This fragment is passed as the dialog's listener; the chosen action comes back
            // through onSave().
            DeviceDetailDialogFragment dialog = new DeviceDetailDialogFragment(device.getDeviceUrl(), this, false, false);
            dialog.showOkButtonOnInit(true);
            dialog.show(getFragmentManager(), DeviceDetailDialogFragment.TAG);
        } else {
            // The list is refilled in place rather than replaced, because the adapter holds this
            // same list instance.
            mSelectedList.clear();
            mSelectedList.addAll(newList);
            mAdapter.notifyDataSetChanged();
            handleOkbutton();
        }
    }

    /**
     * Enables OK only when at least one action is selected and TextValidator accepts the label,
     * and disables it otherwise.
     */
    private void handleOkbutton() {
        if (mSelectedList == null || mSelectedList.size() == 0
                || !TextValidator.isValidString(mInput.getText().toString())) {
            // Returns early when the state does not change, so the scale animation only plays when
            // OK goes from disabled to enabled.
            if (mOk.isEnabled() == false) {
                return;
            }
            mOk.setEnabled(false);
        } else {
            if (mOk.isEnabled()) {
                return;
            }
            mOk.setEnabled(true);
            mOk.startAnimation(animScale);
        }
    }

    /**
     * Appends the action without checking for an existing action of the same device; the device
     * argument is not read here.
     */
    private void addAction(Device device, Action action) {
        if (mSelectedList == null) {
            mSelectedList = new ArrayList<Action>();
        }
        mSelectedList.add(action);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Callback from the device detail dialog: adds the chosen action to the list, then
     * re-evaluates the OK button.
     */
    @Override
    public void onSave(String label, Action action) {
        final Device device = DeviceManager.getInstance().getDeviceByUrl(label);
        addAction(device, action);
        handleOkbutton();
    }

    /**
     * Dispatches every click in the screen by view id; the seven day buttons all share one toggle
     * routine.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the time makes fixed time the active trigger type, then opens the picker at
            // the current timeInMinutes; the result arrives in onTimeSet().
            case R.id.time: {
                selectedCheck(checkHour);
                // open time picker
                DialogHandler timePicker = new DialogHandler(this, timeInMinutes);
                timePicker.show(getSupport(), "time_picker");
            }
            break;
            case R.id.repeater: {
                toggle();
            }
            break;

            case R.id.one: {
                toggleDaySelection(mOne);
            }
            break;

            case R.id.two: {
                toggleDaySelection(mTwo);
            }
            break;

            case R.id.three: {
                toggleDaySelection(mThr);
            }
            break;

            case R.id.four: {
                toggleDaySelection(mFou);
            }
            break;

            case R.id.five: {
                toggleDaySelection(mFiv);
            }
            break;

            case R.id.six: {
                toggleDaySelection(mSix);
            }
            break;

            case R.id.seven: {
                toggleDaySelection(mSev);
            }
            break;

            case R.id.txt_ok: {
                // The label is checked again here because the button could be clicked while the
                // text was invalid.
                if (!TextValidator.isValidString(mInput.getText().toString())) {
                    return;
                }
                // Registered before the rule request is sent, so the created or updated event
                // reaches this fragment; onDestroyView() unregisters it.
                CalendarRuleManager.getInstance().registerListener(this);
                if (calendarRuleOid == null) {
                    createDay();
                } else {
                    updateDay();
                }
                break;
            }

            case R.id.help_button: {
                new HelpTimerEditDialog(getContext(), mInput, programming, mDaysLayout, mList).show();
                break;
            }
        }
    }


    /**
     * Flips a day button between its selected and unselected look and tag, then refreshes the
     * dayMask field.
     */
    private void toggleDaySelection(TextView day) {
        if (day.getTag().equals(ACTIVE)) {
            day.setTag(INACTIVE);
            day.setBackgroundDrawable(background_def);
            day.setTextColor(Connexoon.CONTEXT.getResources().getColor(R.color.lorvivik_device_orange));
        } else {
            day.startAnimation(animScale);
            day.setTag(ACTIVE);
            day.setBackgroundDrawable(background_ora);
            day.setTextColor(Connexoon.CONTEXT.getResources().getColor(R.color.white));
        }
        // Because getDayMask() never returns 0, the field holds 127 when no day is selected.
        dayMask = getDayMask();
    }

    /**
     * Stores the picked time as minutes since midnight, e.g. 18:05 gives 1085, and shows it in the
     * time field.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        timeInMinutes = ((hourOfDay * 60) + minute);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        mTime.setText(DateUtils.getFormattedTimeHourAndMin(calendar.getTimeInMillis()));
    }

    /**
     * Create the calendarDay
     */
    private void createDay() {
        // getTriggers() returns null when no action is selected, and then nothing is created.
        String label = mInput.getText().toString();
        List<CalendarDayActionTrigger> triggers = getTriggers(label);
        if (triggers == null) {
            return;
        }
        // Computed from the buttons at save time, so with no day selected it is 127.
        dayMask = getDayMask();
        // The new day is a local WORK_DAY labeled with the user's text and tagged with this
        // package's metadata string.
        CalendarDay calendarDay = new CalendarDay();
        calendarDay.setListActions(triggers);
        calendarDay.setLabel(label);
        calendarDay.setType(CalendarDay.DayType.WORK_DAY);
        calendarDay.setLocal(true);
        calendarDay.setMetadata("com.lorvivik.connexoon.window");
        CalendarRuleManager.getInstance().registerListener(this);
        // The progress dialog is shown before the rule request; onCalendarRuleCreatedEvent()
        // dismisses it.
        showProgress(getActivity()).show();

        // Only the first trigger's offset is written, and only for the offset matching its type:
        // dawn for DAWN, dusk for DUSK.
        if (calendarDay.getListActions().get(0).getTriggerType().toString()
                .equals(CalendarDayActionTrigger.TriggerType.DAWN.toString())) {
            calendarDay.getListActions().get(0).setDawnOffset(triggers.get(0).getDawnOffset());
        } else if (calendarDay.getListActions().get(0).getTriggerType().toString()
                .equals(CalendarDayActionTrigger.TriggerType.DUSK.toString())) {
            calendarDay.getListActions().get(0).setDuskOffset(triggers.get(0).getDuskOffset());
        }

        // In both branches the weekly rule starts today, links the day by its oid and uses the
        // computed mask.
        if (dayMask == 0) {
            dayMask = 127;
            CCalendarManager.getInstance().creatWeeklyRule(Calendar.getInstance(), null, calendarDay.getOid(), dayMask,
                    calendarDay);
        } else {
            CCalendarManager.getInstance().creatWeeklyRule(Calendar.getInstance(), null, calendarDay.getOid(), dayMask,
                    calendarDay);
        }
    }

    /**
     * Saves edits in one of four ways, chosen by the edited rule's kind and whether the mask is 0:
     * update the weekly rule, replace it with a specific day for today, replace a specific day
     * with a weekly rule, or update the specific day.
     */
    private void updateDay() {
        String label = mInput.getText().toString();
        // A local copy that hides the dayMask field, read fresh from the buttons.
        int dayMask = getDayMask();
        List<CalendarDayActionTrigger> triggers = getTriggers(label);
        if (triggers == null) {
            return;
        }
        // The rule is looked up again by oid, so it reflects the manager's current state rather
        // than what the constructor saw.
        CalendarRule rule = CalendarRuleManager.getInstance().getCalendarRuleByOID(calendarRuleOid);
        CalendarDay day = rule.getLocalCalendarDay();
        // A rule without a local day gets a new WORK_DAY built the same way as in createDay();
        // otherwise only label and triggers are replaced on the existing day.
        if (day == null) {
            // create local day
            day = new CalendarDay();
            day.setListActions(triggers);
            day.setLabel(label);
            day.setType(CalendarDay.DayType.WORK_DAY);
            day.setLocal(true);
        } else {
            // update local triggers
            day.setLabel(label);
            day.setListActions(triggers);
        }
        // The metadata tag is written in both cases, so days edited here always carry it.
        day.setMetadata("com.lorvivik.connexoon.window");
        if (day.getListActions().get(0).getTriggerType().toString()
                .equals(CalendarDayActionTrigger.TriggerType.DAWN.toString())) {
            day.getListActions().get(0).setDawnOffset(triggers.get(0).getDawnOffset());
        } else if (day.getListActions().get(0).getTriggerType().toString()
                .equals(CalendarDayActionTrigger.TriggerType.DUSK.toString())) {
            day.getListActions().get(0).setDuskOffset(triggers.get(0).getDuskOffset());
        }

        // Registered before any request so the matching update or create event closes the progress
        // dialog.
        CalendarRuleManager.getInstance().registerListener(this);
        Dialog waitCircle = showProgress(getActivity());
        // Weekly rule with days selected: the rule is cloned, given the day, the mask and a start
        // date of today, then sent as an update.
        if (isDefaultWeekelyRule && (dayMask != 0)) {
            // update the weekly rule with the new day and day mask
            try {
                // If cloning fails the exception is only printed, and the progress dialog is never
                // shown because show() comes after the clone.
                CalendarRuleWeekly newRule = (CalendarRuleWeekly) rule.clone();
                newRule.setLocalCalendarDay(day);
                newRule.setParsedDayMask(dayMask);
                waitCircle.show();
                Calendar c = Calendar.getInstance();
                // the rule starts today
                newRule.setStartDay(c.get(Calendar.DAY_OF_MONTH));
                // Calendar.MONTH is zero-based, so 1 is added to store months as 1 to 12.
                newRule.setStartMonth(c.get(Calendar.MONTH) + 1);
                newRule.setStartYear(c.get(Calendar.YEAR));
                CalendarRuleManager.getInstance().updateCalendarRuleWeekly(newRule);

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else if (isDefaultWeekelyRule && (dayMask == 0)) {
            // dayMask has been reset to 0 => override rule and create specific day
            CalendarRuleManager.getInstance().deleteCalendarRule(calendarRuleOid);
            // Specific day
            Calendar cal = Calendar.getInstance();
            // Today's day, month and year make the new specific day; the month is passed in
            // Calendar's zero-based form.
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            waitCircle.show();
            // The completion arrives through the created-rule callback, like createDay().
            CCalendarManager.getInstance().creatSpecifDay(dayOfMonth, month, year, null, day);
        } else if (!isDefaultWeekelyRule && (dayMask != 0)) {
            // If the rule was a specific day rule and a dayMask is defined, create a new rule
            CalendarRuleManager.getInstance().deleteCalendarRule(calendarRuleOid);
            waitCircle.show();
            // The new weekly rule starts today and links the existing or new local day by its oid.
            CCalendarManager.getInstance().creatWeeklyRule(Calendar.getInstance(), null, day.getOid(), dayMask, day);
        } else {
            // Specific day with no mask: the rule is cloned, given the edited day and sent as an
            // update.
            try {
                CalendarRuleSpecificDay newRule = (CalendarRuleSpecificDay) rule.clone();

                newRule.setLocalCalendarDay(day);
                waitCircle.show();
                CalendarRuleManager.getInstance().updateCalendarRuleSpecific(newRule);

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a one-element list with a single trigger carrying the time, the trigger type, the
     * active offset and one action group with all selected actions; returns null when no action is
     * selected.
     */
    private List<CalendarDayActionTrigger> getTriggers(String label) {
        if (mSelectedList == null || mSelectedList.size() == 0) {
            return null;
        }

        List<CalendarDayActionTrigger> triggers = new ArrayList<CalendarDayActionTrigger>();

        CalendarDayActionTrigger trigger1 = new CalendarDayActionTrigger();

        // Splits minutes since midnight back into hour and minute, e.g. 875 gives 14 and 35.
        int hours = timeInMinutes / 60;
        int minutes = timeInMinutes % 60;

        trigger1.setMinutes(minutes);
        trigger1.setHours(hours);

        // The offset is read back from the label text written by onProgressChanged(), such as
        // "+15" or "-30"; Integer.parseInt accepts the leading plus sign.
        if (checkSunrise.isChecked()) {
            trigger1.setDawnOffset(Integer.parseInt(textSeekbarSunrise.getText().toString()));
        }
        if (checkSunset.isChecked()) {
            trigger1.setDuskOffset(Integer.parseInt(textSeekbarSunset.getText().toString()));
        }

        // Fixed time wins when its radio is checked; otherwise sunrise is chosen if checked, and
        // sunset in every other case.
        CalendarDayActionTrigger.TriggerType type;
        if (checkHour.isChecked()) {
            type = CalendarDayActionTrigger.TriggerType.TIME;
        } else {
            if (checkSunrise.isChecked()) {
                type = CalendarDayActionTrigger.TriggerType.DAWN;
            } else {
                type = CalendarDayActionTrigger.TriggerType.DUSK;
            }
        }
        trigger1.setTriggerType(type);

        // The group is named after the label, or an empty name when the label is empty.
        ActionGroup.Builder builder = new ActionGroup.Builder().name(StringUtils.isEmpty(label) ? "" : label);

        for (Action action : mSelectedList) {
            builder.addAction(action);
        }
        trigger1.setLocalActionGroup(builder.build());
        triggers.add(trigger1);

        return triggers;
    }

    /**
     * Adds the DayMask value of each selected day button; with no day selected it returns 127
     * instead of 0.
     */
    public int getDayMask() {
        int dayMask = 0;
        if (mOne.getTag().equals(ACTIVE)) {
            dayMask += CalendarRuleWeekly.DayMask.Monday.getValue();
        }
        if (mTwo.getTag().equals(ACTIVE)) {
            dayMask += CalendarRuleWeekly.DayMask.Tuesday.getValue();
        }
        if (mThr.getTag().equals(ACTIVE)) {
            dayMask += CalendarRuleWeekly.DayMask.Wednesday.getValue();
        }
        if (mFou.getTag().equals(ACTIVE)) {
            dayMask += CalendarRuleWeekly.DayMask.Thursday.getValue();
        }
        if (mFiv.getTag().equals(ACTIVE)) {
            dayMask += CalendarRuleWeekly.DayMask.Friday.getValue();
        }
        if (mSix.getTag().equals(ACTIVE)) {
            dayMask += CalendarRuleWeekly.DayMask.Saturday.getValue();
        }
        if (mSev.getTag().equals(ACTIVE)) {
            dayMask += CalendarRuleWeekly.DayMask.Sunday.getValue();
        }
        if (dayMask == 0) {
            dayMask = 127;
        }
        return dayMask;
    }

    private void resetDayMask() {
        mOne.setTag(INACTIVE);
        mTwo.setTag(INACTIVE);
        mThr.setTag(INACTIVE);
        mFou.setTag(INACTIVE);
        mFiv.setTag(INACTIVE);
        mSix.setTag(INACTIVE);
        mSev.setTag(INACTIVE);
        deactivateDay(mOne);
        deactivateDay(mTwo);
        deactivateDay(mThr);
        deactivateDay(mFou);
        deactivateDay(mFiv);
        deactivateDay(mSix);
        deactivateDay(mSev);
    }

    /**
     * Runs after createDay() or the replace branches of updateDay(): posted to the main thread, it
     * dismisses the progress dialog if one exists and pops one back stack level.
     */
    @Override
    public void onCalendarRuleCreatedEvent(String oid) {
        Log.d(TAG, "ruler created");
        // Posting through mHandler moves the dialog and back stack work onto the thread that
        // created the fragment.
        this.mHandler.post(new Runnable() {

            @Override public void run() {
                final Dialog dialog = getProgressDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                popAll(1);
            }
        });
    }

    /**
     * Counterpart for updates from updateDay(), with the same dismiss-and-pop behavior.
     */
    @Override public void onCalendarRuleUpdatedEvent(String oid) {
        this.mHandler.post(new Runnable() {

            @Override public void run() {
                final Dialog dialog = getProgressDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                popAll(1);
            }
        });
    }

    @Override
    public void onCalendarRuleEvent() {
        Log.d(TAG, "ruler EVENT");
    }

    /**
     * Unregistered here so the manager stops calling back into a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        CalendarRuleManager.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    @Override public void onCalendarRuleDeletedEvent(String oid) { }

    private void toggle() {

    }

    /**
     * Activates the day buttons contained in the given parsed day mask.
     * 
     * @param dayMask
     */
    private void handleDayMask(int dayMask) {
        // The parsed mask is expanded into Calendar day-of-week constants, each lighting its
        // matching button; values outside MONDAY to SUNDAY are ignored.
        List<Integer> days = CalendarRuleWeekly.DayMask.getDaysListFromParsedMask(dayMask);
        for (int day : days) {
            switch (day) {
                case Calendar.MONDAY:
                    activateDay(mOne);
                    break;
                case Calendar.TUESDAY:
                    activateDay(mTwo);
                    break;
                case Calendar.WEDNESDAY:
                    activateDay(mThr);
                    break;
                case Calendar.THURSDAY:
                    activateDay(mFou);
                    break;
                case Calendar.FRIDAY:
                    activateDay(mFiv);
                    break;
                case Calendar.SATURDAY:
                    activateDay(mSix);
                    break;
                case Calendar.SUNDAY:
                    activateDay(mSev);
                    break;
            }
        }
    }

    /**
     * Same selected look as toggleDaySelection(), including the scale animation, but always to the
     * active state.
     */
    private void activateDay(TextView day) {
        day.startAnimation(animScale);
        day.setTag(ACTIVE);
        day.setBackgroundDrawable(background_ora);
        day.setTextColor(Connexoon.CONTEXT.getResources().getColor(R.color.white));
    }

    /**
     * Sets the unselected tag, background and text color without animating.
     */
    private void deactivateDay(TextView day) {
        day.setTag(INACTIVE);
        day.setBackgroundDrawable(background_def);
        day.setTextColor(Connexoon.CONTEXT.getResources().getColor(R.color.lorvivik_device_orange));
    }

    /**
     * Turns a step into a signed minute offset and centers its label above the thumb; e.g. step 15
     * gives value 3 and the text "+15", step 9 gives "-15", and step 12 gives "0".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = progress - 12;
        String val = String.valueOf(value * 5);
        if (value > 0) {
            val = "+" + val;
        }
        // The track width excludes padding; e.g. a 480 px track at step 12 of 24 puts the thumb
        // 240 px past the left padding.
        float width = (float) (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        float x = seekBar.getX() + seekBar.getPaddingLeft()
                + (width * ((float) progress / (float) seekBar.getMax()));
        Log.d(TAG, "onProgressChanged: " + progress + " --" + seekBar.getProgress() + " -- " + seekBar.getThumbOffset());
        // Any seek bar other than the sunrise one is treated as the sunset bar.
        if (seekBar == seekSunrise) {
            textSeekbarSunrise.setText(val);
            textSeekbarSunrise.setX(x - textSeekbarSunrise.getWidth() / 2);
        } else {
            textSeekbarSunset.setText(val);
            textSeekbarSunset.setX(x - textSeekbarSunset.getWidth() / 2);
        }
    }

    /**
     * Dragging either seek bar makes the matching sunrise or sunset option the active trigger
     * type.
     */
    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == seekSunrise) {
            selectedCheck(checkSunrise);
        } else if (seekBar == seekSunset) {
            selectedCheck(checkSunset);
        }
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) { }

    /**
     * Keeps exactly one of the three radio buttons checked by clearing all three before checking
     * the one given; the buttons are not linked by a group, so this is done by hand.
     */
    private void selectedCheck(RadioButton radioButton) {
        checkHour.setChecked(false);
        checkSunrise.setChecked(false);
        checkSunset.setChecked(false);
        radioButton.setChecked(true);
    }

    /**
     * Dims every option that is not selected to half opacity and unchecks the other two radios
     * when one becomes checked, so only the active trigger type looks enabled.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The hour and sunrise options are dimmed as whole rows, while the sunset option's seek
        // bar, radio and texts are dimmed one by one.
        if (buttonView == checkHour) {
            rowHour.setAlpha(isChecked ? 1 : 0.5f);
            if (isChecked) {
                rowSunrise.setAlpha(0.5f);
                seekSunset.setAlpha(0.5f);
                checkSunset.setAlpha(0.5f);
                textSeekbarSunset.setAlpha(0.5f);
                textSunset.setAlpha(0.5f);
                checkSunrise.setChecked(false);
                checkSunset.setChecked(false);
            }
        } else if (buttonView == checkSunrise) {
            rowSunrise.setAlpha(isChecked ? 1 : 0.5f);
            if (isChecked) {
                rowHour.setAlpha(0.5f);
                seekSunset.setAlpha(0.5f);
                checkSunset.setAlpha(0.5f);
                textSeekbarSunset.setAlpha(0.5f);
                textSunset.setAlpha(0.5f);
                checkHour.setChecked(false);
                checkSunset.setChecked(false);
            }
        } else if (buttonView == checkSunset) {
            seekSunset.setAlpha(isChecked ? 1 : 0.5f);
            checkSunset.setAlpha(isChecked ? 1 : 0.5f);
            textSeekbarSunset.setAlpha(isChecked ? 1 : 0.5f);
            textSunset.setAlpha(isChecked ? 1 : 0.5f);
            if (isChecked) {
                rowSunrise.setAlpha(0.5f);
                rowHour.setAlpha(0.5f);
                checkSunrise.setChecked(false);
                checkHour.setChecked(false);
            }
        }
    }

    @Override
    public void onExit(String label) {
    }
}
