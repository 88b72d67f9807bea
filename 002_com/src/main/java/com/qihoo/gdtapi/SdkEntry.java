/*
 * Empty package-private final class with no members.
 */
package com.qihoo.gdtapi;

final class SdkEntry {
}
