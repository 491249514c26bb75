/*
 * Parcelable holder for photo strings, written with writeStringList and read back with
 * createStringArrayList, so the list comes back as an ArrayList.
 */
package app.coininfo

import android.os.Parcel
import android.os.Parcelable

data class CoinUserPhotosState(
    val photos: List<String> = emptyList(),
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(photos)
    }

    companion object CREATOR : Parcelable.Creator<CoinUserPhotosState> {
        override fun createFromParcel(parcel: Parcel): CoinUserPhotosState {
            // The !! holds because writeToParcel always writes a non-null list.
            val photos = parcel.createStringArrayList()!!
            return CoinUserPhotosState(photos = photos)
        }

        override fun newArray(size: Int): Array<CoinUserPhotosState?> {
            return arrayOfNulls(size)
        }
    }
}
