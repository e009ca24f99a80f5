/*
 * Part of the backend stand-in: seasons, show types, trophies, rankings and show results.
 */
package backend;

public class Results {
    Results(Backend b) {
    }
}
