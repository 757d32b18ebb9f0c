package com.garrilix.yundong.Bean;

/**
 * Marker row for the Wi-Fi entry in the feeds; it carries no data.
 */
public class HomeWifi {
}
