package com.vector.update_app;

/** Stand-in for update_app's UpdateCallback: hooks around UpdateAppManager.checkNewApp(). */
public abstract class UpdateCallback {
    /** Turns the server's response body into a bean; null means "no update". */
    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }

    protected void noNewApp(String error) {
    }
}
