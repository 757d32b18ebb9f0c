// Stand-in for UpdateAppManager (com.vector.update_app, not served): receives failures of the update flow.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
