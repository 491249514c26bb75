package camera.permissions

import android.os.Parcel
import android.os.Parcelable

/**
 * Dialog data for the rationale dialog. Parceling keeps no fields, so any instance always comes
 * back as PRIMARY_KEY.
 */
class PrimaryResultKey(resId: Int, fragmentResultKey: CameraRationalePermission) :
    BaseResultKeyA(resId, fragmentResultKey) {
    override fun describeContents() = 0

    /**
     * Writes only a marker; the message and result key are rebuilt from PRIMARY_KEY when read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Class responsible to create PrimaryResultKey objects from a Parcel
     */
    class PrimaryKeyCreator : Parcelable.Creator<PrimaryResultKey> {
        override fun newArray(size: Int) = arrayOfNulls<PrimaryResultKey>(size)

        override fun createFromParcel(parcel: Parcel): PrimaryResultKey {
            // Consumes the marker so the parcel position stays in step with writeToParcel.
            parcel.readInt()
            return PRIMARY_KEY
        }
    }

    companion object {

        val PRIMARY_KEY = PrimaryResultKey(R.string.firstPermissionText, CameraRationalePermission.instance)

        /**
         * An object of type Parcelable.Creator that is used to obtain
         * objects of this type from a Parcel.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PrimaryResultKey> = PrimaryKeyCreator()
    }
}
