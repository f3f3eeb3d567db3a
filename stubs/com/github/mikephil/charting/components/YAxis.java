// Stand-in for MPAndroidChart's YAxis: the plain renderer draws no value axis; its settings are kept as on any axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
