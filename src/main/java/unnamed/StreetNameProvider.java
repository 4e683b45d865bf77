package unnamed;

/**
 * Names the streets whose labels the map shows.
 */
public interface StreetNameProvider {
	String getStreetName(int streetIndex);
}
