package com.tortatix.mini.kof97;

import android.support.v4.content.FileProvider;

/**
 * The game's file provider (authority "<package>.ledo.fileprovider", paths @xml/ledofilepaths):
 * hands the downloaded update package to the installer.
 */
public class LedoFileProvider extends FileProvider {
}
