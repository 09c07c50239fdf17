// Stand-in for the NormeZo (rate/feedback prompt) SDK's fragment marker.
package com.normezo.sdk;

public interface NormeZoFragment {
}
