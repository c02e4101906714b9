/*
 * Abstract fragment screen for building or editing a scheduled if-then rule. The rule combines a
 * device state condition (an open/close choice plus an optional seek-bar value supplied by
 * subclasses), the weekdays and time window it applies to, the device actions to run, and email or
 * push alerts. Views are bound in onCreateView and wired and filled in onActivityCreated, from an
 * existing trigger when one was passed in, and each selection change re-runs handleOkbutton to
 * enable or disable OK. Pressing OK calls synchTrigger, which asks the setup-trigger manager to
 * create or update the trigger; the manager's callbacks, posted through a handler, dismiss the
 * progress dialog and leave the screen.
 */
package com.lorvivik.connexoon.fragments;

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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.LuminanceSensor;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.NotificationManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.Effects;
import com.drarefen.epos.models.Effects.EffectType;
import com.drarefen.epos.models.Effects.NotificationType;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.epos.models.ScheduleWeekHours;
import com.drarefen.epos.models.SchedulingIntervals;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.SetupTrigger.TriggerMode;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.epos.models.StaticDeviceStateCondition.RootCondition;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.R;
import com.lorvivik.connexoon.adapters.IfThenDeviceAdapter;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.device.interfaces.CIfThenSeekBarDevice;
import com.lorvivik.connexoon.dialog.ConnexoonDialogFragment;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon.manager.LocalPreferenceManager;
import com.lorvivik.connexoon.ui.custom.datePicker.DialogHandler;
import com.lorvivik.connexoon.utils.AnimationUtils;
import com.lorvivik.connexoon.utils.DateUtils;
import com.lorvivik.connexoon.utils.TextValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the listeners itself, so the day, time, image and OK views, the device list, the time
 * picker, the detail dialog, the trigger manager, the gateway manager and the list adapter all
 * call back into this one object.
 */
public abstract class ConnexoonWindowIfThenFragment extends ConnexoonFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		TimePickerDialog.OnTimeSetListener, DeviceDetailDialog.DeviceDialogDissmissListener, SetupTriggerListener, GatewayManagerListener, IfThenDeviceAdapter.IfThenAdapterListener {

	public static final String					TAG			        = "ConnexoonWindowIfThenFragment";

    /**
     * Operator names compared case-insensitively in initForTrigger; only EQUALS is tested there,
     * and other operators go to getpositionForOperator.
     */
    protected static final String               OPERATOR_EQUALS     = "EQUALS";
    protected static final String               OPERATOR_GREATER_THAN = "GREATER_THAN";
    protected static final String               OPERATOR_LOWER_THAN = "LOWER_THAN";

