// Stand-in for Gson's GsonBuilder under the name H1.m_2: a() is create().
package H1;

import com.google.gson.GsonBuilder;

public final class m_2 {
    final GsonBuilder builder = new GsonBuilder();

    /** create */
    public l_2 a() {
        return new l_2(builder.create());
    }
}
