/*
 * Receives either a phone number or an error message from a phone login.
 */
package app.login;

public interface PhoneListener {
    void onPhoneReceived(String phone);

    void onPhoneError(String message);
}
