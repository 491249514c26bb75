/*
 * Acts as a (dataset id, status code) function: it ignores the id and passes the code and the
 * captured events to d_2.I inside a TaskRunnable tagged 3.
 */
package app.capi

import app.async.TaskRunnable
import com.facebook.internal.d_2

class TransformedEventsSender(private val events: List<Map<String, Any?>>) : (String, Int) -> Unit {
    override fun invoke(requestedDatasetId: String, statusCode: Int) {
        d_2.I(TaskRunnable(3, statusCode, events))
    }
}
