package LansaVia;

/**
 * Operation results kept by table, so a cached table is read without running its handler. The
 * driver's cache (CacheWriter) only writes to the cache database, so no table is cached here.
 */
class CachedTables {
  static int findTableId(ResponseHandler handler) {
    // -1 for every handler: no table is ever found cached.
    return -1;
  }

  static void load(ScopeItem projection, int tableId) {
  }

  static ResponseRecord[] getRecords(int tableId) {
    return new ResponseRecord[0];
  }
}
