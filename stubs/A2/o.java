// Stand-in for the OAuth library's OkHttp request adapter under the name A2.o: b holds the request being signed.
package A2;

public final class o {
    public Object b;

    public o(int kind, boolean flag) {
    }
}
