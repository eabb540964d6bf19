/* Stand-in for the NDK's C++ runtime libc++_shared.so, which ScanningActivity loads before the
 * decoder; the decoder stand-in needs nothing from it, so it is empty. */
