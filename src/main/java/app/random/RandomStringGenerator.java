/*
 * Builds a 16-character token. It draws 16 random indexes into the shared CharPool.characters list
 * with Kotlin's default Random, maps each index to its character and joins the characters with no
 * separator.
 */
package app.random;

import java.util.ArrayList;
import java.util.Iterator;

import app.auth2.CharPool;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class RandomStringGenerator implements TokenProvider {
    @Override
    @NotNull
    public final String getToken() {
        ArrayList items = CharPool.characters;
        // The range 1..16 only fixes the count; the loop throws away each number it yields.
        kotlin.ranges.IntProgression range = new IntRange(1, 16);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator it = range.iterator();
        // 16 random indices into the character pool
        while (((kotlin.ranges.IntProgressionIterator) it).hasNext()) {
            ((IntIterator) it).nextInt();
            // The upper bound is exclusive, so indexes run from 0 to size-1; an empty pool makes
            // nextInt throw, since its bound would not exceed zero.
            arrayList.add(Integer.valueOf(kotlin.random.Random.Default.nextInt(0, CharPool.characters.size())));
        }
        ArrayList listAsChar = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            int intValue = ((Number) it2.next()).intValue();
            ArrayList items2 = CharPool.characters;
            listAsChar.add((Character) items2.get(intValue));
        }
        // A limit of -1 means no truncation, so the "..." marker is never added and the result is
        // always exactly 16 characters.
        return CollectionsKt.joinToString(listAsChar, "", "", "", -1, "...", null);
    }
}
