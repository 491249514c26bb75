/*
 * Turns a Play services Task into a suspend call whose failures come back as Result.
 */
package app.auth

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.tasks.await as awaitTask

suspend fun <T> Task<T>.await(): Result<T> = runCatching { this.awaitTask() }
