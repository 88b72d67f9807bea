// Stand-in for the OnlySDK channel framework (not served), the host of the sdkplugin plug-ins: called members only.
package onlysdk.framework.enumtype;

public enum UserActionResultCode {
    kUserInitSuccess, kUserInitFail, kLoginSuccess, kLoginGuestSuccess, kLoginNetworkError, kLoginFail, kLoginCancel, kLoginNoNeed, kLogoutSuccess, kLogoutFail, kPlatformCenterEnter, kExitAntiAddiction, kPauseGame, kExitGame, kAntiAddictionQueryNoUserData, kAntiAddictionQueryNotAdult, kAntiAddictionQueryAdult, kRealNameRegister, kAccountSwitchSuccess, kAccountSwitchFail, kRealNameSuccess, kUserActionResultNull
}
