// Stand-in for the TalkRay ArcVoice voice SDK (not served): called members only.
package com.talkray.arcvoice;

public enum ArcRegion {
    BEIJING_GAMING
}
