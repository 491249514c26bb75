package app.recognition.errors

/** Recognition could not start: no usable config (RecognitionRepositoryImpl.toThrowable). */
class OtherException : Exception()

/** The recognition config request ended in a 5xx answer. */
class ServerException : Exception()

/** The server refused the device's camera. */
class UnsupportedCameraException : Exception()
