/*
 * Holds the user's editable coin fields and parcels them by hand. createFromParcel must read
 * values in exactly the order writeToParcel writes them; if a read or write is added, removed or
 * reordered on one side only, every later field is read wrongly.
 */
package app.coininfo

import android.os.Parcel
import android.os.Parcelable
import billing.model.PreferredCurrency
import java.util.Calendar

data class CoinUserDynamicDataStateUi(
    val name: String = "",
    val year: Int? = null,
    val marketValue: String = "",
    val currencyCode: String = PreferredCurrency.DEFAULT.code,
    val grade: String? = null,
    val acquireDate: Calendar? = null,
    val note: String = "",
): Parcelable
{
    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // Presence flag, followed by the value only when the year is set
        if (year == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, year 2001 is written as 1 then 2001, while a null year is written as 0
            // alone, so the reader sees 0 and reads no second int.
            dest.writeInt(year)
        }
        dest.writeString(marketValue)
        dest.writeString(currencyCode)
        // Grade may be null, and it is read back as a nullable string.
        dest.writeString(grade)
        dest.writeSerializable(acquireDate) // Pass null directly if acquireDate is null
        dest.writeString(note)
    }

    companion object CREATOR : Parcelable.Creator<CoinUserDynamicDataStateUi> {
        override fun createFromParcel(parcel: Parcel): CoinUserDynamicDataStateUi {
            // The !! holds because name, marketValue, currencyCode and note are non-null
            // properties, so they are always written as strings.
            val name = parcel.readString()!!
            val hasYear = parcel.readInt()
            val year = if (hasYear != 0) parcel.readInt() else null // Read year only if flag is non-zero
            val marketValue = parcel.readString()!!
            val currencyCode = parcel.readString()!!
            val grade: String? = parcel.readString()
            // When using readSerializable, you must cast the result to the expected type
            val acquireDate: Calendar? = parcel.readSerializable() as Calendar?

            val note = parcel.readString()!!

            return CoinUserDynamicDataStateUi(
                name = name,
                year = year,
                marketValue = marketValue,
                currencyCode = currencyCode,
                grade = grade,
                acquireDate = acquireDate,
                note = note,
            )
        }

        /**
         * Android uses this to create typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<CoinUserDynamicDataStateUi?> {
            return arrayOfNulls(size)
        }
    }
}
