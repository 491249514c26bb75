package camera.permissions

import android.os.Parcel
import android.os.Parcelable

/**
 * Dialog data for the settings dialog. Parceling drops its fields, so every instance is read back
 * as SECONDARY_KEY, whatever it was built with.
 */
class SecondaryResultKey(resId: Int, fragmentResultKey: CameraSettingsPermission) :
    BaseResultKeyB(resId, fragmentResultKey) {
    override fun describeContents() = 0

    /**
     * Only a marker is written; SECONDARY_KEY supplies the message and result key on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Class responsible to create SecondaryResultKey objects from a Parcel
     */
    class SecondaryKeyCreator : Parcelable.Creator<SecondaryResultKey> {
        override fun newArray(size: Int) = arrayOfNulls<SecondaryResultKey>(size)

        override fun createFromParcel(parcel: Parcel): SecondaryResultKey {
            // Reads the marker back so the parcel position matches what writeToParcel wrote.
            parcel.readInt()
            return SECONDARY_KEY
        }
    }

    companion object {

        val SECONDARY_KEY =
            SecondaryResultKey(R.string.firstPermissionSettingsText, CameraSettingsPermission.instance)

        /**
         * An object of type Parcelable.Creator that is used to obtain
         * objects of this type from a Parcel.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SecondaryResultKey> = SecondaryKeyCreator()
    }
}
