/*
 * Carries the suspended state of a transaction call on d_2, keeping the owner in d, the latest
 * result in c and a flag word in e.
 */
package x1;

import org.jetbrains.annotations.NotNull;

@qe.e_2(
   c = "androidx.room.driver.SupportSQLitePooledConnection",
   f = "SupportSQLiteConnectionPool.android.kt",
   l = 83,
   m = "transaction"
)
public final class e_2<R> extends qe.c_2 {
   public Object c;
   public int e;
   public final d_2 d;
   public d_2 a;
   public E1.b_2 b;

   public e_2(d_2 owner, qe.c_2 completion) {
      super(completion);
      this.d = owner;
   }

   /**
    * Records the result first, then passes this same object back into d.e.
    */
   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.c = result;
      // sign bit marks this call as a resumption of the suspended call
      this.e |= Integer.MIN_VALUE;
      return this.d.e(null, null, this);
   }
}
