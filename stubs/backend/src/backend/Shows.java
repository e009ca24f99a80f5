/*
 * Part of the backend stand-in: shows, eligible dogs, carts, checkouts, entries and the payment gateway.
 */
package backend;

public class Shows {
    Shows(Backend b) {
    }
}
