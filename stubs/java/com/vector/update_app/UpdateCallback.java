/** Stand-in for update_app's UpdateCallback: hooks around UpdateAppManager.checkNewApp(). */
package com.vector.update_app;

public abstract class UpdateCallback {
    /** null means "no update". */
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
