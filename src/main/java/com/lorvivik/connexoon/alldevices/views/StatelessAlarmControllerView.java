/*
 * Shows a three-zone alarm controller, with zones A, B and C plus a house image, that the user
 * edits by tapping, and turns the chosen zones into an alarm state string, a label and a command.
 * initializeWithAction reads the zones from the device or from an action into the on flags.
 * onAttachedToWindow then looks up the images, wires the shared touch listener and paints the
 * images from those flags. Each touch release changes the flags and images through switchButtonOn
 * or switchAllOff, then reports getAlarmState to the stored controller, while the flags, per-zone
 * states and mState together decide getAlarmState, getListZoneOn and getCommand.
 */
package com.lorvivik.connexoon.alldevices.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.alldevices.CStatelessAlarmController;
import com.lorvivik.connexoon.device.helper.DeviceHelper;
import com.lorvivik.connexoon.device.interfaces.DeviceView;
import com.lorvivik.connexoon.devices.widgets.TouchLinearLayout;
import com.lorvivik.connexoon.enums.CEnums;

import java.util.ArrayList;

public class StatelessAlarmControllerView extends RelativeLayout implements
		DeviceView {
	

	private static final String TAG = StatelessAlarmControllerView.class
			.getCanonicalName();

	/**
	 * Always true, so onAttachedToWindow always attaches the touch listener to the three buttons,
	 * the house and the RTS image.
	 */
	private static final boolean TOUCH_SENSITIVE = true;

	/**
	 * Second per-zone state, read only by getAlarmState: switchAllOff sets all three to STATE_OFF,
	 * and switchButtonOn with switchOff true sets each zone left off to STATE_UNKNOWN.
	 */
	private static final int STATE_OFF = 0;
	private static final int STATE_UNKNOWN = 1;

	private ImageView mImageHouse;
	private ImageView mImageA;
	private ImageView mImageB;
	private ImageView mImageC;

	private ImageView mImageZoneA;
	private ImageView mImageZoneB;
	private ImageView mImageZoneC;

	private ImageView mImageCircle;
	private ImageView mImageRTS;

	/**
	 * Which zones are armed; set from the device or action in initializeWithAction and changed by
	 * the switch methods. mIsHouseOn is set when a zone is armed through initializeWithAction or
	 * the two-argument switchButtonOn, cleared by switchAllOff, and decides what a house tap does.
	 */
	private boolean mIsAOn = false;
	private boolean mIsBOn = false;
	private boolean mIsCOn = false;
	private boolean mIsHouseOn = false;
	/**
	 * These start as STATE_UNKNOWN, so until switchAllOff has run, getAlarmState cannot return
	 * alarmOff.
	 */
	private int mStateA = STATE_UNKNOWN;
	private int mStateB = STATE_UNKNOWN;
	private int mStateC = STATE_UNKNOWN;

	private OnTouchListener mOnTouchListener;
	
	/**
	 * Controller stored by initializeWithAction; the touch listener notifies it on every release,
	 * so initializeWithAction must run before the first touch.
	 */
	private CStatelessAlarmController StateLessAlarm = null;
	
	// set in initializeWithAction
	CEnums.SteerControlViewType mSteerType = CEnums.SteerControlViewType.SteerControlViewTypeExecution;
	
	/**
	 * Only its nullness is read: null makes getAlarmState return null and stops initDisplay from
	 * revealing the zone images, while the empty string used everywhere here enables both.
	 */
	private String mState = null;
	

	/**
	 * Each constructor runs init, which creates the touch listener before onAttachedToWindow hands
	 * it to the images.
	 */
	public StatelessAlarmControllerView(Context context) {
		super(context);

		init();
	}

	public StatelessAlarmControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public StatelessAlarmControllerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	/**
	 * Keeps whatever mSteerType was last saved, and loads the device's current zones because the
	 * action is null.
	 */
	@Override
	public void initialize(Device device) {
		
		initializeWithAction(device, null);
	}

	/**
	 * The steer type must be stored first, because the two-argument initializeWithAction reads it
	 * to force all zones on for a calendar day.
	 */
	@Override
	public void initializeWithAction(Device device, Action action, CEnums.SteerControlViewType steerType) {
		
		// save steer mode
		mSteerType = steerType;
				
		initializeWithAction(device, action);
	}
	
	/**
	 * Looks up the images and attaches the shared listener, then repaints from the flags set by
	 * initializeWithAction; the switch methods called by initDisplay need these references.
	 */
	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();

		mImageA = (ImageView) findViewById(R.id.img_button_a);
		mImageB = (ImageView) findViewById(R.id.img_button_b);
		mImageC = (ImageView) findViewById(R.id.img_button_c);

		mImageZoneA = (ImageView) findViewById(R.id.img_zone_1);
		mImageZoneB = (ImageView) findViewById(R.id.img_zone_2);
		mImageZoneC = (ImageView) findViewById(R.id.img_zone_3);

		mImageHouse = (ImageView) findViewById(R.id.img_house);

		mImageCircle = (ImageView) findViewById(R.id.img_circle);
		mImageRTS = (ImageView) findViewById(R.id.img_rts);

		if (TOUCH_SENSITIVE) {
			mImageA.setOnTouchListener(mOnTouchListener);
			mImageB.setOnTouchListener(mOnTouchListener);
			mImageC.setOnTouchListener(mOnTouchListener);
			mImageHouse.setOnTouchListener(mOnTouchListener);
			mImageRTS.setOnTouchListener(mOnTouchListener);

		}

		initDisplay();
	}

	/**
	 * Re-applies any zone already flagged on without marking the other zones unknown.
	 */
	@Override
	protected void onFinishInflate() {
			
		super.onFinishInflate();

		if (mIsAOn) {
			switchButtonOn(R.id.img_button_a, false);
		}

		if (mIsBOn) {
			switchButtonOn(R.id.img_button_b, false);
		}

		if (mIsCOn) {
			switchButtonOn(R.id.img_button_c, false);
		}
	}

	private void init() {

		// Forces the view to fill its parent with LinearLayout parameters, whatever the
		// constructor received.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// One listener serves all five images and returns true for every event, so the images
		// consume each gesture; only ACTION_UP changes anything.
		mOnTouchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				Log.d(TAG, "OnTouch");

				final int action = motionEvent.getAction();

				switch (action & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_UP:
					Log.d(TAG, "Action UP");
					// Tapping an off zone arms it and marks the other off zones unknown; tapping
					// an armed zone disarms every zone, not only that one.
					if (view.getId() == R.id.img_button_a) {
						
						// for calendar day or scenario steering do nothing
						if(!isExcceptionSteerCase())
						{
							if (mIsAOn == false) {
								switchButtonOn(R.id.img_button_a, true);
							} else {
								switchAllOff();
							}
						}
					} else if (view.getId() == R.id.img_button_b) {
						
						// for calendar day or scenario steering do nothing
						if(!isExcceptionSteerCase())
						{
							if (mIsBOn == false) {
								switchButtonOn(R.id.img_button_b, true);
							} else {
								switchAllOff();
							}
						}
					} else if (view.getId() == R.id.img_button_c) {
						
						// for calendar day or scenario steering do nothing
						if(!isExcceptionSteerCase())
						{
							if (mIsCOn == false) {
								switchButtonOn(R.id.img_button_c, true);
							} else {
								switchAllOff();
							}
						}
					} else if (view.getId() == R.id.img_house) {
						
						// An armed house disarms everything except in calendar-day mode; an
						// unarmed house arms all three zones without marking any unknown.
						if (mIsHouseOn) {
						
							if(mSteerType != CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay)
								switchAllOff();
						
						} else {
							
							switchButtonOn(R.id.img_button_a, false);
							switchButtonOn(R.id.img_button_b, false);
							switchButtonOn(R.id.img_button_c, false);
						}
							
					} else if (view.getId() == R.id.img_rts) {
						// A tap on the RTS image swaps it for the full zone display, then treats
						// the same touch as a tap on whichever zone lies under it.
						mImageRTS.setVisibility(View.GONE);
						mImageCircle.setVisibility(View.VISIBLE);
						mImageHouse.setVisibility(View.VISIBLE);
						mImageA.setVisibility(View.VISIBLE);
						mImageB.setVisibility(View.VISIBLE);
						mImageC.setVisibility(View.VISIBLE);

						// Each hit rectangle grows the image bounds by 10 px left and up and by 5
						// px right and down; for A at (100, 50, 150, 100) it becomes (90, 40, 155,
						// 105).
						Rect rect1 = new Rect(mImageA.getLeft() - 10,
								mImageA.getTop() - 10,
								mImageA.getRight() + 5,
								mImageA.getBottom() + 5);

						Rect rect2 = new Rect(mImageB.getLeft() - 10,
								mImageB.getTop() - 10,
								mImageB.getRight() + 5,
								mImageB.getBottom() + 5);

						Rect rect3 = new Rect(mImageC.getLeft() - 10,
								mImageC.getTop() - 10,
								mImageC.getRight() + 5,
								mImageC.getBottom() + 5);

						Rect rect4 = new Rect(mImageHouse.getLeft() - 10,
								mImageHouse.getTop() - 10,
								mImageHouse.getRight() + 5,
								mImageHouse.getBottom() + 5);

						// Touch coordinates are relative to the RTS image, so its position is
						// added to get parent coordinates; top holds the x value and left the y
						// value. A touch at (20, 30) on an RTS image placed at (80, 20) gives
						// (100, 50), inside the A rectangle above.
						int top = (int) motionEvent.getX()
								+ (int) mImageRTS.getX();
						int left = (int) motionEvent.getY()
								+ (int) mImageRTS.getY();

						Log.d(TAG, "(X, Y) : " + "(" + top + ", " + left + ")");
						Log.d(TAG, "Zone A : " + rect1.toString());
						Log.d(TAG, "Zone B : " + rect2.toString());
						Log.d(TAG, "Zone C : " + rect3.toString());
						Log.d(TAG, "Zone House : " + rect4.toString());

						// Zones are tested in the order A, B, C. In calendar-day or scenario mode,
						// or when no zone rectangle matches, the touch acts as a house tap, here
						// without the calendar-day guard; rect4 is only logged.
						if (!isExcceptionSteerCase() && rect1.contains(top, left)) {
							if (mIsAOn == false) {
								switchButtonOn(R.id.img_button_a, true);
							} else {
								switchAllOff();
							}
						} else if (!isExcceptionSteerCase() && rect2.contains(top, left)) {
							if (mIsBOn == false) {
								switchButtonOn(R.id.img_button_b, true);
							} else {
								switchAllOff();
							}
						} else if (!isExcceptionSteerCase() && rect3.contains(top, left)) {
							if (mIsCOn == false) {
								switchButtonOn(R.id.img_button_c, true);
							} else {
								switchAllOff();
							}
						} else {
							if (mIsHouseOn) {
								switchAllOff();
							} else {
								switchButtonOn(R.id.img_button_a, false);
								switchButtonOn(R.id.img_button_b, false);
								switchButtonOn(R.id.img_button_c, false);
							}
						}

					}

					// Any release marks the state as set, so getAlarmState stops returning null
					// before the controller is notified.
					mState = "";
					
					// notify new state
					StateLessAlarm.notifyListener(getAlarmState());
					
					// The parent must be a TouchLinearLayout, or this cast throws
					// ClassCastException.
					DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

					return true;
				}

				return true;

			}
		};
	}
	
	
	/**
	 * True in calendar-day and scenario modes, where single-zone taps are ignored.
	 */
	private boolean isExcceptionSteerCase(){
		
		return (mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay || mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeScenario);
	}

	@Override
	public void consumeFirstTouch(boolean consume) {
	}

	/**
	 * Paints the buttons for flags already set, using the one-argument switchButtonOn so the other
	 * zones keep their states. With a non-null mState the RTS image gives way to the zone display.
	 * When no zone is on, switchAllOff paints the off images and sets all three states to
	 * STATE_OFF, which lets getAlarmState return alarmOff.
	 */
	private void initDisplay() {

		if (mIsAOn) {
			switchButtonOn(R.id.img_button_a);
		}

		if (mIsBOn) {
			switchButtonOn(R.id.img_button_b);
		}

		if (mIsCOn) {
			switchButtonOn(R.id.img_button_c);
		}

		// display zone
		if (mState != null) {

			mImageRTS.setVisibility(View.GONE);
			mImageCircle.setVisibility(View.VISIBLE);
			mImageHouse.setVisibility(View.VISIBLE);
			mImageA.setVisibility(View.VISIBLE);
			mImageB.setVisibility(View.VISIBLE);
			mImageC.setVisibility(View.VISIBLE);

			if (!mIsAOn && !mIsBOn && !mIsCOn) {
				switchAllOff();
			}
		}
	}

	@Override
	public void clear() {
	}

	/**
	 * Resets the flags, then reads the zones as a comma-separated list matched case-insensitively;
	 * "a,c" arms A, C and the house, and unrecognised entries are ignored.
	 */
	@Override
	public void initializeWithAction(Device device, Action action) {
		
		mIsAOn = false;
		mIsBOn = false;
		mIsCOn = false;
		mIsHouseOn = false;
		
		CStatelessAlarmController ad = (CStatelessAlarmController) device;		
		StateLessAlarm = ad;

		// get zones (combination)
		String zone = null;
		if(action == null){
			zone = ad.getCurrentZones();
		}else{
			zone = ad.getZonesFromAction(action);
		}

		if (!TextUtils.isEmpty(zone)) {

			final String[] splited = zone.split(",");
			Log.i(TAG, "splited " + splited);
			for (String s : splited) {
				Log.i(TAG, "s " + s);
				if ("a".equalsIgnoreCase(s)) {
					mIsAOn = true;
					mIsHouseOn = true; // Need to update ZoneHouse
				} else if ("b".equalsIgnoreCase(s)) {
					Log.i(TAG, "b on");
					mIsBOn = true;
					mIsHouseOn = true; // Need to update ZoneHouse
				} else if ("c".equalsIgnoreCase(s)) {
					mIsCOn = true;
					mIsHouseOn = true; // Need to update ZoneHouse
				}
			}

			// mState ends empty when zones were found or an action was given, but becomes null
			// again whenever there is no action, unless calendar-day mode applies below.
			mState = "";

		} else if(action != null){
			mState = "";
		}

		if(action == null){
			mState = null;
		}
		
		// Calendar-day mode arms all three zones and sets the state whatever the zone string held.
		if(mSteerType == CEnums.SteerControlViewType.SteerControlViewTypeCalendarDay){
			
			mIsAOn = true;
			mIsBOn = true;
			mIsCOn = true;
			mIsHouseOn = true; // Need to update ZoneHouse
			
			mState = "";
		}
	}

	/**
	 * Returns null until the state is set, alarmOff only when no zone is on and none of the three
	 * states is STATE_UNKNOWN, and alarmOn otherwise. After tapping B with A and C off, A and C
	 * are unknown, so the result is alarmOn; after switchAllOff every state is STATE_OFF and the
	 * result is alarmOff.
	 */
	public String getAlarmState() {

		if (mState == null) {
			return null;
		}

		if (!mIsAOn && !mIsBOn && !mIsCOn
				&& mStateA != STATE_UNKNOWN && mStateB != STATE_UNKNOWN && mStateC != STATE_UNKNOWN) {
			return "alarmOff";
		} else {
			return "alarmOn";
		}
	}

	/**
	 * Holds zero or one command; it is empty when DeviceCommandUtils returns null for the state
	 * and zone list.
	 */
	@Override
	public ArrayList<Command> getCommand() {

		ArrayList<Command> listCommand = new ArrayList<Command>();

		Command commands = DeviceCommandUtils.getCommandForAlarmState(
				getAlarmState(), getListZoneOn());

		if (commands != null) {
			listCommand.add(commands);
		}

		return listCommand;
	}

	/**
	 * All three zones on gives the alarm-on label. A one-character zone list fills ${zone}, and a
	 * longer list is split on commas, with its first two entries filling ${zone1} and ${zone2]. An
	 * empty or null list gives the alarm-off label.
	 */
	@Override
	public String getLabelActionGroup() {

		String listZone = getListZoneOn();
		if (TextUtils.isEmpty(listZone)) {
			return getResources()
					.getString(
							R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmoff);
		} else if (listZone.length() >= 1) {
			if ((mIsAOn && mIsBOn && mIsCOn)) {
				return getResources()
						.getString(
								R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmon);
			} else {
				if (listZone.length() == 1) {
					return getResources()
							.getString(
									R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneon)
							.replace("${zone}", listZone);
				} else {
					final String[] splited = listZone.split(",");
					return getResources()
							.getString(
									R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson)
							.replace("${zone1}", "" + splited[0])
							.replace("${zone2}", "" + splited[1]);
				}
			}
		} else {
			return getResources()
					.getString(
							R.string.vendor_lorvivik_io_alarm_alarm_js_commands_alarmzoneson)
					.replace("{1}", getListZoneOn());
		}
	}

	/**
	 * Zone list built by DeviceHelper from the three flags and shared by getLabelActionGroup and
	 * getCommand.
	 */
	public String getListZoneOn() {
		return DeviceHelper.getAlarmListZone(mIsAOn, mIsBOn, mIsCOn);
	}

	/**
	 * Disarms every zone, repaints the buttons, house and overlays, and sets all states to
	 * STATE_OFF, which getAlarmState needs before it can return alarmOff.
	 */
	private void switchAllOff() {

		mStateA = STATE_OFF;
		mStateB = STATE_OFF;
		mStateC = STATE_OFF;
		mIsAOn = false;
		mIsBOn = false;
		mIsCOn = false;
		mIsHouseOn = false;

		mImageA.setImageResource(R.drawable.btn_a_off_selector);
		mImageB.setImageResource(R.drawable.btn_b_off_selector);
		mImageC.setImageResource(R.drawable.btn_c_off_selector);

		mImageHouse.setImageResource(R.drawable.view_alarm_green_house_empty);

		mImageZoneA.setVisibility(View.INVISIBLE);
		mImageZoneB.setVisibility(View.INVISIBLE);
		mImageZoneC.setVisibility(View.INVISIBLE);

	}

	/**
	 * Arms one zone and shows its overlay without touching mIsHouseOn or the per-zone states; the
	 * house turns red once any zone is on. initDisplay uses it to repaint flags that
	 * initializeWithAction already set.
	 */
	private void switchButtonOn(int button) {

		if (button == R.id.img_button_a) {

			mIsAOn = true;
			mImageA.setImageResource(R.drawable.btn_a_on_selector);

			mImageZoneA.setVisibility(View.VISIBLE);

		} else if (button == R.id.img_button_b) {

			mIsBOn = true;
			mImageB.setImageResource(R.drawable.btn_b_on_selector);

			mImageZoneB.setVisibility(View.VISIBLE);

		} else if (button == R.id.img_button_c) {

			mIsCOn = true;
			mImageC.setImageResource(R.drawable.btn_c_on_selector);

			mImageZoneC.setVisibility(View.VISIBLE);

		}

		if (mIsAOn || mIsBOn || mIsCOn) {

			mImageHouse.setImageResource(R.drawable.view_alarm_red_house);
		}
	}

	/**
	 * Works like the one-argument form but also sets mIsHouseOn. With switchOff true, every other
	 * zone not already on gets the on/off image and STATE_UNKNOWN; with false only the given zone
	 * changes, which is how a house tap arms all three.
	 */
	private void switchButtonOn(int button, boolean switchOff) {

		if (button == R.id.img_button_a) {

			mIsAOn = true;
			mImageA.setImageResource(R.drawable.btn_a_on_selector);

			mImageZoneA.setVisibility(View.VISIBLE);

			if (switchOff) {
				if (mIsBOn == false) {
					mImageB.setImageResource(R.drawable.btn_b_on_off_selector);
					mStateB = STATE_UNKNOWN;
				}

				if (mIsCOn == false) {
					mImageC.setImageResource(R.drawable.btn_c_on_off_selector);
					mStateC = STATE_UNKNOWN;
				}
			}

		} else if (button == R.id.img_button_b) {

			mIsBOn = true;
			mImageB.setImageResource(R.drawable.btn_b_on_selector);

			mImageZoneB.setVisibility(View.VISIBLE);
			if (switchOff) {
				if (mIsAOn == false) {
					mImageA.setImageResource(R.drawable.btn_a_on_off_selector);
					mStateA = STATE_UNKNOWN;
				}
				if (mIsCOn == false) {
					mImageC.setImageResource(R.drawable.btn_c_on_off_selector);
					mStateC = STATE_UNKNOWN;
				}
			}

		} else if (button == R.id.img_button_c) {

			mIsCOn = true;
			mImageC.setImageResource(R.drawable.btn_c_on_selector);

			mImageZoneC.setVisibility(View.VISIBLE);
			if (switchOff) {
				if (mIsBOn == false) {
					mImageB.setImageResource(R.drawable.btn_b_on_off_selector);
					mStateB = STATE_UNKNOWN;
				}

				if (mIsAOn == false) {
					mImageA.setImageResource(R.drawable.btn_a_on_off_selector);
					mStateA = STATE_UNKNOWN;
				}
			}

		}

		if (mIsAOn || mIsBOn || mIsCOn) {
			mIsHouseOn = true;
			mImageHouse.setImageResource(R.drawable.view_alarm_red_house);
		}
	}

	@Override
	public void setDirectAction(boolean enabled) {
	}

	@Override
	public boolean isDirectAction() {
		return false;
	}
}
