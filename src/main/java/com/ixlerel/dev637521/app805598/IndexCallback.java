/*
 * Callback interface that reports a chosen position as an int index to whoever registered it.
 */
package com.ixlerel.dev637521.app805598;

public interface IndexCallback {
    void onIndexSelected(int selectedIndex);
}
