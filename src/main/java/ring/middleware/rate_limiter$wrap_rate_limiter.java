/*
 * Builds Ring middleware that counts requests per key in fixed time windows and answers 429 once a
 * key exceeds its quota. doInvoke reads the keyword options once and closes over them. On each
 * call, the returned function checks the current window and clears all counts when it changes. It
 * then increments the request's key and either calls the handler or rejects. The counter and
 * window atoms come from rate_limiter__init's vars, so every wrapper built here shares them.
 */
package ring.middleware;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Numbers;
import clojure.lang.PersistentHashMap;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

public final class rate_limiter$wrap_rate_limiter extends RestFn {
   public static Var quotVar = (Var)RT.var("clojure.core","quot");
   public static Var derefVar = (Var)RT.var("clojure.core","deref");
   public static Var resetVar = (Var)RT.var("clojure.core","reset!");
   public static Var swapVar = (Var)RT.var("clojure.core","swap!");
   public static Var updateVar = (Var)RT.var("clojure.core","update");
   public static Var fnilVar = (Var)RT.var("clojure.core","fnil");
   public static Var incVar = (Var)RT.var("clojure.core","inc");
   public static Var getInVar = (Var)RT.var("clojure.core","get-in");
   public static Var printlnVar = (Var)RT.var("clojure.core","println");
   /**
    * The handler is required, and everything after it is collected as alternating keyword/value
    * option pairs.
    */
   public int getRequiredArity() {
      return 1;
   }
   public Object doInvoke(final Object handler, Object options) {
      Object map = PersistentHashMap.create((ISeq)options);
      final Object interval = RT.get(map, RT.keyword((String)null, "interval"));
      final Object maxInInterval = RT.get(map, RT.keyword((String)null, "max-in-interval"));
      final Object keyInRequest = RT.get(map, RT.keyword((String)null, "key-in-request"), Tuple.create(RT.keyword((String)null, "remote-addr")));
      final Object failResponse = RT.get(map, RT.keyword((String)null, "fail-response"), "Too Many Requests");
      final boolean debug = RT.booleanCast(RT.get(map, RT.keyword((String)null, "debug")));
      // fnil makes inc treat a missing count as 0, so a key's first request in a window becomes 1.
      final Object incFromZero = ((IFn)(fnilVar.getRawRoot())).invoke(incVar.getRawRoot(), 0L);
      return new AFunction() {
         public Object invoke(Object request) {
            Object timeKey = rate_limiter__init.timeKeyVar.getRawRoot();
            Object userCounter = rate_limiter__init.userCounterVar.getRawRoot();
            // Seconds since the epoch are divided by interval. At 7,201 s with interval 3600, the
            // window is 2 until 10,800 s.
            Object window = ((IFn)(quotVar.getRawRoot())).invoke(System.currentTimeMillis() / 1000, interval);
            // A stored window that differs, including nil, clears every key's count before the new
            // window number is stored.
            if(!Util.equiv(window, ((IFn)(derefVar.getRawRoot())).invoke(timeKey))) {
               ((IFn)(resetVar.getRawRoot())).invoke(userCounter, PersistentHashMap.EMPTY);
               ((IFn)(resetVar.getRawRoot())).invoke(timeKey, window);
            }
            // The default path [:remote-addr] counts per client address, and a request lacking the
            // path is counted under nil.
            Object key = ((IFn)(getInVar.getRawRoot())).invoke(request, keyInRequest);
            // swap! returns the updated map, so count is this request's own incremented value for
            // key.
            Object count = RT.get(((IFn)(swapVar.getRawRoot())).invoke(userCounter, updateVar.getRawRoot(), key, incFromZero), key);
            if(debug)
               ((IFn)(printlnVar.getRawRoot())).invoke(key, count);
            // With max-in-interval 2, a key's first two requests in a window reach the handler and
            // the third gets 429.
            if(Numbers.lte(count, maxInInterval))
               return ((IFn)handler).invoke(request);
            return RT.map(RT.keyword((String)null, "status"), 429L, RT.keyword((String)null, "body"), failResponse);
         }
      };
   }
}
