/*
 * Confirms two kinds of dialog, chosen by mode. Mode 0 hashes an entered password and uses it to
 * set or clear a lock switch in settings. Any other mode deletes an image file and removes it from
 * a full-screen viewer. The three Object fields are cast per mode: holder is a
 * LockSwitchClickHandler or an ImageViewerFragment, input an EditText or a File, and target a
 * SwitchPreferenceCompat or a PictureItem.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.preference.SwitchPreferenceCompat;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import common.AppResources;
import files.FileUtil;
import callbacks.LockSwitchClickHandler;
import app.gallery.adapter.PictureItem;

public final class PasswordDialogListener implements DialogInterface.OnClickListener {

	public final Object holder;
	public final Object input;
	public final Object target;
	public final int mode;

	public PasswordDialogListener(Object holder, Object input, Object target, int mode) {
		this.mode = mode;
		this.holder = holder;
		this.input = input;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Object _arg = this.input;
		Object _target = this.target;
		Object _holder = this.holder;
		switch (this.mode) {
			case 0: {
				String password = ((EditText) _arg).getText().toString();
				try {
					MessageDigest digest = MessageDigest.getInstance("MD5");
					digest.update(StandardCharsets.UTF_8.encode(password));
					// The MD5 digest is read as a positive BigInteger and printed as 32 lowercase,
					// zero-padded hex digits, so a digest starting with byte 0x0f still begins
					// with "0f" rather than "f".
					password = String.format("%032x", new BigInteger(1, digest.digest()));
				} catch (NoSuchAlgorithmException e) {
					AppResources.showMessage(2131755284, "NoSuchAlgorithmException");
				}

				// With the lock on, it stays on only when a hash is stored and the entered hash
				// differs from it; a match, or no stored hash, turns it off. With the lock off,
				// the new hash is stored and the lock is turned on. Afterwards the other
				// preferences are enabled only while the target switch is unchecked.
				if (((LockSwitchClickHandler) _holder).lockSwitch.mChecked) {
					if (!((LockSwitchClickHandler) _holder).passwordPreference.X.equalsIgnoreCase("") && !password.equalsIgnoreCase(((LockSwitchClickHandler) _holder).passwordPreference.X)) {
						((LockSwitchClickHandler) _holder).lockSwitch.setChecked(true);
					} else {
						((LockSwitchClickHandler) _holder).lockSwitch.setChecked(false);
					}
				} else {
					((LockSwitchClickHandler) _holder).passwordPreference.setText(password);
					((LockSwitchClickHandler) _holder).lockSwitch.setChecked(true);
				}

				((LockSwitchClickHandler) _holder).settings.setPreferencesEnabled(((SwitchPreferenceCompat) _target).mChecked ^ true);
			}
			return;
			default: {
				// The file is deleted before the item is removed; the saved "fullscreen" selection
				// is then restored and the pager refreshed.
				FileUtil.deleteFile((File) _arg);
				ImageViewerFragment fragment = (ImageViewerFragment) _holder;
				fragment.items.remove((PictureItem) _target);
				fragment.stateAdapter.restoreSelection("fullscreen", false);
				fragment.pagerAdapter.refresh();
				// Thumbnails and the item list are refreshed only while the gallery is visible,
				// and setItems keeps the current page position.
				if (AppResources.galleryVisible) {
					fragment.thumbnailAdapter.notifyDataSetChanged();
				}

				if (AppResources.galleryVisible) {
					fragment.setItems(fragment.items, fragment.stateAdapter, fragment.viewPager.getCurrentItem());
				}

				// When the last image is gone, back is pressed to leave the empty viewer.
				if (fragment.items.size() == 0) {
					fragment.getActivity().onBackPressed();
				}
			}
		}
	}
}
