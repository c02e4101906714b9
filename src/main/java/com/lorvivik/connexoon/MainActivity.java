/*
 * Minimal activity that saves its base context in Connexoon.CONTEXT, registers for init callbacks,
 * and on success shows every device label from DeviceManager, one per line.
 */
package com.lorvivik.connexoon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;

import java.util.List;

public class MainActivity extends Activity implements InitListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Connexoon.CONTEXT = getBaseContext();
		InitManager.getInstance().registerListener(this);
	}

	@Override
	public void onInitError(InitManager.InitError errorType, EPError error) {
	}

	@Override
	public void onInitSuccess() {
		Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT)
				.show();
		// Unregistering here means a later init success cannot rebuild the list.
		InitManager.getInstance().unregisterListener(this);

		List<Device> devices = DeviceManager.getInstance().getDevices();
		TextView tv = (TextView) findViewById(R.id.text);
		String txt = "";
		// A null device list leaves the text view empty rather than failing.
		if (devices != null) {
			for (Device d : devices) {
				txt += d.getLabel() + "\n";
			}
		}
		tv.setText(txt);
	}

	@Override
	public void onReadyToLaunch() {

	}

	@Override
	public void onProgress(InitManager.AppInitMask progressMask) {
	}

}
