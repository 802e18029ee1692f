// Stand-in for the country-code picker's country list adapter: one row per country, a click picks it.
package t2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;

import java.util.List;

import app.ui.PickerClickListener;

public class e_2 extends BaseAdapter {
    public final List a;
    public final CountryCodePicker d;
    public final Dialog g;
    public final Context h;

    public e_2(Context context, List countries, CountryCodePicker picker, Dialog dialog) {
        h = context;
        a = countries;
        d = picker;
        g = dialog;
    }

    public int getCount() {
        return a.size();
    }

    public Object getItem(int position) {
        return a.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        TextView row = view instanceof TextView ? (TextView) view : new TextView(h);
        a_2 country = (a_2) a.get(position);
        row.setText(country.c + " (+" + country.b + ")");
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(new PickerClickListener(this, position));
        return row;
    }
}
