/*
 * Creator callbacks that rebuild CaptureView.SavedState from a parcel with the given class loader
 * and allocate typed arrays of it for the support library's parcelable creator.
 */
package unnamed;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import com.velvalia.hciocrcapture.view.CaptureView;

public final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<CaptureView.SavedState> {

    @Override
    public CaptureView.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new CaptureView.SavedState(in, loader);
    }

    @Override
    public CaptureView.SavedState[] newArray(int size) {
        return new CaptureView.SavedState[size];
    }

}
