/*
 * Carries the arguments for a coin result screen and writes them to and reads them from an Android
 * Parcel by hand. createFromParcel must read the fields in exactly the order writeToParcel writes
 * them, or values land in the wrong fields.
 */
package coin.result.args

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.ImageSource

data class CoinInfoInResultArgs(
    val trackingId: Long,
    val serverObjectId: String,
    val collectionIdToAdd: String?,
    val localUserCoinSideImage: ImageSource,
    val fromHistory: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(trackingId)
            writeString(serverObjectId)
            writeString(collectionIdToAdd)
            writeParcelable(localUserCoinSideImage, flags)
            // The boolean is stored as an int: 1 for true, 0 for false.
            writeInt(if (fromHistory) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CoinInfoInResultArgs> {
        override fun createFromParcel(parcel: Parcel): CoinInfoInResultArgs {
            return CoinInfoInResultArgs(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable(CoinInfoInResultArgs::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CoinInfoInResultArgs?> {
            return arrayOfNulls(size)
        }
    }
}
