/*
 * Work posted to a handler, chosen by mode. Modes 0 and 1 have a ListPreferenceListener's fragment
 * re-check the message mode against a ListPreference's stored value. Any other mode turns a
 * barcode scan result into a scan result Intent, sets it as the capturing activity's result and
 * closes the capture. In the scan case the target is a ScanCallback whose session is the
 * CaptureManager, and the argument is the BarcodeResult.
 */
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

import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.RawImageData;
import com.journeyapps.barcodescanner.SourceData;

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
				// This runs after the 50 ms delay posted by ListPreferenceListener, so mValue
				// already holds the newly chosen entry.
				listener.owner.checkMessageMode(((ListPreference) _arg).mValue);
			}
			return;
			case 1: {
				ListPreferenceListener listener = (ListPreferenceListener) _target;
				listener.owner.checkMessageMode(((ListPreference) _arg).mValue);
			}
			return;
			default: {
				CaptureManager manager = ((ScanCallback) _target).session;
				Activity activity = manager.activity;
				Bitmap barcodeImage;
				String barcodeImagePath;
				// The frame image is saved only when the capture manager is set to return an image
				// path; otherwise the path stays null and no image extra is added.
				if (manager.returnBarcodeImagePath) {
					SourceData sourceData = ((BarcodeResult) _arg).sourceData;
					RawImageData rawImage = sourceData.data;
					// The camera frame is raw YUV; compressing the full rectangle to JPEG at
					// quality 90 gives bytes that BitmapFactory can decode.
					YuvImage yuv = new YuvImage(rawImage.data, sourceData.imageFormat, rawImage.width, rawImage.height, null);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					yuv.compressToJpeg(new Rect(0, 0, rawImage.width, rawImage.height), 90, out);
					byte[] bytes = out.toByteArray();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 2 halves each side, so a 1280x720 frame decodes to 640x360.
					options.inSampleSize = 2;
					barcodeImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
					// The bitmap is rotated by the source rotation in degrees; a rotation of 0
					// skips the extra copy.
					if (sourceData.rotation != 0) {
						Matrix transform = new Matrix();
						transform.postRotate(sourceData.rotation);
						barcodeImage = Bitmap.createBitmap(barcodeImage, 0, 0, barcodeImage.getWidth(), barcodeImage.getHeight(), transform, false);
					}
					try {
						// The bitmap goes to a uniquely named temporary file in the activity's
						// cache directory at JPEG quality 100. On an IOException the path is set
						// to null, and the scan text is still returned.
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
				// The result Intent uses the action and extra keys of the common barcode scan
				// contract, so callers can read it like a standard scanner result.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra("SCAN_RESULT", ((BarcodeResult) _arg).getText());
				intent.putExtra("SCAN_RESULT_FORMAT", ((BarcodeResult) _arg).getBarcodeFormat().toString());
				byte[] rawBytes = ((BarcodeResult) _arg).getRawBytes();
				// Raw bytes are added only when present and non-empty.
				if (rawBytes != null && rawBytes.length > 0) {
					intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
				}
				Map<ResultMetadataType, Object> metadata = ((BarcodeResult) _arg).getResultMetadata();
				if (metadata != null) {
					// Each metadata entry is optional and is added only when present; the
					// orientation is passed as an int.
					if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
						intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
					}
					Number number = (Number) metadata.get(ResultMetadataType.ORIENTATION);
					if (number != null) {
						intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
					}
					String error = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
					if (error != null) {
						intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", error);
					}
					Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
					if (byteSegments != null) {
						// Byte segments become numbered extras starting at 0; for example, two
						// segments give SCAN_RESULT_BYTE_SEGMENTS_0 and
						// SCAN_RESULT_BYTE_SEGMENTS_1.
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
				// The result is set before closeAndFinish, so the caller receives it when the
				// activity ends.
				activity.setResult(Activity.RESULT_OK, intent);
				manager.closeAndFinish();
			}
			return;
		}
	}
}
