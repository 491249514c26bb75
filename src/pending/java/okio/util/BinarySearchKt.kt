package okio.util

import ag.A_2

/**
 * Finds the segment index for [offset] by searching the first `e.size` entries of `f`
 * for `offset + 1`; a miss yields the insertion point.
 */
internal fun A_2.segmentIndexForOffset(offset: Int): Int {
  // If f starts [3, 7], offset 2 searches 3 and gives 0, while offset 3 searches 4 and gives 1.
  val result = f.binarySearch(offset + 1, e.size)

  return if (result >= 0) result else result.inv()
}

/**
 * Returns the index of the element equal to [value] among the first [toIndex] elements of this
 * sorted array. If there is no such element, it returns `-(insertion_point) - 1`, where the
 * `insertion_point` is the index of the element before which the [value] would be inserted.
 */
private fun IntArray.binarySearch(value: Int, toIndex: Int): Int {
  var left = 0
  var right = toIndex - 1

  while (left <= right) {
    // The unsigned shift keeps the midpoint correct even if left + right overflows Int.
    val mid = (left + right) ushr 1
    val n = this[mid]

    when {
      n < value -> left = mid + 1
      n > value -> right = mid - 1
      else -> return mid
    }
  }

  // This is negative for every miss, including an insertion point of 0.
  return -left - 1
}
