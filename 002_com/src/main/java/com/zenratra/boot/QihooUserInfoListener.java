/*
 * Receives the user record that a user-info request produces.
 */
package com.zenratra.boot;

public interface QihooUserInfoListener {

    void onGotUserInfo(QihooUserInfo info);
}
