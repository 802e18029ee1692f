package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import androidx.preference.ListPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public final class ScanResultRunnable implements Runnable {

	public final Object target;
	public final Object arg;
	public final int mode;

	public ScanResultRunnable(Object target, Object arg, int mode) {
		this.mode = mode;
		this.target = target;
		this.arg = arg;
	}

	@Override
	public void run() {
		Object _arg = this.arg;
		Object _target = this.target;
		switch (this.mode) {
			case 0: {
				ListPreferenceListener listener = (ListPreferenceListener) _target;
				listener.owner.checkMessageMode(((ListPreference) _arg).mValue);
			}
			return;
			case 1: {
				ListPreferenceListener listener = (ListPreferenceListener) _target;
				listener.owner.checkMessageMode(((ListPreference) _arg).mValue);
			}
			return;
			default: {
				u2.j_2 manager = (u2.j_2) ((ScanCallback) _target).session;
				Activity activity = manager.a;
				Bitmap barcodeImage;
				String barcodeImagePath;
				if (manager.d) {
					u2.t_2 sourceData = ((u2.a_2) _arg).b;
					K0.b_2 rawImage = sourceData.a;
					YuvImage yuv = new YuvImage(rawImage.a, sourceData.b, rawImage.b, rawImage.c, null);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					yuv.compressToJpeg(new Rect(0, 0, rawImage.b, rawImage.c), 90, out);
					byte[] bytes = out.toByteArray();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					barcodeImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
					if (sourceData.c != 0) {
						Matrix transform = new Matrix();
						transform.postRotate(sourceData.c);
						barcodeImage = Bitmap.createBitmap(barcodeImage, 0, 0, barcodeImage.getWidth(), barcodeImage.getHeight(), transform, false);
					}
					try {
						File f = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
						FileOutputStream fos = new FileOutputStream(f);
						barcodeImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						barcodeImagePath = f.getAbsolutePath();
					} catch (IOException e) {
						Log.w("j", "Unable to create temporary file and store bitmap! " + e);
						barcodeImagePath = null;
					}
				} else {
					barcodeImagePath = null;
				}
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.addFlags(524288);
				intent.putExtra("SCAN_RESULT", ((u2.a_2) _arg).a.a);
				intent.putExtra("SCAN_RESULT_FORMAT", ((u2.a_2) _arg).a.d.toString());
				byte[] rawBytes = ((u2.a_2) _arg).a.b;
				if (rawBytes != null && rawBytes.length > 0) {
					intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
				}
				Map<S1.m_2, Object> metadata = ((u2.a_2) _arg).a.e;
				if (metadata != null) {
					if (metadata.containsKey(S1.m_2.UPC_EAN_EXTENSION)) {
						intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(S1.m_2.UPC_EAN_EXTENSION).toString());
					}
					Number number = (Number) metadata.get(S1.m_2.ORIENTATION);
					if (number != null) {
						intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
					}
					String error = (String) metadata.get(S1.m_2.ERROR_CORRECTION_LEVEL);
					if (error != null) {
						intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", error);
					}
					Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(S1.m_2.BYTE_SEGMENTS);
					if (byteSegments != null) {
						int i = 0;
						for (byte[] byteSegment : byteSegments) {
							intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
							i++;
						}
					}
				}
				if (barcodeImagePath != null) {
					intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath);
				}
				activity.setResult(-1, intent);
				manager.a();
			}
			return;
		}
	}
}
