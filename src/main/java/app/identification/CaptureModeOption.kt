/*
 * Models the two capture modes the user can pick, each carrying whether the choice was made by the
 * user. Both subtypes write that flag to a Parcel as a single int, 1 for true and 0 for false, and
 * are rebuilt by their own creator, exposed as the static CREATOR field that Android's Parcelable
 * lookup expects.
 */
package app.identification

import android.os.Parcel
import android.os.Parcelable

sealed class CaptureModeOption : Parcelable {

  /**
   * Defaults to false in both subtypes, so a mode built without arguments counts as not chosen by
   * the user.
   */
  abstract val isUserSet: Boolean

  data class NoMaskManualCrop(
    override val isUserSet: Boolean = false,
  ) : CaptureModeOption() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(if (isUserSet) 1 else 0)
    }

    class NoMaskManualCropCreator : Parcelable.Creator<NoMaskManualCrop> {
      override fun createFromParcel(parcel: Parcel): NoMaskManualCrop {
        // Any non-zero int reads back as true, which matches the 1 or 0 written by writeToParcel.
        return NoMaskManualCrop(isUserSet = parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<NoMaskManualCrop?> {
        return arrayOfNulls(size)
      }
    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<NoMaskManualCrop> = NoMaskManualCropCreator()
    }
  }

  data class CircleMaskAutoCrop(
    override val isUserSet: Boolean = false,
  ) : CaptureModeOption() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(if (isUserSet) 1 else 0)
    }

    class CircleMaskAutoCropCreator : Parcelable.Creator<CircleMaskAutoCrop> {
      override fun createFromParcel(parcel: Parcel): CircleMaskAutoCrop {
        return CircleMaskAutoCrop(isUserSet = parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<CircleMaskAutoCrop?> {
        return arrayOfNulls(size)
      }
    }

    companion object {

      @JvmField
      val CREATOR: Parcelable.Creator<CircleMaskAutoCrop> = CircleMaskAutoCropCreator()
    }
  }
}
