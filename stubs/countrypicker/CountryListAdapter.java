// Stand-in for the country-code picker's searchable list: compile-only, its search box.
package countrypicker;

import android.widget.EditText;

public class CountryListAdapter {
    public EditText searchBox;
}
