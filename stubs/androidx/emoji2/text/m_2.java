// Stand-in for an emoji2 internal built by MultiCallback kind 10: compile-only.
package androidx.emoji2.text;

import android.content.Context;

public class m_2 {
    public m_2(Context context, int kind) {
    }
}
