/*
 * Two separate ways of loading a detection model into memory, with nothing cached between calls.
 * One maps an uncompressed asset read-only, straight from the app package. The other reads an
 * encrypted stream, decrypts it with an AES key made from a Base64 string, and copies the
 * plaintext into a direct buffer in native byte order.
 */
package app.detection

import android.content.Context
import android.util.Base64
import com.google.android.gms.common.internal.Preconditions
import coin.identifier.features.identification.coin_detect.Secrets
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object ModelLoader {
  
  fun loadMappedModel(context: Context): MappedByteBuffer {
    Preconditions.checkNotNull(context, "Context should not be null.")
    // openFd works only for assets stored uncompressed. Its descriptor spans the whole package
    // file, so startOffset and declaredLength pick out just this asset's bytes.
    context.assets.openFd("image/model/coin_yolov8n_int8.etflite").use { fileDescriptor ->
      FileInputStream(fileDescriptor.fileDescriptor).use { inputStream ->
        return inputStream.channel.map(
          FileChannel.MapMode.READ_ONLY,
          fileDescriptor.startOffset,
          fileDescriptor.declaredLength
        )
      }
    }
  }
  
  fun loadEncryptedModel(modelInputStream: InputStream): ByteBuffer {
    val modelKey = Secrets().getCoinDetectorModel("coin.identifier.features.identification.coin_detect")
    val secretKey = SecretKeySpec(Base64.decode(modelKey, Base64.NO_WRAP), "AES")
    val cipher = Cipher.getInstance("AES")
    cipher.init(Cipher.DECRYPT_MODE, secretKey)
    
    // The whole stream is read to its end and closed, even if decryption throws.
    val decryptedModelBytes = modelInputStream.use { inputStream ->
      ByteArrayOutputStream().use { byteArrayOutputStream ->
        val buffer = ByteArray(1024)
        var length: Int
        while (inputStream.read(buffer).also { length = it } != -1) {
          // update can return null while it holds back a partial block, so only non-null chunks
          // are written.
          val decryptedBytes = cipher.update(buffer, 0, length)
          if (decryptedBytes != null) {
            byteArrayOutputStream.write(decryptedBytes)
          }
        }
        // doFinal emits the last buffered block and removes padding. It throws when the data or
        // key don't match.
        val finalBlock = cipher.doFinal()
        byteArrayOutputStream.write(finalBlock)
        byteArrayOutputStream.toByteArray()
      }
    }
    
    // The buffer is exactly the plaintext size, is allocated off the Java heap and is set to
    // native byte order before filling.
    val byteBuffer = ByteBuffer.allocateDirect(decryptedModelBytes.size)
    byteBuffer.order(ByteOrder.nativeOrder())
    byteBuffer.put(decryptedModelBytes)
    return byteBuffer
  }
}
