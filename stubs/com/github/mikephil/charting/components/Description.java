// Stand-in for MPAndroidChart's Description: the plain renderer draws none; its settings are kept as on any component.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
