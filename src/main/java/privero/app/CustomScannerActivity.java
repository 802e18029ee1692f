/*
 * Barcode scanning screen built on a CaptureManager that drives a DecoratedBarcodeView. onCreate
 * binds the views, hides the torch button on devices without a camera flash, and sets up the
 * manager from the launching intent and saved state. It then gives the inner BarcodeView a
 * WrappedCallback around the manager's callback and starts the decoder thread. The lifecycle and
 * permission methods pass on to the manager, and onDestroy stops its timer and pending messages.
 * The activity registers itself as torch listener, and the torch button's current label decides
 * whether a press turns the torch on or off.
 */
package privero.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import app.ui.MultiCallback;

import java.util.Random;

import decoder.WrappedCallback;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView.TorchListener;

public class CustomScannerActivity extends Activity implements TorchListener {
	public DecoratedBarcodeView barcodeView;
	public Button torchButton;
	public ViewfinderView viewfinder;
	public CaptureManager captureManager;

	/**
	 * Each call picks a new random RGB colour at a fixed alpha of 100 out of 255, so the mask
	 * stays partly see-through whatever colour comes out.
	 */
	public void changeMaskColor(View view) {
		Random random = new Random();
		int argb = Color.argb(100, random.nextInt(256), random.nextInt(256), random.nextInt(256));
		viewfinder.setMaskColor(argb);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_custom_scanner);
		barcodeView = findViewById(R.id.zxing_barcode_scanner);
		barcodeView.setTorchListener(this);
		torchButton = findViewById(R.id.switch_flashlight);
		viewfinder = findViewById(R.id.zxing_viewfinder_view);
		// Devices that do not report the camera flash feature get no torch button, so
		// switchFlashlight can only be reached where a flash exists.
		if (!getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
			torchButton.setVisibility(View.GONE);
		}
		captureManager = new CaptureManager(this, barcodeView);
		captureManager.initializeFromIntent(getIntent(), bundle);
		// Turns off the library's missing-permission dialog and clears its message text.
		captureManager.showMissingPermissionDialog = false;
		captureManager.missingPermissionMessage = "";
		MultiCallback callback = captureManager.callback;
		DecoratedBarcodeView decoratedView = captureManager.barcodeView;
		BarcodeView innerView = decoratedView.barcodeView;
		// The manager's own callback is wrapped, so decode results still reach it through the
		// WrappedCallback.
		WrappedCallback wrappedCallback = new WrappedCallback(decoratedView, callback, 10, false);
		// set the decode mode and callback, then start decoding
		innerView.decodeMode = 2;
		innerView.callback = wrappedCallback;
		innerView.startDecoderThread();
		changeMaskColor(null);
		viewfinder.setLaserVisibility(true);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		CaptureManager manager = captureManager;
		// Marks the manager destroyed, cancels its inactivity timer, and drops every pending
		// message and callback on its handler, so nothing queued runs after the activity is gone.
		manager.destroyed = true;
		manager.inactivityTimer.cancel();
		manager.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The barcode view gets the key first, and the default handling runs only if it did not
		// consume the event.
		return barcodeView.onKeyDown(keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public final void onPause() {
		super.onPause();
		captureManager.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		captureManager.onRequestPermissionsResult(requestCode, grantResults);
	}

	@Override
	public final void onResume() {
		super.onResume();
		captureManager.onResume();
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Stores the orientation lock under the key the manager expects, so the bundle given to
		// initializeFromIntent on recreation carries it.
		bundle.putInt("SAVED_ORIENTATION_LOCK", captureManager.orientationLock);
	}

	public void switchFlashlight(View view) {
		// If the button shows the "turn on" text the torch is switched on; any other label
		// switches it off.
		if (getString(R.string.flashlight_turn_on).equals(torchButton.getText())) {
			barcodeView.setTorchOn();
		} else {
			barcodeView.barcodeView.setTorch(false);
			// onCreate registers this activity as the torch listener, so the cast resolves to this
			// activity and its own button is reset to the "turn on" label.
			TorchListener listener = barcodeView.torchListener;
			if (listener != null) {
				((CustomScannerActivity) listener).torchButton.setText(R.string.flashlight_turn_on);
			}
		}
	}

}
