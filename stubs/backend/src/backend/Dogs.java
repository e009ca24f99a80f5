/*
 * Part of the backend stand-in: each user's dogs, the registry's known numbers, multipart registration and edit, uploaded certificates.
 */
package backend;

public class Dogs {
    Dogs(Backend b) {
    }
}
