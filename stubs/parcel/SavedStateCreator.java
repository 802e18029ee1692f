// Stand-in for a library's saved-state Parcelable.Creator: builds the ViewSavedState that uses it.
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui2.ViewSavedState;

public class SavedStateCreator implements Parcelable.Creator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return new ViewSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new ViewSavedState[size];
    }
}
