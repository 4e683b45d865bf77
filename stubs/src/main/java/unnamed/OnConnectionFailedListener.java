// Stands in for Play services' connection failure listener.
package unnamed;

public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
