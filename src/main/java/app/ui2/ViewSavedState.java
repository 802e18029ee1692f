/*
 * Saved state for a view that adds no fields of its own beyond AbsSavedState; every constructor
 * delegates to the base class.
 */
package app.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import parcel.SavedStateCreator;

public class ViewSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ViewSavedState> CREATOR = new SavedStateCreator(4);


    public ViewSavedState(Parcel parcel) {
        super(parcel);
    }


    /**
     * The int argument is ignored, so reading works the same as the single-argument parcel
     * constructor.
     */
    public ViewSavedState(Parcel parcel, int i) {
        super(parcel);
    }


    public ViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
