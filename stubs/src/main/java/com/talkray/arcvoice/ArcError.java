// Stand-in for the TalkRay ArcVoice voice SDK (not served): called members only.
package com.talkray.arcvoice;

public enum ArcError {
    FILE_NOT_FOUND, IO_ERROR, NETWORK_ERROR, NOT_REGISTERED
}
