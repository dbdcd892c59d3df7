/*
 * Refers clojure.core's public vars into the current namespace by calling refer with the core
 * symbol held by rate_limiter__init.
 */
package ring.middleware;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public final class rate_limiter$refer_core extends AFunction {
   public static Var referVar = (Var)RT.var("clojure.core","refer");
   public Object invoke() {
      return ((IFn)(referVar.getRawRoot())).invoke(rate_limiter__init.coreSymbol);
   }
}
