// Stand-in for the ironSource SDK: no ad fills; see README.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
