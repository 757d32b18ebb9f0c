// Stand-in for EasyProtector (com.lahm.library, not served): receives what the emulator check saw.
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
