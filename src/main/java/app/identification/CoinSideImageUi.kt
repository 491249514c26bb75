/*
 * Pairs an image source with a numeric id and makes the pair parcelable, writing the id first and
 * the image second; the creator reads them back in that same order.
 */
package app.identification

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.ImageSource

data class CoinSideImageUi(
  val id: Long,
  val image: ImageSource,
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(id)
    dest.writeParcelable(image, flags)
  }

  class CoinSideImageUiCreator : Parcelable.Creator<CoinSideImageUi> {

    override fun createFromParcel(parcel: Parcel): CoinSideImageUi {
      val id = parcel.readLong()
      // The non-null assertion throws if a null image was parcelled.
      val image = parcel.readParcelable<ImageSource>(CoinSideImageUi::class.java.classLoader)!!
      return CoinSideImageUi(id, image)
    }

    override fun newArray(size: Int): Array<CoinSideImageUi?> {
      return arrayOfNulls(size)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<CoinSideImageUi> = CoinSideImageUiCreator()
  }
}
