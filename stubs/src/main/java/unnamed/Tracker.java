// Stands in for the analytics service's tracker; nothing is sent through it.
package unnamed;

public class Tracker {
}
