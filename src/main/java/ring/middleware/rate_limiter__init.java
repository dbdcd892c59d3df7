/*
 * Builds the ring.middleware.rate-limiter namespace when the class loads. The static block first
 * fills every field with resolved vars, symbols and metadata maps, and then runs load inside
 * pushed thread bindings. load switches into the namespace and refers clojure.core. Unless the
 * namespace is clojure.core itself, it also registers the namespace as a loaded library. It then
 * gives each var its metadata and root value: time-key and user-counter become atoms, and
 * wrap-rate-limiter becomes a function object.
 */
package ring.middleware;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Arrays;

public class rate_limiter__init {
   public static Var inNsVar;
   public static AFn namespaceSymbol;
   public static AFn coreSymbol;
   public static Var timeKeyVar;
   public static AFn timeKeyMeta;
   public static Var atomVar;
   public static Var userCounterVar;
   public static AFn userCounterMeta;
   public static Var wrapRateLimiterVar;
   public static AFn wrapRateLimiterMeta;
   /**
    * Depends on __init0 having set every static field first, otherwise the first invoke runs on a
    * null var.
    */
   public static void load() throws Exception {
      ((IFn)(inNsVar.getRawRoot())).invoke(namespaceSymbol);
      new rate_limiter$refer_core().invoke();
      // Registration runs inside a LockingTransaction because it updates a ref, and it is skipped
      // when the namespace equals clojure.core.
      if(!namespaceSymbol.equals(coreSymbol))
         LockingTransaction.runInTransaction(new rate_limiter$add_loaded_lib());
      timeKeyVar.setMeta((IPersistentMap)(timeKeyMeta));
      // Calling atom with null yields an atom holding nil, so time-key starts with no value.
      timeKeyVar.bindRoot(((IFn)(atomVar.getRawRoot())).invoke(null));
      userCounterVar.setMeta((IPersistentMap)(userCounterMeta));
      // user-counter starts as an atom over an empty map.
      userCounterVar.bindRoot(((IFn)(atomVar.getRawRoot())).invoke(PersistentArrayMap.EMPTY));
      wrapRateLimiterVar.setMeta((IPersistentMap)(wrapRateLimiterMeta));
      wrapRateLimiterVar.bindRoot(new rate_limiter$wrap_rate_limiter());
   }

   public static void __init0() {
      inNsVar = (Var)RT.var("clojure.core","in-ns");
      namespaceSymbol = (AFn)(Symbol.intern((String)null,"ring.middleware.rate-limiter"));
      coreSymbol = (AFn)(Symbol.intern((String)null,"clojure.core"));
      timeKeyVar = (Var)RT.var("ring.middleware.rate-limiter","time-key");
      timeKeyMeta = (AFn)(RT.map(new Object[]{RT.keyword((String)null, "line"), Integer.valueOf(3), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ring/middleware/rate_limiter.clj"}));
      atomVar = (Var)RT.var("clojure.core","atom");
      userCounterVar = (Var)RT.var("ring.middleware.rate-limiter","user-counter");
      userCounterMeta = (AFn)(RT.map(new Object[]{RT.keyword((String)null, "line"), Integer.valueOf(4), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ring/middleware/rate_limiter.clj"}));
      wrapRateLimiterVar = (Var)RT.var("ring.middleware.rate-limiter","wrap-rate-limiter");
      // The arglists record a handler plus keyword options, with defaults key-in-request
      // [:remote-addr], fail-response "Too Many Requests" and debug false; interval and
      // max-in-interval have no default.
      wrapRateLimiterMeta = (AFn)(RT.map(new Object[]{RT.keyword((String)null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern((String)null,"handler"), Symbol.intern((String)null,"&"), RT.map(new Object[]{RT.keyword((String)null, "keys"), Tuple.create(Symbol.intern((String)null,"interval"), Symbol.intern((String)null,"max-in-interval"), Symbol.intern((String)null,"key-in-request"), Symbol.intern((String)null,"fail-response"), Symbol.intern((String)null,"debug")), RT.keyword((String)null, "or"), RT.map(new Object[]{Symbol.intern((String)null,"key-in-request"), Tuple.create(RT.keyword((String)null, "remote-addr")), Symbol.intern((String)null,"fail-response"), "Too Many Requests", Symbol.intern((String)null,"debug"), Boolean.valueOf(false)})}))})), RT.keyword((String)null, "line"), Integer.valueOf(6), RT.keyword((String)null, "column"), Integer.valueOf(1), RT.keyword((String)null, "file"), "ring/middleware/rate_limiter.clj"}));
   }

   static {
      __init0();
      // pushNSandLoader pushes thread bindings, so the popThreadBindings in finally must match it
      // even when load throws.
      clojure.lang.Compiler.pushNSandLoader(RT.classForName("ring.middleware.rate_limiter__init").getClassLoader());
      try {
         load();
      } catch(Exception e) {
         // sneakyThrow rethrows the checked exception unwrapped, because a static initializer
         // cannot declare it.
         throw clojure.lang.Util.sneakyThrow(e);
      } finally {
         Var.popThreadBindings();
      }
   }
}
