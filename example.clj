(require '[ring.middleware.rate-limiter :refer [wrap-rate-limiter]])

(def app
  (wrap-rate-limiter (fn [request] {:status 200 :body "ok"})
                     :interval 60 :max-in-interval 2))

(doseq [addr ["127.0.0.1" "127.0.0.1" "127.0.0.1" "127.0.0.2"]]
  (println addr (app {:remote-addr addr})))
