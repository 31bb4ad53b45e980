// Stand-in for the empty-list constant the ML Kit digital-ink sources use (library internal).
package support;

import java.util.Collections;
import java.util.List;

public final class EmptyLists {
   public static final List<?> EMPTY = Collections.emptyList();

   private EmptyLists() {
   }
}
