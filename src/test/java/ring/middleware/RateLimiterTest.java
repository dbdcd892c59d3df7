/*
 * Exercises the Clojure middleware through load-string. Each eval prepends an ns form requiring
 * the namespace and resets the shared time-key atom to nil, so the first request of each test
 * starts a fresh window with cleared counts.
 */
package ring.middleware;

import static org.junit.Assert.assertEquals;

import clojure.java.api.Clojure;
import org.junit.Test;

public class RateLimiterTest {
   static Object eval(String code) {
      return Clojure.var("clojure.core", "load-string").invoke("(ns test (:require [ring.middleware.rate-limiter :as r])) (reset! r/time-key nil) " + code);
   }

   @Test
   public void requireLoadsNamespace() {
      // Checks that the namespace is registered in *loaded-libs*, that core's map resolves in it,
      // and that wrap-rate-limiter's arglists are as expected.
      assertEquals(eval("[true #'map '([handler & {:keys [interval max-in-interval key-in-request fail-response debug] :or {key-in-request [:remote-addr] fail-response \"Too Many Requests\" debug false}}])]"),
         eval("[(contains? @@#'clojure.core/*loaded-libs* 'ring.middleware.rate-limiter) (ns-resolve 'ring.middleware.rate-limiter 'map) (:arglists (meta #'r/wrap-rate-limiter))]"));
   }

   @Test
   public void limitsEachKeyInItsWindow() {
      assertEquals(Clojure.read("[1 2 {:status 429 :body \"Too Many Requests\"} 3 4]"),
         eval("(let [calls (atom 0) h (r/wrap-rate-limiter (fn [_] (swap! calls inc)) :interval 3600 :max-in-interval 2) f #(h {:remote-addr %})]"
            + " [(f \"a\") (f \"a\") (f \"a\") (f \"b\") (do (reset! r/time-key 0) (f \"a\"))])"));
   }

   @Test
   public void usesOptions() {
      // Debug prints key and count per request. The second "k" exceeds max 1, while "j" keeps its
      // own count.
      assertEquals(Clojure.read("[\"k 1\\nk 2\\nj 1\\n\" [1 {:status 429 :body \"slow down\"} 1]]"),
         eval("(let [h (r/wrap-rate-limiter (constantly 1) :interval 3600 :max-in-interval 1 :key-in-request [:headers \"x-api-key\"] :fail-response \"slow down\" :debug true)"
            + " f #(h {:remote-addr \"a\" :headers {\"x-api-key\" %}}) v (atom nil)] [(with-out-str (reset! v [(f \"k\") (f \"k\") (f \"j\")])) @v])"));
   }
}
