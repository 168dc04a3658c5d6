package util.periodically_refreshed_store.multi_value;

import scala.concurrent.ExecutionContext;
import scala.concurrent.Future;

/**
 * Bound by the library's caller, which decides where the values come from and how often they are
 * refreshed.
 */
public interface PeriodicallyRefreshedReadableMultiValueStore<K, V> {
  Future<V> get(K key, ExecutionContext ec);
}
