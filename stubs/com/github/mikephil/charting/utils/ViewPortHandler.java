// Stand-in for MPAndroidChart's ViewPortHandler: handed to value formatters; the plain renderer keeps no view-port state.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
