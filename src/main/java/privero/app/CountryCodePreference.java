package privero.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class CountryCodePreference extends Preference {
	public CountryCodePreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);
		// Sets the layout resource this preference inflates; mLayoutResId is assigned after the super call
		// so it takes effect.
		mLayoutResId = R.layout.country_code_preference;
	}
}
