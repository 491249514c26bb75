package app.talrifen

import app.data.model.TalriFenContent
import app.database.entity.TalriFenContentWithCoinsDb
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector wrapper to map items from T to TalriFenContent.
 */
class MappedContentByIdFlow<T>(
    private val downstream: FlowCollector<TalriFenContent?>
) : FlowCollector<T> {

    /**
     * Maps values one to one; a value of another type fails the cast with ClassCastException.
     */
    override suspend fun emit(value: T) {
        value as TalriFenContentWithCoinsDb?
        downstream.emit(value?.toTalriFen())
    }
}
