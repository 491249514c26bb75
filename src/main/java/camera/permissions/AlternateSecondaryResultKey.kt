package camera.permissions

import android.os.Parcel
import android.os.Parcelable

/**
 * Alternate settings dialog data. Its fields are never parceled, so any instance is read back as
 * ALTERNATE_SECONDARY_KEY regardless of the arguments it was constructed with.
 */
class AlternateSecondaryResultKey(resId: Int, fragmentResultKey: CameraSettingsPermission) :
    BaseResultKeyB(resId, fragmentResultKey) {
    override fun describeContents() = 0

    /**
     * Writes only a marker; the message and result key come from ALTERNATE_SECONDARY_KEY on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Class responsible to create AlternateSecondaryResultKey objects from a Parcel
     */
    class AlternateSecondaryKeyCreator : Parcelable.Creator<AlternateSecondaryResultKey> {
        override fun newArray(size: Int) = arrayOfNulls<AlternateSecondaryResultKey>(size)

        override fun createFromParcel(parcel: Parcel): AlternateSecondaryResultKey {
            // Consumes the marker so the parcel position matches writeToParcel.
            parcel.readInt()
            return ALTERNATE_SECONDARY_KEY
        }
    }

    companion object {

        val ALTERNATE_SECONDARY_KEY =
            AlternateSecondaryResultKey(R.string.alternateSecondaryPermissionText, CameraSettingsPermission.instance)

        /**
         * An object of type Parcelable.Creator that is used to obtain
         * objects of this type from a Parcel.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<AlternateSecondaryResultKey> = AlternateSecondaryKeyCreator()
    }
}
