// Stands in for Play services' ConnectionResult, the reason a connection failed.
package unnamed;

public class ConnectionResult {
}
