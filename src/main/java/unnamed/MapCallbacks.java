package unnamed;

/**
 * Adds no members of its own; implementers only provide MapEventListener's methods.
 */
public interface MapCallbacks extends MapEventListener {

};
