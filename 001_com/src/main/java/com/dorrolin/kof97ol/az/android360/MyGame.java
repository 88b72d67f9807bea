/*
 * Concrete game activity that takes all of its behaviour from GameAppImpl.
 */
package com.dorrolin.kof97ol.az.android360;

public class MyGame extends GameAppImpl {
}
