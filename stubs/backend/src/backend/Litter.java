/*
 * Part of the backend stand-in: litter ads and pedigrees.
 */
package backend;

public class Litter {
    Litter(Backend b) {
    }
}
