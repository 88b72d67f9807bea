// Stand-in for the OnlySDK channel framework (not served), the host of the sdkplugin plug-ins: called members only.
package onlysdk.framework.enumtype;

public enum ShareType {
    kShareTypeAll
}
