/* Stand-in for the ad SDK (com.google.ads), which no registry serves; see README. It shows no ads. */
package com.google.ads;

public class AdRequest {
}
