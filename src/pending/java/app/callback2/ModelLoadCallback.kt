/*
 * Adapts one target object to several callback roles, casting it per method. onComplete parses a
 * downloaded model file into named float matrices, renames them through Model.mapping and builds a
 * Model. For each task handler it then either starts a rule download or passes the local rule file
 * to a RuleLoadCallback. The other methods forward a success value to a function, a permission
 * result to a screen, or attach a completer to a future.
 */
package app.callback2

import app.async.CompletionRunnable
import app.callbacks.RuleLoadCallback
import app.downloads.FileDownloadTask
import app.futures.CallbackFutures
import app.models.Matrix
import app.models.ModelUtils
import app.permissions.PermissionKind
import app.results.ResultCallback
import crash.shield.CrashShield
import app.screens.PermissionScreen
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.tasks.OnSuccessListener
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import org.json.JSONObject

/**
 * Callback for a downloaded model file.
 * Once the model is built, loads the rule file of each slave task.
 */
class ModelLoadCallback(private val target: Any?) : OnSuccessListener<Any?>, CallbackFutures.Resolver,
    FileDownloadTask.Callback, ResultCallback {

    override fun onSuccess(p0: Any?) = (target as (Any?) -> Unit).invoke(p0)

    override fun onComplete(file: File) {
        // For onComplete, target must be a list whose items are ModelManager.TaskHandler.
        val slaves = target as ArrayList<*>
        var matrices: HashMap<String, Matrix>? = null
        // If CrashShield has disabled ModelUtils, matrices stays null and the method returns
        // before loading any rules.
        if (!CrashShield.isDisabled(ModelUtils::class.java)) {
            try {
                // Any Exception while reading or parsing, such as malformed JSON, is swallowed and
                // leaves matrices null.
                try {
                    // The do-while(false) with labeled breaks lets each format check abandon
                    // parsing, with matrices still null.
                    context@do {
                        val fis = FileInputStream(file)
                        val modelDataSize = fis.available()
                        val dis = DataInputStream(fis)
                        val modelData = ByteArray(modelDataSize)
                        dis.use { it.readFully(modelData) }
                        // A file shorter than 4 bytes cannot hold the header length.
                        if (modelDataSize < 4) {
                            break@context
                        }
                        var buffer = ByteBuffer.wrap(modelData, 0, 4)
                        buffer.order(ByteOrder.LITTLE_ENDIAN)
                        // The first 4 bytes give the JSON header length in little-endian order;
                        // for example, bytes 10 00 00 00 give jsonSize 16, so the header spans
                        // bytes 4 to 19 and the float data starts at offset 20.
                        val jsonSize = buffer.int
                        var offset = jsonSize + 4

                        // The file must hold at least the whole header before it is parsed.
                        if (modelDataSize < offset) {
                            break@context
                        }
                        val obj = JSONObject(String(modelData, 4, jsonSize, Charsets.UTF_8))
                        val keys = obj.names()
                        val nameCount = keys.length()
                        val names: Array<String?> = arrayOfNulls(nameCount)
                        var i = 0
                        while (i < nameCount) {
                            names[i] = keys.getString(i)
                            i++
                        }

                        // Float blocks are read in sorted name order, so the data must be laid out
                        // that way; with names "b" and "a", the data for "a" is read first.
                        if (nameCount > 1)  Arrays.sort(names)

                        val parsed = HashMap<String, Matrix>()
                        for (name in names) {
                            if (name == null) {
                                continue
                            }

                            val dimJSON = obj.getJSONArray(name)
                            val dimCount = dimJSON.length()
                            val dims = IntArray(dimCount)
                            // The element count is the product of the dimensions; for example, [3,
                            // 4] gives 12 floats, or 48 bytes.
                            var matrixDataSize = 1
                            for (j in 0..<dimCount) {
                                dims[j] = dimJSON.getInt(j)
                                matrixDataSize *= dims[j]
                            }
                            val varByteCount = 4 * matrixDataSize
                            // Truncated data stops parsing entirely, so no partial map is kept.
                            if (offset + varByteCount > modelDataSize) {
                                break@context
                            }

                            buffer = ByteBuffer.wrap(modelData, offset, varByteCount)
                            buffer.order(ByteOrder.LITTLE_ENDIAN)
                            val matrix = Matrix(dims)
                            buffer.asFloatBuffer()[matrix.data, 0, matrixDataSize]
                            parsed[name] = matrix
                            offset += varByteCount
                        }
                        // matrices is assigned only after every named block has been read.
                        matrices = parsed
                    } while (false)
                } catch (e: Exception) {
                }
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, ModelUtils::class.java)
            }
        }

        val weights = matrices
        var map: HashMap<String, Matrix>? = null
        if (weights != null) {
            val translated = HashMap<String, Matrix>()
            map = translated
            // The mapping is null if CrashShield has disabled Model or reading the mapping throws,
            // and a null mapping discards the whole map.
            val str2str =
                if (CrashShield.isDisabled(com.facebook.appevents.ml.Model::class.java)) null
                else try {
                    com.facebook.appevents.ml.Model.mapping
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(e, com.facebook.appevents.ml.Model::class.java)
                    null
                }
            for (entry in weights.entries) {
                if (str2str == null) {
                    map = null
                    break
                }
                // Names that appear in the mapping are renamed and others keep their key; a name
                // mapped to null discards the whole map.
                val key = if (str2str.containsKey(entry.key)) {
                    str2str[entry.key] as String?
                } else entry.key
                if (key == null) {
                    map = null
                    break
                }

                translated[key] = entry.value
            }
        }

        // A constructor exception gives a null model, and the method then returns without loading
        // any rules.
        val model = if (map != null) {
            try {
                com.facebook.appevents.ml.Model(map)
            } catch (e: Exception) {
                null
            }
        } else null
        if (model == null) {
            return
        }

        for (item in slaves) {
            val slave = item as ModelManager.TaskHandler
            // Each slave's rule file is named <useCase>_<versionId>_rule inside the ML directory.
            val ruleName = "${slave.useCase}_${slave.versionId}_rule"
            val callback = RuleLoadCallback(slave, model)
            val ruleFile = File(ModelUtils.mlDirectory(), ruleName)
            val ruleUrl = slave.ruleUri
            // A download starts only when the handler has a rule URI and the file is absent;
            // otherwise the local file is passed straight to the callback, even if it does not
            // exist.
            if (ruleUrl != null && !ruleFile.exists()) {
                FileDownloadTask(ruleUrl, ruleFile, callback).execute()
                continue
            }

            callback.onComplete(ruleFile)
        }
    }

    override fun onResult(p0: Any?) {
        val screen = target as PermissionScreen
        // The result must be a Boolean, and the screen is passed both as the receiver and as the
        // first argument.
        screen.onPermissionResult(screen, p0 as Boolean, PermissionKind.REQUESTED)
    }

    override fun attach(completer: CallbackFutures.Completer): Any? {
        // CompletionRunnable wraps the completer and is registered on the future with the executor
        // from CameraXExecutors.directExecutor(). The returned string labels the future.
        val listener = CompletionRunnable(completer, 1)
        val executor = androidx.camera.core.impl.utils.executor.CameraXExecutors.directExecutor()
        val future = target as com.google.common.util.concurrent.ListenableFuture<*>
        future.addListener(listener, executor)
        return "transformVoidFuture [$future]"
    }
}
