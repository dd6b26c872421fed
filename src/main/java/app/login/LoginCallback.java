/*
 * Receives the outcome of a social sign-in, tagged with the provider that produced it.
 */
package app.login;

public interface LoginCallback {
    void onSuccess(String provider, String id);

    void onFailure(String provider, String error);
}
