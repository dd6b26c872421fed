package app.login;

public interface LoginCallback {
    void onSuccess(String key, String id);

    void onFailure(String msg, String error);
}
