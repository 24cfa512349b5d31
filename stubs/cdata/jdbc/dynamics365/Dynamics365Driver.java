// Stands in for the Microsoft Dynamics 365 JDBC driver (Dynamics365Connection's target), on H2.
package cdata.jdbc.dynamics365;

public class Dynamics365Driver extends standin.CacheStandIn {
    static {
        register(new Dynamics365Driver());
    }

    public Dynamics365Driver() {
        super("dynamics365", null, null);
    }
}
