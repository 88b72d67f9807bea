// Stand-in for the TalkRay ArcVoice voice SDK (not served): called members only.
package com.talkray.arcvoice;

import java.util.Map;

public interface ArcVoiceEventHandler {
    void onRegister();

    void onCallConnected();

    void onCallDisconnected();

    void onOutgoingCallRinging();

    void onIncomingCallFromUser(String userId);

    void onError(ArcError error);

    void onUserCallNoAnswer(String userId);

    void onGroupCallNoAnswer(String groupId);

    void onCallStatusUpdate(Map status);
}
