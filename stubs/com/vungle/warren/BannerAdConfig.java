// Stand-in for the Vungle SDK: start-up succeeds, no ad fills; see README.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
}
