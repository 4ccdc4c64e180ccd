// Stand-in for the Start.io (StartApp) SDK: no ad fills; see README.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
