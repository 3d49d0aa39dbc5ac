// Stand-in for AppsFlyer's conversion listener: there is no attribution here, so nothing calls it.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
