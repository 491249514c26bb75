/*
 * Registry of transcoder entries, each pairing a source class, a target class and the transcoder
 * between them. A synchronized lookup lists the target classes that can be reached from a resource
 * class.
 */
package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class TranscoderRegistry {
	/**
	 * Raw list of Entry objects; only the lookup below holds the instance lock while reading it.
	 */
	public final ArrayList entries = new ArrayList<>();

	@NonNull
	public final synchronized ArrayList getTranscodeClasses(@NonNull Class resourceClass, @NonNull Class transcodedClass) {
		ArrayList result = new ArrayList<>();

		// If the resource already is a transcodedClass, only that class is returned and the
		// entries are not searched; for example, Bitmap asked for Object yields just Object.
		if (transcodedClass.isAssignableFrom(resourceClass))
			result.add(transcodedClass);
		else
			for (Entry entry : (ArrayList<Entry>) entries)
				if (entry.sourceClass.isAssignableFrom(resourceClass) && transcodedClass.isAssignableFrom(entry.transcodedClass) && !result.contains(entry.transcodedClass))
					result.add(entry.transcodedClass);
		return result;
	}

	public static final class Entry<Z, R> {
		public final Class<Z> sourceClass;
		public final Class<R> transcodedClass;
		public final ResourceTranscoder<Z, R> transcoder;

		public Entry(@NonNull Class<Z> sourceClass, @NonNull Class<R> transcodedClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
			this.sourceClass = sourceClass;
			this.transcodedClass = transcodedClass;
			this.transcoder = transcoder;
		}
	}
}