	/**
	 * Shared drawables loaded once from the application context; background_def marks an
	 * unselected day, and one of the coloured ones becomes activeBackground in onActivityCreated.
	 */
	private static final Drawable				background_def		= Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_btn_grey_outlined_pouce);
	private static final Drawable				background_red		= Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_ifthen_btn_red);
	private static final Drawable				background_gre		= Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_ifthen_btn_green);
	private static final Drawable				background_ora		= Connexoon.CONTEXT.getResources().getDrawable(R.drawable.round_ifthen_btn_orange);

	/**
	 * Integer view tags that mark a day button or an open/close image as selected; the checks
	 * compare boxed tags with equals, so tags must be set with these int values, not strings.
	 */
	private static int							ACTIVE				= 1;
	private static int							INACTIVE			= 0;

	/**
	 * Static, so setSeekBarType affects every instance; it is read once, when onActivityCreated
	 * sets the thumb.
	 */
	protected static int						SeekBarDrawable		= R.drawable.icon_slider_sun;

	/**
	 * Image resources for the open (left) and close (right) choices in their on and off states;
	 * protected and static so a subclass can swap them.
	 */
	protected static int						LEFT_ON				= R.drawable.sl_button_condition_contact_open_on;
	protected static int						LEFT_OFF			= R.drawable.sl_button_condition_contact_open_off;
	protected static int						RIGHT_ON			= R.drawable.sl_button_condition_contact_close_on;
	protected static int						RIGHT_OFF			= R.drawable.sl_button_condition_contact_close_off;

	public static final Animation				animScale			= AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

	private boolean								showSeekBar			= true;

	/**
	 * Tells onTimeSet which end of the window the picker result belongs to: true for the start
	 * time, false for the stop time.
	 */
	private boolean								firstSent			= false;

    private String                              deviceUrl;
	private Device                              device;
	/**
	 * Window bounds in minutes since midnight, 0 to 1439 (23:59); setStartMintues and
	 * setStopMinutes keep fromTime no later than toTime.
	 */
	private int									fromTime			= 0;
	private int									toTime				= 1439;
	/**
	 * Background for selected day buttons, set per app type in onActivityCreated; it stays null
	 * for types the switch does not name.
	 */
	private Drawable							activeBackground	= null;
	private ListView							mList;
	private SetupTrigger						trigger				= null;

	/**
	 * Actions the rule will run; onItemClick removes a device's actions, onSave adds one, and
	 * initForTrigger refills the list from the trigger.
	 */
	private ArrayList<Action>					mSelectedList		= new ArrayList<Action>();
	private EditText							mInput;
	private Handler								mhandler			= new Handler();
	private TextView							mOne, mTwo, mThr, mFou, mFiv, mSix, mSev, mFrom, mTo, mOk;
	private ImageView							mImage1, mImage2;
	protected int								mSelectedBitmapResource		= R.drawable.sl_icon_pix_orange;
	/**
	 * Passed to the adapter along with the selected resource; -1 is used here as given.
	 */
	protected int								mNotSelectedBitmapResource 	= -1;

	private IfThenDeviceAdapter					mAdapter;
	private RelativeLayout						mAgirSurLayout;

	private SeekBar								mSeekBar;
	/**
	 * Set after the first OK press so synchTrigger runs once per view; onDestroyView clears it.
	 */
	private boolean								clicked				= false;

	private Dialog								progressDialo;

	private RelativeLayout						mTitleLayout;
	private TextView							mTitle, mUnit;
	private TextView							fade_text;

	private String								deviceUnit;

	public ConnexoonWindowIfThenFragment() {
        // Required empty public constructor
	}

	/**
	 * Builds a new rule for the given device; trigger stays null, which makes synchTrigger create
	 * a trigger rather than update one.
	 */
	public ConnexoonWindowIfThenFragment(boolean show_seek_bar, Device myDevice) {
		showSeekBar = show_seek_bar;

        device =  myDevice;
        if(null != device) {
            deviceUrl = device.getDeviceUrl();
        }

		trigger = null;
	}

	/**
	 * Edits an existing rule. The trigger is swapped for the manager's instance with the same oid,
	 * so later edits and updateSetupTrigger act on that instance; the device is then looked up
	 * from the URL in the trigger's condition block.
	 */
	public ConnexoonWindowIfThenFragment(boolean show_seek_bar, SetupTrigger do_trigger) {
		showSeekBar = show_seek_bar;
        if(null != do_trigger) {
            do_trigger = SetupTriggerManager.getInstance().getIfThenTriggerByOid(do_trigger.getOid());
        }
        trigger = do_trigger;

        if(null != do_trigger) {
            deviceUrl = do_trigger.getConditionBlock().getDeviceUrl();
            device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        }
	}

	/**
	 * Only inflates the layout and binds views; listeners and content are set up in
	 * onActivityCreated, which relies on these fields being bound.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater lf = inflater;

		View view = lf.inflate(R.layout.fragment_window_ifthen, container, false);

		// init graphic objects
		mList = (ListView) view.findViewById(R.id.list_ifthen);
		
		mInput = (EditText) view.findViewById(R.id.input);

		mOne = (TextView) view.findViewById(R.id.one);
		mTwo = (TextView) view.findViewById(R.id.two);
		mThr = (TextView) view.findViewById(R.id.three);
		mFou = (TextView) view.findViewById(R.id.four);
		mFiv = (TextView) view.findViewById(R.id.five);
		mSix = (TextView) view.findViewById(R.id.six);
		mSev = (TextView) view.findViewById(R.id.seven);

		mFrom = (TextView) view.findViewById(R.id.from);
		mTo = (TextView) view.findViewById(R.id.to);

		mOk = (TextView) view.findViewById(R.id.txt_ok);

		mTitle = (TextView) view.findViewById(R.id.title);

		fade_text = (TextView) view.findViewById(R.id.value);

		mImage1 = (ImageView) view.findViewById(R.id.image1);
		mImage2 = (ImageView) view.findViewById(R.id.image2);

		mAgirSurLayout = (RelativeLayout) view.findViewById(R.id.agirsur);

		mTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout_ifthen);

		//seekbar
		mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);

		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

		return view;
	}

	/**
	 * Wires listeners, sizes the seek bar, picks colours, reads existing alert settings and
	 * creates the adapter; for an existing trigger it then restores that trigger's state before
	 * the first OK check.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTitleLayout.setBackgroundColor(Connexoon.APP_COLOR);

		// set listeners
		mOne.setOnClickListener(this);
		mTwo.setOnClickListener(this);
		mThr.setOnClickListener(this);
		mFou.setOnClickListener(this);
		mFiv.setOnClickListener(this);
		mSix.setOnClickListener(this);
		mSev.setOnClickListener(this);

		mFrom.setOnClickListener(this);
		mTo.setOnClickListener(this);

		mOk.setOnClickListener(this);

		mImage1.setOnClickListener(this);
		mImage2.setOnClickListener(this);

		// With a step array the seek bar gets one position per step, e.g. steps {10, 20, 40} give
		// max 2; without steps it runs 0 to 100, and getValueForPosition scales that to the
		// subclass range.
		if(null != getSeekBarSteps() && getSeekBarSteps().length > 0) {
			mSeekBar.setMax(getSeekBarSteps().length - 1);
        } else {
			mSeekBar.setMax(100);
        }

		switch (Connexoon.APP_TYPE) {
            case ACCESS:
                activeBackground = background_red;
                break;
            case TERRACE:
                activeBackground = background_gre;
                mSelectedBitmapResource = R.drawable.sl_icon_pix_green;
                break;
            case WINDOW:
			case WINDOW_RTS:
                activeBackground = background_ora;
                break;
            default:
                break;
		}

		// Scans only the default effects. An EMAIL entry marks email as selected, and a PUSH entry
		// counts only if this phone's subscription id is among the effect's push ids.
		boolean emailSelected = false;
		boolean pushAlreadyPresent = false;
		if(null != trigger) {
			List<Effects> triggerEffects = trigger.getEffects();
			if(null != triggerEffects) {

				effectsLoop:
				for(final Effects effect : triggerEffects) {
					if(effect.getType() != EffectType.DefaultTriggerEffect) {
						continue;
					}

					notificationLoop:
					for(NotificationType notificationType : effect.getNotificationType()) {

						// The exit test runs at the top of the inner loop, so scanning stops at
						// the first notification type read after both flags are true.
						if(emailSelected && pushAlreadyPresent) {
							break effectsLoop;
                        }

						if(notificationType == NotificationType.EMAIL) {
							emailSelected = true;
							continue notificationLoop;
						}

						if(notificationType == NotificationType.PUSH) {
							pushAlreadyPresent = isCurrentDeviceAlreadyPresent(effect.getPushIds());
						}
					}
				}
			}
		}

		// The actions section is hidden when LocalDeviceManager reports no devices to act on.
		if (LocalDeviceManager.getDevices(false, false).size() == 0) {
			mAgirSurLayout.setVisibility(View.GONE);
		}

		GatewayManager.getInstance().registerListener(this);

		// The adapter holds the same list object as mSelectedList, so notifyDataSetChanged after a
		// list change is enough to refresh it; it also keeps the email and push toggles that
		// handleOkbutton and synchTrigger read.
		mAdapter = new IfThenDeviceAdapter(mSelectedList, mSelectedBitmapResource, mNotSelectedBitmapResource, true, this);
		mAdapter.setAlertEfects(emailSelected, pushAlreadyPresent);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);

		if(!showSeekBar) {
			mSeekBar.setVisibility(View.GONE);
			fade_text.setVisibility(View.GONE);
        } else {
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// In step mode the dragged position is mapped to a value and replaced by the
					// closest step, with ties going to the later step because of <=; values at or
					// below the first step are left alone. Sorting is done in place on the array
					// the subclass returns. Example: steps {0, 50, 100} and progress 1 give 50,
					// best stays 50, and the label reads 50 plus the unit.
					if(null != getSeekBarSteps() && getSeekBarSteps().length > 0) {
						//array should be sorted to work
						Arrays.sort(getSeekBarSteps());
						int firstPositionStep = getSeekBarSteps()[0];

						int val = getValueForPosition(progress);
						if (val > firstPositionStep) {
							int best = Integer.MAX_VALUE;
							for (int step : getSeekBarSteps()) {
								if (Math.abs(step - val) <= Math.abs(best - val)) {
									best = step;
								}
							}

							// If the snapped position differs from progress, setProgress calls
							// this listener again with that position.
							mSeekBar.setProgress(getPositionForValue(best));
							if (deviceUnit == null) {
								deviceUnit = "";
							}
							fade_text.setText(String.valueOf(best) + " " + deviceUnit);
						}
					}
					onSeekChanged(seekBar, progress, fromUser);
				}
			});	
		}
		// The thumb comes from the static SeekBarDrawable, so setSeekBarType must run before this
		// point to take effect; the call that follows fills the value label for the starting
		// position.
		mSeekBar.setThumb(Connexoon.CONTEXT.getResources().getDrawable(SeekBarDrawable));
		onSeekChanged(mSeekBar, mSeekBar.getProgress(), true);

		if (null != device && device instanceof CIfThenSeekBarDevice) {
			mTitle.setText(((CIfThenSeekBarDevice) device).getTitle());
		}

		// Day buttons start unselected; the tag is what getDayMask and toggleDaySelection read,
		// while the colours only mirror it.
		mOne.setTag(INACTIVE);
		mTwo.setTag(INACTIVE);
		mThr.setTag(INACTIVE);
		mFou.setTag(INACTIVE);
		mFiv.setTag(INACTIVE);
		mSix.setTag(INACTIVE);
		mSev.setTag(INACTIVE);

		mOne.setTextColor(Connexoon.APP_COLOR);
		mTwo.setTextColor(Connexoon.APP_COLOR);
		mThr.setTextColor(Connexoon.APP_COLOR);
		mFou.setTextColor(Connexoon.APP_COLOR);
		mFiv.setTextColor(Connexoon.APP_COLOR);
		mSix.setTextColor(Connexoon.APP_COLOR);
		mSev.setTextColor(Connexoon.APP_COLOR);

		// The open/close images start in their off state but with no tag, which handleOkbutton
		// treats the same as INACTIVE.
		mImage1.setImageResource(LEFT_OFF);
		mImage2.setImageResource(RIGHT_OFF);

		// Restoring the trigger comes after the defaults above, so its days, times and choice
		// override them, and before handleOkbutton, so OK reflects the loaded state.
		if (null != trigger) {
			initForTrigger();
        }

		handleOkbutton();

		// Every title edit rechecks whether OK may be enabled.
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
		
		mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					hideKeyboard(v);
                }
			}
		});
	}
	
	/**
	 * Stores the unit that the value label appends after the number; setSeekText shows a null unit
	 * as an empty string.
	 */
	public void setUnit(String unit) {
		deviceUnit = unit;

		if (null != mUnit && null != unit) {
			mUnit.setText(unit);
        }
	}

	/**
	 * Dispatches by view id. OK submits once, the seven day labels toggle, From and To open a time
	 * picker seeded with the current bound, and the two images choose open or close.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_ok) {
			if (!clicked) {
				synchTrigger();
				clicked = true;
			}

		} else if (id == R.id.one) {
			toggleDaySelection(mOne);

		} else if (id == R.id.two) {
			toggleDaySelection(mTwo);

		} else if (id == R.id.three) {
			toggleDaySelection(mThr);

		} else if (id == R.id.four) {
			toggleDaySelection(mFou);

		} else if (id == R.id.five) {
			toggleDaySelection(mFiv);

		} else if (id == R.id.six) {
			toggleDaySelection(mSix);

		} else if (id == R.id.seven) {
			toggleDaySelection(mSev);

		} else if (id == R.id.from) {
			// firstSent is set after show because the picker's result arrives later through
			// onTimeSet, which uses the flag to decide which bound to change.
			DialogHandler dl = new DialogHandler(this, fromTime);
			dl.show(getSupport(), "first");
			firstSent = true;

		} else if (id == R.id.to) {
			DialogHandler dl = new DialogHandler(this, toTime);
			dl.show(getSupport(), "second");
			firstSent = false;

		} else if (id == R.id.image1) {
			onImageSelected(1);

		} else if (id == R.id.image2) {
			onImageSelected(2);
		}
	}

	/**
	 * Tapping a device that already has an action removes that action; otherwise a detail dialog
	 * opens, and onSave adds the action the user confirms.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		if (!mAdapter.isPositionValidForDevice(position)) {
			return;
		}

		Device device = mAdapter.getItem(position);

		if (null == device) {
			return;
		}

		CDevice cDevice = (CDevice) device;

		// If the list is missing, it is recreated holding the device's current action, if there is
		// one.
		if (null == mSelectedList) {
			mSelectedList = new ArrayList<Action>();

			Action action = cDevice.getCurrentAction();
			if(null != action) {
				mSelectedList.add(action);
			}
		}

		// Splits the list into the actions of other devices and a flag showing whether the tapped
		// device already had one.
		boolean toExitFragment = false;
		List<Action> tmpList = new ArrayList<Action>();
		for (Action activeAction : mSelectedList) {
			if (device.getDeviceUrl().equals(activeAction.getDeviceUrl())) {
				toExitFragment = true;
			} else {
				tmpList.add(activeAction);
			}
		}

		if (!toExitFragment) {
			// A tap while a dialog of this kind is already showing does nothing, so detail dialogs
			// do not stack.
			if(ConnexoonDialogFragment.IS_SHOWING) {
				return;
			}
			// open dialog the first selection
			DeviceDetailDialogFragment dialog = new DeviceDetailDialogFragment(device.getDeviceUrl(), this, false);
			dialog.showOkButtonOnInit(true);
			dialog.show(getFragmentManager(), DeviceDetailDialogFragment.TAG);
		} else {
			mSelectedList.clear();
			mSelectedList.addAll(tmpList);
			mAdapter.notifyDataSetChanged();
			handleOkbutton();
		}
	}

	/**
	 * Called from the detail dialog with the chosen action; the device is looked up by URL, but
	 * addAction only appends the action.
	 */
	@Override
	public void onSave(String deviceUrl, Action action) {
		Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
		addAction(device, action);
		handleOkbutton();
	}
	
	/**
	 * A dismissed dialog adds nothing but still rechecks the OK button.
	 */
	@Override
	public void onExit(String deviceUrl) {
		handleOkbutton();
	}
	

	/***
	 * set seek bar type Luminance or temperature or normal seekbar
	 * @param type
	 */
	public void setSeekBarType(SeekBarType type) {
		// Only Luminance and Temperature change the static thumb; normal leaves whatever was set
		// before.
		if(type == SeekBarType.Luminance) {
			SeekBarDrawable = R.drawable.icon_slider_sun;
		}
		else if(type == SeekBarType.Temperature) {
			SeekBarDrawable = R.drawable.icon_slider_temperature;
        }
	}
	
	/**
	 * Selects the left (open) image and clears the right one; these tags decide
	 * getSelectedPosition and the OK check.
	 */
	public void setOpen() {
		mImage1.setImageResource(LEFT_ON);
		mImage2.setImageResource(RIGHT_OFF);

		mImage1.setTag(ACTIVE);
		mImage2.setTag(INACTIVE);
		handleOkbutton();
	}

	public void setClose() {
		mImage1.setImageResource(LEFT_OFF);
		mImage2.setImageResource(RIGHT_ON);

		mImage1.setTag(INACTIVE);
		mImage2.setTag(ACTIVE);
		handleOkbutton();
	}

	@Override
	public void onTestClicked() {
	}

	/**
	 * Sums the DayMask value of each selected button, Monday for the first through Sunday for the
	 * seventh; with no day selected the AllDays value is returned, so an empty selection means
	 * every day.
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

		// Aucun jour sélectionné -> tous les jours
		if (dayMask == 0) {
			dayMask += CalendarRuleWeekly.DayMask.AllDays.getValue();
        }
		return dayMask;
	}

	public int getSeekBarValue() {
		return mSeekBar.getProgress();
	}

	public SeekBar getSeekBar() {
		return mSeekBar;
	}

	/**
	 * Maps a seek position to a value. With steps it is the step at that index; otherwise position
	 * over seek max is scaled to the min–max range and rounded. Example: min 10, max 30, seek max
	 * 100 and position 50 give round(0.5 × 20) + 10 = 20.
	 */
	public int getValueForPosition(int position) {
		int val = 0;
		if (getSeekBarSteps() != null && getSeekBarSteps().length > 0 && position < getSeekBarSteps().length) {
			val = getSeekBarSteps()[position];
        } else {
			val = Math.round(position / (mSeekBar.getMax() * 1f) * (float) (getSeekBarMax() - getSeekBarMin())) + getSeekBarMin();
        }
		return val;
	}

	/**
	 * Reverses getValueForPosition. With steps it returns the index of the first equal step, or
	 * the array length when none matches; otherwise it scales back, e.g. value 20 with min 10, max
	 * 30 and seek max 100 gives round(10 / 20 × 100) = 50.
	 */
	public int getPositionForValue(int val) {

		int position = 0;
		if (getSeekBarSteps() != null) {
			for (int step : getSeekBarSteps()) {
				if (step == val) {
					break;
                }
				position++;
			}
		} else {
			position = Math.round((float) (val - getSeekBarMin()) / (getSeekBarMax() - getSeekBarMin()) * mSeekBar.getMax());
		}
		return position;
	}

	// 0 = ON // 1 = OFF
	public int getSelectedPosition() {

		// Reports 0, the open choice, while the images are not bound yet.
		if (null == mImage1) {
			return 0;
		}

		// An untagged image reads as INACTIVE and so yields 1; only an ACTIVE open image yields 0.
		String tag = mImage1.getTag() != null ? mImage1.getTag().toString() : "" + INACTIVE;

		if (StringUtils.isEmpty(tag)) {
			return -1;
		}

		if (Integer.parseInt(tag) == ACTIVE) {
			return 0;
		} else {
			return 1;
        }
	}

	/**
	 * Drives onTimeSet as if the picker returned 00:00 for the start and 23:59 for the stop,
	 * toggling firstSent so each call reaches the right bound; firstSent ends false.
	 */
	private void setDefaultTime() {
		firstSent = true;
		onTimeSet(null, 0, 0);

		firstSent = false;
		onTimeSet(null, 23, 59);
	}

	/**
	 * Restores the screen from the trigger: the title, the open/close choice, the seek position,
	 * the first interval's times and days, and the actions and alert flags from its effects.
	 */
	private void initForTrigger() {

		StaticDeviceStateCondition conditionBlock = trigger.getConditionBlock();

		mInput.append(trigger.getLabel());

		int position;
		String operator = conditionBlock.getOperator().toString();

		// EQUALS conditions are placed by their values and other operators by the operator alone;
		// position 0 means open, and any other value means close.
		if (operator.equalsIgnoreCase(OPERATOR_EQUALS))  {
			position = getPositionEqualsOperator(conditionBlock.getValues());
		} else {
			position = getpositionForOperator(operator);
        }

		if (position == 0) {
			setOpen();
		} else {
			setClose();
		}

		int seekbarPosition = getSeekbarPositionForValues(conditionBlock.getValues());

		mSeekBar.setProgress(seekbarPosition);
		onSeekChanged(mSeekBar, mSeekBar.getProgress(), true);

		List<SchedulingIntervals> intervals = trigger.getIntervals();

		// S'il n'y a pas d'intervals, c'est les horaires par défaut qui ont été saisies
		if (intervals == null || intervals.size() == 0) {
			setDefaultTime();

		} else {
			// Only the first interval is read, matching synchTrigger, which writes at most one.
			SchedulingIntervals schedulingIntervals = intervals.get(0);

			if (schedulingIntervals != null) {

				ScheduleWeekHours scheduleWeekHours = schedulingIntervals.getWeekHours();

				// Start is set before stop; if the stored stop is earlier than the start,
				// setStopMinutes then resets the start to 0.
				setStartMintues(scheduleWeekHours.getStartMinutes());
				setStopMinutes(scheduleWeekHours.getStopMinutes());

				int dayMask = scheduleWeekHours.getDayMask();
				handleDayMask(dayMask);
			}
		}

		// Action-group effects refill the list. Any other effect overwrites the email and push
		// flags, so with several such effects the last one decides.
		mSelectedList.clear();

		boolean emailSelected = false;
		boolean pushAlreadyPresent = false;

		List<Effects> effects = trigger.getEffects();
		if (null != effects && effects.size() != 0) {

			for (Effects effect : effects) {

				if (effect.getType() == EffectType.ActionGroupEffect) {
					if(null != effect.getLocalActionGroup()) {
						mSelectedList.addAll(effect.getLocalActionGroup().getActions());
					}
				} else {
					emailSelected = effect.getEmailIds() != null && effect.getEmailIds().size() > 0;
					pushAlreadyPresent = effect.getPushIds() != null && effect.getPushIds().size() > 0 && isCurrentDeviceAlreadyPresent(effect.getPushIds());
                }
			}
		}

		// The adapter's alert flags are refreshed here only when actions were found; otherwise the
		// flags from onActivityCreated remain.
		if (mSelectedList.size() != 0) {
			mAdapter.setAlertEfects(emailSelected, pushAlreadyPresent);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Only selects days, never clears them, so it relies on every button starting INACTIVE. Day 1
	 * goes to the seventh (Sunday) button and 2 to 7 go to Monday through Saturday, the order of
	 * java.util.Calendar's SUNDAY = 1 to SATURDAY = 7.
	 */
	private void handleDayMask(int dayMask) {

		List<Integer> days = CalendarRuleWeekly.DayMask.getDaysListFromParsedMask(dayMask);

		for (int day : days) {
			switch (day) {
			case 1:
				activateDay(mSev);
				break;

			case 2:
				activateDay(mOne);
				break;

			case 3:
				activateDay(mTwo);
				break;

			case 4:
				activateDay(mThr);
				break;

			case 5:
				activateDay(mFou);
				break;

			case 6:
				activateDay(mFiv);
				break;

			case 7:
				activateDay(mSix);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * OK needs at least one action or alert toggle, a valid title, and one of the two images
	 * chosen. The early returns change the state only when it differs, so the scale animation
	 * plays only when the button goes from disabled to enabled.
	 */
	private void handleOkbutton() {

		boolean isImageEmpty1 = (mImage1.getTag() == null || mImage1.getTag().equals(INACTIVE));
		boolean isImageEmpty2 = (mImage2.getTag() == null || mImage2.getTag().equals(INACTIVE));

		// si les deux images task == null OU task == INACTIVE donc les deux ne
		// sont pas sélectionnées on sort
		if ((mSelectedList == null || mSelectedList.size() == 0) && !mAdapter.isAlertEmailSelected() && !mAdapter.isPushAlertSelected()) {
			if (!mOk.isEnabled()) {
				return;
            }

			mOk.setEnabled(false);
			return;

		} else if (!TextValidator.isValidString(mInput.getText().toString()) || (isImageEmpty1 && isImageEmpty2)) {
			if (!mOk.isEnabled())
				return;

			mOk.setEnabled(false);
			return;
		}

		if (mOk.isEnabled())
			return;

		mOk.setEnabled(true);
		mOk.startAnimation(animScale);
	}

	private void onImageSelected(int flag) {
		if (flag == 1) {
			setOpen();

		} else {
			setClose();
        }
	}

	/**
	 * The tag is the source of truth for selection; the animation plays only when a day is
	 * selected.
	 */
	private void toggleDaySelection(TextView tview) {
		if (tview.getTag().equals(ACTIVE)) {
			deactivateDay(tview);

		} else {
			tview.startAnimation(animScale);
			activateDay(tview);
		}
	}

	private void activateDay(TextView tview) {
		tview.setTag(ACTIVE);

		tview.setBackgroundDrawable(activeBackground);
		tview.setTextColor(Connexoon.CONTEXT.getResources().getColor(R.color.white));
	}

	private void deactivateDay(TextView tview) {
		tview.setTag(INACTIVE);

		tview.setBackgroundDrawable(background_def);

		tview.setTextColor(Connexoon.APP_COLOR);

	}

	/**
	 * The calendar only serves to format the label. If the new start passes the stop, the stop
	 * moves to 23:59; for example, stop 08:00 (480) with start set to 09:00 (540) makes the stop
	 * 1439.
	 */
	private void setStartMintues(int minutes) {

		final Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
		calendar.set(Calendar.MINUTE, minutes % 60);

		fromTime = minutes;

		String time = DateUtils.getFormattedTimeHourAndMin(calendar.getTimeInMillis());
		mFrom.setText(time);

		if (fromTime > toTime) {
			setStopMinutes(1439);
        }
	}

	/**
	 * Mirror of setStartMintues: a stop earlier than the start resets the start to 00:00, so start
	 * 600 with stop 300 leaves a window of 0 to 300.
	 */
	private void setStopMinutes(int minutes) {

		final Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
		calendar.set(Calendar.MINUTE, minutes % 60);

		toTime = minutes;

		String time = DateUtils.getFormattedTimeHourAndMin(calendar.getTimeInMillis());
		mTo.setText(time);

		if (fromTime > toTime) {
			setStartMintues(0);
        }
	}

	/**
	 * Builds the condition from the subclass's operator, state name, values and root type, then
	 * the effects, then one schedule interval, and finally creates or updates the trigger. It
	 * repeats handleOkbutton's action/alert and title checks and returns silently when they fail.
	 */
	private void synchTrigger() {

		if ((mSelectedList == null || mSelectedList.size() == 0) && !mAdapter.isAlertEmailSelected() && !mAdapter.isPushAlertSelected()) {
			return;
        }

		final String titre = mInput.getText().toString();
		if (!TextValidator.isValidString(titre)) {
			return;
		}

        List<String> values = getSelectedValue();
        boolean isString = isSelectedValueTypeString();

        String currentOperator = getOperator();
		String stateName = getStateName();

		StaticDeviceStateCondition.RootCondition rootCondition = getRootConditionType();

		StaticDeviceStateCondition.Operator tmpOperator = StaticDeviceStateCondition.Operator.fromString(currentOperator);
		StaticDeviceStateCondition newBlock = new StaticDeviceStateCondition(rootCondition, deviceUrl, values, tmpOperator, stateName);
		newBlock.isTypeString(isString);

        // Luminance sensors get a fixed activation delay on the condition; no delay is set here
        // for other devices.
        if(null != device && device instanceof LuminanceSensor) {
            newBlock.setActivationDelay(480L);
        }

		// ---------- Effet ----------
		List<Effects> effects = new ArrayList<Effects>();
		if (null != mSelectedList && mSelectedList.size() != 0) {

			// The group name is built from the title; each selected action is added in list order,
			// and the group effect is added only when at least one action was taken.
			ActionGroup.Builder actionGroupBuilder = new ActionGroup.Builder().name(Connexoon.getScenarioNameWithAppName(titre));
			boolean atLeastOneActionTaken = false;
			for(Action action : mSelectedList) {
				List<Action> actions = Arrays.asList(action);
				if(null == actions) {
					continue;
				}

				for(Action actionToAdd : actions) {
					actionGroupBuilder.addAction(actionToAdd);
				}

				atLeastOneActionTaken = true;
			}

			if (atLeastOneActionTaken) {
				effects.add(new Effects(EffectType.ActionGroupEffect, actionGroupBuilder.build()));
			}
		}

		Effects defaultEffect = new Effects(EffectType.DefaultTriggerEffect);
		boolean isEmailOrPushSelected = false;
		boolean isEmailSelected = mAdapter.isAlertEmailSelected();
		boolean isPushSelected = mAdapter.isPushAlertSelected();
		// The default effect is considered when email or push is on, or when the trigger already
		// had push, so an existing push list can be trimmed after push is turned off. DASHBOARD is
		// always added to it, but the effect is kept only if email or push ends up set.
		if(isEmailSelected || isPushSelected || isPushTriggerPresent(trigger == null ? null : trigger.getEffects())) {

			defaultEffect.addNotificationType(NotificationType.DASHBOARD);

			List<String> emailList;
            // Email is used only if the account has at least one address, and then every account
            // address is attached.
            if (isEmailSelected && (emailList = AccountManager.getInstance().getEmails()).size() != 0) {
                defaultEffect.addNotificationType(NotificationType.EMAIL);
                defaultEffect.setEmailIds(emailList);
                isEmailOrPushSelected = true;
            }

			if (isPushSelected) {
				ArrayList<PushSubscribedDevice> allDevices = NotificationManager.getInstance().getSubscribedDevices();

				if (allDevices != null) {
					List<String> pushIds = new ArrayList<String>();
					String currentDeviceUid = LocalPreferenceManager.getInstance().getDeviceUDID(
							ConfigManager.getInstance().getUserName());

					// Keep the push ids already registered, then add this device if it is not among them
					boolean shouldAddDeviceToPush = true;

					// Push ids already on the trigger, taken from its first effect with push ids,
					// are kept so other phones stay subscribed. This phone's oid is added only
					// when absent: existing [a, b] and own oid c give [a, b, c], while existing
					// [a, c] stays [a, c].
					if (trigger != null && isPushTriggerPresent(trigger.getEffects())) {
						Effects effectPush = getPushTriggerPresent(trigger.getEffects());

                        if(null != effectPush) {
                            List<String> existingPushIds = effectPush.getPushIds();
                            pushIds.addAll(existingPushIds);

                            shouldAddDeviceToPush = !isCurrentDeviceAlreadyPresent(existingPushIds);

                        } else {
							shouldAddDeviceToPush = true;
                        }
					}

					if(shouldAddDeviceToPush) {
						// Each subscribed entry whose UDID equals this phone's adds its oid, so
						// several matches add several ids.
						for (PushSubscribedDevice aDevice : allDevices) {
							String id = aDevice.getUdid();
							if (id.equals(currentDeviceUid)) {
								pushIds.add(aDevice.getOId());
                            }
						}
					}

					if (pushIds.size() != 0) {
						defaultEffect.addNotificationType(NotificationType.PUSH);
						defaultEffect.setPushIds(pushIds);
						isEmailOrPushSelected = true;
					}
				}

			} else {
				// With push turned off, this phone's oid is removed from the existing push ids and
				// the rest are kept; if none remain, no push type is set.
				if (trigger != null && isPushTriggerPresent(trigger.getEffects())) {
					Effects effectPush = getPushTriggerPresent(trigger.getEffects());
					if (null != effectPush) {
						List<String> pushIds = effectPush.getPushIds();
						if (pushIds.size() != 0) {
							String currentDeviceUid = LocalPreferenceManager.getInstance().getDeviceUDID(
									ConfigManager.getInstance().getUserName());
							PushSubscribedDevice currentDevice = getCurrentDeviceRegistrationId(currentDeviceUid);
							if (currentDevice != null) {
								pushIds.remove(currentDevice.getOId());
                            }
							if (pushIds.size() != 0) {
								defaultEffect.addNotificationType(NotificationType.PUSH);
								defaultEffect.setPushIds(pushIds);
								isEmailOrPushSelected = true;
							}
						}
					}
				}
			}

			if(isEmailOrPushSelected) {
				effects.add(defaultEffect);
			}
		}

		// A single weekly interval covers fromTime to toTime on the selected days, and getDayMask
		// substitutes AllDays when no day is chosen.
		List<SchedulingIntervals> si = null;
		if (getDayMask() != 0) {
			ScheduleWeekHours SWH = new ScheduleWeekHours(fromTime, toTime, getDayMask());
			SchedulingIntervals intervals = new SchedulingIntervals(SWH);
			si = new ArrayList<SchedulingIntervals>();
			si.add(intervals);
		}

		SetupTrigger toSync = this.trigger;
		String tag = Connexoon.getApplicationTagForTrigger();

		// Création du trigger
		if (trigger == null) {

			// A new trigger is created in scheduled mode, allowed to execute on enable, and tagged
			// with the app's metadata; the listener is registered before the request so the
			// created event reaches onSetupTriggerCreatedEvent.
			SetupTrigger newTrigger = new SetupTrigger(titre, newBlock, effects, si);
			newTrigger.setMode(TriggerMode.scheduled);
			newTrigger.setAllowExecuteOnEnabled(true);

			newTrigger.setMetaData(tag);

			progressDialo = showProgress(getActivity());
			progressDialo.show();
			SetupTriggerManager.getInstance().registerListener(this);
			SetupTriggerManager.getInstance().createSetupTrigger(newTrigger);

		} else {
			// Modif du trigger

			String oldTrigger = toSync.toJSON();

			// toSync is the same object as trigger, so it is changed in place and the JSON taken
			// just before is the only record of the old state. The update is sent only if the JSON
			// differs; otherwise no request is made and no dialog is shown.
			toSync.setLabel(titre);
			toSync.setConditionBlock(newBlock);
			toSync.setEffects(effects);
			toSync.setIntervals(si);
			toSync.setMetaData(tag);
			toSync.setMode(TriggerMode.scheduled);

			// Modification du trigger
			if (!oldTrigger.equals(trigger.toJSON())) {

				progressDialo = showProgress(getActivity());
				progressDialo.show();
				SetupTriggerManager.getInstance().registerListener(this);
				SetupTriggerManager.getInstance().updateSetupTrigger(trigger);
			}
		}
	}
	
	/**
	 * Checks whether the current device is present in the list of pushIds registered to that trigger
	 */
	private boolean isCurrentDeviceAlreadyPresent(List<String> pushIds) {
		if (pushIds == null || pushIds.size() == 0) {
			return false;
		}

    	// Finds this phone's subscription by the UDID stored for the configured user name, then
    	// compares its oid case-insensitively; the result is false when the phone has no
    	// subscription.
    	String currentDeviceUid = LocalPreferenceManager.getInstance().getDeviceUDID(ConfigManager.getInstance().getUserName());
    	PushSubscribedDevice currentDeviceIdentifier = getCurrentDeviceRegistrationId(currentDeviceUid);
    	
    	if(currentDeviceIdentifier != null) {
	    	for(String aDeviceId : pushIds) {
	    		if(aDeviceId.equalsIgnoreCase(currentDeviceIdentifier.getOId())) {
	    			return true;
	    		}
	    	}
    	}
    	
    	return false;
    }
	
	/**
     * Is trigger scheduled setup for push notifications include
     * @param effects
     * @return
     */
    private static boolean isPushTriggerPresent(List<Effects> effects) {
    	
    	// Returns true when any effect other than an action group lists PUSH among its
    	// notification types, and false for a null list.
    	if(effects == null) {
    		return false;
    	}
    	
    	boolean isPushPresent = false;
    	for(Effects effect : effects) {
    		
    		if(effect.getType() == EffectType.ActionGroupEffect) {
    			continue;
            }
    		
    		List<NotificationType> notifTypes = effect.getNotificationType();
    		for(NotificationType aType : notifTypes) {
    			if(aType == NotificationType.PUSH) {
    				isPushPresent = true;
    			}
    		}
    		
    		if(isPushPresent) {
    			break;
    		}
    	}
    	
    	return isPushPresent;
    }
    
    /**
     * Get current device registration ID corresponding to us, the phone!
     */
    public static PushSubscribedDevice getCurrentDeviceRegistrationId(String currentDeviceUdid) {
    	// Returns the first subscribed device whose UDID equals the given one exactly, or null
    	// when none matches or no list is available.
    	ArrayList<PushSubscribedDevice> allDevices = NotificationManager.getInstance().getSubscribedDevices();
    	
    	if(allDevices != null) {
			for (PushSubscribedDevice aDevice : allDevices) {
				if (aDevice.getUdid().equals(currentDeviceUdid)) {
					return aDevice;
                }
			}
    	}
    	
    	return null;
    }
    
    /***
     * Get push effect present for current trigger
     * @param effects
     * @return
     */
    private static Effects getPushTriggerPresent(List<Effects> effects) {
    	
    	Effects pushEffect = null;
    	
    	// Returns the first effect of any type with a non-empty push id list, or null. The list
    	// must not be null; callers check isPushTriggerPresent first, which returns false for
    	// null.
    	for(Effects effect : effects) {
    		List<String> pushIds = effect.getPushIds();
			if (pushIds != null && pushIds.size() != 0) {
				pushEffect = effect;
				break;
			}
    	}
    	
    	return pushEffect;
    }

	/**
	 * Adds the action to the mSelectedList
	 * 
	 * @param cdevice
	 * @param action
	 */
	private void addAction(Device cdevice, Action action) {
		// Appends without checking for another action on the same device; onItemClick removes an
		// existing action instead of opening the dialog for that device.
		if (null == mSelectedList)
			mSelectedList = new ArrayList<Action>();

		mSelectedList.add(action);
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Called when the seekBar progresses
	 * @param seekBar
	 * @param progress
	 * @param fromUser
	 */
	protected void onSeekChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user-driven changes rewrite the label with the mapped value; subclasses may
		// override this to react further.
		if (fromUser) {
			setSeekText(String.valueOf(getValueForPosition(progress)), progress, seekBar.getMax());
		}
	}
	
	/**
	 * A missing unit becomes an empty string, so the value 25 with no unit shows as "25 ".
	 */
	protected void setSeekText(String value, int progress, int max) {
		if (deviceUnit == null) {
			deviceUnit = "";
		}
		fade_text.setText(value + " " + deviceUnit);
	}

	/**
	 * Converts the picker result to minutes since midnight, e.g. 7:30 gives 450, and sends it to
	 * the bound chosen by firstSent, which is then reset to false.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		final int minutes = minute + hourOfDay * 60;
		if (firstSent) {
			setStartMintues(minutes);
		} else {
			setStopMinutes(minutes);
        }
		firstSent = false;
	}

	@Override
	public void onSetupTriggerEvent() {}

	/**
	 * Posted through mhandler so the view work runs on the thread that created the fragment. Only
	 * a screen that was creating a new trigger reacts: it dismisses the progress dialog,
	 * unregisters from the manager and calls popAll(1).
	 */
	@Override
	public void onSetupTriggerCreatedEvent() {
		mhandler.post(new Runnable() {

			@Override
			public void run() {

				Log.e(TAG, "Trigger created ***********************************");

				if (trigger != null) {
					return;
				}

				Log.i(TAG, "inside method");
				if (progressDialo != null) {
					progressDialo.dismiss();
                }
				SetupTriggerManager.getInstance().unregisterListener(ConnexoonWindowIfThenFragment.this);
				popAll(1);
			}
		});
	}

	/**
	 * Counterpart for edits: only a screen opened with an existing trigger reacts.
	 */
	@Override
	public void onSetupTriggerUpdatedEvent() {
		mhandler.post(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "Trigger updated ****************************");

				if (null == trigger) {
					return;
				}

				Log.i(TAG, "inside method");
				if (progressDialo != null) {
					progressDialo.dismiss();
                }
				SetupTriggerManager.getInstance().unregisterListener(ConnexoonWindowIfThenFragment.this);
				popAll(1);
			}
		});
	}

	/**
	 * A failed gateway sync only dismisses the progress dialog, and the screen stays open.
	 */
	@Override
	public void onGatewaySyncFailedEvent() {
		mhandler.post(new Runnable() {
					
					@Override
					public void run() {
						Log.d(TAG, "Gateway failed");
						if (null != progressDialo) {
							progressDialo.dismiss();
                        }
					}
				});
		
	}
	
	@Override
	public void onSetupTriggerDeletedEvent() {
	}

	@Override
	public void onGatewayEvent() {
		
	}
	
	/**
	 * Unregisters from the gateway manager and resets clicked so a recreated view can submit
	 * again.
	 */
	@Override
	public void onDestroyView() {
		GatewayManager.getInstance().unregisterListener(this);
		clicked = false;
		super.onDestroyView();
	}

	@Override
	public void onAlertMailClicked(boolean isSelected) {
		handleOkbutton();
	}

	@Override
	public void onPushClicked(boolean isSelected) {
		handleOkbutton();
	}

    /**
     * Passed to setSeekBarType to choose the seek bar thumb.
     */
    public enum SeekBarType {
        Luminance, Temperature, normal
    }

	// abstract methods
    public abstract String getOperator();
    public abstract long getActivationDelay();
    /**
     * Root condition type for the block that synchTrigger builds.
     */
    public abstract RootCondition getRootConditionType();
    public abstract boolean isSelectedValueTypeString();
    public abstract List<String> getSelectedValue();
    /**
     * Maps a stored operator other than EQUALS to 0 for the open image, or any other value for
     * close.
     */
    public abstract int getpositionForOperator(String operator);
	public abstract String getStateName();
	/**
	 * Seek bar position to restore for the stored condition values in initForTrigger.
	 */
	public abstract int getSeekbarPositionForValues(List<String> values);
	/**
	 * Default range 0 to 100, used by getValueForPosition and getPositionForValue when there are
	 * no steps.
	 */
	protected int getSeekBarMax(){return 100;}
	protected int getSeekBarMin(){return 0;}
	/**
	 * Null means a continuous bar; a non-empty array turns on step mode and is sorted in place by
	 * the progress listener.
	 */
	protected int[] getSeekBarSteps(){return null;}
	
	/**
	 * Position for EQUALS conditions; the default 0 selects open.
	 */
	protected int getPositionEqualsOperator(List<String> value) {
		return 0;
	}

	private void handleDefaultTriggers(Effects effect) {

	}
}
