/*
 * Holds a publicly mutable list of entries, starting empty.
 */
package entries;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class EntryList {
   /**
    * The reference is final, but callers can change its contents.
    */
   @NotNull
   public final ArrayList<Entry> items = new ArrayList<>();
}
