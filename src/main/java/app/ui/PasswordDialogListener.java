package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.preference.EditTextPreference;
import androidx.preference.SwitchPreferenceCompat;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import common.AppResources;
import files.FileUtil;
import callbacks.FormBuilder;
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
					password = String.format("%032x", new BigInteger(1, digest.digest()));
				} catch (NoSuchAlgorithmException e) {
					AppResources.showMessage(2131755284, "NoSuchAlgorithmException");
				}

				if (((SwitchPreferenceCompat) ((FormBuilder) _holder).lockSwitch).mChecked) {
					if (!((EditTextPreference) ((FormBuilder) _holder).passwordPreference).X.equalsIgnoreCase("") && !password.equalsIgnoreCase(((EditTextPreference) ((FormBuilder) _holder).passwordPreference).X)) {
						((SwitchPreferenceCompat) ((FormBuilder) _holder).lockSwitch).setChecked(true);
					} else {
						((SwitchPreferenceCompat) ((FormBuilder) _holder).lockSwitch).setChecked(false);
					}
				} else {
					((EditTextPreference) ((FormBuilder) _holder).passwordPreference).setText(password);
					((SwitchPreferenceCompat) ((FormBuilder) _holder).lockSwitch).setChecked(true);
				}

				((SettingsFragment) ((FormBuilder) _holder).settings).setPreferencesEnabled(((SwitchPreferenceCompat) _target).mChecked ^ true);
			}
			return;
			default: {
				FileUtil.deleteFile((File) _arg);
				ImageViewerFragment fragment = (ImageViewerFragment) _holder;
				fragment.items.remove((PictureItem) _target);
				fragment.stateAdapter.restoreSelection("fullscreen", false);
				fragment.pagerAdapter.refresh();
				if (AppResources.galleryVisible) {
					fragment.thumbnailAdapter.notifyDataSetChanged();
				}

				if (AppResources.galleryVisible) {
					fragment.setItems(fragment.items, fragment.stateAdapter, fragment.viewPager.getCurrentItem());
				}

				if (fragment.items.size() == 0) {
					fragment.getActivity().onBackPressed();
				}
			}
		}
	}
}
