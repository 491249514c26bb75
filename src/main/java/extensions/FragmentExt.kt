/*
 * Pops this fragment's navigation back stack one level through its NavController.
 */
package extensions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

fun Fragment.navigateUp() {
    findNavController().navigateUp()
}
