// Stands in for the Couchbase sync JDBC driver (SyncCouchbaseDialect's target), on H2; its SQL
// needs no rewriting.
package cdata.jdbc.couchbasesync;

public class CouchbaseSyncDriver extends standin.CacheStandIn {
    static {
        register(new CouchbaseSyncDriver());
    }

    public CouchbaseSyncDriver() {
        super("couchbasesync", null, null);
    }
}
