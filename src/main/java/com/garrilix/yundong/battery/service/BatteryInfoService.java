/*
 * Hooks into the library's BatteryTimeService by overriding five of its estimate callbacks. Each
 * override only writes a log line at error level with the values it receives. Nothing is stored or
 * forwarded beyond the log.
 */
package com.garrilix.yundong.battery.service;

import com.github.abara.library.batterystats.service.BatteryTimeService;
import com.garrilix.yundong.Utils.Logger;

public class BatteryInfoService extends BatteryTimeService {

    @Override
    public void onCalculatingChargingTime() {
        Logger.error("BatteryInfoService", "onCalculatingChargingTime");
    }

    @Override
    public void onCalculatingDischargingTime() {
        Logger.error("BatteryInfoService", "onCalculatingDischargingTime");
    }

    @Override
    public void onChargingTimePublish(int hours, int mins) {
        Logger.error("BatteryInfoService", "onChargingTimePublish hours = " + hours + " mins = " + mins);
    }

    @Override
    public void onDischargeTimePublish(int days, int hours, int mins) {
        Logger.error("BatteryInfoService", "onDischargeTimePublish day = days  hours = " + hours + " mins = " + mins);
    }

    @Override
    public void onFullBattery() {
        Logger.error("BatteryInfoService", "onFullBattery");
    }
}
