/*
 * Single-method callback that receives a MenuBuilder as its result.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ResultCallback {
    void onResult(MenuBuilder dataResult);
}
