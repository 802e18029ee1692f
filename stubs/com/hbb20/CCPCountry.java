// Stand-in for the country-code picker's country entry: its name code, phone code and name.
package com.hbb20;

public class CCPCountry {
    public final String nameCode;
    public final String phoneCode;
    public final String name;

    public CCPCountry(String nameCode, String phoneCode, String name) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
    }
}
