/*
 * When invoked, adds the namespace symbol from rate_limiter__init to clojure.core's *loaded-libs*
 * ref by commuting conj onto it.
 */
package ring.middleware;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public final class rate_limiter$add_loaded_lib extends AFunction {
   public static Var commuteVar = (Var)RT.var("clojure.core","commute");
   public static Var loadedLibsVar = (Var)RT.var("clojure.core","*loaded-libs*");
   public static Var conjVar = (Var)RT.var("clojure.core","conj");
   public Object invoke() {
      // commute needs a running transaction, so this must be called inside dosync.
      return ((IFn)(commuteVar.getRawRoot())).invoke(loadedLibsVar.deref(), conjVar.getRawRoot(), rate_limiter__init.namespaceSymbol);
   }
}
