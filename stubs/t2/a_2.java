// Stand-in for the country-code picker's country entry: its name code, phone code and name.
package t2;

public class a_2 {
    public final String a;
    public final String b;
    public final String c;

    public a_2(String nameCode, String phoneCode, String name) {
        a = nameCode;
        b = phoneCode;
        c = name;
    }
}
