/*
 * Lets the user create or edit one "mood": a named action group made of device actions, shown with
 * an image that is a preset icon, a gallery photo or a camera shot. The constructors look up any
 * existing mood for the same position and user through checkForActionGroup. onActivityCreated then
 * resolves the image from instance fields or from the static sIcon and sUri, and fills the name
 * and the action list. On OK the group is built with metadata from getMetaData, which is also kept
 * in oldMetaData, and sent to ActionGroupManager. The manager's created or updated callbacks
 * collect group ids, and onActionGroupEvent exits once one of those groups carries exactly
 * oldMetaData. The static fields are shared by every instance and survive between screens.
 */
package com.lorvivik.connexoon_window_rts.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.utils.FileUtils;
import com.drarefen.epos.utils.JSONUtils;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.connexoon.Connexoon;
import com.lorvivik.connexoon.activities.ConnexoonHouseActivity;
import com.lorvivik.connexoon.adapters.IfThenDeviceAdapter;
import com.lorvivik.connexoon.config.ConfigManager;
import com.lorvivik.connexoon.device.helper.DeviceImageHelper;
import com.lorvivik.connexoon.device.helper.FragmentAnimationHelper;
import com.lorvivik.connexoon.device.interfaces.CDevice;
import com.lorvivik.connexoon.dialog.DeviceDetailDialog;
import com.lorvivik.connexoon.extension.ActionGroupExtKt;
import com.lorvivik.connexoon.fragments.ConnexoonScenarioFragment;
import com.lorvivik.connexoon.fragments.DeviceDetailDialogFragment;
import com.lorvivik.connexoon.manager.LocalDeviceManager;
import com.lorvivik.connexoon.parser.ActionGroupMetaDataParser;
import com.lorvivik.connexoon.sendable.IMetaData;
import com.lorvivik.connexoon.utils.AnimationUtils;
import com.lorvivik.connexoon.utils.ImageUtils;
import com.lorvivik.connexoon.utils.TextValidator;
import com.lorvivik.connexoon_window_rts.ConnexoonW;
import com.lorvivik.connexoon_window_rts.R;
import com.lorvivik.connexoon_window_rts.helper.ImageHelper;
import com.lorvivik.connexoon_window_rts.manager.WindowMoodManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MoodsScenarioEditFragment extends ConnexoonScenarioFragment implements IMetaData, AdapterView.OnItemClickListener, View.OnClickListener, ActionGroupManagerListener, DeviceDetailDialog.DeviceDialogDissmissListener {
	public static final String TAG = "MoodsScenarioEditFragment";

	private String title;

	private TextView mTitle, mOk, mCameraButton, mPhotoButton, mIconButton;
	private EditText mInput;
	private ImageView mImage;
	private ListView mList;
	private IfThenDeviceAdapter mAdapter;
	/**
	 * Image currently chosen; handleActivationOkButton keeps OK disabled while it is null, and
	 * SaveImage writes it to a file.
	 */
	private Bitmap mBitmap = null;
	/**
	 * Selected action list
	 */
	private ArrayList<Action> mSelectedList = new ArrayList<>();
	/**
	 * true if icon is selected, false if photo is selected
	 */
	private boolean isIcon = false;
	private ActionGroup mActionGroup = null;
	/**
	 * uri to keep if photo is selected
	 */
	private Uri mUri = null;
	/**
	 * Mood slot index, compared with the position stored in group metadata and written as
	 * PositionID.
	 */
	private int mPosition = -1;
	/**
	 * Preset icon index written as PictoID; -1 marks a custom image, which is the only case where
	 * synchBitmap saves a file.
	 */
	private int mBitmapPosition = -1;

	/**
	 * Passed to popAll on exit.
	 */
	private int mStep = -1;

	private String fileName = "";

	/**
	 * Milliseconds timestamp used as the saved image's file name; it is set before SaveImage runs.
	 */
	private long time = -1;

	/**
	 * Loaded when the class initialises, so Connexoon.CONTEXT must already be set by then.
	 */
	private static final Animation animScale = AnimationUtils.loadAnimation(Connexoon.CONTEXT, R.anim.anim_scale_ifthen);

	/**
	 * Preset index shared across instances; 15 is the fallback icon used throughout this class.
	 */
	public static int sIcon = 15;

	public static Bitmap sBitmap = null;

	/**
	 * Image URI handed in from outside the instance; onActivityCreated consumes it once and resets
	 * it to null.
	 */
	public static Uri sUri = null;

	/**
	 * Created on the thread that constructs the fragment; onActionGroupEvent posts its checks to
	 * that thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Ids reported by the manager's created and updated callbacks; onActionGroupEvent searches
	 * them, and exit and onDestroy clear them.
	 */
	List<String> newCreatedActionGrops = new ArrayList<>();
	List<String> updateActionGroups = new ArrayList<>();

	/**
	 * Metadata string sent with the last create or update, used to recognise that request's
	 * result.
	 */
	private String oldMetaData = null;
	private ArrayList<Long> timeWhen = new ArrayList<>();

	private boolean isUpdate = false;

	private Uri originalUri;
	private Dialog progresDialog;

	/**
	 * no arg constructor
	 */
	public MoodsScenarioEditFragment() {
		Log.d(TAG, "MoodsScenarioEditFragment: ");
	}

	/**
	 * Preset-icon entry: the bitmap comes from the default icon list at iconPosition, so that
	 * index must be valid for ConnexoonW.MoodsDefaultIconsRes.
	 */
	public MoodsScenarioEditFragment(String title, int iconPosition, int position, int step) {

		this.title = title;
		this.mBitmapPosition = iconPosition;
		this.mPosition = position;
		this.mStep = step;

		mBitmap = DeviceImageHelper.getBitmap(ConnexoonW.MoodsDefaultIconsRes.get(iconPosition));
		this.isIcon = true;

		checkForActionGroup();
	}

	/**
	 * Custom-bitmap entry; mBitmapPosition -1 makes synchBitmap save the image, and time gives it
	 * a file name in case no save sets it first.
	 */
	public MoodsScenarioEditFragment(String title, Bitmap bitmap, int position, int step) {
		this.title = title;
		mBitmapPosition = -1;
		this.mPosition = position;
		this.mBitmap = bitmap;
		this.isIcon = false;
		this.mStep = step;

		sIcon = 15;
		time = Calendar.getInstance().getTimeInMillis();

		checkForActionGroup();
	}

	/**
	 * URI entry; mBitmap stays null, so onActivityCreated loads the image through Picasso.
	 */
	public MoodsScenarioEditFragment(String title, Uri uri, int position, int step) {
		this.title = title;
		this.mBitmapPosition = -1;
		this.mPosition = position;
		this.mBitmap = null;
		this.mStep = step;
		this.mUri = uri;
		this.isIcon = false;

		checkForActionGroup();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_moods_scenario_edit, container, false);

		mTitle = (TextView) view.findViewById(R.id.txt_title_fragment);
		mOk = (TextView) view.findViewById(R.id.txt_ok);
		mInput = (EditText) view.findViewById(R.id.input);
		mImage = (ImageView) view.findViewById(R.id.img_scenario);
		mList = (ListView) view.findViewById(R.id.list);
		mCameraButton = (TextView) view.findViewById(R.id.camera_button);
		mPhotoButton = (TextView) view.findViewById(R.id.photo_button);
		mIconButton = (TextView) view.findViewById(R.id.icon_button);

		view.findViewById(R.id.imgbtn_back).setOnClickListener(mBackClickListener);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d(TAG, "onActivityCreated: sIcon : " + sIcon);

		// Image resolution order: an explicit bitmap first, then a URI, then the shared preset
		// index. A pending sUri below overrides all of them.
		if (mBitmap != null) {
			if (isIcon) {
				mImage.setImageBitmap(mBitmap);
			} else {
				/** set bitmap inside image view */
				mImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(mBitmap, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
						this.getResources().getDisplayMetrics())));
				// A custom bitmap without a URI is inserted into the device image store, so that
				// getMetaData can record a Uri for it.
				if (mUri == null) mUri = bitmapToUri(mBitmap);
			}
		} else if (mUri != null) {
			Picasso.with(Connexoon.CONTEXT) //
					.load(mUri) //
					.placeholder(R.drawable.ic_launcher) //
					.error(R.drawable.ic_warning) //
					.fit() //
					.centerCrop() //
					.tag(Connexoon.CONTEXT) //
					.into(mImage, new Callback() {
						@Override
						public void onSuccess() {
						}

						@Override
						public void onError() {
							// If the URI cannot be loaded, fall back to preset icon 15 and clear
							// mUri so that the metadata no longer carries the broken Uri.
							sIcon = 15;
							mBitmap = DeviceImageHelper.getBitmap(ConnexoonW.MoodsDefaultIconsRes.get(sIcon));
							mBitmapPosition = sIcon;
							isIcon = true;
							mUri = null;
							mImage.setImageBitmap(mBitmap);
						}
					});
		} else if (sIcon != -1) {
			// Only the state is set here; mImage is not given this bitmap in this branch.
			mBitmap = DeviceImageHelper.getBitmap(ConnexoonW.MoodsDefaultIconsRes.get(sIcon));
			mBitmapPosition = sIcon;
			isIcon = true;
		}
		if (sUri != null) {
			mUri = sUri;
			// Thumbnail is sized to the widget element dimensions, with the launcher icon as
			// fallback when decoding fails.
			int w = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.width_widget_element));
			int h = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.height_widget_element));

			Bitmap b = ImageUtils.getThumbnail(mUri, w, h);

			if (b == null) {
				b = DeviceImageHelper.getBitmap(R.drawable.ic_launcher);
			} else {
				b = ImageUtils.getRoundedCornerBitmap(b, 25, ImageUtils.ImageCrop.LEFT_TOP);
			}
			isIcon = false;
			mBitmap = b;
			mBitmapPosition = sIcon;

			sUri = null;
		}

		mTitle.setText(title);

		mOk.setOnClickListener(this);

		if (isIcon) {
			mImage.setBackgroundResource(R.drawable.shape_mood_icon_round_background);
		}

		// Edit mode: start from the group's saved actions and name, and take the preset index from
		// its metadata; a missing preset falls back to icon 15.
		if (mActionGroup != null) {
			mSelectedList.clear();
			mSelectedList.addAll(mActionGroup.getActions());
			String name = getActionGroupNameAfterSplit();

			ActionGroupMetaDataParser.getInstance().parse(mActionGroup.getMetadata());

			if (!StringUtils.isEmpty(mActionGroup.getMetadata())) {
				int position = ActionGroupMetaDataParser.getImagePresetPosition(mActionGroup.getMetadata());
				if (position != -1) {
					sIcon = position;
				} else {
					sIcon = 15;

					if (isIcon) {
						mBitmap = DeviceImageHelper.getBitmap(ConnexoonW.MoodsDefaultIconsRes.get(sIcon));
						mBitmapPosition = sIcon;
						mImage.setBackgroundResource(R.drawable.shape_mood_icon_round_background);
					}
				}
			}

			mInput.setText(name);
			mInput.setSelection(name.length());

			mList.setOnItemClickListener(this);
		}
		handleActivationOkButton();
		mAdapter = new IfThenDeviceAdapter(mSelectedList, R.drawable.sl_icon_pix_orange, -1);
		mList.setAdapter(mAdapter);

		mCameraButton.setOnClickListener(this);
		mPhotoButton.setOnClickListener(this);
		mIconButton.setOnClickListener(this);

		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				/** check if text is valid */
				MoodsScenarioEditFragment.this.handleActivationOkButton();
			}
		});

		mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (!hasFocus) {
					MoodsScenarioEditFragment.this.hideKeyboard(v);
				}
			}
		});

		// For a new mood, item clicks are wired only if the fragment is already visible at this
		// point.
		if (isVisible() && mActionGroup == null) {
			if (mList != null) {
				mList.setOnItemClickListener(this);
			}
			this.handleActivationOkButton();
		}
	}

	/**
	 * Group names are split on " - ", and the user's mood name is the third part. For example, "A
	 * - B - Kitchen - user" gives "Kitchen"; fewer than four parts gives an empty string.
	 */
	private String getActionGroupNameAfterSplit() {
		String name = "";
		String[] names = mActionGroup.getActionGroupName().split(" - ");
		if (names.length > 3) {
			name = names[2];
		}
		return name;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txt_ok:
				// A name that fails TextValidator does nothing. A name containing "-" is rejected
				// because names are later split on " - ". Without an existing group, the create
				// path runs; otherwise the update path runs.
				String title = mInput.getText().toString();
				if (!TextValidator.isValidString(title)) {
					break;
				}
				if (title.contains("-")) {
					showInvalidCharacter();
				} else {
					if (mActionGroup == null) {
						if (isLimitReached()) {
							showMaxReachedDialog();
						} else {
							createActionGroup();
						}
					} else {
						updateActionGroup();
					}
				}
				break;
			case R.id.camera_button:
				// The host must be a ConnexoonHouseActivity; without camera permission the click
				// only requests it, and the user has to tap again.
				ConnexoonHouseActivity activity = (ConnexoonHouseActivity) getActivity();
				if (activity.isCameraPermission()) {
					startSystemCamera();
				} else {
					activity.requestCameraPermission();
				}
				break;
			case R.id.photo_button:
				// Both pickers report back through onIconSelectedListener; the icon picker also
				// receives the current preset index.
				CameraImageListFragment fPhotos = new CameraImageListFragment("modePhoto", mPosition, 2);
				fPhotos.setOnIconSelectedListener(onIconSelectedListener);
				addFragment(fPhotos, "photos", FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
				break;
			case R.id.icon_button:
				CameraImageListFragment fIcons = new CameraImageListFragment("modeIcon", mPosition, mBitmapPosition, 2);
				fIcons.setOnIconSelectedListener(onIconSelectedListener);
				addFragment(fIcons, "icons", FragmentAnimationHelper.FragmentAnimation.LEFTRIGHT_RIGHTLEFT);
				break;
		}
	}


	public void startSystemCamera() {
		// The result goes to the host activity with request code 101, matching the camera branch
		// of onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		getActivity().startActivityForResult(intent, 101);
	}

	private CameraImageListFragment.OnIconSelectedListener onIconSelectedListener = new CameraImageListFragment.OnIconSelectedListener() {
		@Override
		public void onPhotoSelected(Uri uri) {
			// The thumbnail is kept in mBitmap for validation and saving, while Picasso fills the
			// view from the full URI. The photo case still records preset index 15.
			if (uri != null) {
				mUri = uri;

				int w = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.width_widget_element));
				int h = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.height_widget_element));

				Bitmap b = ImageUtils.getThumbnail(uri, w, h);

				if (b == null) {
					b = DeviceImageHelper.getBitmap(R.drawable.ic_launcher);
				} else {
					b = ImageUtils.getRoundedCornerBitmap(b, 25, ImageUtils.ImageCrop.LEFT_TOP);
				}

				isIcon = false;
				mBitmap = b;
				sIcon = 15;
				mBitmapPosition = sIcon;

				Picasso.with(Connexoon.CONTEXT) //
						.load(uri) //
						.placeholder(R.drawable.ic_launcher) //
						.error(R.drawable.ic_warning) //
						.fit() //
						.centerCrop() //
						.tag(Connexoon.CONTEXT) //
						.into(mImage);
			}
		}

		@Override
		public void onIconSelected(int position) {
			// A preset replaces any photo; clearing mUri drops the Uri entry from the metadata.
			mBitmap = DeviceImageHelper.getBitmap(ConnexoonW.MoodsDefaultIconsRes.get(position));

			sIcon = position;
			mBitmapPosition = sIcon;
			isIcon = true;
			mUri = null;

			mImage.setBackgroundResource(R.drawable.shape_mood_icon_round_background);
			mImage.setImageBitmap(mBitmap);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Camera result: prefer the URI in the intent. Otherwise the small "data" thumbnail is
		// inserted into the image store and its URI, kept in the static uriTarget, is used; the
		// thumbnail bitmap is recycled after insertion.
		if (requestCode == 101) {
			this.originalUri = data.getData();
			Bitmap bitmap = null;
			Bundle extras = data.getExtras();
			if (extras != null) {
				bitmap = extras.getParcelable("data");
			}
			if (bitmap != null) {
				uriTarget = bitmapToUri(bitmap);
				bitmap.recycle();
			}

			if (this.originalUri == null) {
				this.originalUri = uriTarget;
			}

			mUri = this.originalUri;
			loadBitmapFromUri(mUri);
			isIcon = false;
			sIcon = 15;
			mBitmapPosition = sIcon;

		} else if (requestCode == 102) {

				// Result 102 uses its returned URI, or falls back to the earlier camera URI.
				Uri tempUri = data.getData();
				if (tempUri != null) {
					mUri = tempUri;
					uriTarget = tempUri;
				} else {
					mUri = originalUri;
				}
				loadBitmapFromUri(mUri);

		}
		handleActivationOkButton();
	}

	private static Uri uriTarget;

	private Uri bitmapToUri(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		// Needs the fragment attached, because it uses getActivity() for the content resolver. The
		// returned string is parsed as the new image's URI.
		return Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null));
	}

	private void loadBitmapFromUri(Uri uri) {
		if (uri == null) {
			return;
		}
		// The thumbnail is rounded twice: once with radius 25 at the left and top when stored, and
		// once with 10dp for display (20px on a density-2 screen).
		int w = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.width_widget_element));
		int h = Math.round(Connexoon.CONTEXT.getResources().getDimension(R.dimen.height_widget_element));

		Bitmap b = ImageUtils.getThumbnail(uri, w, h);

		if (b == null) {
			b = DeviceImageHelper.getBitmap(R.drawable.ic_launcher);
		} else {
			b = ImageUtils.getRoundedCornerBitmap(b, 25, ImageUtils.ImageCrop.LEFT_TOP);
		}

		mBitmap = b;

		/** set bitmap inside image view */
		mImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(mBitmap, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				this.getResources().getDisplayMetrics())));
	}

	private boolean isLimitReached() {
		List<ActionGroup> list = ActionGroupManager.getInstance().getActionGroups();
		// True only when the manager holds exactly 40 groups; a null list counts as not reached.
		if (list != null && list.size() == 40) {
			return true;
		}
		return false;
	}


	/**
	 * One-button dialog with no title bar and a transparent window background, shared in layout
	 * with showMaxReachedDialog.
	 */
	protected void showInvalidCharacter() {


		final Dialog dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setContentView(R.layout.dialog_onebutton);

		TextView txt_dialog_device = (TextView) dialog.findViewById(R.id.txt_dialog_device);
		Button btn_ok = (Button) dialog.findViewById(R.id.button_register);

		txt_dialog_device.setText("Invalid character \"-\"");

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	protected void showMaxReachedDialog() {

		final Dialog dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog.setContentView(R.layout.dialog_onebutton);

		TextView txt_dialog_device = (TextView) dialog.findViewById(R.id.txt_dialog_device);
		Button btn_ok = (Button) dialog.findViewById(R.id.button_register);

		txt_dialog_device.setText(R.string.tahoma_view_scenario_scenario_js_maxnowarning);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Tapping a device toggles it. If any selected action targets its URL, all such actions
		// are removed; otherwise a detail dialog opens to choose one, and the choice arrives in
		// onSave. For example, selected actions for A and B, then a tap on B, leave only A.
		Device device = mAdapter.getItem(position);

		if (device == null) {
			return;
		}

		CDevice cDevice = (CDevice) device;

		if (mSelectedList == null) {
			mSelectedList = new ArrayList<>();
			Action action = cDevice.getCurrentAction();

			if (action != null) {
				mSelectedList.add(action);
			}
		}

		List<Action> list = new ArrayList<>();
		boolean isUnique = false;

		for (Action action : mSelectedList) {
			if (device.getDeviceUrl().equals(action.getDeviceUrl())) {
				isUnique = true;
			} else {
				list.add(action);
			}
		}
		if (!isUnique) {
			DeviceDetailDialogFragment fragment = new DeviceDetailDialogFragment(device.getDeviceUrl(), this, false,
					false);
			fragment.showOkButtonOnInit(true);
			fragment.show(getFragmentManager(), DeviceDetailDialogFragment.TAG);
		} else {
			mSelectedList.clear();
			mSelectedList.addAll(list);
			mAdapter.notifyDataSetChanged();
			this.handleActivationOkButton();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the manager listener so that no callbacks reach a destroyed fragment.
		ActionGroupManager.getInstance().unregisterListener(this);

		this.newCreatedActionGrops.clear();
		this.updateActionGroups.clear();
	}

	@Override
	public void onSave(String deviceUrl, Action action) {
		// Callback from the device detail dialog with the chosen action; a null action is ignored
		// by addAction.
		Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
		this.addAction(device, action);
		this.handleActivationOkButton();
	}

	@Override
	public void onExit(String deviceUrl) {
		this.handleActivationOkButton();
	}


	private void addAction(Device device, Action action) {
		if (action == null) {
			return;
		}
		if (mSelectedList == null) {
			mSelectedList = new ArrayList<>();
		}
		// No duplicate check here; onItemClick opens the dialog only for devices with no selected
		// action.
		mSelectedList.add(action);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * check or uncheck validation method
	 */
	private void handleActivationOkButton() {
		// OK is enabled only with at least one action, a valid name and an image. The early
		// returns keep the scale animation from replaying when OK is already enabled.
		if (mSelectedList == null || mSelectedList.size() == 0 || !TextValidator.isValidString(mInput.getText().toString()) || mBitmap == null) {
			if (!mOk.isEnabled()) {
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

	@Override
	public void onActionGroupCreated(String actionGroupId) {
		// Collected so that onActionGroupEvent can match the group this screen created.
		this.newCreatedActionGrops.add(actionGroupId);
	}

	@Override
	public void onActionGroupUpdated(String actionGroupId) {
		this.updateActionGroups.add(actionGroupId);
	}

	@Override
	public void onActionGroupDeleted(String actionGroupId) {
	}

	/**
	 * find if selected scenario exists
	 */
	protected void getSelectedDevice() {
		// Scans groups whose name contains Connexoon.SCENARIO_TAG. The scan stops at the first
		// such name without a comma, and it matches when the second comma-separated part contains
		// the text of mPosition. A match gets fixed metadata, and its actions are added to the
		// selection.
		List<ActionGroup> list = ActionGroupManager.getInstance().getActionGroups();
		if (list == null) {
			return;
		}

		for (ActionGroup actionGroup : list) {
			String actionGroupName = actionGroup.getActionGroupName();
			if (actionGroupName.contains(Connexoon.SCENARIO_TAG)) {
				String[] names = actionGroupName.split(",");
				if (names.length == 1) {
					break;
				}
				// find position
				if (names[1].contains("" + mPosition)) {
					mActionGroup = ActionGroupExtKt.setMetaData(actionGroup, "{ Light : on ,WeatherAlert : off }");
					break;
				}
			}
		}
		if (mActionGroup != null) {
			/** add previously selected actions */
			mSelectedList.addAll(mActionGroup.getActions());
			parseMetaData(mActionGroup.getMetadata());
		}
	}

	@Override
	protected String getMetaData() {
		// Builds a brace-wrapped string of ConnexoonSubType, PositionID, an optional Uri and
		// PictoID. The boolean argument is true for every entry except the last one, PictoID.
		// Creating and updating both call this twice, so the output must depend only on these
		// fields.
		String metaData = "{";
		metaData += JSONUtils.formatParam("ConnexoonSubType", ConnexoonW.ACTION_GROUP_MOODS, true);
		metaData += JSONUtils.formatParam("PositionID", mPosition, true);
		if (mUri != null) {
			metaData += JSONUtils.formatParam("Uri", String.valueOf(mUri.toString()), true);
		}
		metaData += JSONUtils.formatParam("PictoID", mBitmapPosition, false);
		metaData += "}";

		return metaData;
	}

	@Override
	protected void parseMetaData(String metadata) {
	}

	/**
	 * Picks the mood group whose metadata position equals mPosition and whose fourth " - " name
	 * part equals the configured user name; if several match, the last one wins. It then keeps
	 * that group's "when" time as the single element of timeWhen. It runs from the constructors,
	 * so the manager's groups must already be loaded.
	 */
	private void checkForActionGroup() {
		mActionGroup = null;
		List<ActionGroup> list = ActionGroupManager.getInstance().getActionGroups();
		List<ActionGroup> moodsList = MoodsWidgetFragment.getGroup(list);
		List<ActionGroup> indivisualList = new ArrayList<>();
		for (ActionGroup group : moodsList) {
			int position = ActionGroupMetaDataParser.getPositionFromMetaData(group.getMetadata());


			String names[] = group.getActionGroupName().split(" - ");
			String userName = "";
			userName = ConfigManager.getInstance().getUserName();

			if (names.length > 3 && names[3].equals(userName)) {
				if (position == mPosition) {
					indivisualList.add(group);
					mActionGroup = group;
				}
			}
		}
		if (mActionGroup == null) {
			return;
		}
		long timeWhen = ActionGroupMetaDataParser.getWhenFromMetaData(mActionGroup.getMetadata());

		this.timeWhen.clear();
		this.timeWhen.add(timeWhen);
	}

	private void createDefaultTriggers() {
		// Replaces the selection with the current action of each local device; a null device list
		// leaves the selection untouched.
		List<Device> list = LocalDeviceManager.getDevices(false, false);
		if (list == null) {
			return;
		}
		if (mSelectedList == null) {
			mSelectedList = new ArrayList<>();
		}
		mSelectedList.clear();

		for (Device device : list) {
			CDevice cDevice = (CDevice) device;
			Action action = cDevice.getCurrentAction();

			if (action != null) {
				mSelectedList.add(action);
			}
		}
	}

	private void createActionGroup() {
		if (mInput.getText() == null) {
			return;
		}
		// Order matters here. time is set before synchBitmap because SaveImage names the file with
		// it, and the listener is registered before the request so the created id is not missed.
		isUpdate = false;
		progresDialog = showProgress(getActivity());
		progresDialog.show();
		ActionGroup.Builder builder = new ActionGroup.Builder();
		builder.name(Connexoon.getMoodsNameWithAppName(mInput.getText().toString()));
		builder.setActions(mAdapter.getActions());
		time = Calendar.getInstance().getTimeInMillis();

		synchBitmap();

		builder.metadata(getMetaData());
		oldMetaData = getMetaData();

		ActionGroupManager.getInstance().registerListener(this);
		ActionGroupManager.getInstance().createActionGroup(builder.build());
	}

	private void updateActionGroup() {
		// Rename and new actions are applied as copies returned by ActionGroupExtKt, so
		// mActionGroup has to be reassigned after each call.
		isUpdate = true;

		if (mInput.getText() == null) {
			return;
		}
		progresDialog = showProgress(getActivity());
		progresDialog.show();
		String name = Connexoon.getMoodsNameWithAppName(mInput.getText().toString());
		mActionGroup = ActionGroupExtKt.setActionGroupName(mActionGroup, name);
		mActionGroup = ActionGroupExtKt.setActions(mActionGroup, mAdapter.getActions());

		synchBitmap();

		mActionGroup = ActionGroupExtKt.setMetaData(mActionGroup, getMetaData());
		oldMetaData = getMetaData();

		ActionGroupManager.getInstance().registerListener(this);
		ActionGroupManager.getInstance().updateActionGroup(mActionGroup);
	}

	private void synchBitmap() {
		// Only custom images, with mBitmapPosition -1, are written to a file. The save runs
		// asynchronously and is not awaited before the metadata is built.
		if (mBitmap == null) {
			return;
		}

		if (mBitmapPosition == -1) {
			new SaveImage().execute();
		}
	}

	@Override
	public void onActionGroupEvent() {
		// Runs on the handler's thread. The mode is chosen by mActionGroup, which stays null
		// during creation, and exit happens only when a reported group's metadata equals
		// oldMetaData.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mActionGroup != null) {
					boolean found = false;
					for (String id : updateActionGroups) {
						ActionGroup group = ActionGroupManager.getInstance().getActionGroupById(id);
						if (group != null) {
							if (group.getMetadata().equals(oldMetaData)) {
								found = true;
								break;
							}
						}
					}
					if (found) {
						exit();
					}
				} else {
					boolean found = false;
					for (String id : newCreatedActionGrops) {
						ActionGroup group = ActionGroupManager.getInstance().getActionGroupById(id);
						if (group != null) {
							if (group.getMetadata().equals(oldMetaData)) {
								found = true;
								break;

							}
						}
					}

					if (found) {
						exit();
					}
				}
			}
		});
	}

	private void exit() {
		ActionGroupManager.getInstance().unregisterListener(this);

		this.newCreatedActionGrops.clear();
		this.updateActionGroups.clear();

		// Sets the shared popping flag in WindowMoodManager, then pops back by mStep and closes
		// the progress dialog.
		WindowMoodManager.isPopping = true;

		popAll(mStep);

		if (progresDialog != null) {
			progresDialog.dismiss();
		}
	}

	private class SaveImage extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// With a URI, the full-size image replaces the thumbnail before writing. A load
			// failure is only printed and leaves the previous mBitmap in place.
			if (mUri != null) {
				try {
					mBitmap = MediaStore.Images.Media.getBitmap(Connexoon.CONTEXT.getContentResolver(), mUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			fileName = StringUtils.randomString(5);

			String path = FileUtils.getExternalStoragePath();
			FileUtils.ensurePath(path);
			// The file name is the timestamp, for example time 123456 gives path plus
			// "123456.jpg". Any existing file is deleted before the JPEG is written at quality
			// 100.
			path += time + ".jpg";

			final ByteArrayOutputStream bos = new ByteArrayOutputStream(mBitmap.getWidth() * mBitmap.getHeight());
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			FileUtils.deleteFile(path);

			try {
				FileUtils.saveFile(path, bos.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
