// Stand-in for the ad SDK's Ad type: no ad service is reached from this project.
package com.google.ads;

public interface Ad {
}
