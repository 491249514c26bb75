package camera.permissions

import android.os.Parcel
import android.os.Parcelable

/**
 * Alternate rationale dialog data. Its fields are not parceled, so any instance is always read
 * back as ALTERNATE_KEY, not as the object that was written.
 */
class AlternateResultKey(resId: Int, fragmentResultKey: CameraRationalePermission) :
    BaseResultKeyA(resId, fragmentResultKey) {
    override fun describeContents() = 0

    /**
     * Writes just a marker; ALTERNATE_KEY supplies the real values when read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Class responsible to create AlternateResultKey objects from a Parcel
     */
    class AlternateKeyCreator : Parcelable.Creator<AlternateResultKey> {
        override fun newArray(size: Int) = arrayOfNulls<AlternateResultKey>(size)

        override fun createFromParcel(parcel: Parcel): AlternateResultKey {
            // Consumes the marker so the parcel position matches writeToParcel.
            parcel.readInt()
            return ALTERNATE_KEY
        }
    }

    companion object {

        val ALTERNATE_KEY = AlternateResultKey(R.string.alternatePermissionText, CameraRationalePermission.instance)

        /**
         * An object of type Parcelable.Creator that is used to obtain
         * objects of this type from a Parcel.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AlternateResultKey> = AlternateKeyCreator()
    }
}
